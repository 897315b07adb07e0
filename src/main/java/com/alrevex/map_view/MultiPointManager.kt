/*
 * Binds the JS AMapMultiPoint component to MultiPoint and passes the icon source, its size and the
 * item list through the delegate to the view. A null icon or null items prop is skipped, so the
 * view keeps its previous values.
 */
package com.alrevex.map_view

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.viewmanagers.AMapMultiPointManagerDelegate
import com.facebook.react.viewmanagers.AMapMultiPointManagerInterface

@ReactModule(name = MultiPointManager.REACT_CLASS)
internal class MultiPointManager : ViewGroupManager<MultiPoint>(), AMapMultiPointManagerInterface<MultiPoint> {
  private val delegate = AMapMultiPointManagerDelegate(this)

  override fun getDelegate(): ViewManagerDelegate<MultiPoint> = delegate

  override fun getName() = REACT_CLASS

  override fun createViewInstance(context: ThemedReactContext) = MultiPoint(context)

  override fun setIcon(view: MultiPoint, value: ReadableMap?) {
    if (value != null) view.setIcon(value)
  }

  /**
   * The fraction is dropped, so a width of 16.7 reaches the view as 16.
   */
  override fun setIconWidth(view: MultiPoint, value: Double) = view.setIconWidth(value.toInt())

  override fun setIconHeight(view: MultiPoint, value: Double) = view.setIconHeight(value.toInt())

  override fun setItems(view: MultiPoint, value: ReadableArray?) {
    if (value != null) view.setItems(value)
  }

  companion object {
    /**
     * MapTest creates multipoint children under this name.
     */
    const val REACT_CLASS = "AMapMultiPoint"
  }
}
