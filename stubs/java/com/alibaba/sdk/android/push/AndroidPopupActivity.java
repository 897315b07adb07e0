package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push SDK's popup activity (the SDK is not served by a registry), which a vendor
 * channel starts when its system notification is tapped. It parses the intent (extras "title",
 * "summary" and "extraMap", the extras as a JSON object) and calls the hooks the app overrides.
 */
public abstract class AndroidPopupActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent == null || !intent.hasExtra("title")) {
      onNotPushData(intent);
      return;
    }
    Map<String, String> extras = new HashMap<>();
    try {
      JSONObject json = new JSONObject(intent.getStringExtra("extraMap") == null ? "{}" : intent.getStringExtra("extraMap"));
      for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
        String key = keys.next();
        extras.put(key, json.getString(key));
      }
    } catch (JSONException e) {
      onParseFailed(intent);
      return;
    }
    onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"), extras);
  }

  protected abstract void onSysNoticeOpened(String title, String content, Map<String, String> extras);

  protected void onNotPushData(Intent intent) {
    Log.d("AliyunPush", "started without push data");
  }

  protected void onParseFailed(Intent intent) {
    Log.d("AliyunPush", "push data could not be parsed");
  }
}
