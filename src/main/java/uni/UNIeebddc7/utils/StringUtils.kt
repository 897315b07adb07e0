/*
 * Blank checks in which null and whitespace-only strings both count as blank.
 */
package uni.UNIeebddc7.utils

object StringUtils {
    fun isBlank(str: String?): Boolean = str.isNullOrBlank()

    fun isNotBlank(str: String?): Boolean = !isBlank(str)
}
