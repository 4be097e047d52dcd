package proto

/**
 * One requirement, an entry of [RequirementTable].
 */
class Requirement
