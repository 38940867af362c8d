// Stand-in for the live platform SDK's media config (the maker's SDK, which cannot be had): it only holds values.
package tv.athena.live.api;

import android.app.Application;
import android.os.Looper;

import java.util.List;

public class MediaSDKConfig {
    private String appId;
    private Application context;
    private String cacheDirectory;
    private int thunderLogLevel;
    private IThunderLogCallback thunderLogCallback;
    private Looper looper;
    private MediaLoadNativeListener mediaLoadNativeListener;
    private int sceneId;

    public int getThunderLogLevel() { return thunderLogLevel; }
    public MediaLoadNativeListener getMediaLoadNativeListener() { return mediaLoadNativeListener; }

    public interface MediaLoadNativeListener {
        void onLoadMediaNatviceSo(List<String> list);
    }

    public static class Builder {
        private final MediaSDKConfig config = new MediaSDKConfig();

        public Builder setAppId(String appId) { config.appId = appId; return this; }
        public Builder setContext(Application context) { config.context = context; return this; }
        public Builder setCacheDirectory(String dir) { config.cacheDirectory = dir; return this; }
        public Builder setThunderLogLevel(int level) { config.thunderLogLevel = level; return this; }
        public Builder setThunderLogCallback(IThunderLogCallback callback) { config.thunderLogCallback = callback; return this; }
        public Builder setLooper(Looper looper) { config.looper = looper; return this; }
        public Builder setMediaLoadNativeListener(MediaLoadNativeListener listener) { config.mediaLoadNativeListener = listener; return this; }
        public Builder setSceneId(int sceneId) { config.sceneId = sceneId; return this; }
        public MediaSDKConfig build() { return config; }
    }
}
