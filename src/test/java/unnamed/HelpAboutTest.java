/*
 * Opens help and waits for its text to scroll and later start over, then opens about and checks
 * that every aboutText line is among the strings drawn. Both times the right soft key returns to
 * the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpAboutTest
{
	@Test
	public void helpScrollsAndWrapsAboutShowsItsText() throws Exception
	{
		Phone.start();
		for (int i = 0; i < 4; i++)
		{
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.SELECT);
		assertEquals(6, SceneManager.getCurrentScene());
		final int top = SceneManager.scrollX;
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				return SceneManager.scrollX < top;
			}
		}, 5000);
		// A scroll position beyond the starting one shows the text ran out and restarted.
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				return SceneManager.scrollX > top;
			}
		}, 60000);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(0, SceneManager.getCurrentScene());
		for (int i = 0; i < 5; i++)
		{
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.SELECT);
		assertEquals(5, SceneManager.getCurrentScene());
		String text = Phone.sceneText();
		for (int i = 0; i < GameState.aboutText.length; i++)
		{
			assertTrue(text.indexOf(GameState.aboutText[i]) >= 0);
		}
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(0, SceneManager.getCurrentScene());
		assertEquals(2, GameFlow.state);
	}
}
