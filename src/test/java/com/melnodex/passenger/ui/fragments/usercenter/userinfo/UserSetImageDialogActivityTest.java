/*
 * Tests the avatar picker activity against the activity-for-result flow that Robolectric's shadow
 * records. Each tap starts an intent, the test answers it with receiveResult, and the next started
 * intent shows how the activity reacted. The album path chains a content pick into a crop, whose
 * bitmap reaches the static imageCallback; the camera path stops when the capture is cancelled.
 * Because imageCallback is static it outlives a test, so each test sets its own before building
 * the activity.
 */
package com.melnodex.passenger.ui.fragments.usercenter.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.melnodex.passenger.R;
import com.melnodex.passenger.app.DHFApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DHFApplication.class)
public class UserSetImageDialogActivityTest {

    /** A picture picked from the album is cropped to 100 x 100 and handed to the caller as the avatar. */
    @Test
    public void albumPictureIsCroppedAndReturned() {
        // A one-element array lets the lambda store the bitmap, since a captured local must stay
        // effectively final.
        final Bitmap[] got = new Bitmap[1];
        UserSetImageDialogActivity.imageCallback = image -> got[0] = image;
        UserSetImageDialogActivity a = Robolectric.buildActivity(UserSetImageDialogActivity.class).setup().get();
        a.findViewById(R.id.album_pickbtn).performClick();
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult pick = s.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked uri must reappear as the crop intent's data, alongside outputX 100.
        s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = s.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        assertEquals(100, crop.intent.getIntExtra("outputX", 0));
        Bitmap avatar = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        s.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", avatar));
        // assertSame requires the callback to receive the very bitmap object the crop returned in
        // its "data" extra, after which the activity finishes.
        assertSame(avatar, got[0]);
        assertTrue(a.isFinishing());
    }

    /** The camera left without a photo: no crop starts, and the dialog stays for another choice. */
    @Test
    public void cameraCancelledStartsNoCrop() {
        UserSetImageDialogActivity.imageCallback = image -> { };
        UserSetImageDialogActivity a = Robolectric.buildActivity(UserSetImageDialogActivity.class).setup().get();
        a.findViewById(R.id.camera_pickbtn).performClick();
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult camera = s.getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture is cancelled with no data intent at all, so the activity must start nothing
        // else and stay open.
        s.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(s.getNextStartedActivityForResult());
        assertFalse(a.isFinishing());
    }
}
