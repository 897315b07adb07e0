/*
 * Abstract base of the native module that JS reaches by NAME. A subclass supplies initSDK, which
 * takes an optional API key, and getVersion; each answers through a promise. The class is also
 * marked as a TurboModule.
 */
package com.alrevex;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeSdkModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * MapTest calls the module by this exact string, so renaming it breaks every call from JS.
   */
  public static final String NAME = "NativeSdkModule";

  public NativeSdkModuleSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void initSDK(@Nullable String apiKey, Promise promise);

  @ReactMethod
  public abstract void getVersion(Promise promise);
}
