/*
 * Forwards MediaPlayer errors to the AudioFilePlayer, passing its field b and the what code.
 */
package com.baidu.vi;

import android.media.MediaPlayer;

final class e_2 implements MediaPlayer.OnErrorListener 
{
	final AudioFilePlayer a;
	
	e_2(AudioFilePlayer player)
	{
		this.a = player;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		return a.onErrorOccured(a.b, what);
	}
}
