/*
 * Holds the point figures for the home screen and derives two values from them; equals and
 * hashCode both use all six constructor fields, so instances with the same values are equal.
 */
package jp.lorrano.model.home

import jp.lorrano.model.Stage
import jp.lorrano.model.coupon.benefit.BenefitStep

class PointViewModel(val currentPoint: Int, val pointLimit: String, val stage: Stage, val nextBenefitStep: BenefitStep, val passportType: String, val passportLimit: String) {
    override fun equals(other: Any?): Boolean {
        if (other is PointViewModel) {
            if (currentPoint == other.currentPoint &&
                    pointLimit == other.pointLimit &&
                    stage == other.stage &&
                    nextBenefitStep == other.nextBenefitStep &&
                    passportType == other.passportType &&
                    passportLimit == other.passportLimit)
                return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashing a list of the same six fields keeps hashCode consistent with equals.
        return listOf(currentPoint, pointLimit, stage, nextBenefitStep, passportType, passportLimit).hashCode()
    }

    fun passportDiscount() : Int {
        return when (passportType) {
            "5_1", "5_2", "5_3" -> 5
            "10_1", "10_2" -> 10
            else -> 0
        }
    }

    fun pointToNextBenefit() : Int {
        // This is negative once currentPoint passes the step's achievementPoint: 120 points
        // against a 100-point step gives -20.
        return nextBenefitStep.achievementPoint - currentPoint
    }

}
