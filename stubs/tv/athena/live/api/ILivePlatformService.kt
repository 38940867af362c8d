// Stand-in for the live platform SDK's entry service (the maker's SDK, which cannot be had).
package tv.athena.live.api

import tv.athena.live.base.LiveRoomBzMode
import tv.athena.live.base.manager.ComponentConfig
import tv.athena.live.base.manager.LiveRoomComponentManager

interface ILivePlatformService {
    fun init(config: LivePlatformConfig)

    fun createLiveRoomComponentManager(uid: Long, config: ComponentConfig, mode: LiveRoomBzMode): LiveRoomComponentManager
}

/**
 * Keeps the config it was set up with; needs no native library of its own.
 */
class LivePlatform : ILivePlatformService {
    var config: LivePlatformConfig? = null
        private set
    val managers = mutableListOf<LiveRoomComponentManager>()

    override fun init(config: LivePlatformConfig) {
        this.config = config
        config.logDelegate?.i("LivePlatform", "init appId:" + config.compAppId)
        config.mediaConfig?.mediaLoadNativeListener?.onLoadMediaNatviceSo(emptyList())
    }

    override fun createLiveRoomComponentManager(uid: Long, config: ComponentConfig, mode: LiveRoomBzMode) =
        LiveRoomComponentManager(uid, config).also { managers.add(it) }
}

interface IDataCallback<T> {
    fun onDataLoaded(result: T)

    fun onDataNotAvailable(code: Int, desc: String)
}

interface ILogDelegate {
    fun i(tag: String, msg: String)

    fun e(tag: String, msg: String)
}

interface IThunderLogCallback {
    fun onThunderLogWithLevel(level: Int, tag: String?, msg: String?)
}
