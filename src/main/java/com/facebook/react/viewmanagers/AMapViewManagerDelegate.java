/*
 * Carries map view props and commands from JavaScript to the view manager. setProperty unboxes
 * each boolean or number with a per-prop default when the value is null, passes the camera map and
 * language string through as cast, and hands unknown names to the base delegate. receiveCommand
 * pulls positional arguments out of args for the two camera commands.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class AMapViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & AMapViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public AMapViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propertyName, @Nullable Object value) {
    switch (propertyName) {
      case "buildingsEnabled":
        // Feature toggles such as buildings, compass and indoor view default to false when absent.
        mViewManager.setBuildingsEnabled(view, value == null ? false : (boolean) value);
        break;
      case "compassEnabled":
        mViewManager.setCompassEnabled(view, value == null ? false : (boolean) value);
        break;
      case "indoorViewEnabled":
        mViewManager.setIndoorViewEnabled(view, value == null ? false : (boolean) value);
        break;
      case "initialCameraPosition":
        mViewManager.setInitialCameraPosition(view, (ReadableMap) value);
        break;
      case "language":
        mViewManager.setLanguage(view, (String) value);
        break;
      case "mapType":
        // Map type arrives as a Double and is truncated to int, so 1.0 becomes 1; absent means 0.
        mViewManager.setMapType(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "maxZoom":
        // Absent zoom bounds become 20 for the maximum and 3 for the minimum; present ones are
        // narrowed to float.
        mViewManager.setMaxZoom(view, value == null ? 20f : ((Double) value).floatValue());
        break;
      case "minZoom":
        mViewManager.setMinZoom(view, value == null ? 3f : ((Double) value).floatValue());
        break;
      case "myLocationButtonEnabled":
        mViewManager.setMyLocationButtonEnabled(view, value == null ? false : (boolean) value);
        break;
      case "myLocationEnabled":
        mViewManager.setMyLocationEnabled(view, value == null ? false : (boolean) value);
        break;
      case "rotateGesturesEnabled":
        // Rotate, scroll, tilt and zoom gestures default to true when absent, unlike the other
        // toggles, which default to false.
        mViewManager.setRotateGesturesEnabled(view, value == null ? true : (boolean) value);
        break;
      case "scaleControlsEnabled":
        mViewManager.setScaleControlsEnabled(view, value == null ? false : (boolean) value);
        break;
      case "scrollGesturesEnabled":
        mViewManager.setScrollGesturesEnabled(view, value == null ? true : (boolean) value);
        break;
      case "tiltGesturesEnabled":
        mViewManager.setTiltGesturesEnabled(view, value == null ? true : (boolean) value);
        break;
      case "trafficEnabled":
        mViewManager.setTrafficEnabled(view, value == null ? false : (boolean) value);
        break;
      case "zoomControlsEnabled":
        mViewManager.setZoomControlsEnabled(view, value == null ? false : (boolean) value);
        break;
      case "zoomGesturesEnabled":
        mViewManager.setZoomGesturesEnabled(view, value == null ? true : (boolean) value);
        break;
      default:
        super.setProperty(view, propertyName, value);
    }
  }
  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // Each command reads its arguments by position; an unknown command name matches no case and
    // does nothing.
    switch (commandName) {
      case "setCameraPosition":
        mViewManager.setCameraPosition(view, args.getString(0));
        break;
      case "moveCamera":
        // Index 0 holds the camera value as a string and index 1 the duration as an int, so a call
        // like moveCamera with a string and 300 forwards 300 as the duration.
        mViewManager.moveCamera(view, args.getString(0), args.getInt(1));
        break;
    }
  }
}
