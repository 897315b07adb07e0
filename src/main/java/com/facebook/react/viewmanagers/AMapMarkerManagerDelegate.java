/*
 * Carries marker props and commands from JavaScript to the view manager. setProperty casts maps
 * straight through, unboxes booleans and numbers with a default when the value is null, and passes
 * unknown names to the base delegate. receiveCommand matches commands by name only.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class AMapMarkerManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & AMapMarkerManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public AMapMarkerManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propertyName, @Nullable Object value) {
    switch (propertyName) {
      case "anchor":
        mViewManager.setAnchor(view, (ReadableMap) value);
        break;
      case "centerOffset":
        mViewManager.setCenterOffset(view, (ReadableMap) value);
        break;
      case "draggable":
        // Both draggable and flat default to false when absent; a present value is unboxed from
        // Boolean.
        mViewManager.setDraggable(view, value == null ? false : (boolean) value);
        break;
      case "flat":
        mViewManager.setFlat(view, value == null ? false : (boolean) value);
        break;
      case "icon":
        mViewManager.setIcon(view, (ReadableMap) value);
        break;
      case "latLng":
        mViewManager.setLatLng(view, (ReadableMap) value);
        break;
      case "opacity":
        // Opacity defaults to 1 when absent and is otherwise narrowed from Double to float.
        mViewManager.setOpacity(view, value == null ? 1f : ((Double) value).floatValue());
        break;
      default:
        super.setProperty(view, propertyName, value);
    }
  }
  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // The update command reads nothing from args, and an unknown command name matches no case and
    // is ignored without error.
    switch (commandName) {
      case "update":
        mViewManager.update(view);
        break;
    }
  }
}
