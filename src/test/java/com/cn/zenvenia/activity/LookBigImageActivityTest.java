/*
 * Opens the big-picture viewer with a list of two Gson-built pictures and a selected position,
 * checks the page label and the uploader line, then taps praise and waits for the praise state to
 * change. setUp logs in before the test, and tearDown logs out and stops the server. The pictures
 * go in through the photoList extra. The praise assertions read the beans in the test's own list,
 * so they pass only when the activity's praise updates land on those same objects.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.BeautifulPicBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.Server;
import testing.OldScreens;

/**
 * The old big-picture viewer pages through the pictures it is given, and praises the one shown
 * through index.php?r=prettyImages/praise.
 */
@RunWith(RobolectricTestRunner.class)
public class LookBigImageActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        OldScreens.loginAs("3");
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    /**
     * Builds the bean from JSON so its fields are filled the way a server reply would fill them.
     * The image and source URLs point at the local server, and the picture starts unpraised with a
     * praise count of 1.
     */
    private BeautifulPicBean picture(String id, String uploader) {
        String url = server.baseUrl() + "/img/pretty" + id + ".png?w=600&h=800";
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"images\":\"" + url + "\",\"sourceImages\":\"" + url + "\","
                + "\"width\":600,\"height\":800,\"isPraise\":\"0\",\"praiseCount\":\"1\","
                + "\"userIDInfo\":{\"name\":\"" + uploader + "\"}}", BeautifulPicBean.class);
    }

    @Test
    public void showsTheChosenPictureAndPraisesIt() throws Exception {
        ArrayList<BeautifulPicBean> photos = new ArrayList<>();
        photos.add(picture("1", "Ben"));
        photos.add(picture("3", "Ben"));
        // Position 1 selects the second picture, which is why the label reads "2/2": a one-based
        // index over a list of two.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookBigImageActivity.class)
                .putExtra("photoList", photos).putExtra("key_selected_position", 1);
        LookBigImageActivity activity = Robolectric.buildActivity(LookBigImageActivity.class, intent).setup().get();
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.mLabel)).getText().toString());
        assertEquals("up主：Ben", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());

        activity.findViewById(R.id.praise).performClick();
        // Praise completes asynchronously, so waitFor polls until isPraise flips to "1". By then
        // the count must have risen from 1 to 2.
        OldScreens.waitFor(() -> "1".equals(photos.get(1).getIsPraise()));
        assertEquals("1", photos.get(1).getIsPraise());
        assertEquals("2", photos.get(1).getPraiseCount());
    }
}
