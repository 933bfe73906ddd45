package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameState;

/**
 * The start: makes the one game canvas current and runs it until the game quits.
 */
public final class GameMidlet extends MIDlet
{
	public static GameMidlet	instance;

	/** The game loop runs while this is true. */
	public static boolean		running;

	public GameMidlet()
	{
		instance = this;
	}

	protected void startApp()
	{
		if (!running)
		{
			running = true;
			Display.getDisplay(this).setCurrent(new GameState(true));
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		running = false;
	}

	public void quit()
	{
		destroyApp(true);
		notifyDestroyed();
	}
}
