/*
 * Holds one step of a point progression parsed from a JSON array, with snake_case keys mapped to
 * properties. create deserializes the whole text into a list, and the two methods compare stage
 * with newStage to choose an image name.
 */
package jp.lorrano.model.coupon.benefit

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import kotlin.jvm.JvmStatic

data class BenefitStep(
    @JsonProperty("start_point") val startPoint: Int,
    @JsonProperty("achievement_point") val achievementPoint: Int,
    val stage: String,
    @JsonProperty("new_stage") val newStage: String
) {

    fun willStageUp(): Boolean = stage != newStage

    /**
     * For example, stage "a" and newStage "b" give "get_up_b", while equal stages give "get_gift_"
     * plus the stage.
     */
    fun achievementImageName(): String = (if (willStageUp()) "get_up_" else "get_gift_") + newStage

    companion object {
        @JvmStatic
        fun create(jsonText: String): List<BenefitStep> {
            return jacksonObjectMapper().readValue<List<BenefitStep>>(jsonText)
        }
    }
}
