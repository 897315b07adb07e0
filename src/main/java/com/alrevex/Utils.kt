package com.alrevex

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.uimanager.PixelUtil
import java.net.URL

fun ReadableMap.toLatLng(): LatLng = LatLng(getDouble("latitude"), getDouble("longitude"))

fun ReadableArray.toLatLngList(): List<LatLng> = (0 until size()).map { getMap(it)!!.toLatLng() }

fun Float.toPx(): Float = PixelUtil.toPixelFromDIP(this)

/**
 * Loads the image source ({uri, width, height}; width and height in dp) off the main thread and
 * hands the main thread a descriptor of it. The uri is a url, or the name of a drawable of the
 * app, as bundled images are in a release build.
 */
fun fetchImage(view: View, source: ReadableMap, callback: (BitmapDescriptor) -> Unit) {
  val uri = source.getString("uri") ?: return
  val width = source.getInt("width").toFloat().toPx().toInt()
  val height = source.getInt("height").toFloat().toPx().toInt()
  Thread {
    val context = view.context
    val resId = context.resources.getIdentifier(uri, "drawable", context.packageName)
    val bitmap = if (resId != 0) {
      BitmapFactory.decodeResource(context.resources, resId)
    } else {
      runCatching { URL(uri).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
    } ?: return@Thread
    val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
    // Overlay views are not attached to a window (they live on the map), so the result goes to the
    // main thread directly rather than through view.post.
    UiThreadUtil.runOnUiThread { callback(BitmapDescriptorFactory.fromBitmap(scaled)) }
  }.start()
}
