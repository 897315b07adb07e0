/*
 * Routes each circle prop arriving from JavaScript to the matching setter on the view manager,
 * converting the untyped value to that setter's parameter type. Numbers arrive boxed as Double,
 * colors go through ColorPropConverter with the view's Context, and any name not matched here
 * falls through to the base delegate, which handles the shared view props.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class AMapCircleManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & AMapCircleManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public AMapCircleManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propertyName, @Nullable Object value) {
    switch (propertyName) {
      case "center":
        mViewManager.setCenter(view, (ReadableMap) value);
        break;
      case "fillColor":
        mViewManager.setFillColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "radius":
        // A missing radius becomes Double.NaN instead of 0, so the setter gets a value that never
        // equals any real radius.
        mViewManager.setRadius(view, value == null ? Double.NaN : (double) value);
        break;
      case "strokeColor":
        mViewManager.setStrokeColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "strokeWidth":
        // An absent stroke width defaults to 1; a present one is narrowed from Double to float.
        mViewManager.setStrokeWidth(view, value == null ? 1f : ((Double) value).floatValue());
        break;
      default:
        super.setProperty(view, propertyName, value);
    }
  }
}
