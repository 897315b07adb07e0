/*
 * Dispatches polyline props by name to the view manager. A single color is converted through
 * ColorPropConverter, the colors and points arrays pass through unchanged, flags and width are
 * unboxed with defaults, and other names go to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class AMapPolylineManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & AMapPolylineManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public AMapPolylineManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propertyName, @Nullable Object value) {
    switch (propertyName) {
      case "color":
        mViewManager.setColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "colors":
        // Unlike color, each entry of colors is left unconverted; the setter receives the raw
        // array.
        mViewManager.setColors(view, (ReadableArray) value);
        break;
      case "dashed":
        // Dashed, geodesic and gradient each default to false when the prop is absent.
        mViewManager.setDashed(view, value == null ? false : (boolean) value);
        break;
      case "geodesic":
        mViewManager.setGeodesic(view, value == null ? false : (boolean) value);
        break;
      case "gradient":
        mViewManager.setGradient(view, value == null ? false : (boolean) value);
        break;
      case "points":
        mViewManager.setPoints(view, (ReadableArray) value);
        break;
      case "width":
        // Width defaults to 1 when absent and is otherwise narrowed from Double to float.
        mViewManager.setWidth(view, value == null ? 1f : ((Double) value).floatValue());
        break;
      default:
        super.setProperty(view, propertyName, value);
    }
  }
}
