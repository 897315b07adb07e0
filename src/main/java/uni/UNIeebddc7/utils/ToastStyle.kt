/*
 * The five toast styles, from success through to plain text.
 */
package uni.UNIeebddc7.utils

enum class ToastStyle { SUCCESS, ERROR, INFO, WARNING, TEXT }
