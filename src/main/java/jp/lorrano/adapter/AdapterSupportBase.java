/*
 * Declares an empty abstract class; it adds no state or behaviour.
 */
package jp.lorrano.adapter;

public abstract class AdapterSupportBase {
}
