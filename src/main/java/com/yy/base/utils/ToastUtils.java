/*
 * Shows a toast on the calling thread. LogToast posts its call to the main thread first.
 */
package com.yy.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
