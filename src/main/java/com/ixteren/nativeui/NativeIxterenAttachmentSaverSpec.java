/*
 * Declares the abstract React Native module contract with two promise-based methods that each take
 * a URL; a concrete subclass implements both, and the module registers under the fixed name NAME.
 */
package com.ixteren.nativeui;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeIxterenAttachmentSaverSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeIxterenAttachmentSaver";

  public NativeIxterenAttachmentSaverSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    // React Native finds this module from JavaScript by this string, so renaming NAME breaks that
    // lookup.
    return NAME;
  }

  /**
   * Implementations should settle the promise once, by resolving or rejecting it, or the
   * JavaScript caller never gets a result.
   */
  @ReactMethod
  public abstract void saveImage(String url, Promise promise);

  @ReactMethod
  public abstract void exportFile(String url, Promise promise);
}
