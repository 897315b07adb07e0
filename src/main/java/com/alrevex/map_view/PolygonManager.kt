/*
 * Registers the AMapPolygon view with React Native, creating Polygon views and routing props
 * through the generated delegate into Polygon properties. Null props are ignored, so the view
 * keeps its previous or default value. The view exports no custom events.
 */
package com.alrevex.map_view

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.viewmanagers.AMapPolygonManagerDelegate
import com.facebook.react.viewmanagers.AMapPolygonManagerInterface
import com.alrevex.toLatLngList
import com.alrevex.toPx

@ReactModule(name = PolygonManager.REACT_CLASS)
internal class PolygonManager(
    reactContext: ReactApplicationContext
) : ViewGroupManager<Polygon>(), AMapPolygonManagerInterface<Polygon> {
    /**
     * The delegate matches incoming prop names to the set methods below.
     */
    private val delegate = AMapPolygonManagerDelegate(this)

    override fun getDelegate(): ViewManagerDelegate<Polygon> = delegate

    override fun getName() = REACT_CLASS

    override fun createViewInstance(context: ThemedReactContext): Polygon {
        return Polygon(context)
    }

    /**
     * Both event maps are empty because this view emits no events.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> {
        return mutableMapOf()
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return mutableMapOf()
    }

    /**
     * Each entry is converted with toLatLngList, and a null array leaves the current points in
     * place.
     */
    override fun setPoints(view: Polygon, value: ReadableArray?) {
        if (value != null) {
            view.points = value.toLatLngList()
        }
    }

    override fun setFillColor(view: Polygon, value: Int?) {
        if (value != null) {
            view.fillColor = value
        }
    }

    override fun setStrokeColor(view: Polygon, value: Int?) {
        if (value != null) {
            view.strokeColor = value
        }
    }

    /**
     * Float props arrive without null. Stroke width passes through toPx, while zIndex below is
     * passed unchanged.
     */
    override fun setStrokeWidth(view: Polygon, value: Float) {
        view.strokeWidth = value.toPx()
    }

    override fun setZIndex(view: Polygon, value: Float) {
        view.zIndex = value
    }

    companion object {
        /**
         * Both getName and the ReactModule annotation use this name.
         */
        const val REACT_CLASS = "AMapPolygon"
    }
}
