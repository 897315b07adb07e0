/*
 * Declares the heat map setters called by its delegate: data as a nullable array, opacity as a
 * double and radius as a whole number.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface AMapHeatMapManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setData(T view, @Nullable ReadableArray value);
  void setOpacity(T view, double value);
  void setRadius(T view, int value);
}
