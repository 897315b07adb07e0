/*
 * Declares every map view setter the delegate dispatches to, plus the two camera commands.
 * Toggles, map type and zoom bounds are primitives because the delegate always supplies a value,
 * while the initial camera map and language may be null; both commands take the camera as a
 * string, and moveCamera also takes an int duration.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface AMapViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setBuildingsEnabled(T view, boolean value);
  void setCompassEnabled(T view, boolean value);
  void setIndoorViewEnabled(T view, boolean value);
  void setInitialCameraPosition(T view, @Nullable ReadableMap value);
  void setLanguage(T view, @Nullable String value);
  void setMapType(T view, int value);
  void setMaxZoom(T view, float value);
  void setMinZoom(T view, float value);
  void setMyLocationButtonEnabled(T view, boolean value);
  void setMyLocationEnabled(T view, boolean value);
  void setRotateGesturesEnabled(T view, boolean value);
  void setScaleControlsEnabled(T view, boolean value);
  void setScrollGesturesEnabled(T view, boolean value);
  void setTiltGesturesEnabled(T view, boolean value);
  void setTrafficEnabled(T view, boolean value);
  void setZoomControlsEnabled(T view, boolean value);
  void setZoomGesturesEnabled(T view, boolean value);
  void moveCamera(T view, String value, int duration);
  void setCameraPosition(T view, String value);
}
