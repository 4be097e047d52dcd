/*
 * Response wrapper whose data starts as an empty CouponHistoryResult until filled.
 */
package jp.lorrano.model.response

import jp.lorrano.model.result.CouponHistoryResult

class CouponHistoryResponse : BaseResponse() {
    var data: CouponHistoryResult = CouponHistoryResult()
}
