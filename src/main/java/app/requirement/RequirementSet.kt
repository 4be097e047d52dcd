/*
 * Wraps a list of proto Requirement entries and hands them out by index, with one shared empty
 * instance used for tables that have no rows.
 */
package app.requirement

import proto.Requirement
import proto.RequirementTable

class RequirementSet private constructor(private val requirements: List<Requirement>) {
    companion object {
        private val EMPTY = RequirementSet(listOf())

        fun fromTable(requirementTable: RequirementTable): RequirementSet {
            if (requirementTable.requirementCount == 0) {
                return getEmpty()
            }
            return RequirementSet(requirementTable.requirementList)
        }

        fun getEmpty(): RequirementSet {
            return EMPTY
        }
    }

    fun getRequirement(index: Int): Requirement? {
        // An out-of-range index returns null instead of throwing.
        return requirements.getOrNull(index)
    }
}
