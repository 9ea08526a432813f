/*
 * EditText subclass that passes both constructors and setText straight to EditText, so it behaves
 * exactly like EditText.
 */
package com.melnodex.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AEditText extends EditText
{
    public AEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * This override only calls super, so setText keeps EditText's behaviour for every text and
     * buffer type.
     */
    @Override
    public void setText(CharSequence text, BufferType type)
    {
        super.setText(text, type);
    }
}
