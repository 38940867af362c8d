package com.yy.appbase.envsetting

/**
 * The server environment the app talks to.
 */
class EnvSettings private constructor() {
    var uriSettingValue: EnvSettingType = EnvSettingType.Product

    companion object {
        private val INSTANCE = EnvSettings()

        @JvmStatic
        fun instance(): EnvSettings = INSTANCE
    }
}
