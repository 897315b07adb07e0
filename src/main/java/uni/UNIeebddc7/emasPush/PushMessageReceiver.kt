/*
 * Handles a tapped push notification. When AliyunPushContextHolder has no React context, the JSON
 * extras string is parsed with Jackson into a string map. That map, with the title and summary, is
 * passed to InstanceHolder's handlePushClick. When a React context is present, the base receiver
 * handles the tap instead.
 */
package uni.UNIeebddc7.emasPush

import android.content.Context
import android.util.Log

import com.aliyun.ams.push.AliyunPushContextHolder
import com.aliyun.ams.push.AliyunPushMessageReceiver
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class PushMessageReceiver : AliyunPushMessageReceiver() {
    override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {
        if (AliyunPushContextHolder.getReactContext() == null) {
            try {
                val mapper = ObjectMapper()
                // If the JSON is malformed or a value can't map to String, JsonProcessingException
                // is thrown and caught below, so handlePushClick is not reached.
                val extMap = mapper.readValue(extraMap, object : TypeReference<Map<String, String>>() {})

                InstanceHolder.getInstance().handlePushClick(title, summary, extMap)
                Log.d("push-离线R", "Received notification with title: \$title, summary: \$summary, Extra map: \$extMap")
            } catch (e: JsonProcessingException) {
                Log.d("Push-离线R-err", "Extra map: \$extMap")
                e.printStackTrace()
            }
        } else {
            super.onNotificationOpened(context, title, summary, extraMap)
            Log.d("Push---离线R-els", "Extra map: \$extMap")
        }
    }
}
