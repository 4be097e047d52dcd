/*
 * Serializable request with a device token and an endpoint ARN. It has no constructor, so both
 * fields stay null until their setters run.
 */
package jp.lorrano.model.request;

public class DeviceInfoRequest implements ApiRequest {

    private String deviceToken;
    private String endpointArn;

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getEndpointArn() {
        return endpointArn;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
    }
}
