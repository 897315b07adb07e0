/*
 * Opens the app when a system notification is clicked: on creation the activity launches
 * MainActivity and finishes itself. The onSysNoticeOpened callback forwards the title, content and
 * extras to InstanceHolder's handlePushClick.
 */
package uni.UNIeebddc7.emasPush

import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.alibaba.sdk.android.push.AndroidPopupActivity

import uni.UNIeebddc7.MainActivity

class ThirdPopupActivity : AndroidPopupActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
        Log.d("push--离线o2onCreate","离线2323")
    }
    override fun onSysNoticeOpened(title: String?, content: String?, extras: MutableMap<String, String>?) {
        // If any of the three is null, the click is dropped without a handler call; only the log
        // line below still runs.
        if (content != null && title != null && extras != null) {
            InstanceHolder.getInstance().handlePushClick(title, content, extras)
        }
        Log.d("push-离线onSysNoticeOpened","232323")
    }
    override fun onNotPushData(intent: Intent?) {
        super.onNotPushData(intent)
    }
    override fun onParseFailed(intent: Intent?) {
        super.onParseFailed(intent)
    }
}
