/*
 * Declares the polygon setters its delegate calls; both colors and the point array may be null,
 * while stroke width is a float that always has a value.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface AMapPolygonManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setFillColor(T view, @Nullable Integer value);
  void setPoints(T view, @Nullable ReadableArray value);
  void setStrokeColor(T view, @Nullable Integer value);
  void setStrokeWidth(T view, float value);
}
