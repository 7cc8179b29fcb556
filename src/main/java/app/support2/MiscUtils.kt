/*
 * Logs errors to two sinks and maps rotation angles to indices.
 */
package app.support2

import app.core7.Logger2
import logging.AppLog

fun AppLog.logError(message: String, exception: Throwable?) {
    // Sends the message to Logger2 at priority 0 first, then passes the same message and exception
    // to this AppLog's error.
    Logger2.log(priority = 0, message, throwable = exception)
    error(message, exception)
}

// Maps a rotation in degrees to its index 0..3
fun rotationToExifOrientation(rotation: Int): Int = when(rotation) {
   // Only these four exact angles are accepted, so 360 or -90 throw.
   0 -> 0
  90 -> 1
 180 -> 2
 270 -> 3
   else -> throw IllegalArgumentException("Invalid rotation: $rotation")
}
