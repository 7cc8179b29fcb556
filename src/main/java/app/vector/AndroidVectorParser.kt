/*
 * Wraps an XML resource parser and reads float attributes from a TypedArray, folding each array's
 * changing-configuration flags into config. Equality and hashing rest on the parser and those
 * accumulated flags.
 */
package app.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import app.dispatch4.TaskDispatcher
import org.xmlpull.v1.XmlPullParser

class AndroidVectorParser(
    xmlParser: XmlResourceParser
) {
    val xmlParser: XmlPullParser = xmlParser
    var config = 0
    val taskDispatcher = TaskDispatcher(15, false).also { it.buffer = FloatArray(64) }

    fun getFloatAttribute(a: TypedArray, name: String, index: Int, defaultValue: Float): Float {
        // The attribute is read only when l5.b_2.d returns true for this parser and name;
        // otherwise defaultValue is returned.
        val value = if (l5.b_2.d(xmlParser, name)) a.getFloat(index, defaultValue) else defaultValue
        updateConfig(a.changingConfigurations)
        return value
    }

    fun updateConfig(flags: Int) {
        // Bitwise OR only adds flags, so 0b01 followed by 0b10 leaves 0b11.
        config = flags or config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AndroidVectorParser) {
            return false
        }
        if (xmlParser != other.xmlParser) {
            return false
        }
        return config == other.config
    }

    override fun hashCode(): Int = xmlParser.hashCode() * 31 + config.hashCode()

    override fun toString(): String = "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
}
