// Stand-in for Google Drive's server (no Drive server can be reached here): a loopback HTTP server
// that answers the Drive v3 calls the app's Drive client makes (resumable upload, list, media
// download, delete) and keeps the uploaded files in a local folder.
package drive

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.zip.GZIPInputStream

class LocalDriveServer(private val folder: File) : Closeable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val gson = Gson()
    /** Metadata of the stored files, oldest first. */
    private val files = LinkedHashMap<String, JsonObject>()
    /** Resumable uploads in progress: session id to the new file's metadata. */
    private val sessions = HashMap<String, JsonObject>()

    /** The server's address, for the Drive client's root URL. */
    val rootUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        folder.mkdirs()
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    override fun close() = server.stop(0)

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val id = path.substringAfter("/files/", "").takeIf { it.isNotEmpty() }
        when {
            path.endsWith("/upload/drive/v3/files") && query["uploadType"] == "resumable" ->
                if (ex.requestMethod == "POST") startUpload(ex) else putChunk(ex, query["upload_id"])
            path.endsWith("/drive/v3/files") && ex.requestMethod == "GET" -> list(ex, query["spaces"] ?: "drive")
            id != null && files[id] == null -> error(ex, 404, "File not found: $id")
            id != null && ex.requestMethod == "DELETE" -> {
                files.remove(id)
                File(folder, id).delete()
                ex.sendResponseHeaders(204, -1)
            }
            id != null && ex.requestMethod == "GET" && query["alt"] == "media" -> download(ex, File(folder, id))
            id != null && ex.requestMethod == "GET" -> json(ex, 200, files[id]!!)
            else -> error(ex, 400, "Unsupported request: ${ex.requestMethod} $path")
        }
    }

    private fun body(ex: HttpExchange): ByteArray {
        val input = if (ex.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(ex.requestBody) else ex.requestBody
        return input.readBytes()
    }

    /** Opens an upload session for the metadata in the body; the client sends the content to its Location. */
    private fun startUpload(ex: HttpExchange) {
        val text = String(body(ex))
        val meta = if (text.isBlank()) JsonObject() else gson.fromJson(text, JsonObject::class.java)
        val session = UUID.randomUUID().toString()
        meta.addProperty("mimeType", ex.requestHeaders.getFirst("X-Upload-Content-Type") ?: "application/octet-stream")
        sessions[session] = meta
        File(folder, "$session.part").writeBytes(ByteArray(0))
        ex.responseHeaders.add("Location", "${rootUrl}upload/drive/v3/files?uploadType=resumable&upload_id=$session")
        ex.sendResponseHeaders(200, -1)
    }

    /** Appends a chunk ("Content-Range: bytes a-b/total"); the last one stores the file. */
    private fun putChunk(ex: HttpExchange, session: String?) {
        val meta = sessions[session] ?: return error(ex, 404, "No upload session $session")
        val part = File(folder, "$session.part")
        part.appendBytes(body(ex))
        val total = ex.requestHeaders.getFirst("Content-Range")?.substringAfter("/")?.toLongOrNull()
        if (total != null && part.length() < total) {
            ex.responseHeaders.add("Range", "bytes=0-${part.length() - 1}")
            return ex.sendResponseHeaders(308, -1)
        }
        sessions.remove(session)
        val id = UUID.randomUUID().toString().replace("-", "")
        part.renameTo(File(folder, id))
        val now = Instant.now().toString()
        meta.addProperty("kind", "drive#file")
        meta.addProperty("id", id)
        meta.addProperty("size", File(folder, id).length().toString())
        meta.addProperty("createdTime", now)
        meta.addProperty("modifiedTime", now)
        files[id] = meta
        json(ex, 200, meta)
    }

    /** The files of [space] ("appDataFolder": those whose parents name it), oldest first. */
    private fun list(ex: HttpExchange, space: String) {
        val inAppData = { m: JsonObject -> m.getAsJsonArray("parents")?.any { it.asString == "appDataFolder" } == true }
        val listed = files.values.filter { inAppData(it) == (space == "appDataFolder") }
        json(ex, 200, JsonObject().apply { add("files", gson.toJsonTree(listed)); addProperty("kind", "drive#fileList") })
    }

    /** The file's content, or the part named by a "Range: bytes=a-b" header. */
    private fun download(ex: HttpExchange, file: File) {
        val bytes = file.readBytes()
        val range = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
        if (range == null) {
            ex.sendResponseHeaders(200, bytes.size.toLong())
            return ex.responseBody.write(bytes)
        }
        val from = range[0].toInt()
        val to = minOf(range.getOrNull(1)?.toIntOrNull() ?: Int.MAX_VALUE, bytes.size - 1)
        ex.responseHeaders.add("Content-Range", "bytes $from-$to/${bytes.size}")
        ex.sendResponseHeaders(206, (to - from + 1).toLong().coerceAtLeast(0))
        if (to >= from) ex.responseBody.write(bytes, from, to - from + 1)
    }

    private fun json(ex: HttpExchange, code: Int, body: JsonObject) {
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun error(ex: HttpExchange, code: Int, message: String) =
        json(ex, code, JsonObject().apply { add("error", JsonObject().apply { addProperty("code", code); addProperty("message", message) }) })
}
