/*
 * Registers ThirdPushModule with React Native. Each createNativeModules call builds a new module
 * from the given context and keeps the latest one in mModule. No view managers are contributed.
 */
package uni.UNIeebddc7.emasPush

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ThirdPushPackage : ReactPackage {
    private var mModule: ThirdPushModule? = null

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val modules: MutableList<NativeModule> = ArrayList()
        mModule = ThirdPushModule(reactContext)
        modules.add(mModule as ThirdPushModule)
        return modules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
