/*
 * Enters the story from a fresh start with two SELECTs: level 1 opens in scene 3, state 21, and
 * the drawn text contains dialogLines[0][3]. After the story comes a three-seat battle with
 * playType 1, character 0 in seat 1 and a different character in seat 2. Winning sets ready,
 * raises the level to 2 and saves it, with Phone.saved reading 2 at 10, 1 at 12 and the score at
 * 0. SELECT then opens level 2's story, whose dialogLines has two rows with "2" at [1][1].
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryTest
{
	@Test
	public void aWonBattleSavesAndLeadsToTheNextLevelsStory() throws Exception
	{
		GameState game = Phone.start();
		Phone.press(Phone.SELECT);
		Phone.press(Phone.SELECT);
		Phone.waitScene(3, 21);
		assertEquals(1, game.currentLevel);
		assertTrue(Phone.sceneText().indexOf(game.dialogLines[0][3]) >= 0);
		Phone.readStory();
		Phone.waitScene(16, 3);
		GameFlow flow = game.gameState;
		assertEquals(1, flow.playType);
		assertEquals(3, flow.playerCount);
		assertEquals(0, flow.players[1].characterId);
		assertTrue(flow.players[2].characterId != 0);
		Phone.finishRound(true);
		assertTrue(flow.ready);
		assertEquals(2, game.currentLevel);
		assertEquals(2, Phone.saved(10));
		assertEquals(1, Phone.saved(12));
		assertEquals(game.score, Phone.saved(0));
		Phone.press(Phone.SELECT);
		Phone.waitScene(3, 21);
		assertEquals(2, game.dialogLines.length);
		assertEquals("2", game.dialogLines[1][1]);
	}
}
