/*
 * Runs the app's API classes and loaders directly and checks the result codes they return and the
 * App state they save. The helper get wraps any path in an anonymous BaseApi parsed as a plain
 * BaseResponse, so the tests can see how failures are turned into codes. The tests cover saving
 * the URLs, a 404, a page that is not JSON, no network, the session across login and logout, and
 * the member set that fills the shop lists.
 */
package jp.lorrano.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

import jp.lorrano.AppTestCase;
import jp.lorrano.common.App;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.model.response.UserInfoViewResponse;
import jp.lorrano.net.api.BaseApi;
import jp.lorrano.net.api.UrlApi;
import jp.lorrano.net.api.UserInfoViewApi;
import jp.lorrano.net.task.LogoutApiTask;
import jp.lorrano.net.task.UserInfoViewApiSetTask;

public class ApiTest extends AppTestCase {

    /** A call to a path of the stand-in that the app's API classes do not name. */
    private static BaseResponse get(String path) {
        return new BaseApi<BaseResponse>(7) {
            @Override
            protected Class<BaseResponse> getResponseClass() {
                return BaseResponse.class;
            }

            @Override
            protected BaseResponse emptyResponse() {
                return new BaseResponse();
            }

            @Override
            protected String getPath() {
                return path;
            }
        }.execute();
    }

    @Test
    public void urlsAreSavedByTheSavingCall() {
        assertTrue(new UrlApi(0).executeAndSave().isAccepted());
        assertEquals("https://shop-app.example/pages/faq", App.getFaqUrl());
        assertEquals("https://shop-app.example/images/", App.getS3Url());
    }

    @Test
    public void failuresBecomeResultCodes() {
        // The server has no route for the first path and answers 404, which becomes E98404. It
        // answers /pages/faq with an HTML page rather than JSON, which becomes E99005.
        assertEquals("E98404", get("/api/no-such-call").getResult());
        assertEquals("E99005", get("/pages/faq").getResult());
        ConnectivityManager connectivity = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, the same UrlApi call that succeeded above gives E99001.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("E99001", new UrlApi(0).execute().getResult());
    }

    @Test
    public void theSessionCookieIsKeptUntilLogout() throws Exception {
        // Before logIn, the request carries no session, so the member view is refused with the
        // not-logged-in code.
        assertEquals("E00401", new UserInfoViewApi(0).execute().getResult());
        logIn("hanako@example.com", "password1");
        UserInfoViewResponse view = new UserInfoViewApi(0).execute();
        assertTrue(view.isAccepted());
        assertEquals("hanako@example.com", view.getData().getEmail());

        // Setting the flag first makes the isLogin check below show that the logout task cleared
        // it, not merely that it was never set.
        App.setLogin(true);
        assertTrue(new LogoutApiTask(0).loadInBackground().isAccepted());
        assertFalse(App.isLogin());
        assertEquals("E00401", new UserInfoViewApi(0).execute().getResult());
    }

    @Test
    public void theMemberSetSavesTheShopLists() throws Exception {
        logIn("hanako@example.com", "password1");
        UserInfoViewApiSetTask task = new UserInfoViewApiSetTask(0);
        assertTrue(task.loadInBackground().isAccepted());
        assertEquals(4, App.getShopList().size());
        assertEquals("ロラーノ 丸の内店", App.getShopListForSearch().get(0).getShopName());
        // the same loader started again after its timeout period has passed loads anew
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertTrue(task.loadInBackground().isAccepted());
    }
}
