/*
 * Keeps a polygon's points and style as properties and mirrors each change onto the drawn AMap
 * polygon once it exists. Before add, the setters only store values, and add then builds the
 * polygon from all of them at once.
 */
package com.alrevex.map_view

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.PolygonOptions
import com.facebook.react.views.view.ReactViewGroup

internal class Polygon(context: Context) : ReactViewGroup(context), Overlay {
  /**
   * This stays null until add runs, so the safe calls in the setters below store values without
   * drawing anything.
   */
  private var polygon: com.amap.api.maps.model.Polygon? = null
  var points: List<LatLng> = emptyList()
    set(value) {
      field = value
      polygon?.points = value
    }
  var strokeWidth = 1f
    set(value) {
      field = value
      polygon?.strokeWidth = value
    }
  var strokeColor = Color.BLACK
    set(value) {
      field = value
      polygon?.strokeColor = value
    }
  var fillColor = Color.BLACK
    set(value) {
      field = value
      polygon?.fillColor = value
    }
  var zIndex = 0f
    set(value) {
      field = value
      polygon?.zIndex = value
    }

  /**
   * Each call creates a new map polygon and overwrites the stored reference.
   */
  override fun add(map: AMap) {
    polygon = map.addPolygon(
      PolygonOptions()
        .addAll(points)
        .strokeColor(strokeColor)
        .strokeWidth(strokeWidth)
        .fillColor(fillColor)
        .zIndex(zIndex)
    )
  }

  override fun remove() {
    polygon?.remove()
  }
}
