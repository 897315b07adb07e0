package uni.UNIeebddc7.scan

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

object ScanUtils {
    // 检查配置 Map 中的键值合法性
    fun hasValidKey(readableMap: ReadableMap?, key: String, type: ReadableType): Boolean {
        // A null map, a missing key or a different type all give false.
        return readableMap != null && readableMap.hasKey(key) && readableMap.getType(key) == type
    }

    // 处理 ReadableArray 转 IntArray
    fun getIntegerArrayFromReadableArray(readableArray: ReadableArray?): IntArray {
        // A null array gives an empty IntArray.
        if (readableArray == null) return intArrayOf()
        // Every element must be readable with getInt.
        return IntArray(readableArray.size()) { readableArray.getInt(it) }
    }

    // 将 JSON 字符串转为 RN 的 WritableMap
    fun toWritableMap(jsonString: String): WritableMap {
        // The string is stored unparsed under the single key "data".
        return Arguments.createMap().apply {
            putString("data", jsonString) // 使用 "data" 作为 key
        }
    }
    // 将 JSON 字符串转为 RN 的 WritableArray
    fun toWritableArray(jsonString: String): WritableArray {
        // The result always holds exactly one element, the unparsed string.
        return Arguments.createArray().apply {
            pushString(jsonString) // 将 JSON 字符串存入数组
        }
    }
}
