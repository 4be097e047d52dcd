/*
 * Immutable pair of a menu item id and its visibility flag.
 */
package jp.lorrano.model

data class PrefMenuItem(
    val id: Int,
    val isVisible: Boolean
)
