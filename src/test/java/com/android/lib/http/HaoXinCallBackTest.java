/*
 * Checks how HaoXinCallBack.bindData turns a response body of the code, error and results shape
 * into a result or an AppException. Code 0 gives the parsed results, as one bean or, for the
 * callback built with true, as a list. Any other code raises a ServerException that carries the
 * code and error text, and a body that is not JSON raises a ParseJsonException.
 */
package com.android.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.cn.zenvenia.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The lib.http callback for the {"code","error","results"} envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class HaoXinCallBackTest {

    /**
     * The test needs only bindData, so onSuccess does nothing here.
     */
    private static class UserCallback extends HaoXinCallBack<UserBean> {
        @Override
        public void onSuccess(UserBean result) {
        }
    }

    private static class UsersCallback extends HaoXinCallBack<ArrayList<UserBean>> {
        UsersCallback() {
            super(true);
        }

        @Override
        public void onSuccess(ArrayList<UserBean> result) {
        }
    }

    @Test
    public void codeZeroGivesTheResults() throws AppException {
        // Code 0 parses results as a single object, and the list callback parses a two-item array
        // into a list of size 2.
        assertEquals("5", new UserCallback().bindData("{\"code\":0,\"results\":{\"id\":\"5\"}}").getId());
        assertEquals(2, new UsersCallback().bindData("{\"code\":0,\"results\":[{\"id\":\"1\"},{\"id\":\"2\"}]}").size());
    }

    @Test
    public void otherCodeIsAServerExceptionWithCodeAndText() {
        try {
            new UserCallback().bindData("{\"code\":52,\"error\":\"name taken\"}");
            // Reached only if bindData returns normally, which fails the test.
            fail();
        } catch (AppException e) {
            assertEquals(AppException.ExceptionStatu.ServerException, e.getStatu());
            assertEquals(52, e.getErrorCode());
            assertEquals("name taken", e.getErrorInfo());
        }
    }

    @Test
    public void bodyThatIsNoJsonIsAParseError() {
        try {
            new UserCallback().bindData("<html>");
            fail();
        } catch (AppException e) {
            assertEquals(AppException.ExceptionStatu.ParseJsonException, e.getStatu());
        }
    }
}
