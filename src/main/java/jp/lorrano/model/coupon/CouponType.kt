/*
 * Two coupon kinds, chosen in Coupon from isComplimentary, where 1 means Yutai.
 */
package jp.lorrano.model.coupon

enum class CouponType { Yutai, Coupon }
