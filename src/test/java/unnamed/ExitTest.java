/*
 * UP wraps to the last main-menu entry, which opens a panel that the right soft key closes. Two
 * selects then reach the link screen, where the right soft key stops the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.GameMidlet;

import org.junit.Test;

public class ExitTest
{
	@Test
	public void confirmationThenLinkScreenThenQuit() throws Exception
	{
		Phone.start();
		Phone.press(Phone.UP);
		Phone.press(Phone.SELECT);
		assertTrue(SceneManager.optionsOpen);
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(SceneManager.optionsOpen);
		Phone.press(Phone.SELECT);
		Phone.press(Phone.SELECT);
		assertTrue(GameState.notJAR);
		assertTrue(GameMidlet.running);
		GameState.getInstance().keyPressed(Phone.SOFT_RIGHT);
		assertFalse(GameMidlet.running);
	}
}
