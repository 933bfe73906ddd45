package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws an image region turned over.
 */
public final class TransformDrawer
{
	/** The turn that mirrors left to right. */
	public static final int	MIRROR	= 4;

	public static void drawTransformed(Graphics g, Image img, int sx, int sy, int w, int h, int x, int y,
			int anchor, int turn)
	{
		g.drawRegion(img, sx, sy, w, h, turn == MIRROR ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y,
				anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}
}
