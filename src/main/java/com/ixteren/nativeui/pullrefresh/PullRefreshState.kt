/*
 * Phases of a pull gesture; the header picks its text, alpha and spinner from them.
 */
package com.ixteren.nativeui.pullrefresh

enum class PullRefreshState {
  IDLE,
  DRAGGING,
  ARMED,
  REFRESHING,
  SETTLING,
}
