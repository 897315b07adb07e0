/*
 * Declares the marker setters and the update command the delegate dispatches to; anchor, offset,
 * icon and position come as nullable maps, while draggable, flat and opacity are primitives that
 * always receive a value.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface AMapMarkerManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setAnchor(T view, @Nullable ReadableMap value);
  void setCenterOffset(T view, @Nullable ReadableMap value);
  void setDraggable(T view, boolean value);
  void setFlat(T view, boolean value);
  void setIcon(T view, @Nullable ReadableMap value);
  void setLatLng(T view, @Nullable ReadableMap value);
  void setOpacity(T view, float value);
  void update(T view);
}
