/*
 * Exposes native Android helpers to React Native JavaScript as the "NativeApi" module: device
 * advertising identifiers, system settings screens, a notification channel, location and
 * mock-location checks, a progress HUD, alerts, permission popups, toasts and screen orientation.
 * Methods that return data take a Promise, which they resolve on success and reject with a code on
 * failure. UI calls act on the current foreground activity and are dropped when there is none. The
 * confirm alert is kept in a companion field, so dismissConfirmAlert closes whatever
 * showConfirmAlert last opened. The permission popup is held per instance for hidePermissionAlert.
 */
package uni.UNIeebddc7.rnbrige

import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.location.LocationManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.util.Log
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import org.json.JSONObject
import uni.UNIeebddc7.R
import uni.UNIeebddc7.customAlert.CustomAlertDialog
import uni.UNIeebddc7.utils.AppUtils
import uni.UNIeebddc7.utils.PermissionExplainPopup
import uni.UNIeebddc7.utils.ProgressHUDUtil
import uni.UNIeebddc7.utils.SPUtil
import uni.UNIeebddc7.utils.StringUtils
import uni.UNIeebddc7.utils.ToastPosition
import uni.UNIeebddc7.utils.ToastStyle
import uni.UNIeebddc7.utils.ToastUtils
import uni.UNIeebddc7.utils.UIHandler

/**
 * The context may be null. Methods that check for this reject or return early; the ones using !!
 * assume it is present.
 */
