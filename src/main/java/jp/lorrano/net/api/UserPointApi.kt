/*
 * Describes the user point request for BaseApi, with page and count as path segments, parsed into
 * UserPointResponse.
 */
package jp.lorrano.net.api

import jp.lorrano.model.response.UserPointResponse

class UserPointApi(tag: Int, private val page: Int, private val count: Int): BaseApi<UserPointResponse>(tag) {
    override fun getPath(): String {
        // Page 1 and count 30 give /api/users/point/1/30.
        return "/api/users/point" + "/" + page + "/" + count
    }

    override fun emptyResponse(): UserPointResponse {
        return UserPointResponse()
    }

    override fun getResponseClass(): Class<UserPointResponse> {
        return UserPointResponse::class.java
    }
}
