/*
 * Shows long toasts from any thread by posting the Toast call to the main looper; one form uses
 * the given activity's application context, the other the context ApplicationHelper stored at
 * startup.
 */
package com.lanbedex.common.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ActivityHelper {
    public static void showToast(final Activity activity, final String message)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {   // 在主线程显示
            public void run() {
                Toast.makeText(activity.getApplicationContext(),message,Toast.LENGTH_LONG).show();
            }
        });
    }
    public static void showToast(final String message)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {   // 在主线程显示
            public void run() {
                Toast.makeText(ApplicationHelper.getAppContext(),message,Toast.LENGTH_LONG).show();
            }
        });
    }
}
