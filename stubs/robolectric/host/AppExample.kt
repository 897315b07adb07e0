package host

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Starts the app and plays the JavaScript side from a script: the file named by -Dcalls, or the
 * lines of -Dcall (separated by ";;"). Each line is one of
 *   module NAME METHOD [JSON args]     call a module method; prints its promise/callback results
 *   view MANAGER {JSON props} [PARENT] create a view (under PARENT's tag, else the root); prints its tag
 *   props TAG {JSON props}              update a view's props
 *   command TAG NAME [JSON args]        run a view command
 *   remove PARENT TAG INDEX             remove a child view (PARENT "root" for the React root)
 *   wait MILLIS                         let time pass
 *   screenshot FILE.png                 save the screen (with any dialog, popup or toast) under -Dout
 * After each line it prints what native code sent to JS meanwhile (events).
 */
@RunWith(RobolectricTestRunner::class)
class AppExample {
  @Test
  fun run() {
    val script = System.getProperty("calls")?.let { File(it).readText() }
      ?: System.getProperty("call")?.replace(";;", "\n")
      ?: error("give -Dcalls=FILE or -Dcall='LINE;;LINE'")
    val out = File(System.getProperty("out") ?: "target/example")
    val host = AppHost.start()
    println("app started: ${host.activity.javaClass.name} ${host.activity.lifecycle.currentState}")
    for (line in script.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
      println("> $line")
      val words = line.split(Regex("\\s+"), limit = 4)
      try {
        when (words[0]) {
          "module" -> {
            val (result, outcomes) = host.call(words[1], words[2], words.getOrElse(3) { "[]" })
            if (result != null && result != Unit) println("  returns ${json(result)}")
            outcomes.forEach { println("  ${it.how} ${json(it.values)}") }
          }
          "view" -> {
            val rest = line.split(Regex("\\s+"), limit = 3).getOrElse(2) { "{}" }
            val parent = Regex("\\s(\\d+)$").find(rest)?.groupValues?.get(1)
            val props = if (parent != null) rest.removeSuffix(parent).trim() else rest
            println("  tag ${host.createView(words[1], props, parent?.toInt())}")
          }
          "props" -> host.updateProps(words[1].toInt(), line.split(Regex("\\s+"), limit = 3)[2])
          "command" -> host.command(words[1].toInt(), words[2], words.getOrElse(3) { "[]" })
          "remove" -> host.removeView(words[1].toIntOrNull() ?: host.surfaceId, words[2].toInt(), words[3].toInt())
          "wait" -> host.idle(words[1].toLong())
          "screenshot" -> File(out, words[1]).also { host.screenshot(it); println("  saved ${it.absolutePath}") }
          else -> println("  unknown call")
        }
      } catch (e: Exception) {
        println("  failed: ${e.cause ?: e}")
      }
      host.idle(50)
      JsSide.take().forEach { println("  to JS: ${it.module}.${it.name} ${json(it.args)}") }
    }
  }

  private fun json(value: Any?): Any? = when (value) {
    is ReadableMap -> JSONObject(value.toHashMap().mapValues { json(it.value) })
    is ReadableArray -> JSONArray(value.toArrayList().map { json(it) })
    is Map<*, *> -> JSONObject(value.mapKeys { it.key.toString() }.mapValues { json(it.value) })
    is List<*> -> JSONArray(value.map { json(it) })
    is Array<*> -> JSONArray(value.map { json(it) })
    is Throwable -> value.toString()
    else -> value
  }
}
