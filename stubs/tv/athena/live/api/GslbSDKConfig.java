// Stand-in for the live platform SDK's GSLB config (the maker's SDK, which cannot be had): it only holds values.
package tv.athena.live.api;

import android.app.Application;

public class GslbSDKConfig {
    private Application application;
    private boolean shouldGslbPrintLog;
    private String gslbAppId;

    public void setApplication(Application application) { this.application = application; }
    public void setShouldGslbPrintLog(boolean print) { this.shouldGslbPrintLog = print; }
    public void setGslbAppId(String gslbAppId) { this.gslbAppId = gslbAppId; }
}
