package host.shadows;

import android.content.Context;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;
import com.facebook.react.defaults.DefaultReactHost;
import com.facebook.soloader.ExternalSoMapping;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.nativeloader.NativeLoader;
import com.facebook.soloader.nativeloader.NativeLoaderDelegate;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for React Native's native libraries, which a JVM cannot load: loading "succeeds", and
 * initialising them (at each app start) switches RN's feature flags to its Java-only store, since
 * the C++ one is absent.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
  @Implementation
  protected static void init(Context context, ExternalSoMapping mapping) {
    if (!NativeLoader.isInitialized()) {
      NativeLoader.init(new NativeLoaderDelegate() {
        @Override
        public boolean loadLibrary(String name, int flags) {
          return true;
        }

        @Override
        public String getLibraryPath(String name) {
          return null;
        }

        @Override
        public int getSoSourcesVersion() {
          return 0;
        }
      });
    }
    ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
    // Robolectric runs every app start in the same JVM; a real start is a new process, which
    // holds no React host from an earlier one.
    ReflectionHelpers.setStaticField(DefaultReactHost.class, "reactHost", null);
  }

  @Implementation
  protected static boolean loadLibrary(String name) {
    return true;
  }

  @Implementation
  protected static boolean loadLibrary(String name, int flags) {
    return true;
  }
}
