/*
 * Starts the app's React Native runtime. The host is built on first use with the listed packages,
 * and onCreate prepares the app utilities and the native library loading.
 */
package uni.UNIeebddc7

import android.app.Application
import com.alrevex.AMapPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.ixteren.nativeui.IxterenNativeUiPackage
import com.zoontek.rnbootsplash.RNBootSplashPackage
import uni.UNIeebddc7.emasPush.ThirdPushPackage
import uni.UNIeebddc7.rnbrige.RNPackage
import uni.UNIeebddc7.scan.HuaweiScanPackage
import uni.UNIeebddc7.utils.AppUtils

class MainApplication : Application(), ReactApplication {

    /**
     * lazy delays building the host, and every package in the list, until the host is first read.
     */
    override val reactHost: ReactHost by lazy {
        getDefaultReactHost(
            context = applicationContext,
            // What autolinking would list (React Native's own and bootsplash), then the app's own.
            packageList = listOf(
                MainReactPackage(),
                RNBootSplashPackage(),
                RNPackage(),
                ThirdPushPackage(),
                HuaweiScanPackage(),
                IxterenNativeUiPackage(),
                AMapPackage(),
            ),
        )
    }

    override fun onCreate() {
        super.onCreate()
        AppUtils.init(this)
        // SoLoader must be ready before the new-architecture entry point on the next line loads
        // native libraries.
        SoLoader.init(this, OpenSourceMergedSoMapping)
        DefaultNewArchitectureEntryPoint.load()
    }
}
