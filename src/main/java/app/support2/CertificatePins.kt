/*
 * Computes a pin string for an X.509 certificate by passing its encoded public key through a70.l_2
 * with the algorithm name "SHA-256", Base64-encoding the resulting bytes by hand, and prefixing
 * the text with "sha256/".
 */
package app.support2

import java.security.cert.X509Certificate

/**
 * Builds the "sha256/" pin from the SHA-256 digest of the certificate's public key.
 */
internal fun X509Certificate.getSha256Pin(): String {
    val publicKey: ByteArray = publicKey.encoded

    com.bumptech.glide.f_2.b(publicKey.size.toLong(), 0L, publicKey.size.toLong())
    val sha256 = a70.l_2(publicKey.copyOfRange(0, publicKey.size)).b("SHA-256").a

    // Base64-encode the digest with the padded alphabet.
    val map = a70.a_2.a
    // Every 3 input bytes become 4 output characters, with the last group rounded up. A 32-byte
    // digest gives (32 + 2) / 3 * 4 = 44 bytes.
    val out = ByteArray((sha256.size + 2) / 3 * 4)
    var index = 0
    var outIndex = 0
    // end is the largest multiple of 3 not above the size. For 32 bytes that is 30, so the loop
    // encodes 10 full groups and leaves 2 bytes over.
    val end = sha256.size - sha256.size % 3
    while (index < end) {
        val b0 = sha256[index++].toInt()
        val b1 = sha256[index++].toInt()
        val b2 = sha256[index++].toInt()
        // The 24 bits of a group split into four 6-bit alphabet indices. `and 0xff` removes the
        // sign extension that toInt adds to negative bytes.
        out[outIndex++] = map[(b0 and 0xff) shr 2]
        out[outIndex++] = map[(b0 and 0x03) shl 4 or ((b1 and 0xff) shr 4)]
        out[outIndex++] = map[(b1 and 0x0f) shl 2 or ((b2 and 0xff) shr 6)]
        out[outIndex++] = map[b2 and 0x3f]
    }
    when (sha256.size - end) {
        // One leftover byte gives 8 bits. They fill two characters, the second padded with zero
        // bits, and two '=' complete the quartet.
        1 -> {
            val b0 = sha256[index].toInt()
            out[outIndex++] = map[(b0 and 0xff) shr 2]
            out[outIndex++] = map[(b0 and 0x03) shl 4]
            out[outIndex++] = '='.code.toByte()
            out[outIndex] = '='.code.toByte()
        }
        // Two leftover bytes give 16 bits, which fill three characters and one '='. This is the
        // path a 32-byte digest takes.
        2 -> {
            val b0 = sha256[index++].toInt()
            val b1 = sha256[index].toInt()
            out[outIndex++] = map[(b0 and 0xff) shr 2]
            out[outIndex++] = map[(b0 and 0x03) shl 4 or ((b1 and 0xff) shr 4)]
            out[outIndex++] = map[(b1 and 0x0f) shl 2]
            out[outIndex] = '='.code.toByte()
        }
    }

    return "sha256/${String(out, Charsets.UTF_8)}"
}
