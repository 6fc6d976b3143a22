/*
 * Logs in a newly registered user and edits the profile through the edit screen's bindings and
 * view model. One test checks that an empty signature is refused with a toast. It then checks that
 * a complete form closes the screen and that the server returns the new name and signature. The
 * other test opens the birthday picker dialog and checks that choosing a new month leaves the year
 * and day unchanged.
 */
package com.cn.ralmetro;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;

import com.cn.daltelor.binding.CustomDatePickerBinding;
import com.cn.ralmetro.databinding.ProfileUserInfoEditActivityBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Screens;
import widget.DatePickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
        Screens.register(backend, "13900000033", "abc123");
        Screens.login("13900000033", "abc123");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anEditedProfileIsReadBackFromTheServer() throws Exception {
        Activity edit = Screens.open("zenvenia://profile/info/edit");
        ProfileUserInfoEditActivityBinding binding = Screens.field(edit, "binding");
        UserEditViewModel viewModel = Screens.field(edit, "viewModel");
        binding.nameEdit.setText("Quill");
        binding.signatureEdit.setText("");
        viewModel.onSubmitClick(null);
        // Checked with no wait, so the toast must already be shown when the click returns.
        assertEquals(edit.getString(R.string.signature_not_null), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        binding.signatureEdit.setText("Likes maps");
        viewModel.onSubmitClick(null);
        // The screen finishing is taken as the sign that the save is done; only then are the
        // server's values read.
        assertTrue(Screens.waitFor(edit::isFinishing));
        assertEquals("Quill", Screens.serverUser().getNickname());
        assertEquals("Likes maps", Screens.serverUser().getSignature());
    }

    @Test
    public void changingTheMonthKeepsTheChosenDay() throws Exception {
        Activity edit = Screens.open("zenvenia://profile/info/edit");
        ProfileUserInfoEditActivityBinding binding = Screens.field(edit, "binding");
        UserEditViewModel viewModel = Screens.field(edit, "viewModel");
        // Sets the starting date the picker is expected to read: year 2001, month 05, day 15.
        binding.birthdayText.setText("2001-05-15");
        viewModel.onBirthdayClick(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CustomDatePickerBinding picker = DataBindingUtil.findBinding(dialog.findViewById(com.cn.daltelor.R.id.month_pv));
        // The month listener is read from the picker's field and called directly, standing in for
        // the user scrolling to June.
        DatePickerView.OnItemSelectListener month = Screens.field(picker.monthPicker, "onItemSelectListener");
        month.onItemSelected("06");
        picker.confirmText.performClick();
        // Only the month part changes: 2001-05-15 becomes 2001-06-15.
        assertEquals("2001-06-15", binding.birthdayText.getText().toString());
    }
}
