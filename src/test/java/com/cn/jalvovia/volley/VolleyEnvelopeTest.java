/*
 * Parses bodies directly through JsonRequestWithAuto.parseNetworkResponse, with no network
 * involved, and checks the outcome for a single-object envelope, a list envelope, a nonzero code
 * and a body with no code. The last test stores a base URL and checks the URL the built request
 * ends up with.
 */
package com.cn.jalvovia.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.config.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import utils.PrefsUtils;

/**
 * The old generation's {"code","error","results"} envelope as JsonRequestWithAuto reads it, and the
 * base-URL setting the request builder uses.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyEnvelopeTest {

    /**
     * isList selects the envelope: the tests cast the result to RootListBean when it is true and
     * to RootBean when it is false, with UserBean as the element type.
     */
    private Response<Object> parse(String body, boolean isList) {
        JsonRequestWithAuto<Object> request = new JsonRequestWithAuto<Object>(Request.Method.GET,
                ApiConfig.baseUrl, UserBean.class, null, null, isList);
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void codeZeroDeliversParsedResults() {
        Response<Object> response = parse("{\"code\":0,\"error\":\"\",\"results\":{\"id\":\"7\",\"name\":\"amy\"}}", false);
        assertTrue(response.isSuccess());
        // The result is the envelope itself; the bean comes out of getResults.
        RootBean<?> root = (RootBean<?>) response.result;
        assertEquals("7", ((UserBean) root.getResults()).getId());
    }

    @Test
    public void listEnvelopeDeliversEveryResult() {
        Response<Object> response = parse("{\"code\":0,\"results\":[{\"id\":\"1\"},{\"id\":\"2\"}]}", true);
        RootListBean<?> root = (RootListBean<?>) response.result;
        // Both array entries are kept in order, so index 1 is the one with id 2.
        assertEquals(2, root.getResults().size());
        assertEquals("2", ((UserBean) root.getResults().get(1)).getId());
    }

    @Test
    public void otherCodeFailsWithTheServersText() {
        Response<Object> response = parse("{\"code\":2,\"error\":\"wrong password\"}", false);
        assertFalse(response.isSuccess());
        // A code other than 0, here 2, fails, and the error's message is the server's error text.
        assertEquals("wrong password", response.error.getMessage());
    }

    @Test
    public void bodyWithoutCodeIsAParseError() {
        Response<Object> response = parse("{\"results\":{}}", false);
        // With no code field at all, the body is rejected as a ParseError.
        assertTrue(response.error instanceof ParseError);
    }

    @Test
    public void requestGoesToTheBaseUrlSetting() {
        // Points the stored base URL at a local port; the request below is expected to read this
        // setting when it builds its URL.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "sharefs_http_base_url", "http://127.0.0.1:2");
        VolleyRequest<RootBean<UserBean>> request = new VolleyRequest<RootBean<UserBean>>();
        // The value contains a slash, which shows up in the URL as %2F.
        request.put("r", "user/detail");
        request.requestGet(RuntimeEnvironment.getApplication(), UserBean.class,
                new VolleyCallback<RootBean<UserBean>>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(RootBean<UserBean> response) {
                    }

                    @Override
                    public void onFailure(com.android.volley.VolleyError error) {
                    }
                });
        // Nothing listens there: cancelled, its failure is not delivered into the next test.
        request.jsonRequestWithAuto.cancel();
        // Base URL, then /index.php?, then each parameter as key=value&, so a single parameter
        // still leaves a trailing ampersand.
        assertEquals("http://127.0.0.1:2/index.php?r=user%2Fdetail&", request.jsonRequestWithAuto.getUrl());
    }
}
