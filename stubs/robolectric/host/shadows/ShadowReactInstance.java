/*
 * Each getter builds a new object through its no-argument constructor, where React Native's native
 * methods return ones tied to the C++ runtime.
 */
package host.shadows;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.RuntimeExecutor;
import com.facebook.react.bridge.RuntimeScheduler;
import com.facebook.react.turbomodule.core.CallInvokerHolderImpl;
import com.facebook.react.turbomodule.core.NativeMethodCallInvokerHolderImpl;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The React instance's native half, which would run the JS bundle: its handles are empty Java
 * objects. Its other natives (loading the bundle among them) do nothing.
 */
@Implements(className = "com.facebook.react.runtime.ReactInstance")
public class ShadowReactInstance {
  @Implementation
  protected HybridData initHybrid(Object jsRuntimeFactory, Object jsQueue, Object nativeQueue,
      Object timerManager, Object timerExecutor, Object exceptionHandler, Object bindingsInstaller,
      boolean profiling, Object inspectorTarget) {
    return new HybridData();
  }

  @Implementation
  protected CallInvokerHolderImpl getJSCallInvokerHolder() {
    return ReflectionHelpers.callConstructor(CallInvokerHolderImpl.class);
  }

  @Implementation
  protected NativeMethodCallInvokerHolderImpl getNativeMethodCallInvokerHolder() {
    return ReflectionHelpers.callConstructor(NativeMethodCallInvokerHolderImpl.class);
  }

  @Implementation
  protected RuntimeExecutor getUnbufferedRuntimeExecutor() {
    return ReflectionHelpers.callConstructor(RuntimeExecutor.class);
  }

  @Implementation
  protected RuntimeExecutor getBufferedRuntimeExecutor() {
    return ReflectionHelpers.callConstructor(RuntimeExecutor.class);
  }

  @Implementation
  protected RuntimeScheduler getRuntimeScheduler() {
    return ReflectionHelpers.callConstructor(RuntimeScheduler.class);
  }
}
