package unnamed;

import game.GameMidlet;

import javax.microedition.lcdui.Graphics;

import org.microemu.app.Headless;

/**
 * Test helper: starts the real MIDlet in MicroEmulator's Headless host, in this JVM, and drives it
 * with key codes as the phone sends them.
 */
public final class Phone
{
	public static final int	UP		= -1;

	public static final int	DOWN	= -2;

	public static final int	LEFT	= -3;

	public static final int	RIGHT	= -4;

	public static final int	SELECT	= -5;

	public static final int	SOFT_LEFT	= -6;

	public static final int	SOFT_RIGHT	= -7;

	public interface Condition
	{
		boolean holds();
	}

	/** Starts the MIDlet and waits for the main menu. */
	public static GameState start() throws Exception
	{
		boot();
		return menu();
	}

	/** Waits for the main menu. */
	public static GameState menu() throws Exception
	{
		waitFor(new Condition()
		{
			public boolean holds()
			{
				return GameFlow.state == 2 && SceneManager.getCurrentScene() == 0;
			}
		}, 20000);
		return GameState.getInstance();
	}

	/** Starts the MIDlet and returns once its canvas exists. */
	public static GameState boot() throws Exception
	{
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad", "landlord.jad", "game.GameMidlet" });
		waitFor(new Condition()
		{
			public boolean holds()
			{
				return GameMidlet.running;
			}
		}, 20000);
		Thread.sleep(200);
		return GameState.getInstance();
	}

	public static void waitFor(Condition condition, long millis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Presses and releases a key and waits until the game loop has taken it. */
	public static void press(int key) throws InterruptedException
	{
		final GameState game = GameState.getInstance();
		game.keyPressed(key);
		game.keyReleased(key);
		waitFor(new Condition()
		{
			public boolean holds()
			{
				return game.keyCode == 0;
			}
		}, 5000);
		Thread.sleep(120);
	}

	/** The text the current scene draws, in drawing order. */
	public static String sceneText()
	{
		final StringBuffer text = new StringBuffer();
		SceneManager.drawScene(new Graphics()
		{
			public void drawString(String s, int x, int y, int anchor)
			{
				text.append(s);
			}

			public void setColor(int rgb)
			{
			}

			public void setFont(javax.microedition.lcdui.Font font)
			{
			}

			public void fillRect(int x, int y, int w, int h)
			{
			}

			public void drawRect(int x, int y, int w, int h)
			{
			}

			public void clipRect(int x, int y, int w, int h)
			{
			}

			public void setClip(int x, int y, int w, int h)
			{
			}

			public int getClipX()
			{
				return 0;
			}

			public int getClipY()
			{
				return 0;
			}

			public int getClipWidth()
			{
				return 320;
			}

			public int getClipHeight()
			{
				return 240;
			}
		});
		return text.toString();
	}
}
