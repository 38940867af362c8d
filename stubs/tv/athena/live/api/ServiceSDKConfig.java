// Stand-in for the live platform SDK's service config (the maker's SDK, which cannot be had): it only holds values.
package tv.athena.live.api;

public class ServiceSDKConfig {
    private boolean needInitService;
    private String routeArgs;
    private String loginToken;
    private String businessVersion;
    private String loginUid;

    public void setNeedInitService(boolean need) { this.needInitService = need; }
    public void setRouteArgs(String routeArgs) { this.routeArgs = routeArgs; }
    public void setLoginToken(String loginToken) { this.loginToken = loginToken; }
    public void setBusinessVersion(String version) { this.businessVersion = version; }
    public void setLoginUid(String loginUid) { this.loginUid = loginUid; }
    public String getLoginUid() { return loginUid; }
}
