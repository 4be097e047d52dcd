/*
 * Fetches the coupon list with a plain GET to /api/coupons, parsing the reply as CouponResponse
 * with the constructor's tag attached.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.CouponResponse;

/**
 * API通信：クーポン一覧を取得
 *
 */
public class CouponApi extends BaseApi<CouponResponse>{
    public CouponApi(int tag) {
        super(tag);
    }

    @Override
    protected String getPath() {
        return "/api/coupons";
    }

    @Override
    protected Class<CouponResponse> getResponseClass() {
        return CouponResponse.class;
    }

    @Override
    protected CouponResponse emptyResponse() {
        return new CouponResponse();
    }
}
