/*
 * Shows a list of coordinates on an AMap map as one multi-point overlay that draws every point
 * with a single shared icon. setItems turns a React array into MultiPointItems, and setIcon loads
 * a bitmap through fetchImage. Both then call updateMultiPoint, which rebuilds the overlay only
 * when a map is attached, an icon has loaded and there is at least one point. add attaches the map
 * and triggers that rebuild, and remove tears the overlay down.
 */
package com.alrevex.map_view

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.MultiPointItem
import com.amap.api.maps.model.MultiPointOverlay
import com.amap.api.maps.model.MultiPointOverlayOptions
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.views.view.ReactViewGroup
import com.alrevex.fetchImage
import com.alrevex.toLatLng

internal class MultiPoint(context: Context) : ReactViewGroup(context),
  Overlay {
  private var map: AMap? = null
  private var overlay: MultiPointOverlay? = null
  private var items: List<MultiPointItem> = listOf()
  private var icon: BitmapDescriptor? = null
  /**
   * Kept so the width and height setters can load the icon again from the same source.
   */
  private var originalIconSource: ReadableMap? = null
  /**
   * A 20 by 20 fallback size, used only when the icon source does not give both dimensions.
   */
  private var iconWidth = 20
  private var iconHeight = 20

  override fun add(map: AMap) {
    this.map = map
    updateMultiPoint()
  }

  override fun remove() {
    // Items and icon stay cached, so a later add draws them again.
    overlay?.destroy()
    overlay = null
    this.map = null
  }

  private fun updateMultiPoint() {
    // Without a map, props are only stored, and add rebuilds the overlay later.
    val map = this.map ?: return

    // Destroying the previous overlay first means repeated setItems or setIcon calls never stack
    // copies on the map. The reference goes with it, so a destroyed overlay is never destroyed again.
    overlay?.destroy()
    overlay = null

    // An empty point array or an icon still loading leaves the map with no overlay at all.
    if (icon == null || items.isEmpty()) return

    val options = MultiPointOverlayOptions().icon(icon)
    overlay = map.addMultiPointOverlay(options)
    overlay?.setItems(items)
  }

  fun setItems(points: ReadableArray) {
    val items = mutableListOf<MultiPointItem>()
    for (i in 0 until points.size()) {
      val latlng = points.getMap(i)!!.toLatLng()
      val item = MultiPointItem(latlng)
      // The id is built from the view id and the index, so the third point of view 12 gets "12_2".
      item.customerId = id.toString() + "_" + i
      items.add(item)
    }
    this.items = items
    updateMultiPoint()
  }

  fun setIcon(source: ReadableMap) {
    // 保存原始source对象
    originalIconSource = source

    // 确保source包含宽度和高度信息
    val modifiedSource = Arguments.createMap()

    // 复制原始uri
    if (source.hasKey("uri")) {
      modifiedSource.putString("uri", source.getString("uri"))
    }

    // 检查是否需要添加宽度和高度信息
    if (source.hasKey("width") && source.hasKey("height")) {
      // 如果原始source已经包含宽度和高度，直接使用
      modifiedSource.putInt("width", source.getInt("width"))
      modifiedSource.putInt("height", source.getInt("height"))
    } else {
      // 如果原始source没有宽度和高度，添加默认值
      modifiedSource.putInt("width", iconWidth)
      modifiedSource.putInt("height", iconHeight)
    }

    // The overlay is rebuilt only when the callback delivers the descriptor, not when setIcon
    // returns.
    fetchImage(this, modifiedSource) { descriptor ->
      this.icon = descriptor
      updateMultiPoint()
    }
  }

  /**
   * A value of zero or less resets to 20. A reload happens only after an icon has loaded, and it
   * has no visible effect when the saved source carries its own width and height.
   */
  fun setIconWidth(width: Int) {
    // 保存新的宽度值
    iconWidth = if (width > 0) width else 20
    // 如果已经有图标，则重新加载图标以应用新的宽度
    if (icon != null && originalIconSource != null) {
      // 重新设置图标以应用新的宽度
      setIcon(originalIconSource!!)
    }
  }

  fun setIconHeight(height: Int) {
    // 保存新的高度值
    iconHeight = if (height > 0) height else 20
    // 如果已经有图标，则重新加载图标以应用新的高度
    if (icon != null && originalIconSource != null) {
      // 重新设置图标以应用新的高度
      setIcon(originalIconSource!!)
    }
  }
}
