/*
 * Sends a user validation request to the users validate path. The constructor fills null entries
 * of the caller's getUserFavoliteShops list in place, so the object later returned as the body
 * already holds the blanks.
 */
package jp.lorrano.net.api;

import java.util.List;

import jp.lorrano.model.request.UserFavoriteShopRequest;
import jp.lorrano.model.request.UserValidateRequest;
import jp.lorrano.model.response.UserInfoValidateResponse;

public class UserInfoValidateApi extends BaseApi<UserInfoValidateResponse> {

    private UserValidateRequest validateBody;

    public UserInfoValidateApi(int tag, UserValidateRequest requestEntity) {
        super(tag);
        requestEntity.setUserFavoliteShops(nullShopToBlankEntity(requestEntity.getUserFavoliteShops()));
        this.validateBody = requestEntity;
    }

    /**
     * Replaces each null among the first three elements with a new empty entry and returns the
     * same list. The list must be non-null with at least three elements, or get throws; [shopA,
     * null, null] becomes [shopA, empty, empty].
     */
    private List<UserFavoriteShopRequest> nullShopToBlankEntity(List<UserFavoriteShopRequest> list) {
        // 3店舗
        for (int i = 0; i < 3; i++) {
            if (list.get(i) == null) {
                list.set(i, new UserFavoriteShopRequest());
            }
        }

        if (list.get(0) == null) {
            list.set(0, new UserFavoriteShopRequest());
        }
        if (list.get(1) == null) {
            list.set(1, new UserFavoriteShopRequest());
        }
        if (list.get(2) == null) {
            list.set(2, new UserFavoriteShopRequest());
        }
        return list;
    }

    @Override
    protected String getPath() {
        return "/api/users/validate";
    }

    @Override
    protected Object getRequestObject() {
        return validateBody;
    }

    @Override
    protected Class<UserInfoValidateResponse> getResponseClass() {
        return UserInfoValidateResponse.class;
    }

    @Override
    protected UserInfoValidateResponse emptyResponse() {
        return new UserInfoValidateResponse();
    }
}
