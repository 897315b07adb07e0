package host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.os.Looper
import android.provider.MediaStore
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.facebook.react.ReactApplication
import com.facebook.react.ReactDelegate
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.fabric.FabricUIManager
import com.facebook.react.fabric.mounting.SurfaceMountingManager
import com.facebook.react.interfaces.fabric.ReactSurface
import com.facebook.react.uimanager.ReactRoot
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.common.UIManagerType
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import android.view.Gravity
import org.robolectric.util.ReflectionHelpers
import uni.UNIeebddc7.MainActivity
import java.io.File
import java.lang.reflect.Method
import java.time.Duration

/**
 * Stand-in for the JavaScript side, which this code does not hold. It starts the app (MainApplication
 * and MainActivity under Robolectric) and then does what the bundle and React Native's C++ core
 * would: calls module methods with JSON arguments, creates views through the surface's mounting
 * manager, runs view commands, and reads what native code sent back to JS (JsSide).
 */
class AppHost private constructor(val controller: ActivityController<MainActivity>) {
  val activity: MainActivity get() = controller.get()

  val context: ReactApplicationContext
    get() = (activity.application as ReactApplication).reactHost!!.currentReactContext as ReactApplicationContext

  /** The tag of the React root, the surface's root view. */
  val surfaceId: Int
    get() = (ReflectionHelpers.getField<ReactSurface>(activity.reactDelegate as ReactDelegate, "reactSurface").view as ReactRoot).getRootViewTag()

