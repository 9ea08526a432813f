/*
 * Handler that updates a TimerButton's seconds text for messages whose what is -1000 and ignores
 * every other code.
 */
package com.melnodex.view.btn;

import android.os.Handler;
import android.os.Message;

final class TimerHandler extends Handler
{
	final TimerButton timerButton;

	TimerHandler(TimerButton button)
	{
		super();
		this.timerButton = button;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what){
		case -1000:
			// Once stopTimer has set finished, queued messages change nothing.
			if(timerButton.finished){
				return;
			}
			// When seconds reaches 0, the text is cleared and the button is stopped, so later
			// messages return early.
			if(timerButton.seconds == 0){
				timerButton.stopTimer();
				timerButton.secondText.setText("");
			}else{
				timerButton.secondText.setText(timerButton.seconds + "秒");
			}
			break;
		}
	}
}
