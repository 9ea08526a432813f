/*
 * Builds a row of four one-character EditText boxes and moves focus between them as the user types
 * or deletes. Each box's TextWatcher moves focus forward and calls notifyIfComplete, which joins
 * the boxes through getCode and passes the code to the listener once it has four characters. Each
 * box's key listener turns delete on an empty box into clearing and focusing the box before it.
 * setCode and clear write every box themselves with the filling flag raised, so the per-box
 * watchers stay silent until they finish. Boxes take digits unless the XML android:tag is
 * "captcha".
 */
package com.didi.one.login.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Four one-character boxes for a code: typing moves to the next box, delete on an empty box goes
 * back, and the listener gets the code once all four are filled.
 */
public class CodeInputView extends LinearLayout {

    /**
     * LENGTH sets the array size, the number of boxes built, the completeness check and the clamp
     * in setFocus.
     */
    private static final int LENGTH = 4;

    public interface InputCompleteListener {
        void onInputComplete(String code);
    }

    public interface ClearCodeListener {
        void onClear();
    }

    private final EditText[] boxes = new EditText[LENGTH];
    private InputCompleteListener inputCompleteListener;
    private ClearCodeListener clearCodeListener;
    /**
     * True only while setCode or clear write the boxes, so afterTextChanged neither moves focus
     * nor notifies once per box.
     */
    private boolean filling;

    public CodeInputView(Context context) {
        this(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 6dp converted to pixels for the screen density and applied on both sides of each box; at
        // density 2.0 that is 12px per side, 24px between neighbours.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // The one-argument constructor passes null attrs, so a view made in code always gets digit
        // boxes.
        boolean letters = attrs != null && "captcha".equals(getTagString(attrs));
        for (int i = 0; i < LENGTH; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            // Each box holds at most one character, so getCode reaches LENGTH characters only when
            // every box is filled.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setInputType(letters ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
            // Zero width with weight 1 splits the row's width equally among the four boxes.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(margin, 0, margin, 0);
            box.setLayoutParams(lp);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (filling) {
                        return;
                    }
                    // Focus moves only when the box now has text and is not the last; a deletion
                    // leaves focus where it is.
                    if (s.length() > 0 && index + 1 < LENGTH) {
                        boxes[index + 1].requestFocus();
                    }
                    // Runs on every edit, so a full code that is edited (one character deleted,
                    // then retyped) reaches the listener again.
                    notifyIfComplete();
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN counts, so one press acts once. For example, with focus in
                    // the empty third box, delete clears the second box and focuses it; returning
                    // false for all other keys lets the EditText handle them itself.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        // Clearing the previous box fires its watcher, but the empty text moves no
                        // focus and a three-character code does not notify.
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            boxes[i] = box;
            addView(box);
        }
    }

    private static String getTagString(AttributeSet attrs) {
        // The raw value of android:tag from the Android namespace, or null when the attribute is
        // absent.
        return attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    public void setClearCodeListener(ClearCodeListener listener) {
        clearCodeListener = listener;
    }

    /** Fills the boxes with the code's first characters (e.g. a code read from an SMS). */
    public void setCode(String code) {
        // A null code changes nothing; a short code fills the first boxes and empties the rest,
        // e.g. "12" gives "1","2","","", and extra characters beyond four are dropped.
        if (code == null) {
            return;
        }
        filling = true;
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        filling = false;
        // One notification after all boxes are written; it reaches the listener only if the code
        // had at least four characters.
        notifyIfComplete();
    }

    /** The characters typed so far. */
    public String getCode() {
        // Empty boxes add nothing, so boxes "1","","3","" give "13": the length counts filled
        // boxes, not their positions.
        StringBuilder sb = new StringBuilder();
        for (EditText box : boxes) {
            sb.append(box.getText());
        }
        return sb.toString();
    }

    /** Empties all boxes and puts the cursor in the first. */
    public void clear() {
        // Unlike setCode, this never calls the input-complete listener; only the clear listener
        // hears about it, after focus is back in the first box.
        filling = true;
        for (EditText box : boxes) {
            box.setText("");
        }
        filling = false;
        boxes[0].requestFocus();
        if (clearCodeListener != null) {
            clearCodeListener.onClear();
        }
    }

    public void clearCode() {
        clear();
    }

    public void clearInput() {
        clear();
    }

    /** Focus on box number index (1 = first). */
    public void setFocus(int index) {
        // Out-of-range numbers are clamped rather than rejected: 0 or less focuses the first box,
        // 9 the last, 3 focuses boxes[2].
        int i = Math.max(1, Math.min(LENGTH, index)) - 1;
        boxes[i].requestFocus();
    }

    private void notifyIfComplete() {
        String code = getCode();
        if (code.length() == LENGTH && inputCompleteListener != null) {
            inputCompleteListener.onInputComplete(code);
        }
    }
}
