/*
 * Registers the map library with React Native: one native module for SDK setup and three view
 * managers, for the map, polygons and multipoints. Of the three managers, only the polygon manager
 * is given the application context.
 */
package com.alrevex

import com.alrevex.map_view.AMapViewManager
import com.alrevex.map_view.MultiPointManager
import com.alrevex.map_view.PolygonManager
import com.alrevex.modules.SdkModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class AMapPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(SdkModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
    listOf(AMapViewManager(), PolygonManager(reactContext), MultiPointManager())
}
