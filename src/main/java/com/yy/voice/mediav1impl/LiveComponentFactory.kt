/*
 * Initializes the live platform once per logged-in uid and builds a separate live-room service on
 * top of it for each call. createLiveService first calls initCommon, which builds media, service
 * and GSLB configs from the current environment and account and passes them to the platform
 * service. initCommon returns early when the uid is not positive or matches lastUid.
 * createLiveService then asks the platform for a component manager with broadcast, watch and
 * room-info components, activates its Thunder handle, sets the broadcast area and volume
 * indications, and wraps the manager in a YYLiveRoomService. Both public methods synchronize on
 * this object, so lastUid is read and written under one lock.
 */
package com.yy.voice.mediav1impl

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.envsetting.EnvSettingType
import com.yy.appbase.envsetting.EnvSettings
import com.yy.appbase.envsetting.uriprovider.UriProvider
import com.yy.appbase.http.CommonHttpHeader
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.SystemUtils
import com.yy.hiyo.videorecord.IVideoPlayService
import com.yy.hiyo.voice.base.mediav1.service.ILiveService
import com.yy.voice.liveroom.yyliveroom.YYLiveRoomService
import com.yy.voice.mediav1impl.room.ThunderLogCallback
import com.yy.voice.yyvoicemanager.yyvoicesdk.VoiceSdkLogDelegate
import tv.athena.core.axis.Axis
import tv.athena.live.api.GslbSDKConfig
import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.LivePlatformConfig
import tv.athena.live.api.MediaSDKConfig
import tv.athena.live.api.ServiceSDKConfig
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.LiveRoomBzMode
import tv.athena.live.base.manager.ComponentConfig
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.util.RuntimeInfo

object LiveComponentFactory {

    /**
     * Uid of the last platform init, 0 until the first init with a positive uid; initCommon
     * compares against it to skip repeat calls for the same account.
     */
    private var lastUid: Long = 0

    /**
     * 创建一个LiveService实例，每次都是单独的实例
     */
    @Synchronized
    fun createLiveService(): ILiveService {
        val uid = AccountUtil.getUid()
        val time = SystemClock.elapsedRealtime()
        MLog.info(TAG, "initEngine uid:$uid")
        // Runs before the manager is created so the platform is configured for the current uid; it
        // does nothing when that uid was already initialized.
        initCommon()

        //创建组件实例
        val componentConfig = ComponentConfig.Builder()
            .broadcastComponent()
            .watchComonent()
            .roomInfoV2component()
            .build()
        // Null if the platform service is not registered or returns a manager of another type; the
        // later steps are then skipped through safe calls, and YYLiveRoomService receives null.
        val liveRoomComponentManager = Axis.getService(ILivePlatformService::class.java)?.createLiveRoomComponentManager(
            uid, componentConfig, LiveRoomBzMode.PURESDK
        ) as? LiveRoomComponentManager
        liveRoomComponentManager?.apply {
            //激活Thunder的Handle
            this.activatingThunderHandle()
        }

        liveRoomComponentManager?.let {
            //配置广播参数
            val broadcastComponent = it.getOtherComponentApi(IBroadcastComponentApi::class.java) as? IBroadcastComponentApi
            broadcastComponent?.apply {
                // Debuggable builds read the area from the LIVE_AREA_TYPE setting flag, falling
                // back to 1; other builds always use 1.
                if (RuntimeContext.sIsDebuggable){
                    broadcastComponent.setArea(SettingFlags.getIntValue("LIVE_AREA_TYPE", 1));
                }else {
                    broadcastComponent.setArea(1); //默认业务区
                }
                //开启音量回调
                broadcastComponent.setAudioVolumeIndication(500, 16, 16, 3)
                broadcastComponent.enableCaptureVolumeIndication(500, 16, 16, 3)
            }
        }

        val liveRoomService = YYLiveRoomService(liveRoomComponentManager)

        MLog.info(TAG, "cost :" + (SystemClock.elapsedRealtime() - time))
        return liveRoomService
    }

