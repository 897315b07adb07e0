/*
 * Sends multi-point props from JavaScript to the view manager: the icon map and items array pass
 * through as cast, icon sizes are unboxed doubles, and any other name goes to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class AMapMultiPointManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & AMapMultiPointManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public AMapMultiPointManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propertyName, @Nullable Object value) {
    switch (propertyName) {
      case "icon":
        mViewManager.setIcon(view, (ReadableMap) value);
        break;
      case "iconHeight":
        // An absent icon height or width is passed as 0 rather than null, so the setter cannot
        // tell a missing size from an explicit 0.
        mViewManager.setIconHeight(view, value == null ? 0d : (double) value);
        break;
      case "iconWidth":
        mViewManager.setIconWidth(view, value == null ? 0d : (double) value);
        break;
      case "items":
        mViewManager.setItems(view, (ReadableArray) value);
        break;
      default:
        super.setProperty(view, propertyName, value);
    }
  }
}
