/*
 * Encrypts text with AES in CBC mode and PKCS5 padding, returning Base64 with no line breaks; the
 * constructor fits the key to 32 characters and the IV to 16 first.
 */
package jp.lorrano.security

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AES (iv: String, key: String){
    /**
     * A key of "abc" becomes abc followed by 29 NUL characters, and longer keys keep only their
     * first 32.
     */
    private val keyData = SecretKeySpec(justify(key, 32).toByteArray(), "AES")
    private val ivData = IvParameterSpec(justify(iv, 16).toByteArray(Charsets.UTF_8))

    // Pads with NUL characters or truncates to exactly the given length
    private fun justify(str: String, length: Int) : String {
        if (str.length == length)
            return str

        if (0 <= str.length && str.length < length)
            return str + "\u0000".repeat(length - str.length)

        return str.substring(0,length)
    }

    fun encrypt(text: String) : String {
        // A new Cipher is made on each call, so encrypt keeps no state between calls.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keyData, ivData)
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

}
