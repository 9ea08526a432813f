package com.melnodex.passenger.lib.utils;

/**
 * Helper class to assist in hashing.
 * <p>
 * The hashing does not support detection of a recursive (cyclical) class structure.
 * </p>
 *
 */
public final class HashUtils {

    /**
     * Initial prime value in combining hash codes.
     */
    public static final int INITIAL_HASH = 17;

    /**
     * Constant value for combining hash codes.
     */
    public static final int HASH_MULTIPLIER = 37;


    /**
     * Only static helpers; no instances.
     */
    private HashUtils() {

    }

    /**
     * Combines an integer hash value for a class field.
     * <p>
     * This multiplies the current hash value by HASH_MULTIPLIER, then adds the
     * field hash code.
     * </p>
     * <p>
     * 17 is the initial value.
     * </p>
     * 
     * @param hash
     *            the current hash value.
     * @param fieldHashCode
     *            the existing hash value for the field.
     * @return the newly calculated hash code.
     */
    public static int combineHash(int hash, int fieldHashCode) {
        // Int arithmetic wraps silently on overflow. For example, combineHash(17, 5) = 37 * 17 + 5
        // = 634.
        return (HASH_MULTIPLIER * hash) + fieldHashCode;
    }

    /**
     * Combines a boolean hash value for a class field.
     * <p>
     * This multiplies the current hash value by HASH_MULTIPLIER, then adds the
     * field hash code.
     * </p>
     * 17 is the initial value.
     * </p>
     * 
     * @param hash
     *            the current hash value.
     * @param fieldHashCode
     *            the existing hash value for the field.
     * @return the newly calculated hash code.
     */
    public static int combineHashBoolean(int hash, boolean fieldHashCode) {
        // true adds 1 and false adds 0.
        return combineHash(hash, fieldHashCode ? 1 : 0);
    }

    /**
     * Combines an object hash value for a class field.
     * <p>
     * This multiplies the current hash value by HASH_MULTIPLIER, then adds the
     * field hash code.
     * </p>
     * 17 is the initial value.
     * </p>
     * 
     * @param hash
     *            the current hash value.
     * @param fieldHashCode
     *            the existing hash value for the field.
     * @return the newly calculated hash code.
     */
    public static int combineHashObject(int hash, Object fieldHashCode) {
        // A null field adds 0, the same as a field whose hashCode is 0.
        return combineHash(hash, fieldHashCode != null ? fieldHashCode.hashCode() : 0);
    }

    /**
     * Safe equality test that compares referential equality and value equality rather than
     * throwing exceptions on nulls.
     * 
     * @param object1
     *            the first object.
     * @param object2
     *            the second object.
     * @return true if the objects are equal.
     */
    public static boolean equalsSafe(Object object1, Object object2) {
        // null equals only null. Otherwise object1's equals decides.
        return (object1 == null ? object2 == null : object1.equals(object2));
    }

    /**
     * Safe equality test that compares referential equality and value equality rather than
     * throwing exceptions on arrays of objects.
     * 
     * @param array1
     *            the first array of objects object.
     * @param array2
     *            the second array of objects.
     * @return true if the arrays are equal.
     */
    public static boolean arraysEqual(Object[] array1, Object[] array2) {

    	// Both null counts as equal, one null or a length mismatch counts as unequal, and elements
    	// are then compared with equalsSafe.
    	boolean result = true;

    	if (array1 == null) {

    		result = array2 == null;

		} else if (array2 == null || array1.length != array2.length) {

			result = false;
			
		} else {

			for (int i = 0; i < array1.length; i ++) {
	            // Shallow comparison: nested arrays are compared by their own equals, which is
	            // reference identity.
	            if (!equalsSafe(array1[i], array2[i])) {
	            	result = false;
	            	break;
	            }
        	}
        }

    	return result;
    }
}
