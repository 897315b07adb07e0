package host.shadows;

import com.facebook.react.bridge.WritableMap;
import host.JsSide;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** View events would cross to the JS runtime through the C++ core; they are recorded. */
@Implements(className = "com.facebook.react.fabric.FabricUIManager")
public class ShadowFabricUIManager {
  @Implementation
  protected void receiveEvent(int surfaceId, int reactTag, String eventName, boolean canCoalesceEvent,
      WritableMap params, int eventCategory, boolean experimentalIsSynchronous, long eventTimestamp) {
    JsSide.record("view" + reactTag, eventName, params);
  }
}
