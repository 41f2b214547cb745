package com.lanbedex.common.helper;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

public class ActivityHelper {
    public static void showToast(final Activity activity, final String message)
    {
        new Thread() {   // 开辟新线程
            public void run() {
                Looper.prepare();
                Toast.makeText(activity.getApplicationContext(),message,Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
    }
    public static void showToast(final String message)
    {
        new Thread() {   // 开辟新线程
            public void run() {
                Looper.prepare();
                Toast.makeText(ApplicationHelper.getAppContext(),message,Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
    }
}
