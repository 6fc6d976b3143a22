package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.config.ApiConfig;
import com.cn.zenvenia.config.ServerAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.Server;

/**
 * The old upload history lists the signed-in user's pictures from
 * index.php?r=prettyImages/getUserUploadImageList; its add button opens the photo picker for one
 * picture, and a finished upload closes the page with that outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadHistoryActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = Server.start();
        ServerAction.root = server.baseUrl() + "/index.php";
        ApiConfig.baseUrl = ServerAction.root;
        MyApplication.init(RuntimeEnvironment.getApplication());
        UserBean me = new UserBean();
        me.setId("2");
        me.setName("Ben");
        MyApplication.saveLoginUser(me);
    }

    @After
    public void tearDown() {
        MyApplication.clearLoginUser();
        server.stop();
    }

    @Test
    public void listsTheUsersUploadsAndAddsOne() throws Exception {
        PhotoUploadHistoryActivity activity = Robolectric.buildActivity(PhotoUploadHistoryActivity.class).setup().get();
        List<Object> uploads = ReflectionHelpers.getField(activity, "modules");
        for (int i = 0; i < 100 && uploads.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, uploads.size());
        assertEquals("3", ((BeautifulPicBean) uploads.get(0)).getId());
        assertEquals("Ben", ((TextView) activity.findViewById(R.id.generalTitleLabel)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.llayout_nocontent).getVisibility());

        activity.findViewById(R.id.add_image).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.intent.getIntExtra("max_num", 0));
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("isUpload", true));
        assertTrue(activity.isFinishing());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isUpload", false));
    }

    @Test
    public void aUserWithoutUploadsSeesTheEmptyPage() throws Exception {
        UserBean other = new UserBean();
        other.setId("3");
        MyApplication.saveLoginUser(other);
        PhotoUploadHistoryActivity activity = Robolectric.buildActivity(PhotoUploadHistoryActivity.class).setup().get();
        View empty = activity.findViewById(R.id.llayout_nocontent);
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