    private const val TAG = "LiveComponentFactory"
    private val broadcastGroupId = "2147483726"
    private val broadcastGroupIdTest = "2147483725"
    private val appId = "YOUR_APP_ID"
    private val appIdTest = "YOUR_TEST_APP_ID"

    private fun getBroadcastGroupId(): String {
        val envSettings = EnvSettings.instance()
        val uri = envSettings.uriSettingValue
        // Identity check against the Product setting: every other environment selects the test
        // group id, and getAppId below follows the same rule.
        return if (uri === EnvSettingType.Product) broadcastGroupId else broadcastGroupIdTest
    }

    private fun getAppId(): String {
        val envSettings = EnvSettings.instance()
        val uri = envSettings.uriSettingValue
        return if (uri === EnvSettingType.Product) appId else appIdTest
    }

    @Synchronized
    fun initCommon() {
        RuntimeInfo.setSAppContext(RuntimeContext.sApplicationContext)
        val uid = AccountUtil.getUid()
        MLog.info(
            TAG,
            "initCommon uid :" + uid + " last:" + lastUid + " "
        )
        // Returning here leaves lastUid unchanged, so a later call with a new positive uid still
        // initializes; for example, with lastUid 100 a call for uid 100 returns here, while a call
        // for uid 200 proceeds.
        if (uid <= 0 || lastUid == uid) {//同一uid不需要重复初始化
            return
        } else {
            lastUid = AccountUtil.getUid()
        }
        val time = SystemClock.elapsedRealtime()

        //加载media So、中台、gslb
        val localAppId = getAppId()
        val mediaSDKConfig =
            MediaSDKConfig.Builder()
                .setAppId(localAppId)
                .setContext(RuntimeContext.sApplicationContext as Application)
                .setCacheDirectory(ServiceManagerProxy.getService(IVideoPlayService::class.java).videoCacheDir)
                .setThunderLogLevel(if (RuntimeContext.sIsDebuggable) 0 else 2)
                .setThunderLogCallback(ThunderLogCallback())
                .setLooper(Looper.myLooper())
                .setMediaLoadNativeListener(MediaNativeSoLoader)
                .setSceneId(0)
                .build()
        // 组件的相关配置
        val livePlatformConfig = LivePlatformConfig()
        livePlatformConfig.setCompAppId(localAppId)
        livePlatformConfig.setMediaConfig(mediaSDKConfig)
        livePlatformConfig.setChannelBroadcastGroupType(getBroadcastGroupId())

        //添加env的config
        val serviceSDKConfig = ServiceSDKConfig()
        serviceSDKConfig.setNeedInitService(true)
        // Route args come from the current IDC; the login token and app version come from the
        // common HTTP headers.
        serviceSDKConfig.setRouteArgs(UriProvider.getIdc().toString())
        val authToken = CommonHttpHeader.getAuthToken()
        serviceSDKConfig.setLoginToken(authToken)
        val hagoAppVer = CommonHttpHeader.getHagoAppVer()
        serviceSDKConfig.setBusinessVersion(hagoAppVer)
        // lastUid was set just above, so this is the uid being initialized.
        serviceSDKConfig.setLoginUid(lastUid.toString())
        livePlatformConfig.setServiceSDKConfig(serviceSDKConfig)

        //opensdk gslb-app-id
        val gslbSDKConfig = GslbSDKConfig()
        gslbSDKConfig.setApplication(RuntimeContext.sApplicationContext as? Application)
        gslbSDKConfig.setShouldGslbPrintLog(
            RuntimeContext.sIsDebuggable || SystemUtils.isShowEnvSetting()
        )
        gslbSDKConfig.setGslbAppId("YOUR_GSLB_APP_ID")
        livePlatformConfig.setGslbSDKConfig(gslbSDKConfig)

        livePlatformConfig.setLogDelegate(VoiceSdkLogDelegate())
        //初始化中台
        Axis.getService(ILivePlatformService::class.java)?.init(livePlatformConfig)

        MLog.info(TAG, "initCommon cost :" + (SystemClock.elapsedRealtime() - time))
    }

}
