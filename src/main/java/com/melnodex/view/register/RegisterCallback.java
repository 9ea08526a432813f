/*
 * Implemented by the host; called once the register form passes validation.
 */
package com.melnodex.view.register;

public interface RegisterCallback
{

	public abstract void onSubmit();
}
