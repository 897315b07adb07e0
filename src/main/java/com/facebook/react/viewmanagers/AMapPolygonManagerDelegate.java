/*
 * Maps polygon props from JavaScript onto the view manager's setters. Fill and stroke colors are
 * converted with the view's Context, points pass through as an array, stroke width is unboxed with
 * a default, and unlisted names reach the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class AMapPolygonManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & AMapPolygonManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public AMapPolygonManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propertyName, @Nullable Object value) {
    switch (propertyName) {
      case "fillColor":
        mViewManager.setFillColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "points":
        mViewManager.setPoints(view, (ReadableArray) value);
        break;
      case "strokeColor":
        mViewManager.setStrokeColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "strokeWidth":
        // An absent stroke width becomes 1; otherwise the Double is narrowed to float, so 2.5
        // stays 2.5 but very precise values lose digits.
        mViewManager.setStrokeWidth(view, value == null ? 1f : ((Double) value).floatValue());
        break;
      default:
        super.setProperty(view, propertyName, value);
    }
  }
}
