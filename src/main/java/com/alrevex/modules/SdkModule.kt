/*
 * Exposes the AMap map and location SDKs to React Native: one call sets the key and privacy
 * consent, another reports the map SDK version, and each settles its promise with a value or an
 * error code.
 */
package com.alrevex.modules

import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.alrevex.NativeSdkModuleSpec

@ReactModule(name = "NativeSdkModule")
class SdkModule(reactContext: ReactApplicationContext) :
  NativeSdkModuleSpec(reactContext) {

  override fun initSDK(apiKey: String?, promise: Promise) {
    try {
      // On a null key no SDK call is made, and the promise still resolves with true.
      if (apiKey != null) {
        MapsInitializer.setApiKey(apiKey)
        // 更新隐私政策授权状态
        MapsInitializer.updatePrivacyAgree(reactApplicationContext, true)
        MapsInitializer.updatePrivacyShow(reactApplicationContext, true, true)
        // 同时更新定位SDK的隐私政策
        AMapLocationClient.updatePrivacyAgree(reactApplicationContext, true)
        AMapLocationClient.updatePrivacyShow(reactApplicationContext, true, true)
      }
      promise.resolve(true)
    } catch (e: Exception) {
      // Any exception from the key or privacy calls rejects with this code, and calls that already
      // succeeded stay in effect.
      promise.reject("INIT_SDK_ERROR", "Failed to initialize AMap SDK", e)
    }
  }

  override fun getVersion(promise: Promise) {
    try {
      // Only the map SDK's version is read here.
      val version = MapsInitializer.getVersion()
      promise.resolve(version)
    } catch (e: Exception) {
      promise.reject("GET_VERSION_ERROR", "Failed to get AMap SDK version", e)
    }
  }
}
