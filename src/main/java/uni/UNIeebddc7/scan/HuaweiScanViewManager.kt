/*
 * Registers HuaweiScanViewContainer with React Native as the native component HuaweiScanView,
 * mapping JS props to its setters and numbered JS commands to its scan and zoom methods. Each view
 * gets the themed context for its Android views and the manager's application context for events
 * and the current activity. multiMode and parseResult have no ReactProp here, so those keep the
 * container's defaults.
 */
package uni.UNIeebddc7.scan

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class HuaweiScanViewManager(private val reactContext: ReactApplicationContext) : SimpleViewManager<HuaweiScanViewContainer>() {

    override fun getName(): String = "HuaweiScanView"

    override fun createViewInstance(reactContext: ThemedReactContext): HuaweiScanViewContainer {
        // The manager's application context, not the themed one, is passed as the second argument.
        return HuaweiScanViewContainer(reactContext, this.reactContext)
    }

    @ReactProp(name = "scanType")
    fun setScanType(view: HuaweiScanViewContainer, scanType: ReadableArray?) {
        view.setScanType(scanType)
    }


    @ReactProp(name = "autoZoom")
    fun setAutoZoom(view: HuaweiScanViewContainer, autoZoom: Boolean) {
        view.setAutoZoom(autoZoom)
    }

    @ReactProp(name = "continuouslyScan")
    fun setContinuouslyScan(view: HuaweiScanViewContainer, continuouslyScan: Boolean) {
        view.setContinuouslyScan(continuouslyScan)
    }

    @ReactProp(name = "flashMode")
    fun setFlashMode(view: HuaweiScanViewContainer, flashMode: Boolean) {
        view.setFlashMode(flashMode)
    }

    @ReactProp(name = "scanAreaTopOffset")
    fun setScanAreaTopOffset(view: HuaweiScanViewContainer, offset: Float) {
        view.setScanAreaTopOffset(offset)
    }

    /**
     * Declares the direct event names, although the container emits both through
     * RCTDeviceEventEmitter.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put("onScanResult", MapBuilder.of("registrationName", "onScanResult"))
            .put("onScanError", MapBuilder.of("registrationName", "onScanError"))
            .build()
    }

    /**
     * These ids must match the branches in receiveCommand.
     */
    override fun getCommandsMap(): Map<String, Int> {
        return MapBuilder.builder<String, Int>()
            .put("restartScan", 1)  // 重新扫描命令
            .put("zoomIn", 2)       // 放大命令
            .put("zoomOut", 3)      // 缩小命令
            .put("setZoom", 4)      // 设置缩放命令
            .build()
    }

    override fun receiveCommand(
        view: HuaweiScanViewContainer,
        commandId: Int,
        args: ReadableArray?
    ) {
        // Unknown command ids fall through and do nothing.
        when (commandId) {
            1 -> {
                // 重新开始扫描
                Log.d("HuaweiScanViewManager", "Received restartScan command")
                view.restartScan()
            }
            2 -> {
                // 放大
                Log.d("HuaweiScanViewManager", "Received zoomIn command")
                view.zoomIn()
            }
            3 -> {
                // 缩小
                Log.d("HuaweiScanViewManager", "Received zoomOut command")
                view.zoomOut()
            }
            4 -> {
                // 设置缩放
                val zoomValue = if (args != null) args.getDouble(0).toFloat() else 1.0f
                Log.d("HuaweiScanViewManager", "Received setZoom command: $zoomValue")
                view.setZoom(zoomValue)
            }
        }
    }
}
