package uni.UNIeebddc7.emasPush

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * Gives push clicks to JS as the "onPushClick" event with title, summary and extras. It registers
 * with InstanceHolder once JS has loaded it, which also delivers a click that came earlier.
 */
class ThirdPushModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = NAME

    override fun initialize() {
        super.initialize()
        InstanceHolder.getInstance().setModule(this)
    }

    override fun invalidate() {
        InstanceHolder.getInstance().setModule(null)
        super.invalidate()
    }

    fun sendPushClick(title: String, summary: String, extras: Map<String, String>) {
        val extraMap = Arguments.createMap()
        extras.forEach { (key, value) -> extraMap.putString(key, value) }
        val params = Arguments.createMap().apply {
            putString("title", title)
            putString("summary", summary)
            putMap("extras", extraMap)
        }
        reactApplicationContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(EVENT_PUSH_CLICK, params)
    }

    companion object {
        const val NAME = "ThirdPushModule"
        const val EVENT_PUSH_CLICK = "onPushClick"
    }
}
