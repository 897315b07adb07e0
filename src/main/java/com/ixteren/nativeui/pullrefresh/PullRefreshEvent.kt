/*
 * Event dispatched when the view's onRefresh callback fires, addressed by surface id and view tag,
 * carrying an empty map under topRefresh.
 */
package com.ixteren.nativeui.pullrefresh

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

class PullRefreshEvent(surfaceId: Int, viewTag: Int) : Event<PullRefreshEvent>(surfaceId, viewTag) {
  override fun getEventName(): String = EVENT_NAME

  override fun getEventData(): WritableMap = Arguments.createMap()

  companion object {
    const val EVENT_NAME = "topRefresh"
  }
}
