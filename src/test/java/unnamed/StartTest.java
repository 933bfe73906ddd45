/*
 * Booting leaves GameFlow in state 27; once the menu is reached, it shows scene 0 with music
 * enabled, sound 0 and logoDone set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
	@Test
	public void passesTheLogoToTheMenuWithMusic() throws Exception
	{
		GameState game = Phone.boot();
		assertEquals(27, GameFlow.state);
		Phone.menu();
		assertEquals(0, SceneManager.getCurrentScene());
		assertTrue(Settings.musicEnabled);
		assertEquals(0, Settings.currentSound());
		assertTrue(game.logoDone);
	}
}
