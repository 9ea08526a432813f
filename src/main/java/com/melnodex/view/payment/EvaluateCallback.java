/*
 * Receives the evaluation type that is chosen when the popup's confirm button is pressed with a
 * selection made.
 */
package com.melnodex.view.payment;

public interface EvaluateCallback {
	/** 确定按钮事件 */
	public void onSelected(EvaluateType evaluateType);
}
