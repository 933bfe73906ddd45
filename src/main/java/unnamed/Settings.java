package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Sound and music. The bank /Sound.bin holds a count byte, then for each sound an int length and
 * that many bytes of a MIDI file. A phone or PC without a sound device plays nothing and says
 * nothing.
 */
public final class Settings
{
	public static boolean	soundEnabled;

	public static boolean	musicEnabled;

	/** True while a sound is meant to be playing. */
	public static boolean	playing;

	private static byte[][]	sounds;

	private static String	type;

	private static Player	player;

	private static int		current	= -1;

	/**
	 * Reads the sound bank; kind 0 is a bank of MIDI files.
	 */
	public static void load(String name, byte kind)
	{
		try
		{
			DataInputStream in = new DataInputStream(Settings.class.getResourceAsStream(name));
			sounds = new byte[in.readUnsignedByte()][];
			for (int i = 0; i < sounds.length; i++)
			{
				sounds[i] = new byte[in.readInt()];
				in.readFully(sounds[i]);
			}
			in.close();
			type = kind == 0 ? "audio/midi" : "audio/x-wav";
		}
		catch (Exception e)
		{
			System.out.println("no sound bank " + name);
		}
	}

	/**
	 * Plays sound id loops times (-1 for ever) when music is on.
	 */
	public static void playSound(int id, int loops)
	{
		if (!musicEnabled || sounds == null || id >= sounds.length)
		{
			return;
		}
		stopSound(current);
		current = id;
		playing = true;
		try
		{
			player = Manager.createPlayer(new ByteArrayInputStream(sounds[id]), type);
			player.setLoopCount(loops);
			player.start();
		}
		catch (Throwable e)
		{
			player = null;
		}
	}

	public static void stopSound(int id)
	{
		playing = false;
		if (player != null && id == current)
		{
			try
			{
				player.close();
			}
			catch (Throwable e)
			{
			}
			player = null;
		}
	}

	public static int currentSound()
	{
		return current;
	}
}
