package host.shadows;

import com.facebook.jni.HybridData;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The Hermes runtime is native: its Java side gets an empty HybridData. */
@Implements(className = "com.facebook.react.runtime.hermes.HermesInstance")
public class ShadowHermesInstance {
  @Implementation
  protected static HybridData initHybrid(boolean allocInOldGen) {
    return new HybridData();
  }
}
