/*
 * Looks up a postal code on its own host and reduces that service's result list to one record in a
 * ZipSearchApiResponse. execute parses the raw body from doExecute into ZipSearchApiOrgResponse
 * and builds the response by hand, copying the base tag; failures become error responses.
 */
package jp.lorrano.net.api;

import com.fasterxml.jackson.core.JsonProcessingException;

import jp.lorrano.model.response.ZipSearchApiOrgResponse;
import jp.lorrano.model.response.ZipSearchApiResponse;
import jp.lorrano.util.JsonUtils;

public class ZipSearchApi extends BaseApi<ZipSearchApiResponse> {

    private String zip;

    public ZipSearchApi(int tag, String zip) {
        super(tag);
        this.zip = zip;
    }

    @Override
    public ZipSearchApiResponse execute() {
        try {
            ZipSearchApiOrgResponse orgResponse = JsonUtils.toObject(super.doExecute(), ZipSearchApiOrgResponse.class);
            ZipSearchApiResponse res = new ZipSearchApiResponse();
            // The code is set before any data, so a lookup with no hits still returns it, only
            // with no data attached.
            res.setResult("S99000");

            if (orgResponse.getResult() != null && orgResponse.getResult().size() != 0) {
                // 複数件該当した場合は先頭のデータを採用する
                res.setData(orgResponse.getResult().get(0));
            }

            res.setTag(tag);
            return res;

        } catch (ApiException e) {
            // The exception message is passed on as the error result code.
            return errorResponse(e.getMessage());
        } catch (JsonProcessingException e) {
            // JSONプロセス例外（E99005）
            return errorResponse("E99005");
        }
    }

    @Override
    protected String getHost() {
        return "https://zip.e-2.jp";
    }

    @Override
    protected String getPath() {
        return "/api/v1/search?zipcode=" + zip;
    }

    @Override
    protected Class<ZipSearchApiResponse> getResponseClass() {
        return ZipSearchApiResponse.class;
    }

    @Override
    protected ZipSearchApiResponse emptyResponse() {
        return new ZipSearchApiResponse();
    }
}
