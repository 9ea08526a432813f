/*
 * A parameterless callback; callers run it through execute with no result.
 */
package com.melnodex.passenger.component.map;

/**
 * 简单的回调
 */
public interface Callback {
	void execute();
}
