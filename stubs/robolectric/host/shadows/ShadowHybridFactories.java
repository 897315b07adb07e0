/*
 * Each initHybrid ignores its arguments and returns an empty HybridData, where React Native's
 * builds a C++ half.
 */
package host.shadows;

import com.facebook.jni.HybridData;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Native halves of the TurboModule and Fabric factories: empty HybridData. */
public final class ShadowHybridFactories {
  private ShadowHybridFactories() {}

  @Implements(className = "com.facebook.react.defaults.DefaultTurboModuleManagerDelegate")
  public static class TurboModuleDelegate {
    @Implementation
    protected static HybridData initHybrid(List<?> cxxPackages) {
      return new HybridData();
    }
  }

  @Implements(className = "com.facebook.react.internal.turbomodule.core.TurboModuleManager")
  public static class TurboModuleManager {
    @Implementation
    protected HybridData initHybrid(Object jsCallInvoker, Object nativeMethodCallInvoker, Object delegate) {
      return new HybridData();
    }
  }

  @Implements(className = "com.facebook.react.fabric.ComponentFactory")
  public static class ComponentFactory {
    @Implementation
    protected static HybridData initHybrid() {
      return new HybridData();
    }
  }
}
