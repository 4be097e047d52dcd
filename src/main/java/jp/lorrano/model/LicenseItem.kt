/*
 * Immutable value pairing a name with an asset file path.
 */
package jp.lorrano.model

data class LicenseItem(val name: String, val assetFilePath: String)
