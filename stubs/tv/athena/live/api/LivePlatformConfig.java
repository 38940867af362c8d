// Stand-in for the live platform SDK's configs (the maker's SDK, which cannot be had): they only hold values.
package tv.athena.live.api;

public class LivePlatformConfig {
    private String compAppId;
    private MediaSDKConfig mediaConfig;
    private String channelBroadcastGroupType;
    private ServiceSDKConfig serviceSDKConfig;
    private GslbSDKConfig gslbSDKConfig;
    private ILogDelegate logDelegate;

    public void setCompAppId(String compAppId) { this.compAppId = compAppId; }
    public String getCompAppId() { return compAppId; }
    public void setMediaConfig(MediaSDKConfig mediaConfig) { this.mediaConfig = mediaConfig; }
    public MediaSDKConfig getMediaConfig() { return mediaConfig; }
    public void setChannelBroadcastGroupType(String type) { this.channelBroadcastGroupType = type; }
    public void setServiceSDKConfig(ServiceSDKConfig config) { this.serviceSDKConfig = config; }
    public ServiceSDKConfig getServiceSDKConfig() { return serviceSDKConfig; }
    public void setGslbSDKConfig(GslbSDKConfig config) { this.gslbSDKConfig = config; }
    public void setLogDelegate(ILogDelegate logDelegate) { this.logDelegate = logDelegate; }
    public ILogDelegate getLogDelegate() { return logDelegate; }
}
