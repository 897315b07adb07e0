/*
 * saveImage and exportFile share one path. save reads the whole url into memory and picks a file
 * name and a MIME type. write then stores the bytes through MediaStore, or as a plain file when no
 * collection is given.
 */
package com.ixteren.nativeui

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import java.io.File
import java.io.InputStream
import java.net.URL
import java.net.URLConnection

/**
 * Saves an image at a url into the device's pictures, or exports a file at a url to Downloads. Both
 * resolve with the saved item's uri, or reject with READ_ERROR when the url can't be read and
 * SAVE_ERROR when the save fails.
 */
class IxterenAttachmentSaverModule(context: ReactApplicationContext) : NativeIxterenAttachmentSaverSpec(context) {

  override fun saveImage(url: String, promise: Promise) {
    save(url, Environment.DIRECTORY_PICTURES, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", promise)
  }

  override fun exportFile(url: String, promise: Promise) {
    // On Android versions before 10 the collection is null, which sends write down its plain-file
    // branch.
    val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Downloads.EXTERNAL_CONTENT_URI else null
    save(url, Environment.DIRECTORY_DOWNLOADS, collection, "application/octet-stream", promise)
  }

  private fun save(url: String, directory: String, collection: Uri?, defaultMime: String, promise: Promise) {
    // The name is the url's last path segment, so .../files/photo.png gives photo.png. If there is
    // no segment, or only blanks, the name is attachment_ followed by the current epoch
    // milliseconds.
    val name = Uri.parse(url).lastPathSegment?.takeIf { it.isNotBlank() } ?: "attachment_${System.currentTimeMillis()}"
    val mime: String
    val bytes = try {
      // content: urls have no URLConnection and are read through the content resolver instead;
      // http and file urls open a connection.
      val connection = if (url.startsWith("content:")) null else URL(url).openConnection()
      // Parameters are dropped, so "image/png; charset=x" becomes image/png. content/unknown is
      // discarded, and then the guess from the name, or failing that the default, fills in the
      // type.
      mime = connection?.contentType?.substringBefore(';')?.takeIf { it != "content/unknown" }
        ?: URLConnection.guessContentTypeFromName(name) ?: defaultMime
      val input: InputStream = connection?.getInputStream()
        ?: reactApplicationContext.contentResolver.openInputStream(Uri.parse(url))
        ?: throw IllegalStateException("no data at $url")
      input.use { it.readBytes() }
    } catch (e: Exception) {
      // Every read failure ends here, including an HTTP 404, whose input stream throws.
      promise.reject("READ_ERROR", "Could not read $url: ${e.message}", e)
      return
    }
    try {
      promise.resolve(write(name, mime, directory, collection, bytes).toString())
    } catch (e: Exception) {
      promise.reject("SAVE_ERROR", "Could not save $name: ${e.message}", e)
    }
  }

  private fun write(name: String, mime: String, directory: String, collection: Uri?, bytes: ByteArray): Uri {
    if (collection == null) {
      // Before Android 10 Downloads has no MediaStore collection, so the file goes there directly.
      val dir = Environment.getExternalStoragePublicDirectory(directory).apply { mkdirs() }
      return Uri.fromFile(File(dir, name).apply { writeBytes(bytes) })
    }
    val resolver = reactApplicationContext.contentResolver
    val values = ContentValues().apply {
      put(MediaStore.MediaColumns.DISPLAY_NAME, name)
      put(MediaStore.MediaColumns.MIME_TYPE, mime)
      // The version check is needed even though collection is non-null here, because saveImage
      // passes the images collection on every Android version, and RELATIVE_PATH exists only from
      // Android 10.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
    }
    val uri = resolver.insert(collection, values) ?: throw IllegalStateException("MediaStore refused $name")
    try {
      resolver.openOutputStream(uri).use { out -> (out ?: throw IllegalStateException("no stream for $uri")).write(bytes) }
    } catch (e: Exception) {
      // The inserted row is removed so a failed write leaves no empty entry; the rethrow makes
      // save reject with SAVE_ERROR.
      resolver.delete(uri, null, null)
      throw e
    }
    return uri
  }
}
