/*
 * Items live only in memory, keyed by ids counting up from 1, each with a file under the cache
 * directory; update changes nothing and returns 0, unlike Android's media store.
 */
package host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric does not provide:
 * each inserted item is a row of its values and a file that the item's uri opens.
 */
class MediaStoreStandIn : ContentProvider() {
  private val rows = mutableMapOf<Long, ContentValues>()
  private var nextId = 1L

  override fun onCreate() = true

  private fun file(uri: Uri) = File(context!!.cacheDir, "media-store/${ContentUris.parseId(uri)}").apply { parentFile?.mkdirs() }

  override fun insert(uri: Uri, values: ContentValues?): Uri {
    val id = nextId++
    rows[id] = ContentValues(values ?: ContentValues())
    return ContentUris.withAppendedId(uri, id)
  }

  override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
    if (ContentUris.parseId(uri) !in rows) return null
    return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
  }

  override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
    val row = rows[ContentUris.parseId(uri)]
    // A null projection gives only these three columns, where Android's media store returns all
    // columns.
    val columns = projection ?: arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH)
    return MatrixCursor(columns).apply { if (row != null) addRow(columns.map { row.get(it) }) }
  }

  override fun getType(uri: Uri) = rows[ContentUris.parseId(uri)]?.getAsString(MediaStore.MediaColumns.MIME_TYPE)

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
    file(uri).delete()
    return if (rows.remove(ContentUris.parseId(uri)) != null) 1 else 0
  }

  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
