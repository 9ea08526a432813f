/*
 * Checks that LoadingDialog keeps one dialog at a time: a second showLoading on the same activity
 * hides the first, isLoading still reports true, and dismissLoading hides the newest.
 */
package com.melnodex.passenger.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.melnodex.passenger.bussiness.drawer.CurrentPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void aSecondShowReplacesTheFirstDialog() {
        Activity activity = Robolectric.buildActivity(CurrentPhoneActivity.class).setup().get();
        LoadingDialog.showLoading(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        LoadingDialog.showLoading(activity);
        // Runs the main looper's pending tasks, so any posted dismissal of the first dialog
        // happens before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());
        assertTrue(LoadingDialog.isLoading());
        LoadingDialog.dismissLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
