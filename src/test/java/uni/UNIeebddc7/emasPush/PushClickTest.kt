/*
 * Sends notification-opened broadcasts to PushMessageReceiver and a push intent to
 * ThirdPopupActivity, then reads the push-click events that reached JavaScript through
 * RCTDeviceEventEmitter. A click that arrives before ThirdPushModule exists is held, and it is
 * delivered once host.module creates the module; later clicks go straight through. Extras must be
 * a JSON object with string values, or the click is dropped.
 */
package uni.UNIeebddc7.emasPush

import android.content.ComponentName
import android.content.Intent
import com.aliyun.ams.push.AliyunPushMessageReceiver
import com.facebook.react.bridge.ReadableMap
import host.AppHost
import host.JsSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uni.UNIeebddc7.MainActivity

@RunWith(RobolectricTestRunner::class)
class PushClickTest {
    private val host = AppHost.start()

    /**
     * The tests call JsSide.take on its own to discard earlier calls, so this sees only the events
     * recorded since then. args[0] is the event name and args[1] its payload.
     */
    private fun pushClicks() = JsSide.take()
        .filter { it.module == "RCTDeviceEventEmitter" && it.args[0] == ThirdPushModule.EVENT_PUSH_CLICK }
        .map { (it.args[1] as ReadableMap).toHashMap() }

    private fun openNotification(extraMap: String) {
        host.activity.sendBroadcast(Intent(AliyunPushMessageReceiver.ACTION_NOTIFICATION_OPENED)
            .setComponent(ComponentName(host.activity, PushMessageReceiver::class.java))
            .putExtra("title", "Order").putExtra("summary", "Shipped").putExtra("extraMap", extraMap))
        // Idling lets the broadcast be delivered and handled before the JS side is read.
        host.idle()
    }

    @Test
    fun clickBeforeJsWaitsThenReachesJsWithItsExtras() {
        JsSide.take()
        openNotification("""{"orderId":"42"}""")
        // The module has not been created yet, so the click is held rather than emitted.
        assertEquals(emptyList<Any>(), pushClicks())
        // Creating the module releases the held click, and {"orderId":"42"} arrives as a nested
        // extras map.
        host.module(ThirdPushModule.NAME)
        assertEquals(listOf(mapOf("title" to "Order", "summary" to "Shipped", "extras" to mapOf("orderId" to "42"))), pushClicks())

        openNotification("""{"orderId":"43"}""")
        assertEquals("43", (pushClicks().single()["extras"] as Map<*, *>)["orderId"])
    }

    @Test
    fun extrasThatAreNotAnObjectOfStringsAreDropped() {
        host.module(ThirdPushModule.NAME)
        JsSide.take()
        // A nested object value breaks the all-strings rule, and "not json" cannot be parsed;
        // neither one emits an event.
        openNotification("""{"orderId":{"nested":1}}""")
        openNotification("not json")
        assertEquals(emptyList<Any>(), pushClicks())
    }

    @Test
    fun popupActivityRelaysToMainActivityAndFinishes() {
        host.module(ThirdPushModule.NAME)
        JsSide.take()
        // The popup reads the same three extras as the broadcast does, and creating it is enough
        // to relay the click, start MainActivity and finish.
        val popup = Robolectric.buildActivity(ThirdPopupActivity::class.java, Intent()
            .putExtra("title", "Notice").putExtra("summary", "Vendor channel").putExtra("extraMap", """{"page":"home"}""")).create().get()
        assertEquals(listOf(mapOf("title" to "Notice", "summary" to "Vendor channel", "extras" to mapOf("page" to "home"))), pushClicks())
        assertEquals(MainActivity::class.java.name, shadowOf(popup).nextStartedActivity.component?.className)
        assertTrue(popup.isFinishing)
    }
}
