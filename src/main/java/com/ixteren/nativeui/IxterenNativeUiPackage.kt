/*
 * Exposes the attachment saver module, created on request by its name, and the pull-to-refresh
 * view manager. The module info names the module and its class for React Native's lookup.
 */
package com.ixteren.nativeui

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.facebook.react.uimanager.ViewManager
import com.ixteren.nativeui.pullrefresh.IxterenPullRefreshManager

class IxterenNativeUiPackage : BaseReactPackage() {

  /**
   * Any other name yields null, so this package answers only for the saver.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    if (name == NativeIxterenAttachmentSaverSpec.NAME) IxterenAttachmentSaverModule(reactContext) else null

  override fun getReactModuleInfoProvider() = ReactModuleInfoProvider {
    // The last flag marks the module as a TurboModule only in builds with the new architecture.
    // The three false flags deny overriding an existing module, eager creation and C++ status.
    mapOf(
      NativeIxterenAttachmentSaverSpec.NAME to ReactModuleInfo(
        NativeIxterenAttachmentSaverSpec.NAME,
        IxterenAttachmentSaverModule::class.java.name,
        false,
        false,
        false,
        BuildConfig.IS_NEW_ARCHITECTURE_ENABLED,
      )
    )
  }

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
    listOf(IxterenPullRefreshManager())
}
