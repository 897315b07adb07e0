/*
 * Dispatches heat map props by name to the view manager, unboxing numbers from Double and
 * substituting a default for each absent number. Names it does not list go to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class AMapHeatMapManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & AMapHeatMapManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public AMapHeatMapManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propertyName, @Nullable Object value) {
    switch (propertyName) {
      case "data":
        mViewManager.setData(view, (ReadableArray) value);
        break;
      case "opacity":
        // The 0.6f default is widened to double, so the setter receives 0.6000000238418579 rather
        // than exactly 0.6.
        mViewManager.setOpacity(view, value == null ? 0.6f : (double) value);
        break;
      case "radius":
        // intValue truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3; an absent radius
        // becomes 12.
        mViewManager.setRadius(view, value == null ? 12 : ((Double) value).intValue());
        break;
      default:
        super.setProperty(view, propertyName, value);
    }
  }
}
