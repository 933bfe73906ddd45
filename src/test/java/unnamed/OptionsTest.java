/*
 * Opens options from the fourth menu entry and works each row. Select turns sound on, select on
 * the next row turns the sound and music flags off, and LEFT on the third row sets turn to 2, each
 * value shown by its sprite's frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OptionsTest
{
	@Test
	public void eachRowChangesAndShowsItsValue() throws Exception
	{
		GameState game = Phone.start();
		for (int i = 0; i < 3; i++)
		{
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.SELECT);
		assertEquals(18, SceneManager.getCurrentScene());
		Phone.press(Phone.SELECT);
		assertEquals(true, game.soundOn);
		assertEquals(6, LayoutUtil.sprites[2].frameIndex);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SELECT);
		assertEquals(false, Settings.soundEnabled);
		assertEquals(false, Settings.musicEnabled);
		assertEquals(8, LayoutUtil.sprites[3].frameIndex);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.LEFT);
		assertEquals(2, game.turn);
		assertEquals(14, LayoutUtil.sprites[5].frameIndex);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(0, SceneManager.getCurrentScene());
		assertEquals(2, GameFlow.state);
	}
}
