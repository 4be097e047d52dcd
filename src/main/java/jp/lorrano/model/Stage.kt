/*
 * Member stages from Regular to Platinum, each with a spark count and a two-digit code. Each stage
 * also carries resource name strings built from its lowercase constant name; for example, Gold
 * gives dot_gold, ico_crown_gold and stage_label_gold.
 */
package jp.lorrano.model

import java.util.Locale

enum class Stage(val sparkCount: Int, val code: String) {
    Regular(0, "01"),
    Bronze(1, "02"),
    Silver(2, "03"),
    Gold(3, "04"),
    Platinum(4, "05");

    val resourceKey = name.lowercase(Locale.US)
    val sugorokuIconName = "ico_gift_${resourceKey}"
    val dotImageName = "dot_${resourceKey}"
    val upIconName = "ico_up_${resourceKey}"
    val crownIconName = "ico_crown_${resourceKey}"
    val sparkImageName = "shine_${resourceKey}"
    val gaugeColor = "pie_chart_${resourceKey}"

    val stageNameColor = "stage_label_${resourceKey}"
    val stageNameKey = "stage_${resourceKey}"

    // パスポート関連
    val passportBgImageName = "passport_bg_${resourceKey}"
    val passportTextColor = "passport_text_${resourceKey}"

    companion object {
        // java:だとstatic扱いになる
        @JvmStatic
        fun fromCode(code: String): Stage {
            // An unknown code such as "06" falls back to Regular rather than null.
            return values().firstOrNull { it.code == code } ?: Regular
        }
        @JvmStatic
        fun fromName(name: String): Stage {
            // Matches only lowercase input, because only the constant name is lowercased: "silver"
            // gives Silver, while "Silver" falls back to Regular.
            for (stage in values()) {
                if (stage.name.lowercase(Locale.US) == name) return stage
            }
            return Regular
        }
    }
}
