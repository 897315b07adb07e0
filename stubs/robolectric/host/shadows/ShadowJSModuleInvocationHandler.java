package host.shadows;

import host.JsSide;
import java.lang.reflect.Method;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/** Calls of JS modules (device events among them) would cross to the JS runtime; they are recorded. */
@Implements(className = "com.facebook.react.runtime.BridgelessReactContext$BridgelessJSModuleInvocationHandler")
public class ShadowJSModuleInvocationHandler {
  @RealObject private Object realHandler;

  @Implementation
  protected Object invoke(Object proxy, Method method, Object[] args) {
    Class<?> jsModule = ReflectionHelpers.getField(realHandler, "jsModuleInterface");
    JsSide.record(jsModule.getSimpleName(), method.getName(), args == null ? new Object[0] : args);
    return null;
  }
}
