/*
 * Forwards the color prop of this view to its manager and passes every other prop name to the base
 * delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class Map3dViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & Map3dViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public Map3dViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propertyName, @Nullable Object value) {
    switch (propertyName) {
      case "color":
        // The color is cast to String and passed on as is, without going through
        // ColorPropConverter.
        mViewManager.setColor(view, (String) value);
        break;
      default:
        super.setProperty(view, propertyName, value);
    }
  }
}
