/*
 * Starts from a record at level 7, then DOWN and SELECT on the menu open that level's story, with
 * opponents of characters 4 and 5. Winning raises the level to 8, which Phone.saved(10) reads
 * back. SELECT then runs one more story and returns to the menu, and the level stays 8.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StoryEndingTest
{
	@Test
	public void continueOpensTheSavedLevelAndTheEndingLeadsToTheMenu() throws Exception
	{
		GameState game = Phone.startWithRecord(150, 7, 1);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SELECT);
		Phone.readStory();
		GameFlow flow = game.gameState;
		assertEquals(4, flow.players[1].characterId);
		assertEquals(5, flow.players[2].characterId);
		Phone.finishRound(true);
		assertEquals(8, game.currentLevel);
		assertEquals(8, Phone.saved(10));
		Phone.press(Phone.SELECT);
		Phone.readStory();
		Phone.menu();
		assertEquals(8, game.currentLevel);
	}
}
