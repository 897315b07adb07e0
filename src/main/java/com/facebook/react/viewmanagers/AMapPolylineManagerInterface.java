/*
 * Declares the polyline setters its delegate calls; color, colors and points may be null, while
 * the three flags and the width are primitives that always get a value.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface AMapPolylineManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setColor(T view, @Nullable Integer value);
  void setColors(T view, @Nullable ReadableArray value);
  void setDashed(T view, boolean value);
  void setGeodesic(T view, boolean value);
  void setGradient(T view, boolean value);
  void setPoints(T view, @Nullable ReadableArray value);
  void setWidth(T view, float value);
}
