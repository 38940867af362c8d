// Stand-in for the live platform SDK's toast helper (the maker's SDK, which cannot be had).
package tv.athena.util.toast

import android.widget.Toast
import tv.athena.util.RuntimeInfo

object ToastUtil {
    fun showToast(text: String, duration: Int) {
        RuntimeInfo.sAppContext?.let { Toast.makeText(it, text, duration).show() }
    }
}
