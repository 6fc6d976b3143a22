/*
 * Drives the register screen through its binding and view model against a test server. It asks for
 * a code, submits a wrong one and expects a toast, then submits the code the server recorded. It
 * then checks that both the signed-in user and the server hold the new phone number. A second test
 * only checks that the route opens when it has no phone number query at all.
 */
package com.cn.ralmetro;

import android.app.Activity;

import com.cn.daltelor.core.AppManager;
import com.cn.ralmetro.databinding.RegisterOrResetPasswordBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private server.Server backend;

    @Before
    public void setUp() {
        backend = Screens.startServer();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aBadCodeIsRefusedAndTheSentCodeRegisters() throws Exception {
        Activity register = Screens.open("zenvenia://profile/register?phoneNumber=");
        assertTrue(register instanceof RegisterOrResetPasswordActivity);
        RegisterOrResetPasswordBinding binding = Screens.field(register, "binding");
        RegisterViewModel viewModel = Screens.field(register, "viewModel");
        binding.confirmInput.setText("13900000022");
        // The click handler is called directly with a null view instead of through a real click.
        viewModel.onSendCodeClick(null);
        // The code is read back from the server, not from the screen, so the test knows which code
        // is right.
        assertTrue(Screens.waitFor(() -> backend.lastVerifyCode("13900000022") != null));
        String code = backend.lastVerifyCode("13900000022");
        binding.passwordInput.setText("abc123");

        // Picks a code that cannot match: if the sent code is 111111 the test types 222222,
        // otherwise it types 111111.
        binding.accountInput.setText(code.equals("111111") ? "222222" : "111111");
        viewModel.onSubmitClick(null);
        assertTrue(Screens.waitForToast("Wrong verification code"));

        binding.accountInput.setText(code);
        viewModel.onSubmitClick(null);
        assertTrue(Screens.waitFor(() -> AppManager.getInstance().getUser() != null
                && "13900000022".equals(AppManager.getInstance().getUser().getTelephone())));
        // Logging in again with the chosen password and reading the server's user shows the
        // account was stored on the server, not only in the app.
        Screens.login("13900000022", "abc123");
        assertTrue("13900000022".equals(Screens.serverUser().getTelephone()));
    }

    @Test
    public void registerOpensWithoutAPhoneNumber() {
        Activity register = Screens.open("zenvenia://profile/register");
        assertTrue(register instanceof RegisterOrResetPasswordActivity);
    }
}
