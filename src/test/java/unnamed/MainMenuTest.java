/*
 * UP from the first entry wraps to the seventh with the highlight sprite's frame following. Seven
 * DOWN presses come full circle, and the 8 key steps on to entry 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest
{
	@Test
	public void cursorRunsOverSevenEntriesAndWraps() throws Exception
	{
		Phone.start();
		Phone.press(Phone.UP);
		assertEquals(6, SceneManager.menuCursor);
		assertEquals(6, LayoutUtil.sprites[0].frameIndex);
		for (int i = 0; i < 7; i++)
		{
			Phone.press(Phone.DOWN);
		}
		assertEquals(6, SceneManager.menuCursor);
		Phone.press('8');
		assertEquals(0, SceneManager.menuCursor);
	}
}
