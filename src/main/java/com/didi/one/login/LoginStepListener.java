/*
 * Callback for a login flow in numbered steps, STEP_ONE to STEP_SIX, reporting step results and
 * step changes.
 */
package com.didi.one.login;

import android.os.Bundle;

public interface LoginStepListener {

	int STEP_ONE = 1;

	int STEP_TWO = 2;

	int STEP_THREE = 3;

	int STEP_FOUR= 4;

	int STEP_FIVE = 5;

	int STEP_SIX = 6;

    void onStepResult(int result, int stepNormal, Bundle info);

	@Deprecated
	void onStepChanged(int oldStep, int newStep);

}
