package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screen layout. /layout.txt holds one line per (layout, row): the layout id, the row, the
 * anchor point x and y, the width and height, and the frame count. Sprites are the animated boxes
 * the screens build on those rows; a frame shows as the filled band of that number across its box.
 */
public final class LayoutUtil
{
	public static Sprite[]			sprites		= new Sprite[25];

	/** The frame table every sprite plays by default: its own. */
	public static short				frameTable	= 0;

	private static final Hashtable	entries		= new Hashtable();

	public LayoutUtil()
	{
		try
		{
			InputStream in = getClass().getResourceAsStream("/layout.txt");
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int read;
			do
			{
				read = in.read();
				if (read == '\n' || read == -1)
				{
					String text = new String(line.toByteArray()).trim();
					line.reset();
					if (text.length() > 0)
					{
						short[] values = new short[7];
						for (int i = 0; i < 7; i++)
						{
							int space = (text + " ").indexOf(' ');
							values[i] = Short.parseShort(text.substring(0, space));
							text = text.substring(Math.min(space + 1, text.length())).trim();
						}
						entries.put(new Integer(values[0] * 100 + values[1]), values);
					}
				}
				else
				{
					line.write(read);
				}
			}
			while (read != -1);
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static short[] entry(int layout, int row)
	{
		return (short[]) entries.get(new Integer(layout * 100 + row));
	}

	/** The anchor point {x, y} of a row. */
	public static short[] anchorOf(int layout, int row)
	{
		short[] e = entry(layout, row);
		return new short[] { e[2], e[3] };
	}

	/** The box {x, y, w, h} of a row, centred on its anchor point. */
	public static short[] loadRect(int layout, int row)
	{
		short[] e = entry(layout, row);
		return new short[] { (short) (e[2] - e[4] / 2), (short) (e[3] - e[5] / 2), e[4], e[5] };
	}

	/** The frame table of a row: its frame count. */
	public static short loadFrameTable(int layout, int row)
	{
		return entry(layout, row)[6];
	}

	/**
	 * A sprite on a row; it draws plainly, so every caller passes no image.
	 */
	public static Sprite createSprite(Image image, int layout, int row, int anchor)
	{
		return new Sprite(loadFrameTable(layout, row));
	}

	/**
	 * Shows frame of the given table (0: the sprite's own); mode 8 plays on from there.
	 */
	public static void setSpriteFrame(Sprite sprite, int table, int frame, int mode)
	{
		if (table > 0)
		{
			sprite.frames = table;
		}
		sprite.first = frame;
		sprite.frameIndex = frame;
		sprite.animating = mode == 8;
	}

	public static void drawSprite(Graphics g, Sprite sprite, int layout, int row, int anchor)
	{
		drawSpriteOffset(g, sprite, layout, row, anchor, 0, 0);
	}

	/**
	 * Draws a sprite on the box of (layout, row), the anchor point being where the MIDP anchor
	 * says on the box, moved by (dx, dy). An animating sprite moves on one frame.
	 */
	public static void drawSpriteOffset(Graphics g, Sprite sprite, int layout, int row, int anchor, int dx, int dy)
	{
		if (sprite == null)
		{
			return;
		}
		short[] e = entry(layout, row);
		int[] corner = ImageUtil.topLeft(e[2] + dx, e[3] + dy, e[4], e[5], anchor);
		int x = corner[0];
		int y = corner[1];
		g.setColor(0x808080);
		g.drawRect(x, y, e[4] - 1, e[5] - 1);
		if (sprite.frames > 1)
		{
			int band = e[5] / sprite.frames;
			g.setColor(0xc0c0c0);
			g.fillRect(x + 1, y + sprite.frameIndex * band + 1, e[4] - 2, band - 1);
		}
		sprite.step();
	}

	public static final class Sprite
	{
		public int		frameIndex;

		public boolean	animating;

		private int		frames;

		private int		first;

		private int		repeat	= 1;

		private Sprite(int frames)
		{
			this.frames = frames;
		}

		/** Stops the animation on the frame it shows. */
		public void release()
		{
			animating = false;
		}

		/** Plays again from the first frame set. */
		public void restart()
		{
			frameIndex = first;
			animating = true;
		}

		/** How many times the frames play before the animation stops. */
		public void setRepeat(int times)
		{
			repeat = times;
		}

		public boolean reachedFrame(int frame)
		{
			return frameIndex >= frame;
		}

		private void step()
		{
			if (!animating)
			{
				return;
			}
			if (frameIndex < frames - 1)
			{
				frameIndex++;
			}
			else if (repeat > 1)
			{
				repeat--;
				frameIndex = first;
			}
			else
			{
				animating = false;
			}
		}
	}
}
