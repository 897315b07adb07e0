/*
 * Declares the setters a pull-to-refresh view manager must implement: one per prop, plus
 * setNativeRefreshing for the command, so the delegate can call each by name. Colors and texts are
 * nullable objects, so a cleared prop reaches the manager as null, while booleans and floats
 * arrive with the delegate's defaults already applied.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface IxterenPullRefreshManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setEnabled(T view, boolean value);
  void setHeaderHeight(T view, float value);
  void setIndicatorColor(T view, @Nullable Integer value);
  void setProgressViewOffset(T view, float value);
  void setPullDistance(T view, float value);
  void setPullingText(T view, @Nullable String value);
  void setRefreshing(T view, boolean value);
  void setRefreshingText(T view, @Nullable String value);
  void setReleaseText(T view, @Nullable String value);
  void setTextColor(T view, @Nullable Integer value);
  void setTrackColor(T view, @Nullable Integer value);
  void setNativeRefreshing(T view, boolean value);
}
