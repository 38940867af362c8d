// Stand-in for the live platform SDK's broadcast component (the maker's SDK, which cannot be had).
package tv.athena.live.api.broadcast

import android.view.View
import android.view.ViewGroup
import com.thunder.livesdk.IThunderMediaExtraInfoCallback
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import java.nio.ByteBuffer
import tv.athena.live.api.wath.IVideoPlayHandler
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

interface IBroadcastComponentApi {
    fun registerAbsThunderEventListener(listener: AbscThunderEventListener)

    fun unRegisterAbsThunderEventListener(listener: AbscThunderEventListener)

    fun setSceneId(sceneId: Long)

    fun setMediaExtraInfoCallback(callback: IThunderMediaExtraInfoCallback): Int

    fun setParameters(options: String): Int

    fun sendMediaExtraInfo(data: ByteBuffer, dataLen: Int): Int

    fun sendUserAppMsgData(msgData: ByteArray): Int

    fun setMediaMode(mode: Int): Int

    fun setRoomMode(mode: Int)

    fun updateToken(token: ByteArray): Int

    fun setArea(area: Int)

    fun setAudioVolumeIndication(interval: Int, moreThanThd: Int, lessThanThd: Int, smooth: Int): Int

    fun enableCaptureVolumeIndication(interval: Int, moreThanThd: Int, lessThanThd: Int, smooth: Int): Int

    fun stopLocalAudioStream(stop: Boolean): Int

    fun startPreview(uid: Long, view: View, cid: String, type: Int, callback: ICameraPreviewCallback)

    fun stopLive()

    fun updateVideoLevel(level: Int)

    fun getLineStreams(channel: String): List<LineStreamInfo>

    fun playLine(line: LineStreamInfo, container: ViewGroup, handler: IVideoPlayHandler)

    fun startRemoteVideo(channel: String, uid: String, container: ViewGroup, handler: IVideoPlayHandler): Boolean

    fun stopVideo(container: ViewGroup)
}
