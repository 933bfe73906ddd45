package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image loading, random numbers and the drawing helpers the screens share: image regions, number
 * strips, shadowed strings, wrapped text and the black bars of the transition.
 */
public final class ImageUtil
{
	public static final Font	font		= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/** Line height of wrapped text. */
	public static final int		textGap		= font.getHeight() + 2;

	/** Glyphs of a number strip: the digits 0 to 9, then '+' and '-'. */
	private static final int	PLUS		= 10;

	private static final int	MINUS		= 11;

	/** The result name strip holds the player's frame and one for each of the six characters. */
	private static final int	NAME_FRAMES	= 7;

	private static final Random	rand		= new Random();

	/**
	 * Loads the resource /name.png.
	 */
	public static Image loadImage(String name)
	{
		try
		{
			return Image.createImage("/" + name + ".png");
		}
		catch (IOException e)
		{
			System.out.println("no image " + name);
			return null;
		}
	}

	/** 0 to n - 1. */
	public static int random(int n)
	{
		return rand.nextInt(n);
	}

	/**
	 * Draws the w x h region of img at (sx, sy) with its top left at (x, y). Parts of the region
	 * outside the image stay undrawn.
	 */
	public static void drawRegion(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h)
	{
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.clipRect(x, y, w, h);
		g.drawImage(img, x - sx, y - sy, Graphics.TOP | Graphics.LEFT);
		g.setClip(clipX, clipY, clipW, clipH);
	}

	/** anchor is a MIDP anchor; 0 is TOP | LEFT. */
	public static void drawImageAt(Graphics g, Image img, int x, int y, int anchor)
	{
		g.drawImage(img, x, y, anchor);
	}

	/**
	 * Draws one frame of a strip whose frames are stacked top to bottom.
	 */
	public static void drawFrame(Graphics g, Image img, int frame, int x, int y, int transform, int anchor)
	{
		int h = img.getHeight() / NAME_FRAMES;
		g.drawRegion(img, 0, frame * h, img.getWidth(), h, transform, x, y, fullAnchor(anchor));
	}

	/**
	 * Draws value with the glyphs of a number strip, digitWidth wide and gap apart, the number's box
	 * placed by a MIDP anchor. A negative value shows '-', and signed shows '+' before the rest.
	 */
	public static void drawNumber(Graphics g, Image img, int value, int x, int y, int digitWidth, int gap, int anchor,
			boolean signed)
	{
		String digits = Integer.toString(Math.abs(value));
		int sign = value < 0 ? MINUS : (signed ? PLUS : -1);
		int count = digits.length() + (sign < 0 ? 0 : 1);
		int h = img.getHeight();
		int[] corner = topLeft(x, y, count * digitWidth + (count - 1) * gap, h, anchor);
		int left = corner[0];
		int top = corner[1];
		if (sign >= 0)
		{
			drawRegion(g, img, left, top, sign * digitWidth, 0, digitWidth, h);
			left += digitWidth + gap;
		}
		for (int i = 0; i < digits.length(); i++)
		{
			drawRegion(g, img, left, top, (digits.charAt(i) - '0') * digitWidth, 0, digitWidth, h);
			left += digitWidth + gap;
		}
	}

	/**
	 * Draws s in color over a one-pixel shadow, anchor 0 being TOP | LEFT.
	 */
	public static void drawString(Graphics g, String s, int x, int y, int color, int anchor, int shadow)
	{
		g.setFont(font);
		anchor = fullAnchor(anchor);
		g.setColor(shadow);
		g.drawString(s, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Draws text from (x, y) in lines of at most width pixels, shown only inside the clip rectangle,
	 * and returns the height the lines take.
	 */
	public static int drawText(Graphics g, String text, int x, int y, int width, int clipX, int clipY, int clipW, int clipH,
			int color)
	{
		int oldX = g.getClipX();
		int oldY = g.getClipY();
		int oldW = g.getClipWidth();
		int oldH = g.getClipHeight();
		g.clipRect(clipX, clipY, clipW, clipH);
		g.setFont(font);
		g.setColor(color);
		int lines = 0;
		int start = 0;
		while (start < text.length())
		{
			int end = start + 1;
			while (end < text.length() && font.substringWidth(text, start, end + 1 - start) <= width)
			{
				end++;
			}
			g.drawString(text.substring(start, end), x, y + lines * textGap, Graphics.TOP | Graphics.LEFT);
			lines++;
			start = end;
		}
		g.setClip(oldX, oldY, oldW, oldH);
		return lines * textGap;
	}

	/** Fills a block; note the order: top, left, height, width. */
	public static void drawBlock(Graphics g, int y, int x, int h, int w, int color)
	{
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	/**
	 * The top left corner of a w x h box whose anchor point, by a MIDP anchor, is (x, y).
	 */
	public static int[] topLeft(int x, int y, int w, int h, int anchor)
	{
		return new int[] { x - ((anchor & Graphics.HCENTER) != 0 ? w / 2 : ((anchor & Graphics.RIGHT) != 0 ? w : 0)),
				y - ((anchor & Graphics.VCENTER) != 0 ? h / 2 : ((anchor & Graphics.BOTTOM) != 0 ? h : 0)) };
	}

	/** Completes a MIDP anchor that names only one axis; 0 is TOP | LEFT. */
	private static int fullAnchor(int anchor)
	{
		if ((anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) == 0)
		{
			anchor |= Graphics.LEFT;
		}
		if ((anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM | Graphics.BASELINE)) == 0)
		{
			anchor |= Graphics.TOP;
		}
		return anchor;
	}
}
