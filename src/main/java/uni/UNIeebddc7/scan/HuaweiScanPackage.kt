/*
 * Registers one native module and one view manager for scanning, each built with the application
 * context whenever React Native asks this package.
 */
package uni.UNIeebddc7.scan

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class HuaweiScanPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(HuaweiScanModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(HuaweiScanViewManager(reactContext))
    }
}
