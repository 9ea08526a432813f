/*
 * Read loop thread: at raised priority it starts a.a recording, then while a.h holds reads a fresh
 * buffer of a.f bytes, sending results -1 to -3 to handleReadError and all others to
 * handleReadData.
 */
package com.baidu.vi;

final class j_2 extends Thread
{
	final AudioRecorder a;

	j_2(AudioRecorder recorder)
	{
		a = recorder;
	}

	@Override
	public final void run()
	{
		android.os.Process.setThreadPriority(-19);
		this.a.a.startRecording();
		int readCount = 0;
		while (a.h)
		{
			byte[] buffer = new byte[a.f];
			if (a.a != null)
				readCount = a.a.read(buffer, 0,
						a.f);
			switch (readCount) {
			case -3:
			case -2:
			case -1:
				a.handleReadError();
				break;
			default:
				a.handleReadData(buffer, readCount);
			}
		}
	}
}
