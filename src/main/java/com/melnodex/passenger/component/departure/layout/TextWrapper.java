package com.melnodex.passenger.component.departure.layout;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fits a display name into one or two lines. The number of lines used is written into lines[0].
 */
public class TextWrapper {

    /**
     * Fits text into at most two lines
     * @param text text input
     * @param density density of the phone
     * @param lines output number of lines
     * @return the fitted text
     */
    public static String fitText(String text, float density, int[] lines) {
        // lines must have at least one element. Empty or null text gives 0 lines and is returned
        // as is.
        if (TextUtils.isEmpty(text)) {
            lines[0] = 0;
            return text;
        }
        return splitText(text, density, lines);
    }

    /**
     * Splits text into two lines, keeping a bracket together with its line
     * @param text text input
     * @param density density of the phone
     * @param lines output number of lines
     * @return output
     */
    private static String splitText(String text, float density, int[] lines) {
        // Text of 7 chars or fewer is returned unchanged, on one line.
        int len = 7;
        String firstSegment;
        String remainedDisplay;
        int length = text.length();
        lines[0] = 1;
        if (length > len) {
            // An 8-char text splits 6 + 2 rather than 7 + 1, so the second line never holds a
            // single char.
            if (8 == length) {
                len = 6;
            }
            List<String> segments = new ArrayList<String>();
            segments.add(text.substring(0, len));
            segments.add(text.substring(len));

            firstSegment = segments.get(0);
            if (segments.size() > 1) {
                StringBuilder builder = new StringBuilder();
                char extraChar = firstSegment.charAt(firstSegment.length() - 1);
                remainedDisplay = segments.get(1);
                // An opening bracket at the end of the first line moves down. A closing bracket at
                // the start of the second line moves up.
                if ('(' == extraChar) {
                    firstSegment = firstSegment.substring(0, firstSegment.length() - 1);
                    remainedDisplay = '(' + remainedDisplay;
                } else if (')' == remainedDisplay.charAt(0)) {
                    firstSegment = firstSegment + ")";
                    // If the closing bracket was all that remained, the second line becomes empty
                    // and only one line is produced.
                    if (remainedDisplay.length() > 1) {
                        remainedDisplay = remainedDisplay.substring(1);
                    } else {
                        remainedDisplay = "";
                    }
                }

                Paint topStreetNamePaint = new Paint();
                topStreetNamePaint.setTextSize(scaleToPixels(11.0f, density));
                // The second line may not be wider than the first at 11 units scaled by density.
                // For example, with a 7-char first line and a 10-char second line, the second line
                // keeps 6 chars plus "...".
                if (remainedDisplay.length() > 0
                        && topStreetNamePaint.measureText(remainedDisplay) > topStreetNamePaint.measureText(firstSegment)) {
                    int toCut = Math.min(remainedDisplay.length(), firstSegment.length()) - 1;
                    if (toCut > 0) {
                        remainedDisplay = remainedDisplay.substring(0, toCut) + "...";
                    }
                }
                builder.append(firstSegment);
                if (remainedDisplay.length() > 0) {
                    builder.append("\n");
                    builder.append(remainedDisplay);
                    lines[0] = 2;
                } else {
                    lines[0] = 1;
                }
                text = builder.toString();
            } else {
                lines[0] = 1;
                text = firstSegment;
            }
        }
        return text;
    }

    /**
     * Scales a size by the density and rounds it to pixels
     * @param size size to scale
     * @param density density of the phone
     * @return size in pixels
     */
    public static int scaleToPixels(float size, float density) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. For
        // example, 11 * 2.75 = 30.25 gives 30.
        return (int)(size * density + 0.5f);
    }

}
