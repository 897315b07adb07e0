/*
 * Checks MainActivity startup under Robolectric. After AppHost.start, the activity must be resumed
 * in forced day mode, with the boot splash visible, the screens fragment factory installed and the
 * React component name set, and its content view must turn insets into padding. The second test
 * seeds the "sys_cfg" preferences with widths that differ from the current configuration, then
 * drives create, start, postCreate and resume by hand. It expects the need_restart flag to be set
 * at create and cleared on resume, a cleared-task relaunch of MainActivity, and a killed process.
 */
package uni.UNIeebddc7

import android.content.Context
import android.content.Intent
import android.os.Process
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory
import com.zoontek.rnbootsplash.RNBootSplashModuleImpl
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsSplashInDayModeAndPadsOnlySidesAndKeyboard() {
        val activity = AppHost.start().activity
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        // Day mode is checked on the process-wide default night mode, not on the activity.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertTrue(RNBootSplashModuleImpl.isVisible())
        assertTrue(activity.supportFragmentManager.fragmentFactory is RNScreensFragmentFactory)
        assertEquals("ixteren_app_rn", activity.reactActivityDelegate.mainComponentName)

        val content = activity.findViewById<View>(android.R.id.content)
        // Worked example: the system bars are 11 left, 22 top, 33 right and 44 bottom, and the
        // keyboard is 300 at the bottom. The expected padding is 11, 0, 33, 300, so the top bar is
        // never padded and the keyboard height replaces the 44 bottom bar.
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(11, 22, 33, 44))
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300))
            .build()
        val result = ViewCompat.dispatchApplyWindowInsets(content, insets)
        assertEquals(listOf(11, 0, 33, 300), listOf(content.paddingLeft, content.paddingTop, content.paddingRight, content.paddingBottom))
        // The insets must come back consumed, so they are not passed on to child views.
        assertTrue(result.isConsumed)
    }

    @Test
    fun changedScreenWidthRestartsOnResumeOnce() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("sys_cfg", Context.MODE_PRIVATE)
        val width = app.resources.configuration.screenWidthDp
        // Saving width + 100 for both keys forces a mismatch whatever the test screen width is,
        // and commit writes synchronously, so create already sees the values.
        prefs.edit().putInt("screenWidthDp", width + 100).putInt("smallestWidthDp", width + 100).commit()

        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        // The flag is already written by create alone, before any later lifecycle step runs.
        assertTrue(prefs.getBoolean("need_restart", false))
        controller.start().postCreate(null).resume()
        // Idling the main looper runs the work posted during resume, where the relaunch and kill
        // happen.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertFalse(prefs.getBoolean("need_restart", true))
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        // Only the two task flags are masked out of the intent flags, so any other flags on the
        // relaunch intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))

        // The next start, with the widths now saved, neither flags nor restarts.
        Robolectric.buildActivity(MainActivity::class.java).create()
        // Reading with a default of true means the key has to be stored as false, not merely
        // absent.
        assertFalse(prefs.getBoolean("need_restart", true))
    }
}
