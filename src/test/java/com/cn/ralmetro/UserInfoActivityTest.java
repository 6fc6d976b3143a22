package com.cn.ralmetro;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cn.ralmetro.databinding.ProfileUserInfoBinding;

import testing.Screens;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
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
    public void aUsersPageShowsTheUserFromTheServer() throws Exception {
        Activity info = Screens.open("zenvenia://profile/info/1/post");
        assertTrue(info instanceof UserInfoActivity);
        ProfileUserInfoBinding binding = Screens.field(info, "binding");
        assertTrue(Screens.waitFor(() -> binding.signatureText.getText().toString().contains("Reads every night")));
    }
}
