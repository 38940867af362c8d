// Stand-in for the live platform SDK's broadcast component (the maker's SDK and servers, which cannot be had).
// Setters store their value and return 0; publishing and watching go through LiveStreams.
package tv.athena.live.base.manager

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.thunder.livesdk.IThunderMediaExtraInfoCallback
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.wath.IVideoPlayHandler
import tv.athena.live.api.wath.LiveStreams
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

class BroadcastComponent(private val uid: Long) : IBroadcastComponentApi {
    val listeners = CopyOnWriteArrayList<AbscThunderEventListener>()
    var channel: String? = null
    var currentArea = 0
    var currentSceneId = 0L
    var mediaMode = 0
    var currentRoomMode = 0
    var parameters: String? = null
    var volumeIndication: List<Int>? = null
    var captureVolumeIndication: List<Int>? = null
    var localAudioStopped = true
        private set
    var videoLevel = 0
        private set
    private var previewChannel: String? = null

    override fun registerAbsThunderEventListener(listener: AbscThunderEventListener) {
        listeners.addIfAbsent(listener)
    }

    override fun unRegisterAbsThunderEventListener(listener: AbscThunderEventListener) {
        listeners.remove(listener)
    }

    override fun setSceneId(sceneId: Long) {
        currentSceneId = sceneId
    }

    override fun setMediaExtraInfoCallback(callback: IThunderMediaExtraInfoCallback) = 0

    override fun setParameters(options: String): Int {
        parameters = options
        return 0
    }

    override fun sendMediaExtraInfo(data: ByteBuffer, dataLen: Int) = 0

    override fun sendUserAppMsgData(msgData: ByteArray) = 0

    override fun setMediaMode(mode: Int): Int {
        mediaMode = mode
        return 0
    }

    override fun setRoomMode(mode: Int) {
        currentRoomMode = mode
    }

    override fun updateToken(token: ByteArray) = 0

    override fun setArea(area: Int) {
        currentArea = area
    }

    override fun setAudioVolumeIndication(interval: Int, moreThanThd: Int, lessThanThd: Int, smooth: Int): Int {
        volumeIndication = listOf(interval, moreThanThd, lessThanThd, smooth)
        return 0
    }

    override fun enableCaptureVolumeIndication(interval: Int, moreThanThd: Int, lessThanThd: Int, smooth: Int): Int {
        captureVolumeIndication = listOf(interval, moreThanThd, lessThanThd, smooth)
        return 0
    }

    override fun stopLocalAudioStream(stop: Boolean): Int {
        localAudioStopped = stop
        return 0
    }

    override fun startPreview(uid: Long, view: View, cid: String, type: Int, callback: ICameraPreviewCallback) {
        previewChannel = cid
        LiveStreams.publishVideo(cid, LineStreamInfo(uid.toString(), "src"))
        Handler(Looper.getMainLooper()).post { callback.onPreviewStarted() }
    }

    /**
     * Ends this anchor's video and tells every room in its channel that it stopped.
     */
    override fun stopLive() {
        val cid = previewChannel ?: return
        previewChannel = null
        if (LiveStreams.unpublishVideo(cid, uid.toString())) {
            ALL.filter { it.channel == cid }.forEach { room ->
                room.listeners.forEach { it.onRemoteVideoStopped(uid.toString(), true) }
            }
        }
    }

    override fun updateVideoLevel(level: Int) {
        videoLevel = level
    }

    override fun getLineStreams(channel: String) = LiveStreams.getLines(channel)

    override fun playLine(line: LineStreamInfo, container: ViewGroup, handler: IVideoPlayHandler) {
        LiveStreams.play(line, container, handler)
    }

    override fun startRemoteVideo(channel: String, uid: String, container: ViewGroup, handler: IVideoPlayHandler): Boolean {
        val video = LiveStreams.getVideo(channel, uid) ?: return false
        LiveStreams.play(video, container, handler)
        return true
    }

    override fun stopVideo(container: ViewGroup) {
        LiveStreams.stop(container)
    }

    init {
        ALL.add(this)
    }

    companion object {
        private val ALL = CopyOnWriteArrayList<BroadcastComponent>()
    }
}
