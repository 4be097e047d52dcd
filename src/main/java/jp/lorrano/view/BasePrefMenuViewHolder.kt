/*
 * Common contract for preference menu row holders, each bound from one string.
 */
package jp.lorrano.view

abstract class BasePrefMenuViewHolder {
    abstract fun bind(text: String)
}
