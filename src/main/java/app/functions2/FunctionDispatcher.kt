package app.functions2

import com.google.gson.JsonElement
import java.net.URLEncoder

/** Shared lambda bodies; [id] selects which one [invoke] runs. */
class FunctionDispatcher(val id: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    // Ids 0 to 26 are library bodies (FunctionDispatcherLibraryKinds); the app's id, 27, encodes a map entry.
    // Encodes one entry as key=value with form-style URL encoding. For example, key "q" with a
    // stringValue of "a b&c" gives "q=a+b%26c".
    val entry: Map.Entry<*, *> = p1 as Map.Entry<*, *>
    val key: String = entry.key as String
    val value: JsonElement = entry.value as JsonElement
    return (
      URLEncoder.encode(key, "UTF-8") +
      "=" +
      URLEncoder.encode(value.asString, "UTF-8")
    )
  }
}
