// Stand-in for the live platform SDK's runtime holder (the maker's SDK, which cannot be had).
package tv.athena.util

import android.content.Context

object RuntimeInfo {
    @Volatile
    var sAppContext: Context? = null
        private set

    fun setSAppContext(context: Context?) {
        sAppContext = context
    }
}
