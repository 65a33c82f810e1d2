// Stand-in for the Nokia UI API's FullCanvas, which the phone supplies: a Canvas in full-screen mode,
// so the soft keys reach keyPressed, and the keypad's 2, 4, 6, 8 and 5 act as the phone's UP, LEFT,
// RIGHT, DOWN and FIRE.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode( true );
	}

	public int getGameAction( int keyCode )
	{
		switch( keyCode )
		{
			case KEY_NUM2: return UP;
			case KEY_NUM4: return LEFT;
			case KEY_NUM6: return RIGHT;
			case KEY_NUM8: return DOWN;
			case KEY_NUM5: return FIRE;
		}
		return super.getGameAction( keyCode );
	}
}
