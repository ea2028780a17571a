package com.zoho.dashboards.zdapp.push

import android.content.Context
import android.util.Base64
import androidx.core.content.edit
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec
import unnamed.Logger

/**
 * The device side of PEPNS. Keeps one RSA key pair in the app's private preferences and opens
 * payloads sealed to its public key.
 *
 * A payload is three Base64 parts joined by '.': the AES key wrapped with RSA-OAEP (SHA-256,
 * MGF1-SHA-256), the 12-byte GCM nonce, and the AES-GCM ciphertext with its tag. RSA alone cannot
 * hold a notification body, hence the wrapped AES key.
 *
 * A freshly made key pair is unknown to the backend, so making one clears the registered flag in
 * [tokenStore]; the next register then sends the new public key even if the token is unchanged.
 */
class ZDPepnsPayloadDecryptor(
    context: Context,
    private val tokenStore: ZDPushTokenStore,
) : ZDPushPayloadDecryptor {

    private companion object {
        const val LOG_TAG = "ZDPepnsPayloadDecryptor"
        const val FILE_NAME = "zd_pepns_keys"
        const val KEY_PUBLIC = "public_key"
        const val KEY_PRIVATE = "private_key"
        const val RSA_BITS = 2048
        const val GCM_TAG_BITS = 128
        val OAEP_SHA256 = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT)
    }

    private val prefs = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @Synchronized
    override fun publicKey(): String? = try {
        prefs.getString(KEY_PUBLIC, null) ?: generateKeys()
    } catch (e: Exception) {
        Logger.log(LOG_TAG)
        Logger.error("Key pair generation failed: ${e.message}")
        null
    }

    override fun decrypt(payload: String): String? {
        return try {
            val privateKey = storedPrivateKey() ?: return null
            val parts = payload.split('.')
            require(parts.size == 3) { "expected 3 parts, got ${parts.size}" }
            val (wrappedKey, nonce, sealed) = parts.map { Base64.decode(it, Base64.DEFAULT) }
            val rsa = Cipher.getInstance("RSA/ECB/OAEPPadding")
            rsa.init(Cipher.DECRYPT_MODE, privateKey, OAEP_SHA256)
            val aesKey = SecretKeySpec(rsa.doFinal(wrappedKey), "AES")
            val aes = Cipher.getInstance("AES/GCM/NoPadding")
            aes.init(Cipher.DECRYPT_MODE, aesKey, GCMParameterSpec(GCM_TAG_BITS, nonce))
            String(aes.doFinal(sealed), Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.log(LOG_TAG)
            Logger.error("Payload could not be decrypted: ${e.message}")
            null
        }
    }

    @Synchronized
    override fun clearKeys() {
        prefs.edit { clear() }
    }

    private fun generateKeys(): String {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(RSA_BITS) }.generateKeyPair()
        val publicKey = Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP)
        prefs.edit(commit = true) {
            putString(KEY_PUBLIC, publicKey)
            putString(KEY_PRIVATE, Base64.encodeToString(pair.private.encoded, Base64.NO_WRAP))
        }
        tokenStore.setRegistered(false)
        return publicKey
    }

    @Synchronized
    private fun storedPrivateKey(): PrivateKey? {
        val encoded = prefs.getString(KEY_PRIVATE, null) ?: return null
        return KeyFactory.getInstance("RSA")
            .generatePrivate(PKCS8EncodedKeySpec(Base64.decode(encoded, Base64.DEFAULT)))
    }
}
