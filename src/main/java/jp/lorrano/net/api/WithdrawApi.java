/*
 * Sends the withdraw request to the users withdraw path and, once the server accepts it, marks the
 * app as logged out through App.
 */
package jp.lorrano.net.api;

import jp.lorrano.common.App;
import jp.lorrano.model.request.WithdrawRequest;
import jp.lorrano.model.response.WithdrawResponse;

public class WithdrawApi extends BaseApi<WithdrawResponse> {

    private WithdrawRequest request;

    public WithdrawApi(int tag, WithdrawRequest request) {
        super(tag);
        this.request = request;
    }

    @Override
    protected String encryptingActionName() {
        return "withdraw";
    }

    /**
     * Runs the base request first and changes the login state only on an accepted response, so a
     * failed or rejected withdrawal leaves the user logged in.
     */
    @Override
    public WithdrawResponse execute() {
        WithdrawResponse response = super.execute();
        if (response.isAccepted()) {
            App.setLogin(false);
        }
        return response;
    }

    @Override
    protected String getPath() {
        return "/api/users/withdraw";
    }

    @Override
    protected Object getRequestObject() {
        return request;
    }

    @Override
    protected Class<WithdrawResponse> getResponseClass() {
        return WithdrawResponse.class;
    }

    @Override
    protected WithdrawResponse emptyResponse() {
        return new WithdrawResponse();
    }

}
