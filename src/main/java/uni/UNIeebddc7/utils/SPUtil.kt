/*
 * Typed read and write helpers over one private SharedPreferences file, info_prefer. Every write
 * uses commit, which writes synchronously on the calling thread. A string list is stored as a
 * count under key + "size" plus one entry per index under key + i. A double is kept as its raw
 * long bits. The rider id and push server helpers at the end go through AppUtils.application, so
 * they read null and skip writes until that is set.
 */
package uni.UNIeebddc7.utils

import android.content.Context
import android.content.SharedPreferences

import uni.UNIeebddc7.MainApplication

object SPUtil {
    /**
     * @desc SharedPreferences文件名称
     */
    private const val CONFIG_FILE_NAME = "info_prefer"

    fun getString(context: Context, key: String?, defValue: String?): String? {
        val prefer = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
        return prefer.getString(key, defValue)
    }

    fun saveString(context: Context, key: String?, value: String?) {
        val editor = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
        editor.putString(key, value)
        editor.commit()
    }

    fun getBoolean(context: Context, key: String?, defValue: Boolean): Boolean {
        val prefer = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
        return prefer.getBoolean(key, defValue)
    }

    fun saveBoolean(context: Context, key: String?, value: Boolean?) {
        val editor = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
        // A null value throws a NullPointerException before anything is written.
        editor.putBoolean(key, value!!)
        editor.commit()
    }

    fun getInt(context: Context, key: String?, defValue: Int): Int {
        val prefer = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
        return prefer.getInt(key, defValue)
    }
    fun saveInt(context: Context, key: String?, value: Int) {
        val editor = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
        editor.putInt(key, value)
        editor.commit()
    }

    fun getLong(context: Context, key: String?, defValue: Long?): Long {
        val prefer = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
        // A null defValue throws even when the key exists.
        return prefer.getLong(key, defValue!!)
    }

    fun saveLong(context: Context, key: String?, value: Long?) {
        val editor = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
        editor.putLong(key, value!!)
        editor.commit()
    }
    fun saveDouble(context: Context, key: String?, value: Double) {
        val editor = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
        // Stores the exact bit pattern under a long entry, so getDouble must be used to read it
        // back as a double.
        editor.putLong(key, java.lang.Double.doubleToRawLongBits(value))
        editor.commit()
    }

    fun getDouble(context: Context, key: String?, defValue: Double): Double {
        val prefer = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
        // A missing key returns defValue as it is. Otherwise the stored long is read back as the
        // same double.
        return if (!prefer.contains(key)) {
            defValue
        } else {
            java.lang.Double.longBitsToDouble(prefer.getLong(key, 0))
        }
    }

    fun saveStrList(context: Context, key: String, strList: List<String?>?) {
        strList?.let {
            // 保存之前先清样数据，因为还需要维护key文件的size值
            removeStrList(context, key)
            val size = strList.size
            // 保存List的大小，便于后期在取出来时，可以知道查询的范围
            saveInt(context, key + "size", size)
            for (i in 0 until size) {
                // 分别把List的每个item存入
                saveString(context, key + i, strList[i])
            }
        }
    }

    fun getStrListValue(context: Context, key: String): MutableList<String?> {
        val strList: MutableList<String?> = ArrayList()
        val size = getInt(context, key + "size", 0)
        for (i in 0 until size) {
            // An index with no stored entry comes back as null in the list.
            strList.add(getString(context, key + i, null))
        }
        return strList
    }

    fun removeStrList(context: Context, key: String) {
        val size = getInt(context, key + "size", 0)
        // With no count saved, nothing is removed, including any indexed entries stored without
        // one.
        if (size == 0) return
        // 移除保存的List的大小
        remove(context, key + "size")
        for (i in 0 until size) {
            remove(context, key + i)
        }
    }

    /**
     * Drops every element equal to str. The closing saveStrList rewrites the count and indices, so
     * [a, b, a] with str a ends as size 1 with key0 = b.
     */
    fun removeStrListItem(context: Context, key: String, str: String) {
        val size = getInt(context, key + "size", 0)
        // 如果没有数据直接返回，不用移除
        if (size == 0) return
        // 移除保存的List，并删除str,之后在保存List
        val strList = getStrListValue(context, key)
        val removeList: MutableList<String?> = ArrayList()
        for (i in 0 until size) {
            val temp = str == strList[i]
            if (temp && i >= 0 && i < size) {
                removeList.add(strList[i])
                // 这里把符合删除条件的数据直接移除。
                remove(context, key + i)
                // 删除完一个数据后，要把原List的大小也-1
                saveInt(context, key + "size", size - 1)
            }
        }
        strList.removeAll(removeList)
        saveStrList(context, key, strList)
    }

    fun remove(context: Context, key: String?) {
        val editor = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
        editor.remove(key)
        editor.commit()
    }

    fun clear(context: Context) {
        val editor = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
        // Wipes every key in the file, including stored lists and the rider and push values.
        editor.clear()
        editor.commit()
    }

    /**
     * 保存骑手id
     */
    fun getHId(): Int? {
        // Returns null when AppUtils.application is not set, and -1 when no id was saved.
        return AppUtils.application?.let { getInt(it, "horsemanId", -1) }
    }
    fun setHId(hId: Int?) {
        AppUtils.application?.let {
            // A null id is ignored and the saved id is left unchanged.
            hId?.let { it1 -> saveInt(it, "horsemanId", it1) }
        }

    }
    /**
     *  保存消息推送长连接的ip
     */
    fun getDmsPushIp(): String? {
        // Returns an empty string when no IP has been saved.
        return AppUtils.application?.let { getString(it, "dmsPushIp", "") }
    }
    fun setDmsPushIp(dmsPushIp: String?) {
        AppUtils.application?.let {
            saveString(it, "dmsPushIp",dmsPushIp)
        }

    }

    /**
     * Returns -1 when no port has been saved. A null passed to setDmsPushPort leaves the saved
     * port as it was.
     */
    fun getDmsPushPort(): Int? {
        return  AppUtils.application?.let { getInt(it, "dmsPushPort", -1) }
    }
    fun setDmsPushPort(dmsPushPort: Int?) {
        AppUtils.application?.let {
            dmsPushPort?.let { it1 -> saveInt(it, "dmsPushPort", it1) }
        }

    }

}
