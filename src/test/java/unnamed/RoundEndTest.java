/*
 * Plays a whole free round and checks the result and what follows it. On scene 25, exactly one of
 * the three seats has emptied its hand and the points sum to zero. The human's points are added to
 * the score, which is also written to record 1 of the "mnddz" store. After a second in state 22 no
 * cards change, SELECT deals a new round, and a further round ends with the right soft key and a
 * return to the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class RoundEndTest
{
	@Test
	public void theResultScoresSavesAndLeadsOnWithNoRoundBehindIt() throws Exception
	{
		GameState game = Phone.start();
		GameFlow flow = Phone.freeGame(false);
		int before = game.score;
		Phone.playRound();
		assertEquals(25, SceneManager.getCurrentScene());
		Phone.sceneText();
		int emptied = 0;
		int points = 0;
		for (int i = 0; i < 3; i++)
		{
			emptied += flow.players[i].cardCount == 0 ? 1 : 0;
			points += flow.players[i].points;
		}
		assertEquals(1, emptied);
		assertEquals(0, points);
		assertEquals(before + flow.players[0].points, game.score);
		assertEquals(game.score, flow.players[0].score);
		RecordStore store = RecordStore.openRecordStore("mnddz", false);
		// readInt takes the record's first four bytes as a big-endian int.
		assertEquals(game.score, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt());
		store.closeRecordStore();
		int left = flow.players[1].cardCount + flow.players[2].cardCount;
		Thread.sleep(1000);
		assertEquals(22, GameFlow.state);
		// Waiting on the result must not deal or play any cards.
		assertEquals(left, flow.players[1].cardCount + flow.players[2].cardCount);
		Phone.press(Phone.SELECT);
		assertEquals(16, SceneManager.getCurrentScene());
		assertEquals(3, GameFlow.state);
		assertTrue(flow.stage <= 2);
		Phone.playRound();
		Phone.press(Phone.SOFT_RIGHT);
		Phone.menu();
	}
}
