/*
 * Binds the JS AMapView component to AMapView. The delegate routes each prop and command by name
 * to the setters here, and most of them write straight to the map or its UI settings. Children
 * never become Android child views: the four child methods hand them to the view's overlay list,
 * which puts each overlay on the map. A dropped view is destroyed, which closes the lifecycle that
 * its init opened.
 */
package com.alrevex.map_view

import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.viewmanagers.AMapViewManagerDelegate
import com.facebook.react.viewmanagers.AMapViewManagerInterface
import org.json.JSONObject

@ReactModule(name = AMapViewManager.REACT_CLASS)
internal class AMapViewManager : ViewGroupManager<AMapView>(), AMapViewManagerInterface<AMapView> {
  /**
   * The delegate is built from this manager, so incoming props and commands land on the overrides
   * below.
   */
  private val delegate = AMapViewManagerDelegate(this)

  override fun getDelegate(): ViewManagerDelegate<AMapView> = delegate

  override fun getName() = REACT_CLASS

  override fun createViewInstance(context: ThemedReactContext) = AMapView(context)

  override fun onDropViewInstance(view: AMapView) {
    super.onDropViewInstance(view)
    // This pairs with the onCreate(null) that AMapView's init calls, and it runs after super's own
    // cleanup.
    view.onDestroy()
  }

  /**
   * React Native reads children back through getChildCount and getChildAt, so all four child
   * methods must work on the same overlay list. add clamps an index past the end of the list, so 7
   * on a two-item list inserts at 2.
   */
  override fun addView(parent: AMapView, child: View, index: Int) = parent.add(child, index)

  override fun removeViewAt(parent: AMapView, index: Int) = parent.removeAt(index)

  override fun getChildCount(parent: AMapView) = parent.overlayCount

  override fun getChildAt(parent: AMapView, index: Int) = parent.overlayAt(index)

  override fun setBuildingsEnabled(view: AMapView, value: Boolean) = view.map.showBuildings(value)

  override fun setCompassEnabled(view: AMapView, value: Boolean) {
    view.map.uiSettings.isCompassEnabled = value
  }

  override fun setIndoorViewEnabled(view: AMapView, value: Boolean) = view.map.showIndoorMap(value)

  override fun setInitialCameraPosition(view: AMapView, value: ReadableMap?) {
    // The props map is turned into JSON so that props and commands share one parser. A null prop
    // leaves the camera where it is, and fields missing from the map keep their current camera
    // values.
    if (value != null) view.moveCamera(JSONObject(value.toHashMap()).toString())
  }

  override fun setLanguage(view: AMapView, value: String?) {
    if (value != null) view.map.setMapLanguage(value)
  }

  /** JS counts map types from 0 (standard), the SDK from 1 (MAP_TYPE_NORMAL). */
  override fun setMapType(view: AMapView, value: Int) {
    view.map.mapType = value + 1
  }

  override fun setMaxZoom(view: AMapView, value: Float) = view.map.setMaxZoomLevel(value)

  override fun setMinZoom(view: AMapView, value: Float) = view.map.setMinZoomLevel(value)

  override fun setMyLocationButtonEnabled(view: AMapView, value: Boolean) {
    view.map.uiSettings.isMyLocationButtonEnabled = value
  }

  override fun setMyLocationEnabled(view: AMapView, value: Boolean) {
    view.map.isMyLocationEnabled = value
  }

  override fun setRotateGesturesEnabled(view: AMapView, value: Boolean) {
    view.map.uiSettings.isRotateGesturesEnabled = value
  }

  override fun setScaleControlsEnabled(view: AMapView, value: Boolean) {
    view.map.uiSettings.isScaleControlsEnabled = value
  }

  override fun setScrollGesturesEnabled(view: AMapView, value: Boolean) {
    view.map.uiSettings.isScrollGesturesEnabled = value
  }

  override fun setTiltGesturesEnabled(view: AMapView, value: Boolean) {
    view.map.uiSettings.isTiltGesturesEnabled = value
  }

  override fun setTrafficEnabled(view: AMapView, value: Boolean) {
    view.map.isTrafficEnabled = value
  }

  override fun setZoomControlsEnabled(view: AMapView, value: Boolean) {
    view.map.uiSettings.isZoomControlsEnabled = value
  }

  override fun setZoomGesturesEnabled(view: AMapView, value: Boolean) {
    view.map.uiSettings.isZoomGesturesEnabled = value
  }

  /**
   * A positive duration animates the move; setCameraPosition passes no duration, so it always
   * jumps.
   */
  override fun moveCamera(view: AMapView, value: String, duration: Int) = view.moveCamera(value, duration)

  override fun setCameraPosition(view: AMapView, value: String) = view.moveCamera(value)

  companion object {
    // This must equal the component name used from JS; MapTest creates map views under this
    // string.
    const val REACT_CLASS = "AMapView"
  }
}
