/*
 * Connects the React Native component named by REACT_CLASS to IxterenPullRefreshView. It creates
 * views, forwards each prop to a setter on the view, and sends child add, lookup, count and
 * removal through the view's React-child methods instead of the ViewGroup defaults. The delegate
 * maps incoming props by name onto the interface setters here. When the view invokes its onRefresh
 * callback, a PullRefreshEvent is dispatched, and the exported constants map that event's name to
 * the JavaScript onRefresh prop.
 */
package com.ixteren.nativeui.pullrefresh

import android.view.View
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.IxterenPullRefreshManagerDelegate
import com.facebook.react.viewmanagers.IxterenPullRefreshManagerInterface

@ReactModule(name = IxterenPullRefreshManager.REACT_CLASS)
class IxterenPullRefreshManager : ViewGroupManager<IxterenPullRefreshView>(), IxterenPullRefreshManagerInterface<IxterenPullRefreshView> {
  /**
   * Returned by getDelegate, so props set from JavaScript reach the setter methods below through
   * it.
   */
  private val delegate = IxterenPullRefreshManagerDelegate<IxterenPullRefreshView, IxterenPullRefreshManager>(this)

  override fun getName(): String = REACT_CLASS

  override fun getDelegate(): ViewManagerDelegate<IxterenPullRefreshView> = delegate

  override fun createViewInstance(context: ThemedReactContext): IxterenPullRefreshView = IxterenPullRefreshView(context)

  /**
   * All four child overrides go through the view's React-child methods, so their indices and
   * counts stay consistent with each other; mixing in plain ViewGroup calls would break that.
   */
  override fun addView(parent: IxterenPullRefreshView, child: View, index: Int) {
    parent.addReactChild(child, index)
  }

  override fun getChildAt(parent: IxterenPullRefreshView, index: Int): View? = parent.getReactChildAt(index)

  override fun getChildCount(parent: IxterenPullRefreshView): Int = parent.getReactChildCount()

  override fun removeViewAt(parent: IxterenPullRefreshView, index: Int) {
    parent.removeReactChildAt(index)
  }

  @ReactProp(name = "enabled", defaultBoolean = true)
  override fun setEnabled(view: IxterenPullRefreshView, value: Boolean) {
    view.setRefreshEnabled(value)
  }

  /**
   * The defaults 48 and 86.4 are passed as given; the view decides their units.
   */
  @ReactProp(name = "headerHeight", defaultFloat = 48f)
  override fun setHeaderHeight(view: IxterenPullRefreshView, value: Float) {
    view.setHeaderHeight(value)
  }

  /**
   * Color props arrive as nullable ints, and a null from an unset prop is passed to the view
   * unchanged.
   */
  @ReactProp(name = "indicatorColor", customType = "Color")
  override fun setIndicatorColor(view: IxterenPullRefreshView, value: Int?) {
    view.setIndicatorColor(value)
  }

  @ReactProp(name = "progressViewOffset", defaultFloat = 0f)
  override fun setProgressViewOffset(view: IxterenPullRefreshView, value: Float) {
    view.setProgressViewOffset(value)
  }

  @ReactProp(name = "pullDistance", defaultFloat = 86.4f)
  override fun setPullDistance(view: IxterenPullRefreshView, value: Float) {
    view.setPullDistance(value)
  }

  @ReactProp(name = "pullingText")
  override fun setPullingText(view: IxterenPullRefreshView, value: String?) {
    view.setPullingText(value)
  }

  @ReactProp(name = "releaseText")
  override fun setReleaseText(view: IxterenPullRefreshView, value: String?) {
    view.setReleaseText(value)
  }

  /**
   * With no defaultBoolean, a removed refreshing prop resets to false.
   */
  @ReactProp(name = "refreshing")
  override fun setRefreshing(view: IxterenPullRefreshView, value: Boolean) {
    view.setRefreshing(value)
  }

  /**
   * Has no ReactProp annotation but reaches the same view call as the refreshing prop.
   */
  override fun setNativeRefreshing(view: IxterenPullRefreshView, value: Boolean) {
    view.setRefreshing(value)
  }

  @ReactProp(name = "refreshingText")
  override fun setRefreshingText(view: IxterenPullRefreshView, value: String?) {
    view.setRefreshingText(value)
  }

  @ReactProp(name = "textColor", customType = "Color")
  override fun setTextColor(view: IxterenPullRefreshView, value: Int?) {
    view.setTextColor(value)
  }

  @ReactProp(name = "trackColor", customType = "Color")
  override fun setTrackColor(view: IxterenPullRefreshView, value: Int?) {
    view.setTrackColor(value)
  }

  /**
   * The dispatcher is looked up each time the callback fires, using the view's id at that moment;
   * if no dispatcher is found, the event is dropped silently.
   */
  override fun addEventEmitters(reactContext: ThemedReactContext, view: IxterenPullRefreshView) {
    view.onRefresh = {
      val dispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, view.id)
      dispatcher?.dispatchEvent(PullRefreshEvent(UIManagerHelper.getSurfaceId(reactContext), view.id))
    }
  }

  /**
   * JavaScript receives the event as onRefresh.
   */
  override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any>? {
    // The key must equal PullRefreshEvent.EVENT_NAME; renaming either side alone stops the event
    // from reaching JavaScript.
    return mutableMapOf(
      PullRefreshEvent.EVENT_NAME to mutableMapOf("registrationName" to "onRefresh"),
    )
  }

  companion object {
    /**
     * Used both by the ReactModule annotation and by getName, so the JavaScript component must
     * register this exact name.
     */
    const val REACT_CLASS = "IxterenPullRefresh"
  }
}
