/*
 * Saves device information by posting the caller's DeviceInfoRequest as JSON to
 * /api/users/save-device-info, with the encrypted action name "saveDeviceInfo" in the
 * Request-action header.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.request.DeviceInfoRequest;
import jp.lorrano.model.response.DeviceInfoResponse;

/**
 * API通信：デバイス情報を保存するAPI POST
 *
 */
public class UserDeviceInfoApi extends BaseApi<DeviceInfoResponse> {
    private DeviceInfoRequest request;

    public UserDeviceInfoApi(int tag, DeviceInfoRequest request) {
        super(tag);
        this.request = request;
    }

    @Override
    protected String encryptingActionName() {
        return "saveDeviceInfo";
    }

    @Override
    protected String getPath() {
        return "/api/users/save-device-info";
    }

    @Override
    protected Object getRequestObject() {
        // A null request drops the body, so BaseApi would send a GET instead of a POST.
        return request;
    }

    @Override
    protected Class<DeviceInfoResponse > getResponseClass() {
        return DeviceInfoResponse.class;
    }

    @Override
    protected DeviceInfoResponse emptyResponse() {
        return new DeviceInfoResponse();
    }
}
