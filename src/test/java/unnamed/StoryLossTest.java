/*
 * Enters level 1 from a fresh start with two SELECTs and loses its battle. Seat 0's result is then
 * 1, ready stays false and the level stays 1. SELECT replays the battle in scene 16, state 3,
 * against character 0 again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StoryLossTest
{
	@Test
	public void aLostBattleIsPlayedAgain() throws Exception
	{
		GameState game = Phone.start();
		Phone.press(Phone.SELECT);
		Phone.press(Phone.SELECT);
		Phone.readStory();
		GameFlow flow = game.gameState;
		Phone.finishRound(false);
		assertEquals(1, flow.players[0].result);
		assertFalse(flow.ready);
		assertEquals(1, game.currentLevel);
		Phone.press(Phone.SELECT);
		assertEquals(16, SceneManager.getCurrentScene());
		assertEquals(3, GameFlow.state);
		assertEquals(0, flow.players[1].characterId);
	}
}