class RNBridge(private val mContext: ReactApplicationContext?) :
    ReactContextBaseJavaModule(mContext) {

    /**
     * Holds the most recently shown permission popup so hidePermissionAlert can hide it. Each
     * showPermissionAlert call replaces the reference.
     */
    private var popup: PermissionExplainPopup? = null

    init {
        // 添加初始化日志（可选）
        Log.d("RNBridge", "mContext is ${if (mContext != null) "not null" else "null"} during initialization.")
    }

    override fun getName(): String {
        // JavaScript reaches this module as NativeModules.NativeApi.
        return "NativeApi"
    }

    // 添加一个辅助方法来发送事件
    private fun sendEvent(eventName: String, params: WritableMap?) {
        mContext!!
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    /**
     * Exported to JavaScript as constants. language is "hk" only when AppUtils reports "hk"; any
     * other value, or a null application, gives "en".
     */
    override fun getConstants(): MutableMap<String, Any> {
        val map: MutableMap<String, Any> = HashMap<String, Any>()
        val application = AppUtils.application
        val lan = if (application != null) AppUtils.getLanguage(application) else null
        if ("hk" == lan) {
            map["language"] = "hk"
        } else {
            map["language"] = "en"
        }
        return map
    }

    /**
     * OAID_UNSUPPORTED is used only when the device reports no support. Every other failure,
     * including a null context, rejects with OAID_TEMP_FAIL.
     */
    @ReactMethod
    fun getOaid(promise: Promise) {
        val reactContext = mContext
        if (reactContext == null) {
            promise.reject("OAID_TEMP_FAIL", "ReactApplicationContext is null")
            return
        }

        val supported = try {
            DeviceID.supportedOAID(reactContext)
        } catch (_: Throwable) {
            // 检测异常时按支持处理，继续尝试获取
            true
        }
        if (!supported) {
            promise.reject("OAID_UNSUPPORTED", "device does not support oaid")
            return
        }

        try {
            // The lookup is asynchronous, and the callback settles the promise. Results are
            // trimmed first, so "  " becomes "" and is rejected as empty.
            DeviceID.getByManufacturer(reactContext, object : IGetter {
                override fun onOAIDGetComplete(result: String?) {
                    val value = result?.trim().orEmpty()
                    if (value.isBlank()) {
                        promise.reject("OAID_TEMP_FAIL", "OAID is empty")
                    } else {
                        promise.resolve(value)
                    }
                }

                override fun onOAIDGetError(error: Exception?) {
                    promise.reject("OAID_TEMP_FAIL", error?.message ?: "get oaid failed", error)
                }
            })
        } catch (e: Exception) {
            promise.reject("OAID_TEMP_FAIL", e.message ?: "get oaid failed", e)
        }
    }

    @ReactMethod
    fun getGaid(promise: Promise) {
        val reactContext = mContext
        if (reactContext == null) {
            promise.reject("GAID_TEMP_FAIL", "ReactApplicationContext is null")
            return
        }

        try {
            DeviceID.getByGms(reactContext, object : IGetter {
                override fun onOAIDGetComplete(result: String?) {
                    val value = result?.trim().orEmpty()
                    if (value.isBlank()) {
                        promise.reject("GAID_TEMP_FAIL", "GAID is empty")
                    } else {
                        promise.resolve(value)
                    }
                }

                override fun onOAIDGetError(error: Exception?) {
                    promise.reject("GAID_TEMP_FAIL", error?.message ?: "get gaid failed", error)
                }
            })
        } catch (e: Exception) {
            promise.reject("GAID_TEMP_FAIL", e.message ?: "get gaid failed", e)
        }
    }

    // 添加辅助方法来转换 position 参数
    private fun parsePosition(position: String?): ToastPosition {
        // Matching ignores case, so "TOP" gives TOP. A null or unrecognised value such as "left"
        // falls back to CENTER.
        return when (position?.lowercase()) {
            "top" -> ToastPosition.TOP
            "center" -> ToastPosition.CENTER
            "bottom" -> ToastPosition.BOTTOM
            else -> ToastPosition.CENTER
        }
    }

    @ReactMethod
    fun openNotificationSettings() {
        val intent = Intent()
        // From Android O onward the settings screen reads the package from EXTRA_APP_PACKAGE. On
        // older versions the "app_package" and "app_uid" extras are sent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext!!.packageName)
        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", mContext!!.packageName)
            intent.putExtra("app_uid", mContext.applicationInfo.uid)
        }
        // Needs a foreground activity to start from; without one nothing is opened.
        mContext!!.currentActivity?.startActivity(intent)
    }

    @ReactMethod
    fun openLocationSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        mContext!!.currentActivity?.startActivity(intent)
    }

    @ReactMethod
    fun initNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    mContext!!.packageName,
                    "Push Notifications",
                    NotificationManager.IMPORTANCE_HIGH
                )
            channel.setSound(null, null)
            val notificationManager: NotificationManager =
                mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        } else {
            openNotificationSettings()
        }
    }
    // 新增：检查定位服务状态
    @ReactMethod
    fun checkLocationService(promise: Promise) {
        // Reports enabled if either the GPS or the network provider is on. The result is a string,
        // not a boolean, and a null context is rejected with ERROR.
        try {
            val context = mContext ?: throw IllegalStateException("ReactApplicationContext is null")
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            if (isGpsEnabled || isNetworkEnabled) {
                promise.resolve("locationServicesEnabled")
            } else {
                promise.resolve("locationServicesDisabled")
            }
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }
    @ReactMethod
    fun showHud(des: String?) {
        // The activity check runs inside the UIHandler block, so it reflects the activity's state
        // when the work actually runs. A null or blank description shows the HUD without text.
        UIHandler.run {
            if (mContext == null || mContext.currentActivity == null || mContext.currentActivity!!.isFinishing) {
                return@run
            }
            if (StringUtils.isNotBlank(des)) {
                ProgressHUDUtil.show(mContext.currentActivity!!, des)
            } else {
                ProgressHUDUtil.show(mContext.currentActivity!!)
            }
        }
    }

    @ReactMethod
    fun hideHud() {
        UIHandler.run {
            ProgressHUDUtil.hideHud()
        }
    }

    @ReactMethod
    fun showConfirmAlert(
        options: ReadableMap,
        confirmCallback: Callback?,
        cancelCallback: Callback?
    ) {
        // Without a foreground activity the call returns at once, and neither callback ever fires.
        val activity = getCurrentActivity() ?: return
        // The options map is converted to a JSONObject because CustomAlertDialog reads its
        // settings from JSON.
        val alertData = JSONObject(options.toHashMap())

        val dialog = CustomAlertDialog(activity)
        dialog.show(alertData, cancelCallback, confirmCallback)
        // Stored so dismissConfirmAlert can close it. Opening a second alert overwrites the
        // reference to the first.
        currentAlertDialog = dialog.getDialog()
    }

    @ReactMethod
    fun dismissConfirmAlert() {
        // The reference is cleared after dismissing, so a repeated call does nothing.
        UIHandler.run {
            currentAlertDialog?.dismiss()
            currentAlertDialog = null
        }
    }

    @ReactMethod
    fun setSystemLanguage(language: String?) {
        // Saved under the key "app_language". Null or blank values are ignored.
        if (StringUtils.isNotBlank(language) && mContext != null) {
            SPUtil.saveString(mContext, "app_language", language)
        }
    }

    @ReactMethod
    fun exitApp() {
        // Kills the app's own process immediately, without running activity lifecycle callbacks.
        Process.killProcess(Process.myPid())
    }

    @ReactMethod
    fun setPortrait() {
        getCurrentActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    @ReactMethod
    fun setLandscape() {
        // Sensor landscape follows device rotation between the two landscape directions.
        getCurrentActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    @ReactMethod
    fun showPermissionAlert(title: String, content: String) {
        // When no activity is available the call logs an error and shows nothing.
        val activity = getCurrentActivity()
        if (activity == null) {
            Log.e("RNBridge-----", "getCurrentActivity() is null!")
            return
        }
        popup = PermissionExplainPopup(activity).apply {
            show(title, content)
        }
    }

    @ReactMethod
    fun hidePermissionAlert() {
        // Hides the most recently shown popup. It does nothing if no popup has been shown.
        popup?.hide()
    }

    @ReactMethod
    fun hasMockLocationApp(fakeGpsPackages: ReadableArray, promise: Promise) {
        try {
            val context = mContext ?: throw IllegalStateException("ReactApplicationContext is null")
            val mockPackages = mutableListOf<String>()
            // 从 JS 传入的参数中获取应用包名
            for (i in 0 until fakeGpsPackages.size()) {
                val value = fakeGpsPackages.getString(i) ?: ""
                mockPackages.add(value)
            }

            val installedPackages = context.packageManager.getInstalledPackages(0)
            // 检查是否安装了任何一个包名的应用
            val hasMockApp = installedPackages.any { mockPackages.contains(it.packageName) }

            promise.resolve(hasMockApp)
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    @ReactMethod
    fun getOrientation(promise: Promise) {
        try {
            // A null activity or configuration falls to else and yields "unknown".
            val orientation = when (getCurrentActivity()?.resources?.configuration?.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> "portrait"
                Configuration.ORIENTATION_LANDSCAPE -> "landscape"
                else -> "unknown"
            }
            promise.resolve(orientation)
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    /**
     * Maps type to a style, with unknown or null values becoming TEXT. It reads the optional
     * iconName, backgroundColor and textColor, adds a keyboard offset, resolves the icon and
     * forwards everything to ToastUtils. A null duration is passed as 0.
     */
    @ReactMethod
    fun showToastUnified(
        type: String?,
        des: String?,
        duration: Int?,
        position: String?,
        options: ReadableMap?
    ) {
        val pos = parsePosition(position)
        val style = when (type) {
            "success" -> ToastStyle.SUCCESS
            "error" -> ToastStyle.ERROR
            "info" -> ToastStyle.INFO
            "warning" -> ToastStyle.WARNING
            else -> ToastStyle.TEXT
        }

        val app = AppUtils.application

        val iconName =
            if (options != null && options.hasKey("iconName")) options.getString("iconName") else null
        val bgHex =
            if (options != null && options.hasKey("backgroundColor")) options.getString("backgroundColor") else null
        val textHex =
            if (options != null && options.hasKey("textColor")) options.getString("textColor") else null

        // 键盘高度由 px 转为 dp 传给 Toast；若键盘不可见则传 0
        val keyboardBottomPaddingPx: Float = run {
            try {
                val activity = getCurrentActivity()
                val decorView = activity?.window?.decorView
                if (decorView == null) {
                    0f
                } else {
                    val insets = ViewCompat.getRootWindowInsets(decorView)
                        ?.getInsets(WindowInsetsCompat.Type.ime())
                    val bottomPx = insets?.bottom ?: 0
                    if (bottomPx > 0) {
                        bottomPx / decorView.resources.displayMetrics.density
                    } else {
                        0f
                    }
                }
            } catch (_: Exception) {
                0f
            }
        }

        // 准备参数
        // 注意：即使style不是TEXT，如果传递了iconName，也应该使用传递的值
        var iconRes: Int = 0
        if (app != null && !iconName.isNullOrBlank()) {
            iconRes = try {
                // getIdentifier returns 0 when no drawable has that name, so an unknown iconName
                // leaves iconRes at 0 and the style's default icon is used.
                app.resources.getIdentifier(iconName, "drawable", app.packageName)
            } catch (_: Exception) { 0 }
        }
        val bgColorInt = parseColorOrNull(bgHex)
        val textColorInt = parseColorOrNull(textHex)

        // 判断是否使用浅色背景：使用了 light_ 开头的图标时使用浅色背景
        val isLightIcon = iconName != null && iconName.isNotBlank() && iconName.startsWith("light_")

        // 非 TEXT 样式未指定图标时使用各样式的默认图标；TEXT 样式不显示图标
        val defaultIconRes: Int? = if (style != ToastStyle.TEXT) {
            if (iconRes == 0) {
                when (style) {
                    ToastStyle.SUCCESS -> R.drawable.success
                    ToastStyle.ERROR -> R.drawable.error
                    ToastStyle.INFO -> R.drawable.info
                    ToastStyle.WARNING -> R.drawable.warning
                    // This branch is never reached, because TEXT is excluded above, but the when
                    // expression must cover every enum value.
                    ToastStyle.TEXT -> 0
                }
            } else {
                iconRes
            }
        } else {
            null
        }

        ToastUtils.showToastUnified(
            message = des,
            duration = duration ?: 0,
            position = pos,
            style = style,
            iconResId = defaultIconRes,
            backgroundColor = bgColorInt,
            textColor = textColorInt,
            useLightMode = isLightIcon,
            extraBottomOffsetDp = keyboardBottomPaddingPx,
        )
    }

    /**
     * Accepts whatever Color.parseColor accepts, such as "#FF0000" or "#80FF0000", after trimming.
     * Null, blank or malformed input returns null instead of throwing, so the toast keeps its
     * default colour.
     */
    private fun parseColorOrNull(hex: String?): Int? {
        if (hex.isNullOrBlank()) return null
        return try {
            Color.parseColor(hex.trim())
        } catch (_: Exception) {
            null
        }
    }

    companion object {
        /**
         * Shared by every RNBridge instance. It is marked volatile because showConfirmAlert writes
         * it on the calling thread, while dismissConfirmAlert reads and clears it inside
         * UIHandler.run.
         */
        @Volatile
        private var currentAlertDialog: AlertDialog? = null
    }

}
