/*
 * Registers both native bridge modules for each React context and contributes no view managers.
 */
package uni.UNIeebddc7.rnbrige

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class RNPackage : ReactPackage {

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    val modules = mutableListOf<NativeModule>()
    // 注册原有的 RNBridge 模块
    modules.add(RNBridge(reactContext))
    // 注册新的火山引擎事件校验模块
    modules.add(VolcengineEventVerifyModule(reactContext))
    return modules
  }

  /**
   * Returns an empty list because this package adds no native UI components.
   */
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
    return listOf()
  }
}
