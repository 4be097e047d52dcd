package jp.lorrano.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.lorrano.AppTestCase;
import jp.lorrano.common.App;
import jp.lorrano.model.response.UrlResponse;
import jp.lorrano.net.api.UrlApi;

public class ApiTest extends AppTestCase {

    @Test
    public void urlsAreSavedByTheSavingCall() {
        UrlResponse response = new UrlApi(0).executeAndSave();
        assertTrue(response.getResult(), response.isAccepted());
        assertEquals("https://shop-app.example/pages/faq", App.getFaqUrl());
    }
}
