/*
 * Robolectric tests for profile screens reached by route, run as a user that setUp registers and
 * logs in against a fresh server. Most tests read a presenter or view model with Screens.field and
 * wait until a server reply fills one of its observable fields or item lists. The bind test
 * installs a package and delivers a cancelled authorization response, then checks that nothing is
 * bound. The password test changes the password, then logs in again with the new one.
 */
package com.cn.ralmetro;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.cn.ralmetro.databinding.ProfileModifyPasswordActivityBinding;
import com.cn.zenvenia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
        Screens.register(backend, "13900000077", "abc123");
        Screens.login("13900000077", "abc123");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anAuthorsFansAreListed() throws Exception {
        Activity follow = Screens.open("zenvenia://profile/follow/2/fans");
        FollowListViewModel presenter = Screens.field(follow, "presenter");
        // Author 2 is expected to have exactly two fans on the server.
        assertTrue(Screens.waitFor(() -> presenter.items.size() == 2));
    }

    @Test
    public void theRankListComesFromTheServer() throws Exception {
        Activity ranks = Screens.open("zenvenia://profile/rank");
        RankListVM presenter = Screens.field(ranks, "presenter");
        // Three ranks are expected from the server; the wait fails on any other count.
        assertTrue(Screens.waitFor(() -> presenter.items.size() == 3));
    }

    @Test
    public void theAccountShowsTheServersBalance() throws Exception {
        Activity account = Screens.open("zenvenia://profile/account");
        AccountPresenter presenter = Screens.field(account, "presenter");
        assertTrue(Screens.waitFor(() -> presenter.pointBalance.get() != null));
        // Compared with the resource format filled with 0, the balance a newly registered user is
        // expected to show.
        assertEquals(account.getString(R.string.balance_of_point1, "0"), presenter.pointBalance.get());
    }

    @Test
    public void theSecurityCenterShowsTheBoundPhone() throws Exception {
        Activity security = Screens.open("zenvenia://profile/security_center");
        SecurityCenterViewModel viewModel = Screens.field(security, "viewModel");
        assertTrue(Screens.waitFor(() -> "13900000077".equals(viewModel.phoneNumber.get())));
    }

    @Test
    public void aCancelledWeChatAuthorizationLeavesWeChatUnbound() throws Exception {
        Activity security = Screens.open("zenvenia://profile/security_center");
        SecurityCenterViewModel viewModel = Screens.field(security, "viewModel");
        // Waiting for the phone first makes sure the screen has loaded before the bind button is
        // pressed.
        assertTrue(Screens.waitFor(() -> "13900000077".equals(viewModel.phoneNumber.get())));
        // Registers a package with one signature in the shadow package manager before the bind
        // click.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[] {new Signature("00")};
        shadowOf(security.getPackageManager()).installPackage(weChat);
        viewModel.onWechatClick(null);

        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A user-cancel response is delivered straight to the onResp of a freshly built entry
        // activity.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(cancelled);
        // Back on the screen, its onResume reloads the bindings from the server.
        viewModel.phoneNumber.set(null);
        // Clearing the phone first means the wait below can only pass once start has reloaded it,
        // so the bound flag read afterwards is fresh.
        viewModel.start();
        assertTrue(Screens.waitFor(() -> "13900000077".equals(viewModel.phoneNumber.get())));
        assertFalse(viewModel.wechatBound.get());
    }

    @Test
    public void aPasswordChangeNeedsTheOldPassword() throws Exception {
        Activity modify = Screens.open("zenvenia://profile/modify_password");
        ProfileModifyPasswordActivityBinding binding = Screens.field(modify, "binding");
        ResetPasswordViewModel presenter = Screens.field(modify, "presenter");
        // The confirm field carries the old password here; a wrong one must be refused.
        binding.confirmPasswordInput.setText("nope123");
        binding.newPasswordInput.setText("xyz789");
        presenter.onSubmitClick(null);
        assertTrue(Screens.waitForToast("Wrong password"));

        // The registered password makes the same new password go through, and the screen finishes.
        binding.confirmPasswordInput.setText("abc123");
        presenter.onSubmitClick(null);
        assertTrue(Screens.waitFor(modify::isFinishing));
        // Logging in with the new password shows that the server took the change.
        Screens.login("13900000077", "xyz789");
        assertEquals("13900000077", Screens.serverUser().getTelephone());
    }

    @Test
    public void aRanksUsersComeFromTheServer() throws Exception {
        Activity rank = Screens.open("zenvenia://profile/rank/1/week");
        RankVM presenter = Screens.field(rank, "presenter");
        // Waits for the top user the server returns for this rank route.
        assertTrue(Screens.waitFor(() -> presenter.topRankUser.get() != null));
    }

    @Test
    public void theBillOpensAtThisMonth() throws Exception {
        Activity bill = Screens.open("zenvenia://profile/account/bill/recharge");
        BillMonthPresenter presenter = Screens.field(bill, "presenter");
        // The expected month is formatted the same way, yyyy-MM, from the clock at the time of the
        // check.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()), presenter.selectedMonth.get());
    }
}
