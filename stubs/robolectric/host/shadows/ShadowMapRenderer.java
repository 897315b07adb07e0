package host.shadows;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import com.autonavi.base.ae.gmap.GLMapEngine;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextureView;

/**
 * Stand-in for the AMap SDK's native map renderer and the GPU it draws with, which cannot run on
 * the JVM. The SDK's Java side runs as written: its GL view's renderer is driven on the main
 * thread once the display gives the view its surface, and the engine's natives keep the map state
 * (centre, zoom, tilt, bearing) in Java. A render pass calls the SDK back as the engine would,
 * around where labels are drawn, and draws no pixels.
 */
public final class ShadowMapRenderer {
  private ShadowMapRenderer() {}

  /** One engine map state: its geo centre in 20-level pixels, zoom, tilt and bearing. */
  private static final class State {
    double x;
    double y;
    float zoom;
    float tilt;
    float bearing;

    void copyFrom(State other) {
      x = other.x;
      y = other.y;
      zoom = other.zoom;
      tilt = other.tilt;
      bearing = other.bearing;
    }
  }

  private static final AtomicLong handles = new AtomicLong();
  private static final Map<Long, State> states = new ConcurrentHashMap<>();
  /** Each engine instance's current state. */
  private static final Map<Long, Long> currentStates = new ConcurrentHashMap<>();
  /** Each engine instance's Java side, which its render passes call back. */
  private static final Map<Long, GLMapEngine> callbacks = new ConcurrentHashMap<>();

  private static long newState(State from) {
    State state = new State();
    if (from != null) state.copyFrom(from);
    long handle = handles.incrementAndGet();
    states.put(handle, state);
    return handle;
  }

  private static long currentHandle(long engine) {
    return currentStates.computeIfAbsent(engine, e -> newState(null));
  }

  private static State current(long engine) {
    return states.get(currentHandle(engine));
  }

  /** The SDK's GL texture view: its GL thread is the main thread, with no EGL surface behind it. */
  @Implements(className = "com.amap.api.col.3nl.z", isInAndroidSdk = false)
  public static class GLTextureView extends ShadowTextureView {
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
        new Class<?>[] {GL10.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    private final Handler main = new Handler(Looper.getMainLooper());
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean hasSurface;
    private boolean drawPending;
    private int width;
    private int height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
      this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
      this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
      return renderMode;
    }

    @Implementation
    protected void requestRender() {
      synchronized (this) {
        if (drawPending) return;
        drawPending = true;
      }
      main.post(() -> {
        synchronized (this) {
          drawPending = false;
        }
        if (hasSurface) renderer.onDrawFrame(GL);
      });
    }

    @Implementation
    protected void queueEvent(Runnable event) {
      if (Looper.myLooper() == Looper.getMainLooper()) event.run(); else main.post(event);
    }

    /** Pause and resume of the GL thread. */
    @Implementation
    protected void b() {}

    @Implementation
    protected void c() {}

    @Implementation
    protected void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
      hasSurface = true;
      renderer.onSurfaceCreated(GL, null);
      onSurfaceTextureSizeChanged(surface, width, height);
    }

    @Implementation
    protected void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
      if (!hasSurface || (width == this.width && height == this.height)) return;
      this.width = width;
      this.height = height;
      renderer.onSurfaceChanged(GL, width, height);
      requestRender();
    }
  }

  /** The engine's library: its natives are the shadows here, so there is nothing to load. */
  @Implements(className = "com.autonavi.base.amap.mapcore.AeUtil", isInAndroidSdk = false)
  public static class Library {
    @Implementation
    protected static boolean loadLib(Context context) {
      return true;
    }
  }

  /** The native map engine: an instance, its view, and a render pass that calls back around the labels. */
  @Implements(value = GLMapEngine.class, isInAndroidSdk = false)
  public static class Engine {
    private static final Set<Long> created = ConcurrentHashMap.newKeySet();

    @Implementation
    protected static long nativeCreateAMapInstance(float dpi, float density, float scale, int terrain) {
      return handles.incrementAndGet();
    }

    @Implementation
    protected static void nativeInitAMapEngineCallback(long engine, Object callback) {
      callbacks.put(engine, (GLMapEngine) callback);
    }

    @Implementation
    protected static void nativeCreateAMapEngineWithFrame(long engine, int engineId, int x, int y,
        int width, int height, int screenWidth, int screenHeight, float screenScale, float textScale,
        float zoomScale, int threads) {
      created.add(engine);
    }

    @Implementation
    protected static boolean nativeIsEngineCreated(long engine, int engineId) {
      return created.contains(engine);
    }

    @Implementation
    protected static long nativeGetCurrentMapState(int engineId, long engine) {
      return currentHandle(engine);
    }

    @Implementation
    protected static void nativeRenderAMap(long engine, int engineId) {
      GLMapEngine callback = callbacks.get(engine);
      if (callback == null) return;
      // Base map, labels, then the end of the pass.
      callback.onMapRender(engineId, 5);
      callback.onMapRender(engineId, 6);
      callback.onMapRender(engineId, 7);
      callback.onMapRender(engineId, 13);
    }

    @Implementation
    protected static void nativeDestroy(long engine) {
      created.remove(engine);
      callbacks.remove(engine);
      Long state = currentStates.remove(engine);
      if (state != null) states.remove(state);
    }
  }

  /** A native map state, kept in {@link State}. */
  @Implements(className = "com.autonavi.base.ae.gmap.GLMapState", isInAndroidSdk = false)
  public static class MapState {
    @Implementation
    protected static long nativeNewInstance(int engineId, long engine) {
      return newState(current(engine));
    }

    @Implementation
    protected static void nativeSetMapState(int engineId, long engine, long state) {
      State from = states.get(state);
      if (from != null) current(engine).copyFrom(from);
    }

    @Implementation
    protected static void nativeStateDestroy(long state, long engine) {
      states.remove(state);
    }

    @Implementation
    protected static void nativeSetMapCenter(long state, double x, double y) {
      states.get(state).x = x;
      states.get(state).y = y;
    }

    @Implementation
    protected static void nativeGetMapCenter(long state, Point center) {
      center.x = (int) states.get(state).x;
      center.y = (int) states.get(state).y;
    }

    @Implementation
    protected static double nativeGetMapCenterXDouble(long state) {
      return states.get(state).x;
    }

    @Implementation
    protected static double nativeGetMapCenterYDouble(long state) {
      return states.get(state).y;
    }

    @Implementation
    protected static float nativeGetMapZoomer(long state) {
      return states.get(state).zoom;
    }

    @Implementation
    protected static void nativeSetMapZoomer(long state, float zoom) {
      states.get(state).zoom = zoom;
    }

    @Implementation
    protected static float nativeGetCameraDegree(long state) {
      return states.get(state).tilt;
    }

    @Implementation
    protected static void nativeSetCameraDegree(long state, float tilt) {
      states.get(state).tilt = tilt;
    }

    @Implementation
    protected static float nativeGetMapAngle(long state) {
      return states.get(state).bearing;
    }

    @Implementation
    protected static void nativeSetMapAngle(long state, float bearing) {
      states.get(state).bearing = bearing;
    }

    /** The zoom scale for the screen: this stand-in draws at scale 1. */
    @Implementation
    protected static float nativeCalMapZoomScalefactor(long state, int width, int height, float dpi) {
      return 1f;
    }
  }
}
