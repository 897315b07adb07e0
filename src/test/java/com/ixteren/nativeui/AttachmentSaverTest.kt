/*
 * Tests the attachment saver against a local HTTP server that serves one known 600-byte file. The
 * checks are that saved items land in the right MediaStore collection with the expected bytes,
 * name, MIME type and relative path, and that an unreadable url rejects.
 */
package com.ixteren.nativeui

import android.net.Uri
import android.provider.MediaStore
import com.sun.net.httpserver.HttpServer
import host.AppHost
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class AttachmentSaverTest {
    private val host = AppHost.start()
    /**
     * The bytes are 0, 7, 14 and so on, wrapped to fit a byte, so a byte-exact comparison catches
     * any reordering or truncation.
     */
    private val image = ByteArray(600) { (it * 7).toByte() }
    /**
     * Port 0 lets the system choose a free port, and base reads that port back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Only this path has a handler, so any other path gets the server's 404.
        createContext("/files/photo.png") { exchange ->
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(200, image.size.toLong())
            exchange.responseBody.use { it.write(image) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stopServer() = server.stop(0)

    private fun saved(method: String, url: String): Uri {
        // Requires exactly one promise outcome and requires that it resolved, then parses the uri
        // string it carried.
        val outcome = host.call(NativeIxterenAttachmentSaverSpec.NAME, method, """["$url"]""").second.single()
        assertEquals("resolve", outcome.how)
        return Uri.parse(outcome.values[0] as String)
    }

    /**
     * Reads one column from the first row that the uri's query returns.
     */
    private fun column(uri: Uri, name: String) = host.activity.contentResolver.query(uri, arrayOf(name), null, null, null)!!
        .use { it.moveToFirst(); it.getString(0) }

    @Test
    fun imagesFromServerAndFileGoToPictures() {
        val fromServer = saved("saveImage", "$base/files/photo.png")
        // The saved uri is a row inside the images collection: its path, minus the final segment,
        // is the collection's path.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.path, fromServer.path!!.substringBeforeLast('/'))
        assertArrayEquals(image, host.activity.contentResolver.openInputStream(fromServer)!!.use { it.readBytes() })
        assertEquals("photo.png", column(fromServer, MediaStore.MediaColumns.DISPLAY_NAME))
        // The MIME type comes from the server's Content-Type header.
        assertEquals("image/png", column(fromServer, MediaStore.MediaColumns.MIME_TYPE))
        assertEquals("Pictures", column(fromServer, MediaStore.MediaColumns.RELATIVE_PATH))

        val file = File(host.activity.cacheDir, "local.jpg").apply { writeBytes(image) }
        val fromFile = saved("saveImage", Uri.fromFile(file).toString())
        assertArrayEquals(image, host.activity.contentResolver.openInputStream(fromFile)!!.use { it.readBytes() })
        // For a file url, the type follows the .jpg file name.
        assertEquals("image/jpeg", column(fromFile, MediaStore.MediaColumns.MIME_TYPE))
    }

    @Test
    fun filesAreExportedToDownloads() {
        val exported = saved("exportFile", "$base/files/photo.png")
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI.path, exported.path!!.substringBeforeLast('/'))
        // Environment.DIRECTORY_DOWNLOADS is "Download", in the singular.
        assertEquals("Download", column(exported, MediaStore.MediaColumns.RELATIVE_PATH))
        assertArrayEquals(image, host.activity.contentResolver.openInputStream(exported)!!.use { it.readBytes() })
    }

    @Test
    fun unreadableUrlRejects() {
        val outcome = host.call(NativeIxterenAttachmentSaverSpec.NAME, "saveImage", """["$base/missing.png"]""").second.single()
        // /missing.png has no handler, so the read fails and the reject code is READ_ERROR.
        assertEquals(listOf("reject", "READ_ERROR"), listOf(outcome.how, outcome.code))
    }
}
