/*
 * Coupon categories keyed by an integer rawValue, each with a resource name built from its
 * lowercase name, such as coupon_sidemenu for Sidemenu.
 */
package jp.lorrano.model

import java.util.Locale

enum class CouponCategory(val rawValue: Int) {
    Special(1),
    Main(2),
    Sidemenu(3),
    Dessert(4),
    Drink(5),
    Child(6),
    Other(99);

    var resourceName: String

    init {
        resourceName = "coupon_${name.lowercase(Locale.US)}"
    }

    companion object {
        private val map: Map<Int, CouponCategory> = values().associateBy(CouponCategory::rawValue)

        @JvmStatic
        fun fromInt(rawValue: Int): CouponCategory? {
            return map[rawValue]
        }
    }
}
