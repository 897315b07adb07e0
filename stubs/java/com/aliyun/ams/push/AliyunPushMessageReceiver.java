package com.aliyun.ams.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the push SDK's message receiver (the SDK is not served by a registry). It parses a
 * notification-opened broadcast (extras "title", "summary" and "extraMap", the extras as JSON text)
 * and calls the hook the app overrides.
 */
public abstract class AliyunPushMessageReceiver extends BroadcastReceiver {
  public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";

  @Override
  public void onReceive(Context context, Intent intent) {
    if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
      onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
          intent.getStringExtra("extraMap"));
    }
  }

  /** Without the SDK's React module there is no one to hand the click to, so it is logged. */
  public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    Log.d("AliyunPush", "notification opened: " + title);
  }
}
