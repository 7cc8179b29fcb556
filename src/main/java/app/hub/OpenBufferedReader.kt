/*
 * Opens a file as a buffered reader decoding UTF-8. The caller owns the returned reader and must
 * close it.
 */
package app.hub

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlin.jvm.functions.Function1

class OpenBufferedReader : Function1<File, BufferedReader> {

    override fun invoke(file: File): BufferedReader {
        return InputStreamReader(FileInputStream(file), Charsets.UTF_8).buffered()
    }

    companion object {
        /**
         * A shared instance; it holds no state, so reusing it is harmless.
         */
        val READER = OpenBufferedReader()
    }

}
