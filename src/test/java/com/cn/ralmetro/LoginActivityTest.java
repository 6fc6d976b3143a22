/*
 * Robolectric tests for the login screen, run against a server on which setUp registers one phone
 * number and password. Each test opens the screen by route, reaches its data binding and
 * LoginViewModel through Screens.field, then fills the inputs and calls onLoginClick or clicks the
 * bound buttons. Results are read from toasts, from the user kept in AppManager, from the
 * activity's finish state and result code, and from books in BookCache. The guest test starts a
 * visitor session first and checks that a book collected then is still collected after the real
 * login.
 */
package com.cn.ralmetro;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.cn.ralmetro.databinding.ProfileLoginActivityBinding;

import base.DataException;
import db.cache.BookCache;
import model.Book;
import model.Injection;
import model.Result;
import model.User;
import source.datasource.DataCallback;
import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
        // Every test uses this phone and password; any other password is the one the server must
        // refuse.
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
        // The handler is called directly with no view.
        presenter.onLoginClick(null);
        assertTrue(Screens.waitForToast("Wrong password"));
        // Either no user at all, or a user with another phone, counts as not logged in; only this
        // number must be absent.
        assertTrue(AppManager.getInstance().getUser() == null
                || !"13900000011".equals(AppManager.getInstance().getUser().getTelephone()));

        binding.passwordEdit.setText("abc123");
        presenter.onLoginClick(null);
        // The second try reuses the same screen and phone, so it also shows that a refused login
        // leaves the screen usable.
        assertTrue(Screens.waitFor(() -> AppManager.getInstance().getUser() != null
                && "13900000011".equals(AppManager.getInstance().getUser().getTelephone())));
    }

    @Test
    public void aLoginThatGoesThroughReturnsOkToTheScreenThatAskedForIt() throws Exception {
        Activity login = Screens.open("zenvenia://profile/login");
        ProfileLoginActivityBinding binding = Screens.field(login, "binding");
        binding.phoneEdit.setText("13900000011");
        binding.passwordEdit.setText("abc123");
        ((LoginViewModel) Screens.field(login, "presenter")).onLoginClick(null);
        // The screen finishes once the reply arrives, after which the recorded result must be
        // RESULT_OK.
        assertTrue(Screens.waitFor(() -> login.isFinishing()));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(login).getResultCode());
    }

    @Test
    public void aGuestStaysOnTheLoginScreenAndKeepsTheBooksCollectedBeforeLoggingIn() throws Exception {
        // One-slot holder written by the callback and polled below.
        Result[] guest = new Result[1];
        // Starts a visitor session with the device id, storing the returned token and user in
        // AppManager so the screen opens for a guest. The error callback is empty, so a failed
        // visitor login shows up only as a timeout in the wait below.
        Injection.provideProfileRepository().visitorLogin(AppManager.getInstance().getDeviceId(), new DataCallback<User>() {
            @Override
            public void onDataLoaded(Result<User> result) {
                AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                AppManager.getInstance().setUser(result.getData());
                guest[0] = result;
            }

            @Override
            public void onDataNotAvailable(DataException e) {
            }
        });
        assertTrue(Screens.waitFor(() -> guest[0] != null));
        Book book = Screens.book(2, 1, "Paper Hearts");
        book.setIsCollected(1);
        book.setCollectTime(100L);
        // Marked as changed; the wait below expects opening the screen to clear the flag.
        book.setCollectChanged(true);
        Screens.save(book);

        Activity login = Screens.open("zenvenia://profile/login");
        // With only a guest session, the screen stays open instead of finishing at once.
        assertFalse(login.isFinishing());
        // The flag must clear while the guest is still the user, before the real login is tried.
        assertTrue(Screens.waitFor(() -> !BookCache.getInstance().getBook(2L).getCollectChanged()));
        ProfileLoginActivityBinding binding = Screens.field(login, "binding");
        binding.phoneEdit.setText("13900000011");
        binding.passwordEdit.setText("abc123");
        ((LoginViewModel) Screens.field(login, "presenter")).onLoginClick(null);
        // After switching to the registered user, the book collected as a guest must still be
        // marked collected in the store.
        assertTrue(Screens.waitFor(() -> "13900000011".equals(AppManager.getInstance().getUser().getTelephone())
                && BookCache.getInstance().getBook(2L).getIsCollected() == 1));
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = Screens.open("zenvenia://profile/login");
        ProfileLoginActivityBinding binding = Screens.field(login, "binding");
        LoginViewModel presenter = Screens.field(login, "presenter");
        binding.phoneEdit.setText("13900000011");
        binding.passwordEdit.setText("");
        presenter.onLoginClick(null);
        // Read at once, with no wait: the empty password must be caught on the screen before any
        // request.
        assertEquals(login.getString(R.string.input_password), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachButtonRunsItsOwnHandler() throws Exception {
        Activity login = Screens.open("zenvenia://profile/login");
        ProfileLoginActivityBinding binding = Screens.field(login, "binding");
        // With no phone, the login button stops at the phone check and shows its prompt.
        binding.phoneEdit.setText("");
        ((View) Screens.field(binding, "loginButton")).performClick();
        assertEquals(login.getString(R.string.input_phone_number), ShadowToast.getTextOfLatestToast());
        ((View) Screens.field(binding, "registerButton")).performClick();
        Intent next = Screens.nextStarted(login);
        // Screens.nextStarted returns the next started activity intent, which must be the register
        // or reset screen.
        assertTrue(next.getComponent().getClassName().endsWith("RegisterOrResetPasswordActivity"));

        binding.phoneEdit.setText("139");
        ((View) Screens.field(binding, "clearPhoneButton")).performClick();
        assertEquals("", binding.phoneEdit.getText().toString());
        ((View) Screens.field(binding, "togglePasswordButton")).performClick();
        // The toggle swaps the password field to a transformation that shows the text.
        assertTrue(binding.passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        // Reset before each social button so a toast left from the previous step cannot satisfy
        // the next assertion.
        ShadowToast.reset();
        ((View) Screens.field(binding, "weiboLoginButton")).performClick();
        assertEquals(login.getString(R.string.auth_cancel), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((View) Screens.field(binding, "qqLoginButton")).performClick();
        assertEquals(login.getString(R.string.auth_cancel), ShadowToast.getTextOfLatestToast());
        ((View) Screens.field(binding, "toggleVisibleButton")).performClick();
        // No matching app is installed in the test environment, so this button only shows the
        // not-installed toast.
        assertEquals(login.getString(R.string.wechat_not_install), ShadowToast.getTextOfLatestToast());
        // nextStarted with 500 must return null: none of the social buttons starts another
        // activity.
        assertNull(Screens.nextStarted(login, 500));
    }
}
