/*
 * Serializable record of one point history entry; every field is nullable and starts null, so
 * anything not filled in stays null.
 */
package jp.lorrano.model.result

import java.io.Serializable

class UserPointResult : Serializable {
    var id: Int? = null
    var histDay: String? = null
    var histReasonCode: String? = null
    var modified: String? = null
    var deleted: String? = null
    var created: String? = null
    var histReason: String? = null
    var histPayment: Int? = null
    var histPoint: Int? = null
    var histTotal: Int? = null
}
