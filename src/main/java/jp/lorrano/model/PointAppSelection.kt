/*
 * Point app choices, each carrying an Android package name string; the lookup works by constant
 * name.
 */
package jp.lorrano.model

/**
 * 選択可能なポイントアプリ種別を表すenum
 */
enum class PointAppSelection(val packageName: String) {
    DPOINT("com.nttdocomo.android.dpoint"),
    RAKUTEN("jp.co.rakuten.pointpartner.app"),
    VPOINT("jp.co.ccc.Tsite"),
    NO_USE("");

    companion object {
        private val map: Map<String, PointAppSelection> = values().associateBy(PointAppSelection::name)

        // java:だとstatic扱いになる
        @JvmStatic
        fun fromString(rawValue: String): PointAppSelection? {
            // Matches the constant name, not the package name, so "NO_USE" matches; any unknown
            // string gives null.
            return map[rawValue]
        }
   }
}
