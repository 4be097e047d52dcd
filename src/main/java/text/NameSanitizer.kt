/*
 * Replaces each character that is not a letter or digit with an underscore, so "a-b c" becomes
 * "a_b_c".
 */
package text

import kotlin.text.Regex

object NameSanitizer {
    private val pattern = Regex("[^\\p{L}\\p{Digit}]")

    @JvmStatic
    fun sanitize(name: String) = name.replace(pattern, "_")
}
