package unnamed;

import game.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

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
		waitScene(0, 2);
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

	/** Waits until a scene shows in a canvas state. */
	public static void waitScene(final int scene, final int state) throws InterruptedException
	{
		waitFor(new Condition()
		{
			public boolean holds()
			{
				return SceneManager.getCurrentScene() == scene && GameFlow.state == state;
			}
		}, 20000);
	}

	public static void waitFor(Condition condition, long millis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds())
		{
			if (System.currentTimeMillis() > end)
			{
				GameFlow game = GameState.getInstance().gameState;
				throw new AssertionError("timed out in state " + GameFlow.state + ", scene " + SceneManager.getCurrentScene()
						+ ", stage " + game.stage + ", turn " + game.turn);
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

	/** The text the current scene draws, in drawing order; a fault in its painting is thrown. */
	public static String sceneText() throws Exception
	{
		final StringBuffer text = new StringBuffer();
		Graphics recorder = new Graphics()
		{
			public void drawString(String s, int x, int y, int anchor)
			{
				text.append(s);
			}

			public void setColor(int rgb)
			{
			}

			public void drawImage(Image img, int x, int y, int anchor)
			{
			}

			public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor)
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
		};
		// GameState's own drawing (hand, bubbles) goes to the Graphics it keeps from its first paint.
		Field kept = GameState.class.getDeclaredField("g");
		kept.setAccessible(true);
		Object screen = kept.get(GameState.getInstance());
		kept.set(GameState.getInstance(), recorder);
		SceneManager.drawScene(recorder);
		kept.set(GameState.getInstance(), screen);
		return text.toString();
	}

	/**
	 * From the main menu: start, free mode, three or four seats, random opponents; returns once
	 * the battle runs.
	 */
	public static GameFlow freeGame(boolean fourSeats) throws Exception
	{
		press(SELECT);
		press(RIGHT);
		press(SELECT);
		press(fourSeats ? RIGHT : LEFT);
		press(SELECT);
		press(LEFT);
		press(RIGHT);
		press(SELECT);
		waitScene(16, 3);
		return GameState.getInstance().gameState;
	}

	/** Waits until the local player is to bid or play, or the round has ended. */
	public static void waitTurn() throws InterruptedException
	{
		final GameFlow game = GameState.getInstance().gameState;
		waitFor(new Condition()
		{
			public boolean holds()
			{
				return game.turn == 0 && (game.stage == 3 || game.stage == 5) && !game.dirty
						|| GameFlow.state == 22;
			}
		}, 60000);
	}

	/** Passes any bid the local player is asked for; returns on its turn in the play or at the end. */
	public static GameFlow passBidding() throws InterruptedException
	{
		GameFlow game = GameState.getInstance().gameState;
		for (waitTurn(); game.stage == 3; waitTurn())
		{
			press(SELECT);
		}
		return game;
	}

	/**
	 * Plays the round out: bids what is offered first, leads and follows with the hint, passes
	 * when it finds nothing; returns on the result screen once it takes keys.
	 */
	public static void playRound() throws Exception
	{
		GameFlow game = GameState.getInstance().gameState;
		while (GameFlow.state != 22)
		{
			if (GameFlow.state == 3 && game.turn == 0 && game.stage == 3)
			{
				press(SELECT);
			}
			else if (GameFlow.state == 3 && game.turn == 0 && game.stage == 5)
			{
				press('0');
				press(game.lastPlayer > 0 && !picked(game) ? SOFT_RIGHT : SELECT);
				if (game.turn == 0 && game.stage == 5 && game.lastPlayer > 0)
				{
					press(SOFT_RIGHT);
				}
			}
			Thread.sleep(20);
		}
		waitFor(new Condition()
		{
			public boolean holds()
			{
				return SceneManager.dwellTicks > 16;
			}
		}, 10000);
	}

	public static boolean picked(GameFlow game)
	{
		for (int i = 0; i < game.players[0].cardCount; i++)
		{
			if (game.selected[i])
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Back to the main menu from a battle: by the in-game menu's quit on the local turn, or by
	 * back on the result screen.
	 */
	public static void toMenu() throws Exception
	{
		passBidding();
		if (GameFlow.state == 22)
		{
			playRound();
			press(SOFT_RIGHT);
		}
		else
		{
			press(SOFT_LEFT);
			press(UP);
			press(SELECT);
			press(SELECT);
		}
		menu();
	}

	/**
	 * Starts the MIDlet with a saved record in place (score, story level and progress; no items)
	 * and waits for the main menu.
	 */
	public static GameState startWithRecord(int score, int level, int progress) throws Exception
	{
		// The platform's splash holds the logo, and so the reading of the record, back.
		Platform.isRLoaded = true;
		boot();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(score);
		for (int i = 0; i < 9; i++)
		{
			out.writeInt(0);
		}
		int[] progresses = { level, 1, progress, 0, 0, 0, 0 };
		for (int i = 0; i < progresses.length; i++)
		{
			out.writeInt(progresses[i]);
		}
		out.writeBoolean(false);
		out.writeBoolean(false);
		RecordStore store = RecordStore.openRecordStore("mnddz", true);
		store.addRecord(bytes.toByteArray(), 0, bytes.size());
		store.closeRecordStore();
		Platform.isRLoaded = false;
		return menu();
	}

	/** The int at a position of the saved record: 0 the score, 10 the story level, 12 the progress. */
	public static int saved(int position) throws Exception
	{
		RecordStore store = RecordStore.openRecordStore("mnddz", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		store.closeRecordStore();
		in.skip(position * 4);
		return in.readInt();
	}

	/** Reads the story on with 5 until the scene changes. */
	public static void readStory() throws Exception
	{
		waitScene(3, 21);
		while (SceneManager.getCurrentScene() == 3)
		{
			press('5');
		}
	}

	/**
	 * Ends the round at the local player's next turn after the bidding, which it passes: the local
	 * player leads its one card and wins, or leads a 3 with a 4 left and the first seat of the
	 * other side answers with its one card, a joker, and wins. Returns on the result screen.
	 */
	public static void finishRound(boolean win) throws Exception
	{
		GameFlow game = passBidding();
		Seat local = game.players[0];
		if (win)
		{
			local.cardCount = 1;
		}
		else
		{
			Seat other = game.players[game.landlord == 0 ? 1 : game.landlord];
			other.cards[0] = 54;
			other.cardCount = 1;
			local.cards[0] = 5;
			local.cards[1] = 1;
			local.cardCount = 2;
		}
		game.lastPlayer = -1;
		press('0');
		press(SELECT);
		playRound();
	}
}
