/*
 * Maps string codes to navigation targets.
 */
package jp.lorrano.notify

enum class TransitionTargetType(val type: String) {
    HOME("0"),
    COUPON("1"),
    TOPIC("2");

    companion object {
        fun getTransitionTargetType(type: String) : TransitionTargetType{
            val targetType =  TransitionTargetType.values()
                    .find{e -> e.type == type}
            // Unknown codes fall back to HOME, so "9" yields HOME.
            return targetType ?: HOME
        }
    }


}
