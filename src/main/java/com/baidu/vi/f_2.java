/*
 * Handler that unpacks an a_2 message: what 1 passes its b and c to onReadData, what 2 calls
 * onReadError, each only while the recorder's h flag is set.
 */
package com.baidu.vi;

import android.os.Handler;
import android.os.Message;

final class f_2 extends Handler 
{
	@Override
	public final void 
	handleMessage(Message message)
	{
		AudioRecorder audioRecorder = ((a_2)message.obj).a;
		switch(message.what) {
		case 1: // read ok & do callback
			if (audioRecorder.h)
				audioRecorder.onReadData(((a_2)message.obj).b,
						((a_2)message.obj).c);
			break;
		case 2: // error occured & do callback
			if (audioRecorder.h)
				audioRecorder.onReadError();
			break;
		default:
			break;
		}
	}
}
