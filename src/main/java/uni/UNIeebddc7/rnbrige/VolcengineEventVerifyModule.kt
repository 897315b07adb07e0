/*
 * Lets JavaScript switch on AppLog event verification with a scheme string and reports the outcome
 * through a Promise.
 */
package uni.UNIeebddc7.rnbrige

import android.util.Log
import com.bytedance.applog.AppLog
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * 火山引擎事件校验模块
 */
class VolcengineEventVerifyModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun enable(scheme: String, promise: Promise) {
    // A blank scheme such as "  " is rejected with E_VOLCENGINE_EVENT_VERIFY before AppLog is
    // called.
    if (scheme.isBlank()) {
      promise.reject(ERROR_CODE, "event verify scheme is empty")
      return
    }
    try {
      AppLog.setRangersEventVerifyEnable(true, scheme)
      // Resolves with null, so JavaScript learns only that the call succeeded.
      promise.resolve(null)
    } catch (e: Exception) {
      Log.e(TAG, "enable event verify failed", e)
      promise.reject(ERROR_CODE, "enable event verify failed", e)
    }
  }

  companion object {
    private const val NAME = "VolcengineEventVerifyModule"
    private const val TAG = "VolcengineEventVerifyModule"
    private const val ERROR_CODE = "E_VOLCENGINE_EVENT_VERIFY"
  }
}
