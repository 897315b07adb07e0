/*
 * Exercises the NativeApi module's device calls through host.call, which returns a pair whose
 * second part lists the settled outcomes, each with how, code and values. Advertising IDs are fed
 * in through Settings.Secure keys, while location providers and installed packages come from
 * Robolectric shadows. Started intents are read back from the activity shadow. The settings test
 * ends by destroying the activity, then checks that later settings calls start nothing.
 */
package uni.UNIeebddc7.rnbrige

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.location.LocationManager
import android.os.Process
import android.provider.Settings
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class NativeApiDeviceTest {
    private val host = AppHost.start()
    private val resolver get() = host.activity.contentResolver

    /**
     * single fails unless exactly one outcome was recorded, so every method checked through settle
     * must settle exactly once.
     */
    private fun settle(method: String, args: String = "[]") = host.call("NativeApi", method, args).second.single()

    @Test
    fun oaidResolvesTrimmedOrRejectsWithItsCode() {
        // With no "oaid" setting at all, the call rejects as unsupported.
        assertEquals("OAID_UNSUPPORTED", settle("getOaid").code)
        // A blank value counts as a temporary failure, not as unsupported.
        Settings.Secure.putString(resolver, "oaid", "   ")
        assertEquals(listOf("reject", "OAID_TEMP_FAIL"), settle("getOaid").let { listOf(it.how, it.code) })
        // Surrounding spaces are trimmed, so " 1234-abcd " resolves to "1234-abcd".
        Settings.Secure.putString(resolver, "oaid", " 1234-abcd ")
        assertEquals(listOf("resolve", "1234-abcd"), settle("getOaid").let { listOf(it.how, it.values[0]) })
    }

    @Test
    fun gaidResolvesOrRejectsWhenTheServiceFails() {
        // Without an "advertising_id" setting, the lookup fails and rejects with the
        // temporary-failure code.
        assertEquals(listOf("reject", "GAID_TEMP_FAIL"), settle("getGaid").let { listOf(it.how, it.code) })
        Settings.Secure.putString(resolver, "advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d")
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", settle("getGaid").values[0])
    }

    @Test
    fun settingsIntentsAndSilentHighChannel() {
        host.call("NativeApi", "openNotificationSettings")
        val notifications = shadowOf(host.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.action)
        // The app's own package name is passed as an extra, so the notification settings screen
        // opens for this app.
        assertEquals(host.activity.packageName, notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        host.call("NativeApi", "openLocationSettings")
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(host.activity).nextStartedActivity.action)

        host.call("NativeApi", "initNotification")
        val manager = host.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id is the package name, and the channel must have high importance and a null
        // sound.
        val channel = manager.getNotificationChannel(host.activity.packageName)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertNull(channel.sound)

        // With no foreground activity the settings screens are not opened, and nothing throws.
        host.controller.pause().stop().destroy()
        host.call("NativeApi", "openNotificationSettings")
        host.call("NativeApi", "openLocationSettings")
        assertNull(shadowOf(host.activity).nextStartedActivity)
    }

    @Test
    fun locationServiceFollowsEitherProviderAndMockAppsAreMatchedByPackage() {
        val locations = shadowOf(host.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // GPS off with network on still counts as enabled; the status is disabled only when both
        // providers are off.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        assertEquals("locationServicesEnabled", settle("checkLocationService").values[0])
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        assertEquals("locationServicesDisabled", settle("checkLocationService").values[0])

        shadowOf(host.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.fake.gps" })
        // The argument is a single array in which a null entry is tolerated and any installed
        // match gives true. "com.fake" does not match "com.fake.gps", so names are compared whole,
        // not by prefix.
        assertEquals(true, settle("hasMockLocationApp", """[["com.other", null, "com.fake.gps"]]""").values[0])
        assertEquals(false, settle("hasMockLocationApp", """[["com.other", "com.fake"]]""").values[0])
    }

    @Test
    fun orientationIsReadAndRequested() {
        // The default qualifiers give portrait; the landscape test below changes only the
        // qualifier.
        assertEquals("portrait", settle("getOrientation").values[0])
        host.call("NativeApi", "setLandscape")
        // setLandscape requests sensor landscape, which allows either landscape direction, while
        // setPortrait requests fixed portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.activity.requestedOrientation)
        host.call("NativeApi", "setPortrait")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.requestedOrientation)
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeScreenReportsLandscape() {
        assertEquals("landscape", settle("getOrientation").values[0])
    }

    @Test
    fun exitAppKillsTheProcess() {
        host.call("NativeApi", "exitApp")
        // ShadowProcess only records the kill, so the test JVM keeps running.
        assertEquals(true, ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun eventVerifyNeedsAScheme() {
        // A scheme-like string resolves with a null value, while a blank one rejects with
        // E_VOLCENGINE_EVENT_VERIFY.
        val enabled = host.call("VolcengineEventVerifyModule", "enable", """["rangersapplog.abc://"]""").second.single()
        assertEquals(listOf("resolve", null), listOf(enabled.how, enabled.values[0]))
        val blank = host.call("VolcengineEventVerifyModule", "enable", """[" "]""").second.single()
        assertEquals(listOf("reject", "E_VOLCENGINE_EVENT_VERIFY"), listOf(blank.how, blank.code))
    }
}
