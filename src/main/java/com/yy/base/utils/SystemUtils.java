package com.yy.base.utils;

import com.yy.base.env.RuntimeContext;

public class SystemUtils {

    /**
     * The environment settings are shown in debuggable builds.
     */
    public static boolean isShowEnvSetting() {
        return RuntimeContext.sIsDebuggable;
    }
}
