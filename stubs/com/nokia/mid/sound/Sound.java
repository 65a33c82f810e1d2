// Stand-in for the Nokia UI API's Sound, which drives the phone's speaker (a device): it keeps its
// state and gain and plays nothing.
package com.nokia.mid.sound;

public class Sound
{
	public static final int FORMAT_TONE = 1;
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private int state = SOUND_STOPPED;
	private int gain;

	public Sound( byte[] data, int type )
	{
	}

	public void play( int loop )
	{
		// Stays playing until stop(), unlike Nokia's Sound, which stops when the tune ends.
		state = SOUND_PLAYING;
	}

	public void stop()
	{
		state = SOUND_STOPPED;
	}

	public void setGain( int gain )
	{
		this.gain = gain;
	}

	public int getState()
	{
		return state;
	}
}
