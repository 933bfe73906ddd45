/*
 * Stand-in for the operator platform's hook that GameState calls: its splash gate, its answer on
 * music and its "more games" link screen. The real platform is not rebuilt; this one shows no
 * splash (isRLoaded stays false), allows music, and draws a plain link screen.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class Platform
{
	/** True while the platform's own splash is up; the game waits for it. */
	public static boolean	isRLoaded		= false;

	public static boolean	musicAllowed	= true;

	public Platform(MIDlet midlet, Displayable current, int width, int height, boolean fullScreen)
	{
	}

	/**
	 * The link screen: the address of more games, 5 to open it, 7 to quit.
	 */
	public static void draw(Graphics g, int width, int height)
	{
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(0xffffff);
		g.drawString(String.valueOf(GameState.webAdd), width / 2, height / 2 - 20, Graphics.HCENTER | Graphics.TOP);
		g.drawString("5", 2, height - 2, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("7", width - 2, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}
}
