/*
 * Contract for map children: add draws onto a map, remove takes it off.
 */
package com.alrevex.map_view

import com.amap.api.maps.AMap

internal interface Overlay {
  fun add(map: AMap)
  fun remove()
}
