/*
 * Runs one blocking JSON call over HTTP and turns each outcome into a response object. execute
 * calls doExecute, which checks the network, builds the request in makeRequest from the subclass
 * hooks and runs it on the OkHttp client from AppOkHttp; execute then parses the body into
 * getResponseClass. Failures become ApiExceptions whose message is an error code, which execute
 * reports and puts on a fresh empty response through errorResponse.
 */
package jp.lorrano.net.api;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.math.BigInteger;

import jp.lorrano.common.App;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.net.AppOkHttp;
import jp.lorrano.security.AES;
import jp.lorrano.util.AndroidUtils;
import jp.lorrano.util.CrashlyticsUtils;
import jp.lorrano.util.JsonUtils;
import jp.lorrano.util.LogUtils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * API通信
 *
 */
abstract public class BaseApi<T extends BaseResponse> {
    /** タグ */
    protected int tag;

    /** コンストラクタ */
    public BaseApi(int tag) {
        // Kept so every response, success or error, carries it back to the caller.
        this.tag = tag;
    }

    /**
     * リクエストヘッダーにアクション名暗号化文字列を追加
     *
     * @param requestBuilder {@link Request.Builder} インスタンス
     * @param action 暗号化するアクション名
     */
    private void addEncryptedActionHeader(Request.Builder requestBuilder, String action) {
        requestBuilder.header("Request-action", encryptAction(action));
    }

    /**
     * アクション名をAESで暗号化した文字列を取得
     *
     * @param action アクション名
     * @return 暗号化した文字列
     */
    private String encryptAction(String action) {
        // The key is the hex of the bytes of action plus the fixed suffix, read as a positive
        // number; %x drops leading zeros, e.g. the bytes 0x01 0x0a format as "10a".
        String token = String.format("%x", new BigInteger(1, (action + "ACTION_KEY_PLACEHOLDER").getBytes()));
        AES aes = new AES(token, "ACTION_KEY_PLACEHOLDER");
        return aes.encrypt(action);
    }

    /**
     * API名を含むフルURLを取得
     *
     * @return フルURL
     */
    private String getFullUrl() {
        return getHost() + getPath();
    }

    /**
     * リクエストBodyに対してJSON変換した文字列を取得
     *
     * @return リクエストBody
     */
    private String getRequestBody() throws JsonProcessingException {
        Object requestObject = getRequestObject();
        return (requestObject == null) ? null : JsonUtils.toString(requestObject);
    }

    /**
     * リクエスト情報を取得
     *
     * @return {@link Request} インスタンス
     */
    private Request makeRequest() throws JsonProcessingException {
        Request.Builder builder = new Request.Builder()
                                        .header("accept", "application/json")
                                        .header("content-type", "application/json")
                                        .url(getFullUrl());

        if (encryptingActionName() != null) {
            // The hook is called twice here, so it has to return the same value each time; the
            // subclasses return constants.
            addEncryptedActionHeader(builder, encryptingActionName());
        }

        String requestBody = getRequestBody();
        if (requestBody != null) {
            // A body switches the builder to POST; without one it stays a GET, which is why a null
            // getRequestObject means GET.
            builder.post(okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody));
        }

        return builder.build();
    }

    /**
     * API実行
     * @return JSON文字列のレスポンス
     */
    protected String doExecute() throws ApiException {
        if (LogUtils.isLoggable(Log.DEBUG)) {
            LogUtils.d(getClass().getSimpleName() + " [execute]");
        }

        // ネットワーク状態確認
        if (!AndroidUtils.isNetworkAvailable(App.getContext())) {
            throw new ApiException("E99001");
        }

        try {
            Request request = makeRequest();
            Response response = AppOkHttp.getInstance(App.getContext()).getOkHttpClient().newCall(request).execute();

            // ステータスコード確認（200番台以外はエラー）
            if (!response.isSuccessful()) {
                // Closed here because the body is never read on this path; the code embeds the
                // status, e.g. 404 gives E98404.
                response.close();
                throw new ApiException("E98" + response.code());
            }

            // body取得
            ResponseBody body = response.body();
            if (body == null) {
                throw new ApiException("E99004");
            }

            // body文字列取得
            String str = body.string();
            // An empty body is treated like a missing one and gets the same code.
            if (str.isEmpty()) {
                throw new ApiException("E99004");
            }

            return str;

        } catch (JsonProcessingException e) {
            // Only request serialization in makeRequest throws this here; ApiExceptions thrown
            // inside the try match neither clause and pass straight through.
            throw new ApiException("E99005", e);
        } catch (IOException e) {
            throw new ApiException("E99002", e);
        }
    }

    /**
     * エラー内容を設定した空のレスポンスを生成
     */
    protected T errorResponse(String cause) {
        // Starts from the subclass's blank instance so callers get an object of the expected type
        // carrying the error code and tag.
        T result = emptyResponse();
        result.setResult(cause);
        result.setTag(tag);
        return result;
    }

    /**
     * 通信実行
     */
    public T execute() {
        try {
            // Blocks the calling thread until the call finishes; the parsed object is then tagged
            // just as an error response would be.
            T response = JsonUtils.toObject(doExecute(), getResponseClass());
            response.setTag(tag);
            return response;
        } catch (ApiException e) {
            CrashlyticsUtils.send(e);
            // The exception message is the error code chosen in doExecute.
            return errorResponse(e.getMessage());
        } catch (JsonProcessingException e) {
            CrashlyticsUtils.send(e);
            // A reply that arrives but cannot be parsed into the response class gets the same code
            // as a failed request serialization.
            return errorResponse("E99005");
        }
    }

    /**
     * アクション名の暗号化を行う場合は、アクション名を返す
     *  継承先で上書きして必要であれば実装
     *
     * @return アクション名
     */
    protected String encryptingActionName() {
        return null;
    }

    /**
     * ホスト名を取得、フルURL取得で使用
     *
     * @return ホスト名
     */
    protected String getHost() {
        return App.getHost();
    }

    /**
     * リクエストエンティティ
     * @return エンティティインスタンス
     */
    protected Object getRequestObject() {
        // Null means no body, so the request goes out as a GET.
        return null;
    }

    /**
     * レスポンスエンティティ
     * @return エンティティクラス
     */
    protected abstract Class<T> getResponseClass();

    /**
     * レスポンスの初期値
     * @return エンティティインスタンス
     */
    protected abstract T emptyResponse();

    /**
     * API名
     * @return API名
     */
    protected abstract String getPath();

    /**内部Exception*/
    static class ApiException extends Exception {
        /**
         * コンストラクタ
         * @param message エラー内容
         */
        public ApiException(String message) {
            super(message);
        }

        /**
         * コンストラクタ
         * @param message エラー内容
         * @param cause 具体的な例外
         */
        public ApiException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
