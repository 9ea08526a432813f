/*
 * Holds five public static int arrays of resource IDs for callers to read. The arrays are mutable,
 * so a write into one is seen by every reader. attrsGroupA and attrsGroupC share their first ID.
 */
package com.melnodex.passenger;

public final class StyleableIds {

    public static final int[] attrsGroupA = { 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018 };
	public static final int[] attrsGroupB = {0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c};
	public static final int[] attrsGroupC = {0x7f010011, 0x7f01001d, 0x7f01001e, 0x7f01001f};
	public static final int[] attrsGroupD = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004};
	public static final int[] attrsGroupE = {0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010};
}
