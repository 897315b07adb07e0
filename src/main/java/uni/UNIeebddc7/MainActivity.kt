/*
 * Sets up the React Native host activity, which forces light mode, starts the boot splash and
 * installs a screens-aware fragment factory before the React view is created. On API 35 and above
 * it pads the content view to make room for system bars and the keyboard. On each attach it
 * records the current screen width and smallest width in dp in the "sys_cfg" preferences and sets
 * a restart flag when either differs from the stored values. After resume that flag triggers a
 * relaunch of the launcher activity and ends the current process.
 */
package uni.UNIeebddc7

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory
import com.zoontek.rnbootsplash.RNBootSplash

class MainActivity : ReactActivity() {

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    override fun getMainComponentName(): String = "ixteren_app_rn"

    /**
     * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
     * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate =
        DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

    /**
     * The fragment factory is set before super.onCreate because that call restores saved fragments
     * through the factory that is installed at that moment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置应用为日间模式，忽略系统主题
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        RNBootSplash.init(this, R.style.BootTheme)
        supportFragmentManager.fragmentFactory = RNScreensFragmentFactory()
        super.onCreate(savedInstanceState)

        // Only left and right come from the system bars, and the bottom comes only from the
        // keyboard, so the top is never padded. Returning CONSUMED stops child views from
        // receiving these insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val contentView = findViewById<View>(android.R.id.content)
            ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                view.updatePadding(
                    left = systemBars.left,
                    right = systemBars.right,
                    bottom = ime.bottom,
                )
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * A stored value of -1 means nothing was saved yet, so the first launch never asks for a
     * restart. For example, if 411 was saved and the width is now 360, needRestart becomes true.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        val prefs = newBase.getSharedPreferences("sys_cfg", Context.MODE_PRIVATE)
        val savedScreenW = prefs.getInt("screenWidthDp", -1)
        val savedSmallestW = prefs.getInt("smallestWidthDp", -1)
        val config = newBase.resources.configuration
        val currentScreenW = config.screenWidthDp
        val currentSmallestW = config.smallestScreenWidthDp

        // 判定是否有重大变化
        val needRestart = (savedScreenW != -1) && (currentScreenW != savedScreenW || currentSmallestW != savedSmallestW)

        // Both widths are rewritten on every attach, so the next comparison is made against the
        // latest size, and the flag is rewritten as well, including back to false.
        prefs.edit().apply {
            putInt("screenWidthDp", currentScreenW)
            putInt("smallestWidthDp", currentSmallestW)
            putBoolean("need_restart", needRestart)
            apply()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        val prefs = getSharedPreferences("sys_cfg", Context.MODE_PRIVATE)
        // The flag is cleared before the restart is scheduled so that a later resume does not act
        // on it again.
        if (prefs.getBoolean("need_restart", false)) {
            prefs.edit().putBoolean("need_restart", false).apply()
            Log.e("FontDebug", "Restart app due to display size change")
            
            // 重启应用：重新打开启动入口并结束当前进程
            val handler = Handler(Looper.getMainLooper())
            // Posting with a zero delay runs the restart after onPostResume returns. NEW_TASK
            // together with CLEAR_TASK starts the launcher activity in a fresh task. If no launch
            // intent exists, the process is still killed.
            handler.postDelayed({
                val restartIntent = packageManager.getLaunchIntentForPackage(packageName)
                restartIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                restartIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                if (restartIntent != null) startActivity(restartIntent)
                android.os.Process.killProcess(android.os.Process.myPid())
            }, 0)
        }
    }
}
