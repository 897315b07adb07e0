/*
 * Declares the single color setter, taking a nullable string.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface Map3dViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setColor(T view, @Nullable String value);
}
