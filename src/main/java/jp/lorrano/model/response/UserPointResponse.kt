/*
 * Response wrapper holding a list of point records, empty until filled.
 */
package jp.lorrano.model.response

import jp.lorrano.model.result.UserPointResult

class UserPointResponse: BaseResponse() {
    var data = arrayListOf<UserPointResult>()
}