  private val mounting: SurfaceMountingManager
    get() {
      val uiManager = UIManagerHelper.getUIManager(context, UIManagerType.FABRIC) as FabricUIManager
      // The mounting manager is internal to React Native's Kotlin code, so it is reached by reflection.
      val mountingManager = ReflectionHelpers.getField<Any>(uiManager, "mMountingManager")
      return ReflectionHelpers.callInstanceMethod(mountingManager, "getSurfaceManager",
        ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, surfaceId))
    }

  private var nextTag = 2

  /** A promise or callback outcome: how it settled ("resolve", "reject", or "callbackN" for the Nth callback) and its values. */
  data class Outcome(val how: String, val values: List<Any?>) {
    /** The code a promise was rejected with. */
    val code: String? get() = (values.firstOrNull() as? ReadableMap)?.getString("code")
  }

  fun module(name: String): NativeModule = context.getNativeModule(name)!!

  /**
   * Calls a @ReactMethod of a module with JSON arguments; a Promise or Callback parameter takes no
   * argument, and records how it is settled. Returns the method's own result and the outcomes.
   */
  fun call(moduleName: String, methodName: String, jsonArgs: String = "[]"): Pair<Any?, List<Outcome>> {
    val module = module(moduleName)
    val method = findMethod(module.javaClass, methodName)
    val args = JSONArray(jsonArgs)
    val outcomes = mutableListOf<Outcome>()
    var next = 0
    var callbacks = 0
    val params = method.parameterTypes.map { type ->
      when (type) {
        Promise::class.java -> PromiseImpl(
          { outcomes += Outcome("resolve", it.toList()) },
          { outcomes += Outcome("reject", it.toList()) },
        )
        Callback::class.java -> {
          val index = callbacks++
          Callback { outcomes += Outcome("callback$index", it.toList()) }
        }
        else -> fromJson(args.opt(next++), type)
      }
    }
    val result = method.invoke(module, *params.toTypedArray())
    idle()
    return result to outcomes
  }

  /**
   * Creates a view of a manager with JSON props under the parent tag (the root when null), laid out
   * as Yoga would lay out a child that fills its parent.
   */
  fun createView(manager: String, jsonProps: String = "{}", parent: Int? = null, index: Int = 0): Int {
    val tag = nextTag
    nextTag += 2
    val parentTag = parent ?: surfaceId
    mounting.preallocateView(manager, tag, fromJson(JSONObject(jsonProps), ReadableMap::class.java) as ReadableMap, null, true)
    mounting.addViewAt(parentTag, tag, index)
    val parentView = mounting.getView(parentTag)
    mounting.updateLayout(tag, parentTag, 0, 0, parentView.width, parentView.height, 1, View.LAYOUT_DIRECTION_LTR)
    createSurfaces(view(tag))
    idle()
    return tag
  }

  /**
   * The display system gives a SurfaceView or TextureView its surface once it is on screen;
   * Robolectric's does not.
   */
  private fun createSurfaces(view: View) {
    if (view is SurfaceView) {
      val holder = shadowOf(view).fakeSurfaceHolder
      holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
    }
    if (view is TextureView) view.surfaceTextureListener?.onSurfaceTextureAvailable(SurfaceTexture(false), view.width, view.height)
    if (view is ViewGroup) (0 until view.childCount).forEach { createSurfaces(view.getChildAt(it)) }
  }

  fun view(tag: Int): View = mounting.getView(tag)

  fun updateProps(tag: Int, jsonProps: String) {
    mounting.updateProps(tag, fromJson(JSONObject(jsonProps), ReadableMap::class.java) as ReadableMap)
    idle()
  }

  fun removeView(parent: Int, tag: Int, index: Int) {
    mounting.removeViewAt(tag, parent, index)
    idle()
  }

  /** Runs a view command: by number when the manager lists it in its commands map, else by name. */
  fun command(tag: Int, name: String, jsonArgs: String = "[]") {
    val args = fromJson(JSONArray(jsonArgs), ReadableArray::class.java) as ReadableArray
    val number = viewManager(tag).commandsMap?.get(name)
    if (number != null) mounting.receiveCommand(tag, number, args) else mounting.receiveCommand(tag, name, args)
    idle()
  }

  /** The manager that made the view, as the mounting manager keeps it. */
  private fun viewManager(tag: Int): com.facebook.react.uimanager.ViewManager<*, *> {
    val state = ReflectionHelpers.callInstanceMethod<Any>(mounting, "getViewState",
      ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, tag))
    return ReflectionHelpers.getField(state, "viewManager")
  }

  /** Lets the main looper run what is due, and frames for the given time. */
  fun idle(millis: Long = 0) {
    val looper = shadowOf(Looper.getMainLooper())
    looper.idle()
    // Frame by frame, as the display would drive them.
    for (frame in 0 until (millis + FRAME_MS - 1) / FRAME_MS) looper.idleFor(Duration.ofMillis(FRAME_MS))
  }

  private var toastsDrawn = 0

  /** Draws the window and what shows over it (dialogs, popups, a toast shown since the last one) into a PNG file. */
  fun screenshot(file: File) {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    // Robolectric draws nothing by itself; a display would have drawn earlier frames, which views
    // that measure themselves while drawing rely on.
    root.draw(Canvas(bitmap))
    idle(50)
    val canvas = Canvas(bitmap)
    val roots = ReflectionHelpers.getField<List<Any>>(android.view.WindowManagerGlobal.getInstance(), "mRoots")
    for (view in roots.map { ReflectionHelpers.getField<View>(it, "mView") }) {
      // Windows (dialogs, popups) go where their gravity and offsets put them, as the window manager would.
      val params = view.layoutParams as android.view.WindowManager.LayoutParams
      val frame = android.graphics.Rect()
      Gravity.apply(params.gravity, view.width, view.height, android.graphics.Rect(0, 0, bitmap.width, bitmap.height), params.x, params.y, frame)
      if (params.flags and android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
        canvas.drawColor(android.graphics.Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
      }
      canvas.save()
      canvas.translate(frame.left.toFloat(), frame.top.toFloat())
      view.draw(canvas)
      canvas.restore()
    }
    val toast = ShadowToast.getLatestToast()
    if (toast?.view != null && ShadowToast.shownToastCount() > toastsDrawn) {
      // A toast is drawn by the system, not in a window of the app; here it goes where its gravity puts it.
      val view = toast.view!!
      view.measure(View.MeasureSpec.makeMeasureSpec(bitmap.width, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED)
      view.layout(0, 0, view.measuredWidth, view.measuredHeight)
      val y = when (toast.gravity and Gravity.VERTICAL_GRAVITY_MASK) {
        Gravity.TOP -> toast.yOffset
        Gravity.BOTTOM -> bitmap.height - view.measuredHeight - toast.yOffset
        else -> (bitmap.height - view.measuredHeight) / 2 + toast.yOffset
      }
      canvas.save()
      canvas.translate(((bitmap.width - view.measuredWidth) / 2).toFloat(), y.toFloat())
      view.draw(canvas)
      canvas.restore()
    }
    toastsDrawn = ShadowToast.shownToastCount()
    file.absoluteFile.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
  }

  companion object {
    private const val FRAME_MS = 16L

    /** Starts the app as a launch would, and lets it settle. */
    fun start(): AppHost {
      // Frames run only as the clock advances, since React Native asks for one every frame.
      ShadowChoreographer.setPaused(true)
      ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS))
      Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
      // This machine reaches no map service; the map SDK is kept from trying.
      com.amap.api.maps.MapsInitializer.setNetWorkEnable(false)
      val host = AppHost(Robolectric.buildActivity(MainActivity::class.java).setup())
      host.idle(100)
      return host
    }

    private fun findMethod(type: Class<*>, name: String): Method =
      generateSequence(type) { it.superclass }.flatMap { it.declaredMethods.asSequence() }
        .first { it.name == name && it.isAnnotationPresent(ReactMethod::class.java) }
        .also { it.isAccessible = true }

    /** Converts JSON to what a React Native method parameter of the type receives from JS. */
    fun fromJson(value: Any?, type: Class<*>): Any? = when {
      value == null || value == JSONObject.NULL -> null
      // JS objects and arrays reach native code as React Native's native maps and arrays.
      type == ReadableMap::class.java -> WritableNativeMap().apply {
        val json = value as JSONObject
        for (key in json.keys()) putDynamic(this, key, json.get(key))
      }
      type == ReadableArray::class.java -> WritableNativeArray().apply {
        val json = value as JSONArray
        for (i in 0 until json.length()) pushDynamic(this, json.get(i))
      }
      type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> (value as Number).toInt()
      type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> (value as Number).toDouble()
      type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> (value as Number).toFloat()
      else -> value
    }

    private fun putDynamic(map: WritableNativeMap, key: String, value: Any?) = when (value) {
      null, JSONObject.NULL -> map.putNull(key)
      is Boolean -> map.putBoolean(key, value)
      is Number -> map.putDouble(key, value.toDouble())
      is String -> map.putString(key, value)
      is JSONObject -> map.putMap(key, fromJson(value, ReadableMap::class.java) as ReadableMap)
      is JSONArray -> map.putArray(key, fromJson(value, ReadableArray::class.java) as ReadableArray)
      else -> throw IllegalArgumentException("unsupported JSON value $value")
    }

    private fun pushDynamic(array: WritableNativeArray, value: Any?) = when (value) {
      null, JSONObject.NULL -> array.pushNull()
      is Boolean -> array.pushBoolean(value)
      is Number -> array.pushDouble(value.toDouble())
      is String -> array.pushString(value)
      is JSONObject -> array.pushMap(fromJson(value, ReadableMap::class.java) as ReadableMap)
      is JSONArray -> array.pushArray(fromJson(value, ReadableArray::class.java) as ReadableArray)
      else -> throw IllegalArgumentException("unsupported JSON value $value")
    }
  }
}
