/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a MIDP Canvas that takes
 * the whole screen. The game calls nothing more of it.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
