package com.alrevex.map_view

import android.content.Context
import android.view.View
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import org.json.JSONObject

/**
 * The map. Overlay children (polygons, multipoints) are put on its AMap rather than laid out as
 * child views.
 */
internal class AMapView(context: Context) : TextureMapView(context) {
  private val overlays = mutableListOf<View>()

  init {
    super.onCreate(null)
  }

  val overlayCount get() = overlays.size

  fun overlayAt(index: Int): View? = overlays.getOrNull(index)

  fun add(child: View, index: Int) {
    overlays.add(index.coerceIn(0, overlays.size), child)
    (child as? Overlay)?.add(map)
  }

  fun removeAt(index: Int) {
    (overlays.removeAt(index) as? Overlay)?.remove()
  }

  /**
   * Moves the camera to a position given as JSON: target {latitude, longitude}, zoom, tilt and
   * bearing, each optional. A positive duration animates the move.
   */
  fun moveCamera(json: String, duration: Int = 0) {
    val current = map.cameraPosition
    val position = JSONObject(json)
    val target = position.optJSONObject("target")?.let {
      LatLng(it.getDouble("latitude"), it.getDouble("longitude"))
    } ?: current.target
    val update = CameraUpdateFactory.newCameraPosition(
      CameraPosition(
        target,
        position.optDouble("zoom", current.zoom.toDouble()).toFloat(),
        position.optDouble("tilt", current.tilt.toDouble()).toFloat(),
        position.optDouble("bearing", current.bearing.toDouble()).toFloat(),
      )
    )
    if (duration > 0) map.animateCamera(update, duration.toLong(), null) else map.moveCamera(update)
  }
}
