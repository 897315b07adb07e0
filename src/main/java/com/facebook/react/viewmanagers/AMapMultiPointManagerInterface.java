/*
 * Declares the multi-point setters its delegate calls; icon and items may be null, while both icon
 * dimensions are plain doubles.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface AMapMultiPointManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setIcon(T view, @Nullable ReadableMap value);
  void setIconHeight(T view, double value);
  void setIconWidth(T view, double value);
  void setItems(T view, @Nullable ReadableArray value);
}
