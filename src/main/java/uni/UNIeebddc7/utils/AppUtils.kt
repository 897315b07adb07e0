package uni.UNIeebddc7.utils

import android.content.Context
import uni.UNIeebddc7.MainApplication

object AppUtils {
    var application: MainApplication? = null
    fun init(app: MainApplication) { application = app }

    /**
     * A saved app_language wins. Otherwise any locale containing "zh" maps to "hk", and everything
     * else to "en".
     */
    fun getLanguage(mContext: Context): String? {
        val language = SPUtil.getString(mContext, "app_language", "")
        return if (StringUtils.isBlank(language)) {
            val mLanguage = mContext.resources.configuration.locale
            val la = mLanguage.toString()
            if (la.contains("zh")) {
                "hk"
            } else "en"
        } else language
    }
}
