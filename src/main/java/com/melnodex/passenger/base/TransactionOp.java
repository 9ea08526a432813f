package com.melnodex.passenger.base;

/**
 * Read from PageConfig.transaction(). Any value other than ADD results in replace.
 */
public enum TransactionOp {
	ADD, // Only add, do not replace any existing fragments
	REPLACE // Replace the top fragment
}
