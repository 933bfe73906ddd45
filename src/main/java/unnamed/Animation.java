package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A loop of frames shown inside an area of the screen; it stands still while paused.
 */
public final class Animation
{
	public boolean			isPause;

	private final Image[]	frames;

	private final int		count;

	private int				frame;

	private int				x;

	private int				y;

	private int				width;

	private int				height;

	public Animation(Image[] frames, int count)
	{
		this.frames = frames;
		this.count = count;
	}

	public void setArea(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void update()
	{
		if (!isPause)
		{
			frame = (frame + 1) % count;
		}
	}

	public void paint(Graphics g)
	{
		ImageUtil.drawRegion(g, frames[frame], x, y, 0, 0, width, height);
	}
}
