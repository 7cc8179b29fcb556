package app.keystore

import android.app.Application
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import app.context.ApplicationHolder
import app.core7.NonFatalReporter
import logging.Logger2
import java.io.ByteArrayOutputStream
import java.security.KeyPairGenerator
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream

@Suppress("SpellCheckingInspection")
internal object RsaIvEncryptor {
    /**
     * AndroidKeyStore must be loaded before it can be queried. A failure is logged and yields
     * null, and encryptIv then returns null.
     */
    private val keyStoreLazy = lazy {
        runCatching<KeyStore> {
            KeyStore.getInstance("AndroidKeyStore").apply {
                load(null)
            }
        }.also { it.logFailure("Error while instantiating keystore") }
            .getOrNull()
    }

    /**
     * Encrypts a given byte array using the provided cipher.
     *
     * @param cipher The cipher used for encryption.
     * @param bytes The byte array to be encrypted.
     * @return The encrypted byte array as a Base64 encoded string.
     */
    fun encrypt(
        cipher: Cipher,
        bytes: ByteArray
    ): String {
        // Closing the CipherOutputStream runs the final cipher step, so the bytes are read only
        // after both streams are closed.
        val outputStream = ByteArrayOutputStream()
        outputStream.use {
            CipherOutputStream(it, cipher).use {
                it.write(bytes)
            }
        }
        // Base64.DEFAULT wraps lines and appends a newline, so a decoder must accept line breaks.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Encrypts an initialization vector (IV) using RSA.
     *
     * @param bytes The byte array representing the IV to encrypt.
     * @return The encrypted IV as a Base64 encoded string, or null if encryption fails.
     */
    fun encryptIv(bytes: ByteArray): String? {
        // The alias exists only after generateRsaKeys has succeeded.
        val entry =
            keyStoreLazy.value?.takeIf { it.containsAlias("iv_rsa_keys") }?.getEntry("iv_rsa_keys", null) as? KeyStore.PrivateKeyEntry
        val publicKey = entry?.certificate?.publicKey ?: return null // If certificate is null no need to proceed

        // encrypt given bytes using RSA
        return runCatching {
            // The SHA-256 OAEP padding matches the digest in the key spec. With a 2048-bit key,
            // input is limited to 256 - 2*32 - 2 = 190 bytes.
            Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply {
                init(Cipher.ENCRYPT_MODE, publicKey)
            }.let {
                encrypt(it, bytes)
            }
        }.also { it.logFailure("Error while encrypting IV using RSA") }
            .getOrNull()
    }

    /**
     * Success is ignored; a failure is both logged and reported as a non-fatal.
     */
    fun <T> Result<T>.logFailure(message: String) {
        exceptionOrNull()?.let {
            Logger2.logThrowable("IBG-Core", message, it)
            NonFatalReporter.report(0, message, it)
        }
    }

    /**
     * Generates RSA key pair for the RSA Iv key if the application context is available.
     */
    fun generateRsaKeys() {
        // Without an application holder or application, no keys are generated.
        val holder = ApplicationHolder.instance ?: return
        holder.application as Application? ?: return

        runCatching {
            val keyPairSpec = KeyGenParameterSpec.Builder(
                "iv_rsa_keys",
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .setKeySize(2048)
                .build()

            // Generating again under the same alias replaces the existing pair, so IVs encrypted
            // earlier no longer decrypt.
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore").apply {
                initialize(keyPairSpec)
                generateKeyPair()
            }
        }.also { it.logFailure("Error while generating RSA keys") }
            .getOrNull()
    }
}
