package proto

/**
 * A message table that holds a list of requirements.
 */
class RequirementTable(val requirementList: List<Requirement>) {
    val requirementCount: Int
        get() = requirementList.size
}
