/*
 * Maps level numbers 1 to 8 to fixed integer values and also exposes a fixed width limit and
 * height limit. getValueForLevel looks the level up in a switch, and any level outside 1 to 8
 * yields 0.
 */
package com.melnodex.passenger.component.map.util;

public class LevelValues {
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;
    public static final int LEVEL_8 = 8;

    private static final int VALUE_1 = 85;
    private static final int VALUE_2 = 90;
    private static final int VALUE_3 = 100;
    private static final int VALUE_6 = 75;
    private static final int VALUE_7 = 70;
    private static final int VALUE_8 = 65;

    private static final int VALUE_4 = 95;
    private static final int VALUE_5 = 95;

    private static final int WIDTH_LIMIT = 120;
    private static final int HEIGHT_LIMIT = 30;

    public static int getValueForLevel(int level) {
        int value = 0;
        switch (level) {
            case LEVEL_1:
                value = VALUE_1;
                break;

            case LEVEL_2:
                value = VALUE_2;
                break;

            case LEVEL_3:
                value = VALUE_3;
                break;

            // Levels 4 and 5 share one case and both return VALUE_4, which is 95. For example,
            // level 6 returns 75, while level 0 or level 9 falls through to the default and
            // returns 0.
            case LEVEL_4:
            case LEVEL_5:
                value = VALUE_4;
                break;

            case LEVEL_6:
                value = VALUE_6;
                break;

            case LEVEL_7:
                value = VALUE_7;
                break;

            case LEVEL_8:
                value = VALUE_8;
                break;

            default:
                value = 0;
                break;
        }

        return value;
    }

    public static int getWidthLimit() {
        return WIDTH_LIMIT;
    }

    public static int getHeightLimit() {
        return HEIGHT_LIMIT;
    }
}
