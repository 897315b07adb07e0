/*
 * Robolectric tests that drive the map library through AppHost the way JS would: calling module
 * methods, creating views with props, nesting children, sending commands and updating props. They
 * then read the SDK objects directly, some of them through reflection. Where the map does its work
 * asynchronously, they poll with short sleeps.
 */
package com.alrevex

import com.alrevex.map_view.MultiPoint
import com.amap.api.maps.AMap
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MultiPointOverlay
import com.amap.api.maps.model.Polygon
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MapTest {
    private val host = AppHost.start()

    @Test
    fun sdkInitialisesWithAKeyAndReportsItsVersion() {
        // single() requires that initSDK settled its promise exactly once. The pair checks that
        // the promise resolved and that the value was true; the next line shows a null key
        // resolves true as well.
        assertEquals(listOf("resolve", true), host.call("NativeSdkModule", "initSDK", """["key-123"]""").second.single().let { listOf(it.how, it.values[0]) })
        assertEquals(true, host.call("NativeSdkModule", "initSDK", "[null]").second.single().values[0])
        assertEquals(MapsInitializer.getVersion(), host.call("NativeSdkModule", "getVersion").second.single().values[0])
    }

    @Test
    fun propsReachTheMapAndItsUiSettings() {
        // mapType 2 reaches the SDK as 3 through setMapType's + 1, and the assertion below expects
        // that value to be MAP_TYPE_NIGHT.
        val tag = host.createView("AMapView", """{"mapType":2,"maxZoom":15,"minZoom":5,"compassEnabled":true,"zoomGesturesEnabled":false,"scrollGesturesEnabled":false}""")
        val map = (host.view(tag) as TextureMapView).map
        assertEquals(AMap.MAP_TYPE_NIGHT, map.mapType)
        assertEquals(listOf(15f, 5f), listOf(map.maxZoomLevel, map.minZoomLevel))
        assertEquals(listOf(true, false, false), map.uiSettings.run { listOf(isCompassEnabled, isZoomGesturesEnabled, isScrollGesturesEnabled) })
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun polygonAndMultiPointChildrenGoOnTheMapAndComeOff() {
        val tag = host.createView("AMapView")
        val polygonTag = host.createView("AMapPolygon",
            """{"points":[{"latitude":39.9,"longitude":116.3},{"latitude":39.95,"longitude":116.35},{"latitude":39.9,"longitude":116.4}],"fillColor":-2147483393,"strokeColor":-16776961,"strokeWidth":2,"zIndex":3}""", tag)
        val polygon = ReflectionHelpers.getField<Polygon>(host.view(polygonTag), "polygon")
        assertEquals(listOf(LatLng(39.9, 116.3), LatLng(39.95, 116.35), LatLng(39.9, 116.4)), polygon.points)
        assertEquals(listOf(0x800000FF.toInt(), 0xFF0000FF.toInt()), listOf(polygon.fillColor, polygon.strokeColor))
        assertEquals(2f * host.activity.resources.displayMetrics.density, polygon.strokeWidth)
        // The stroke width is in dp; the z-index is a layer order and keeps its value.
        assertEquals(3f, polygon.zIndex)
        // The SDK's overlay layer keeps its overlays by id, in an obfuscated field of this pinned version.
        val layer = ReflectionHelpers.callInstanceMethod<Any>(ReflectionHelpers.getField<Any>((host.view(tag) as TextureMapView).map, "mapDelegate"), "getGlOverlayLayer")
        assertTrue(ReflectionHelpers.getField<Map<String, *>>(layer, "h").containsKey(polygon.id))

        val pointsTag = host.createView("AMapMultiPoint",
            """{"items":[{"latitude":39.9,"longitude":116.3},{"latitude":39.91,"longitude":116.31}],"icon":{"uri":"success","width":16,"height":16}}""", tag, 1)
        val multiPoint = host.view(pointsTag) as MultiPoint
        // The overlay field fills in asynchronously, so the loop waits up to 100 rounds, each a 50
        // ms sleep plus host.idle(16). If the field never fills, the read below fails.
        for (i in 0 until 100) {
            if (ReflectionHelpers.getField<MultiPointOverlay?>(multiPoint, "overlay") != null) break
            Thread.sleep(50)
            host.idle(16)
        }
        val overlay = ReflectionHelpers.getField<MultiPointOverlay>(multiPoint, "overlay")
        assertEquals(listOf(LatLng(39.9, 116.3), LatLng(39.91, 116.31)), overlay.items.map { it.latLng })
        // Each item's customer id is the view tag, an underscore and the item's index.
        assertEquals(listOf("${pointsTag}_0", "${pointsTag}_1"), overlay.items.map { it.customerId })

        // Removing index 1 must take the multipoint off the map and clear its overlay field.
        host.removeView(tag, pointsTag, 1)
        assertNull(ReflectionHelpers.getField<MultiPointOverlay?>(multiPoint, "overlay"))
        host.removeView(tag, polygonTag, 0)
        assertFalse(ReflectionHelpers.getField<Map<String, *>>(layer, "h").containsKey(polygon.id))
        // After both removals, the overlay list that getChildCount reads is empty.
        assertEquals(0, ReflectionHelpers.callInstanceMethod<Int>(host.view(tag), "getOverlayCount"))
        assertFalse(ReflectionHelpers.getField<List<*>>(host.view(tag), "overlays").contains(multiPoint))
    }

    @Test
    fun cameraCommandsAndTrafficShowOnceTheMapRenders() {
        host.call("NativeSdkModule", "initSDK", """["key-123"]""")
        // The initial position arrives through setInitialCameraPosition. Tilt and bearing are
        // absent here, so they keep the map's current values.
        val tag = host.createView("AMapView", """{"trafficEnabled":true,"initialCameraPosition":{"target":{"latitude":39.9,"longitude":116.4},"zoom":11}}""")
        val map = (host.view(tag) as TextureMapView).map
        awaitCamera(map) { it.zoom == 11f }
        // Both coordinates are rounded to four decimals before comparing, so 39.90000004 becomes
        // 39.9.
        assertEquals(LatLng(39.9, 116.4), map.cameraPosition.target.let { LatLng(round(it.latitude), round(it.longitude)) })
        assertTrue(map.isTrafficEnabled)

        // setCameraPosition passes no duration, so the map jumps at once. The command's single
        // argument is the position written as a JSON string.
        host.command(tag, "setCameraPosition", """["{\"target\":{\"latitude\":31.2,\"longitude\":121.5},\"zoom\":12,\"tilt\":30,\"bearing\":90}"]""")
        awaitCamera(map) { it.zoom == 12f }
        assertEquals(LatLng(31.2, 121.5), map.cameraPosition.target.let { LatLng(round(it.latitude), round(it.longitude)) })
        assertEquals(listOf(30f, 90f), listOf(map.cameraPosition.tilt, map.cameraPosition.bearing))

        // Only the zoom is given: the rest of the position stays.
        host.command(tag, "moveCamera", """["{\"zoom\":8}", 300]""")
        // The 300 ms duration makes this an animated move, and awaitCamera waits until the zoom
        // reaches 8.
        awaitCamera(map) { it.zoom == 8f }
        assertEquals(LatLng(31.2, 121.5), map.cameraPosition.target.let { LatLng(round(it.latitude), round(it.longitude)) })
        host.updateProps(tag, """{"trafficEnabled":false}""")
        assertFalse(map.isTrafficEnabled)
    }

    /**
     * Rounds to four decimal places, so 116.40000123 gives 116.4.
     */
    private fun round(value: Double) = Math.round(value * 1e4) / 1e4

    /**
     * Polls up to 200 times, each round a 20 ms sleep plus host.idle(16). A null camera position
     * counts as not done, and a timeout reports where the camera ended up.
     */
    private fun awaitCamera(map: AMap, done: (CameraPosition) -> Boolean) {
        for (i in 0 until 200) {
            if (map.cameraPosition?.let(done) == true) return
            Thread.sleep(20)
            host.idle(16)
        }
        throw AssertionError("camera is at ${map.cameraPosition}")
    }
}
