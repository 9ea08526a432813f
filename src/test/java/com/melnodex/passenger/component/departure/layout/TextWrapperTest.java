package com.melnodex.passenger.component.departure.layout;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextWrapperTest {

    /** A short name stays as it is and is reported as one line. */
    @Test
    public void aShortNameTakesOneLine() {
        int[] lines = new int[1];
        assertEquals("人民广场", TextWrapper.fitText("人民广场", 2f, lines));
        assertEquals(1, lines[0]);
    }
}
