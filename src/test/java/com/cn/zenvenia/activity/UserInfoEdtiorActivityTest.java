/*
 * Tests the profile editor with user 41 logged in and given a name, sex and signature in setUp. A
 * nickname change is simulated by feeding the editor's result straight back through receiveResult,
 * and the test waits for the asynchronous save to rename the logged-in user. The avatar tests open
 * the ActionSheet fragment and tap its first button, which starts a gallery pick. A cancelled crop
 * after that pick must not stop a later nickname save. The logout test stops the server so that
 * both network calls fail, and checks that the unsent reading record stays in the local table.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.db.InfoDetailBeanController;
import com.cn.zenvenia.utils.ActionSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import server.Server;
import testing.OldScreens;

/**
 * The profile editor shows the logged-in user; a nickname coming back from the editor is saved
 * at once through user/update and becomes the logged-in user's name.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEdtiorActivityTest {
    private Server server;

    @Before
    public void setUp() {
        // The local records table outlives earlier test classes (the database singleton is kept).
        InfoDetailBeanController.deleteAll();
        server = OldScreens.startServer();
        // loginAs returns the logged-in UserBean, and the fields set on it are what the editor
        // shows; the nickname label is checked against "Kai".
        UserBean user = OldScreens.loginAs("41");
        user.setName("Kai");
        user.setSex("1");
        user.setSignature("Collects first issues");
    }

    @After
    public void tearDown() {
        // The logout test stores a HomeActivity in this static field, so it is cleared here before
        // the next test.
        HomeActivity.instance = null;
        // The local table is emptied again because it outlives this class.
        InfoDetailBeanController.deleteAll();
        OldScreens.logOutAndStop(server);
    }

    @Test
    public void savesTheNewNickname() throws Exception {
        UserInfoEdtiorActivity activity = Robolectric.buildActivity(UserInfoEdtiorActivity.class).setup().get();
        assertEquals("Kai", ((TextView) activity.findViewById(R.id.mUserInfoEditorNickLabel)).getText().toString());

        activity.findViewById(R.id.mNickLayout).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ValueUpdateActivity.class.getName(), editor.getComponent().getClassName());
        // The result mimics ValueUpdateActivity returning "Kira" with isClick set, without running
        // that screen.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK,
                new Intent().putExtra("isClick", true).putExtra("key_user_nick", "Kira"));
        // The save goes through the server asynchronously, so the test waits until the logged-in
        // user's name changes. The assertions that follow check the name and the toast text.
        OldScreens.waitFor(() -> "Kira".equals(MyApplication.getLoginUser().getName()));
        assertEquals("Kira", MyApplication.getLoginUser().getName());
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledCropLeavesTheNextSaveWorking() throws Exception {
        UserInfoEdtiorActivity activity = Robolectric.buildActivity(UserInfoEdtiorActivity.class).setup().get();
        activity.findViewById(R.id.mUserInfoEditorIconImg).performClick();
        // Idling the main looper lets the fragment transaction that shows the ActionSheet finish,
        // so its dialog can be looked up by the tag "actionSheet".
        shadowOf(Looper.getMainLooper()).idle();
        ActionSheet sheet = (ActionSheet) activity.getSupportFragmentManager().findFragmentByTag("actionSheet");
        ViewGroup panel = (ViewGroup) sheet.getDialog().findViewById(android.R.id.content);
        ((ViewGroup) panel.getChildAt(0)).getChildAt(0).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        // A picked image makes the activity start a crop next.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop is cancelled with null data, the case the rest of this test checks does not
        // break later results.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);

        activity.findViewById(R.id.mNickLayout).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        // The same nickname result as in savesTheNewNickname must still produce the rename after
        // the cancelled crop.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK,
                new Intent().putExtra("isClick", true).putExtra("key_user_nick", "Kira"));
        OldScreens.waitFor(() -> "Kira".equals(MyApplication.getLoginUser().getName()));
        assertEquals("Kira", MyApplication.getLoginUser().getName());
    }

    @Test
    public void theAvatarSheetOpensTheGallery() {
        UserInfoEdtiorActivity activity = Robolectric.buildActivity(UserInfoEdtiorActivity.class).setup().get();
        activity.findViewById(R.id.mUserInfoEditorIconImg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActionSheet sheet = (ActionSheet) activity.getSupportFragmentManager().findFragmentByTag("actionSheet");
        ViewGroup panel = (ViewGroup) sheet.getDialog().findViewById(android.R.id.content);
        Button gallery = (Button) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        assertEquals("图库", gallery.getText().toString());

        gallery.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick targets the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    @Test
    public void loggingOutOfflineKeepsTheReadingHistoryThatWasNotUploaded() throws Exception {
        // The reading record is parsed from server-style JSON, then marked as read with a read
        // time so it counts as history waiting to be uploaded.
        InfoDetailBean read = new Gson().fromJson("{\"id\":3,\"name\":\"comic 3\"}", InfoDetailBean.class);
        read.setIsRead(1);
        read.setLastReadTime(1700000000L);
        InfoDetailBeanController.addOrUpdate(read);
        // The activity is only built, not set up, and tearDown clears the static field again.
        HomeActivity.instance = Robolectric.buildActivity(HomeActivity.class).get();
        UserInfoEdtiorActivity activity = Robolectric.buildActivity(UserInfoEdtiorActivity.class).setup().get();
        // The server is stopped only after the editor is built, so only the requests made by
        // logging out meet a server that is down.
        server.stop();

        activity.findViewById(R.id.Userinfo_Out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the logout and the history upload fail.
        assertTrue(OldScreens.waitFor(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        // The record that could not be uploaded is still the single row in the local table.
        assertEquals(1, InfoDetailBeanController.queryAll().size());
    }
}
