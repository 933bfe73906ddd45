/*
 * After the bidding in a four-seat battle, the left soft key opens the in-game menu as stage 8.
 * From it the test resumes play and opens settings to toggle sound. It then opens help and sees it
 * scroll, and finally chooses quit, whose confirmation returns to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InGameMenuTest
{
	@Test
	public void continueSettingsHelpAndQuit() throws Exception
	{
		GameState game = Phone.start();
		GameFlow flow = Phone.freeGame(true);
		Phone.passBidding();
		// Canvas state 3 is the battle, the state Phone.freeGame waits for.
		assertEquals(3, GameFlow.state);
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(8, flow.stage);
		Phone.press(Phone.SELECT);
		assertEquals(5, flow.stage);
		Phone.press(Phone.SOFT_LEFT);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SELECT);
		assertEquals(9, flow.stage);
		boolean sound = game.soundOn;
		Phone.press(Phone.SELECT);
		assertEquals(!sound, game.soundOn);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(8, flow.stage);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SELECT);
		assertEquals(12, flow.stage);
		final int top = SceneManager.scrollX;
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				return SceneManager.scrollX < top;
			}
		}, 5000);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(8, flow.stage);
		Phone.press(Phone.UP);
		Phone.press(Phone.SELECT);
		assertEquals(11, flow.stage);
		assertTrue(GameFlow.state == 3);
		Phone.press(Phone.SELECT);
		Phone.menu();
	}
}
