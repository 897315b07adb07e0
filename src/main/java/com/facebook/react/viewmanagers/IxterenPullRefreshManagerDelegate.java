/*
 * Routes prop updates and commands for a pull-to-refresh view to the typed setters of the view
 * manager it wraps. setProperty picks a setter by prop name, fills in a default when the value is
 * null and narrows numbers to float. receiveCommand forwards the one command it knows.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class IxterenPullRefreshManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & IxterenPullRefreshManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public IxterenPullRefreshManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "enabled":
        // A null value means the prop was cleared, so each branch falls back to a default; here
        // enabled goes back to true.
        mViewManager.setEnabled(view, value == null ? true : (boolean) value);
        break;
      case "headerHeight":
        // Numbers arrive boxed as Double, and a non-null value of another type throws
        // ClassCastException at this cast.
        mViewManager.setHeaderHeight(view, value == null ? 48.0f : ((Double) value).floatValue());
        break;
      case "indicatorColor":
        // Unlike the other branches, this one has no null default: the raw value goes straight to
        // ColorPropConverter along with the view's Context.
        mViewManager.setIndicatorColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "progressViewOffset":
        mViewManager.setProgressViewOffset(view, value == null ? 0.0f : ((Double) value).floatValue());
        break;
      case "pullDistance":
        mViewManager.setPullDistance(view, value == null ? 86.4f : ((Double) value).floatValue());
        break;
      case "pullingText":
        mViewManager.setPullingText(view, value == null ? null : (String) value);
        break;
      case "refreshing":
        mViewManager.setRefreshing(view, value == null ? false : (boolean) value);
        break;
      case "refreshingText":
        mViewManager.setRefreshingText(view, value == null ? null : (String) value);
        break;
      case "releaseText":
        mViewManager.setReleaseText(view, value == null ? null : (String) value);
        break;
      case "textColor":
        mViewManager.setTextColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "trackColor":
        mViewManager.setTrackColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      default:
        // Any name not listed here, such as a common view prop, is handled by
        // BaseViewManagerDelegate.
        super.setProperty(view, propName, value);
    }
  }
  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    switch (commandName) {
      case "setNativeRefreshing":
        // args must hold a boolean at index 0; a command with any other name is ignored.
        mViewManager.setNativeRefreshing(view, args.getBoolean(0));
        break;
    }
  }
}
