package com.cn.ralmetro;

import android.app.Activity;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cn.ralmetro.databinding.ProfileLoginActivityBinding;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
        Screens.register(backend, "13900000011", "abc123");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theRightPasswordLogsInAndAWrongOneIsRefused() throws Exception {
        Activity login = Screens.open("zenvenia://profile/login");
        assertTrue(login instanceof LoginActivity);
        ProfileLoginActivityBinding binding = Screens.field(login, "binding");
        LoginViewModel presenter = Screens.field(login, "presenter");
        binding.phoneEdit.setText("13900000011");

        binding.passwordEdit.setText("wrong99");
        presenter.onLoginClick(null);
        assertTrue(Screens.waitForToast("Wrong password"));
        assertTrue(AppManager.getInstance().getUser() == null
                || !"13900000011".equals(AppManager.getInstance().getUser().getTelephone()));

        binding.passwordEdit.setText("abc123");
        presenter.onLoginClick(null);
        assertTrue(Screens.waitFor(() -> AppManager.getInstance().getUser() != null
                && "13900000011".equals(AppManager.getInstance().getUser().getTelephone())));
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = Screens.open("zenvenia://profile/login");
        ProfileLoginActivityBinding binding = Screens.field(login, "binding");
        LoginViewModel presenter = Screens.field(login, "presenter");
        binding.phoneEdit.setText("13900000011");
        binding.passwordEdit.setText("");
        presenter.onLoginClick(null);
        assertEquals(login.getString(R.string.input_password), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
