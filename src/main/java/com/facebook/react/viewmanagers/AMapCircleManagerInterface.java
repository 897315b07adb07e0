/*
 * Declares the circle setters that the delegate calls, one per prop; center and colors may be
 * null, while radius and stroke width are primitives because the delegate fills in a default.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface AMapCircleManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setCenter(T view, @Nullable ReadableMap value);
  void setFillColor(T view, @Nullable Integer value);
  void setRadius(T view, double value);
  void setStrokeColor(T view, @Nullable Integer value);
  void setStrokeWidth(T view, float value);
}
