/*
 * Runs ClipBoardService through create and startCommand, sets the clipboard, and collects
 * broadcasts with the ClipBoardReceiver action. Only share text containing an invite code produces
 * a broadcast, which carries the code in clipboardvalue and is limited to the app's package.
 * Starting the service twice must not add a second listener, which would send the code twice.
 */
package com.cn.zenvenia.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * While started, the service passes the invite code of copied share text on to the app's receiver;
 * other copied text is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipBoardServiceTest {

    @Test
    public void broadcastsTheInviteCodeOfCopiedShareText() {
        Application app = RuntimeEnvironment.getApplication();
        // The two startCommand arguments are the flags and the start id.
        Robolectric.buildService(ClipBoardService.class).create().startCommand(0, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboard.setPrimaryClip(ClipData.newPlainText("t", "just some text"));
        // Only this share message should broadcast, carrying MM2024; the plain text copied before
        // it must produce nothing.
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "#麦萌漫画#快来一起看漫画 我的安利码：MM2024"));
        // Idling the main looper runs any clipboard callbacks posted there before the broadcasts
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.cn.zenvenia.ClipBoardReceiver".equals(i.getAction())) sent.add(i);
        }
        assertEquals(1, sent.size());
        assertEquals("MM2024", sent.get(0).getStringExtra("clipboardvalue"));
        // The broadcast is addressed to the app's own package.
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
    }

    @Test
    public void startedTwiceBroadcastsACopiedCodeOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Start ids 1 and 2 mimic two start requests delivered to one service instance.
        Robolectric.buildService(ClipBoardService.class).create().startCommand(0, 1).startCommand(0, 2);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboard.setPrimaryClip(ClipData.newPlainText("t", "#麦萌漫画#快来一起看漫画 我的安利码：MM2024"));
        shadowOf(Looper.getMainLooper()).idle();

        int sent = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.cn.zenvenia.ClipBoardReceiver".equals(i.getAction())) sent++;
        }
        assertEquals(1, sent);
    }
}
