/*
 * Keeps the application object for callers without a Context and picks the UI language: the saved
 * app_language value if it is not blank, otherwise hk for any locale string containing zh, else
 * en.
 */
package uni.UNIeebddc7.utils

import android.content.Context
import uni.UNIeebddc7.MainApplication

object AppUtils {
    var application: MainApplication? = null
    fun init(app: MainApplication) { application = app }

    fun getLanguage(context: Context): String? {
        val language = SPUtil.getString(context, "app_language", "")
        return if (StringUtils.isBlank(language)) {
            val locale = context.resources.configuration.locale
            val la = locale.toString()
            if (la.contains("zh")) {
                "hk"
            } else "en"
        } else language
    }
}
