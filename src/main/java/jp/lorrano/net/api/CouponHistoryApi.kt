/*
 * Describes the coupon use-history request for BaseApi, with page and limit as query parameters,
 * parsed into CouponHistoryResponse.
 */
package jp.lorrano.net.api

import jp.lorrano.model.response.CouponHistoryResponse

class CouponHistoryApi(tag: Int, private val page: Int, private val limit: Int): BaseApi<CouponHistoryResponse>(tag) {
    override fun getPath(): String {
        // Page 2 and limit 20 give /api/coupons/use-histories?page=2&limit=20.
        return "/api/coupons/use-histories" + "?page=" + page + "&limit=" + limit
    }

    override fun emptyResponse(): CouponHistoryResponse {
        return CouponHistoryResponse()
    }

    override fun getResponseClass(): Class<CouponHistoryResponse> {
        return CouponHistoryResponse::class.java
    }
}
