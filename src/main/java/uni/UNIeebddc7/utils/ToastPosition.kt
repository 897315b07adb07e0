/*
 * The three toast positions: top, center and bottom.
 */
package uni.UNIeebddc7.utils

enum class ToastPosition { TOP, CENTER, BOTTOM }
