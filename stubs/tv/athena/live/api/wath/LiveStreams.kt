// Stand-in for the live platform's streams and player (the maker's SDK and servers, which cannot be had).
// The streams of each channel live in memory, put there by whoever publishes them; playing a published
// stream shows a VideoSurface in the container, in place of any video it showed, and reports the first frame
// and size on the main thread; a stream nobody publishes shows nothing.
package tv.athena.live.api.wath

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import tv.athena.live.api.wath.bean.LineStreamInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

interface IVideoPlayHandler {
    fun onFirstFrameRender(uid: String)

    fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int)
}

class VideoSurface(context: Context, val stream: LineStreamInfo) : View(context)

object LiveStreams {
    private val lines = ConcurrentHashMap<String, MutableList<LineStreamInfo>>()
    private val videos = ConcurrentHashMap<String, MutableList<LineStreamInfo>>()
    private val main = Handler(Looper.getMainLooper())

    fun publishLine(channel: String, line: LineStreamInfo) {
        lines.getOrPut(channel) { CopyOnWriteArrayList() }.add(line)
    }

    fun getLines(channel: String): List<LineStreamInfo> = lines[channel].orEmpty().toList()

    fun publishVideo(channel: String, video: LineStreamInfo) {
        videos.getOrPut(channel) { CopyOnWriteArrayList() }.add(video)
    }

    fun unpublishVideo(channel: String, uid: String): Boolean = videos[channel]?.removeIf { it.uid == uid } == true

    fun getVideo(channel: String, uid: String): LineStreamInfo? = videos[channel]?.firstOrNull { it.uid == uid }

    fun play(stream: LineStreamInfo, container: ViewGroup, handler: IVideoPlayHandler) {
        if (lines.values.none { stream in it } && videos.values.none { stream in it }) return
        main.post {
            removeVideos(container)
            container.addView(VideoSurface(container.context, stream))
            handler.onFirstFrameRender(stream.uid)
            handler.onVideoSizeChanged(stream.uid, stream.width, stream.height, 0)
        }
    }

    fun stop(container: ViewGroup) {
        main.post { removeVideos(container) }
    }

    private fun removeVideos(container: ViewGroup) {
        for (i in container.childCount - 1 downTo 0) {
            if (container.getChildAt(i) is VideoSurface) container.removeViewAt(i)
        }
    }
}
