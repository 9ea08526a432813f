/*
 * Robolectric tests of changing the signed-in account's phone number against the local server.
 * Each test starts after setUp has logged in OLD_PHONE. The main test opens the change screen
 * through LoginFacade, confirms the opening dialog, submits NEW_PHONE, enters a wrong code and
 * then the right one, and checks that the server's ticket for the unchanged token, the session and
 * LoginFacade all hold the new number. The helpers clickInLatestDialog and find locate a dialog
 * button by its label.
 */
package com.didi.one.login;

import static com.didi.one.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.login.phonenumber.ChangePhoneNumberActivity;
import com.didi.one.login.sduui.R;
import com.didi.one.login.util.LoginSessionHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LoginRoutes;

/**
 * Extends LoginTestSupport, so a fresh server runs in server for each test.
 */
public class ChangePhoneNumberTest extends LoginTestSupport {

    private static final String OLD_PHONE = "13500135000";
    private static final String NEW_PHONE = "13400134000";

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.logIn(server, OLD_PHONE);
    }

    /** Clicks the button labelled text in the dialog shown last. */
    private static void clickInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Searches the dialog's decor view, so buttons anywhere in its layout are found.
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
    }

    /**
     * Depth-first over children in index order; returns the first clickable TextView whose text
     * equals text, or null if none. contentEquals compares against any CharSequence, so styled
     * text matches too.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isClickable()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void checkedAccountMovesToTheNewPhoneWithItsCode() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Kept before the change: the server's ticket for this same token must later point at the
        // new number.
        String token = LoginFacade.getToken();

        // Expected to start ChangePhoneNumberActivity for a result from host; the next lines check
        // the started intent.
        LoginFacade.checkChangePhoneNumber(host, 9, null);
        waitUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ChangePhoneNumberActivity.class.getName(), intent.getComponent().getClassName());

        ChangePhoneNumberActivity change = Robolectric.buildActivity(ChangePhoneNumberActivity.class, intent).setup().get();
        // The change screen opens with a dialog that must be confirmed before the number field
        // appears.
        clickInLatestDialog(change.getString(R.string.one_login_ok));
        waitUntil(() -> change.findViewById(R.id.phone_number_edit) != null);
        assertTrue(!change.isFinishing());

        ((EditText) change.findViewById(R.id.phone_number_edit)).setText(NEW_PHONE);
        change.findViewById(R.id.submit_btn).performClick();
        // Waits for both the code boxes and the server having issued a code to NEW_PHONE.
        waitUntil(() -> change.findViewById(R.id.login_code_1) != null && LoginRoutes.issuedCode(server, NEW_PHONE) != null);

        String code = LoginRoutes.issuedCode(server, NEW_PHONE);
        int[] boxes = {R.id.login_code_1, R.id.login_code_2, R.id.login_code_3, R.id.login_code_4};
        // Keeps the first three digits and swaps the fourth for another: a code ending in '0' gets
        // '1', any other gets '0', so "4827" becomes "4820".
        String wrong = code.substring(0, 3) + (code.charAt(3) == '0' ? '1' : '0');
        // Filling the four boxes submits the code without any button click.
        for (int i = 0; i < 4; i++) { // a wrong code first: the passport's errmsg is shown
            ((EditText) change.findViewById(boxes[i])).setText(String.valueOf(wrong.charAt(i)));
        }
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Emptying the last box and typing the right digit into it submits again, now with the
        // right code.
        EditText last = change.findViewById(boxes[3]); // the wrong digit deleted, the box tapped, the right one typed
        last.setText("");
        last.requestFocus();
        last.setText(String.valueOf(code.charAt(3)));
        // The server maps login.ticket.<token> to the account's phone; seeing NEW_PHONE there
        // means the change took.
        waitUntil(() -> NEW_PHONE.equals(server.store.get("login.ticket." + token)));

        assertEquals(NEW_PHONE, server.store.get("login.ticket." + token));
        assertEquals(NEW_PHONE, LoginSessionHelper.getPhone());
        assertEquals(NEW_PHONE, LoginFacade.getPhone()); // what the settings screen shows
        // A final dialog must be confirmed; only then does the screen finish and return the new
        // number.
        clickInLatestDialog(change.getString(R.string.one_login_str_confirm));
        assertTrue(change.isFinishing());
        assertEquals(NEW_PHONE, shadowOf(change).getResultIntent().getStringExtra(ChangePhoneNumberActivity.phoneNumberKey));
    }

    /** A number typed and then cleared at once leaves nothing to submit. */
    @Test
    public void clearedNumberCannotBeSubmitted() throws Exception {
        // Built without an intent, yet the same opening dialog must be confirmed first.
        ChangePhoneNumberActivity change = Robolectric.buildActivity(ChangePhoneNumberActivity.class).setup().get();
        clickInLatestDialog(change.getString(R.string.one_login_ok));
        waitUntil(() -> change.findViewById(R.id.phone_number_edit) != null);
        EditText number = change.findViewById(R.id.phone_number_edit);
        number.setText(NEW_PHONE);
        // The submit button is enabled only while the number field holds text.
        assertTrue(change.findViewById(R.id.submit_btn).isEnabled());
        number.setText("");
        assertFalse(change.findViewById(R.id.submit_btn).isEnabled());
    }
}
