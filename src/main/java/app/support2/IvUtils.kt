/*
 * Supplies a cached initialization vector, kept in preferences encrypted with an RSA key from
 * RsaIvEncryptor. getIv tries, in order, decrypting the stored value, generating and storing a new
 * 12-byte IV, and copying the string from StaticIVProvider; the first non-empty result is cached
 * for the process. The hash helpers combine a float's raw bits with a long.
 */
package app.support2

import android.util.Base64
import com.instabug.library.encryption.iv.StaticIVProvider
import app.keystore.RsaIvEncryptor
import logging.Logger2
import storage.EncryptionPreferences
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream

abstract class IvUtils {

    companion object {
        private lateinit var iv: ByteArray

        @JvmStatic
        @Synchronized
        fun getIv(): ByteArray {
            if (!::iv.isInitialized) {
                val ivStr = EncryptionPreferences.preferences?.getString("ib_encryption_iv", "") ?: ""

                var ivBytes: ByteArray? = null
                if (!ivStr.isBlank()) {
                    // Decryption needs the keystore to hold the iv_rsa_keys alias; if the
                    // keystore, entry or private key is missing, the stored value is ignored and a
                    // new IV is generated below.
                    val keyStore = RsaIvEncryptor.keyStore?.takeIf { it.containsAlias("iv_rsa_keys") }
                    val privateKey =
                        (keyStore?.getEntry("iv_rsa_keys", null) as? KeyStore.PrivateKeyEntry)?.privateKey
                    if (privateKey != null) {
                        val decrypted = runCatching {
                            val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
                            cipher.init(Cipher.DECRYPT_MODE, privateKey)
                            CipherInputStream(
                                ByteArrayInputStream(Base64.decode(ivStr, Base64.DEFAULT)),
                                cipher
                            ).use { it.readBytes() }
                        }
                        // A failed decryption is logged and yields null, which also leads to
                        // regeneration and replaces the stored value.
                        RsaIvEncryptor.logIfFailed(decrypted, "Error while decrypting encryption IV using RSA")
                        ivBytes = decrypted.getOrNull()
                    }
                }

                if (ivBytes == null) {
                    ivBytes = synchronized(RsaIvEncryptor) {
                        RsaIvEncryptor.keyStore?.also {
                            if (!it.containsAlias("iv_rsa_keys")) {
                                RsaIvEncryptor.generateRsaKeys()
                            }
                        }
                        val newIv = ByteArray(12)
                        val random = SecureRandom()
                        random.nextBytes(newIv)
                        // The new IV is returned even when encryption fails; then an empty string
                        // is stored, so the next process start generates again.
                        val encryptedIv = RsaIvEncryptor.encryptIv(newIv) ?: ""
                        EncryptionPreferences.editor?.apply {
                            putString("ib_encryption_iv", encryptedIv)
                            apply()
                        }
                        newIv
                    }
                }

                // An empty decryption result counts as missing, so the static provider is used.
                if (ivBytes != null && ivBytes.isEmpty()) {
                    ivBytes = null
                }

                if (ivBytes == null) {
                    var length = 0
                    ivBytes = try {
                        val staticIv = StaticIVProvider.getIVString()
                        length = staticIv.length
                        val ivCopy = ByteArray(length)
                        System.arraycopy(staticIv.toByteArray(), 0, ivCopy, 0, length)
                        ivCopy
                    } catch (e: Exception) {
                        Logger2.debug("StaticIVProvider", "Error loading native initialization vector", e)
                        ByteArray(length)
                    }
                }
                iv = ivBytes
            }
            return iv
        }

        @JvmStatic
        fun hashInt(i: Int): Long {
            // Example: 1 becomes 1f with raw bits 0x3F800000, giving 0x13F800000.
            return hashFloat(i.toFloat(), 0x100000000)
        }

        @JvmStatic
        fun hashDouble(d: Double): Long {
            return hashFloat(d.toFloat(), 0x100000000)
        }

        // Puts the raw float bits into the low 32 bits of the given value.
        @JvmStatic
        fun hashFloat(f: Float, h: Long): Long {
            // Masking to 32 bits stops sign extension of negative bit patterns from setting the
            // high bits; bits already set in h are kept.
            return h or (0xFFFFFFFF and f.toRawBits().toLong())
        }
    }
}
