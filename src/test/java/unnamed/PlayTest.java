/*
 * Drives a free game through the Phone key helper and checks the human seat's controls and the
 * computer seats' replies. The human seat is first made landlord, then the test checks that long
 * speech lines split at '&' are drawn in full. Next it moves the cursor with 4 and 6, including a
 * held key, picks and drops cards with 2 and 8, and leads with 0 and SELECT. It then watches every
 * new play on the table and every seat's message until the human must follow, and finally passes
 * with the right soft key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest
{
	/**
	 * Shared with becomeLandlord, which replaces it with a freshly dealt game whenever a deal does
	 * not end with the human seat as landlord.
	 */
	private GameFlow	game;

	@Test
	public void keysPickPlayHintAndPassAndTheSeatsAnswerByTheRules() throws Exception
	{
		Phone.start();
		game = Phone.freeGame(true);
		becomeLandlord();
		// The landlord's hand size, used below to check the cursor's wrap and that a refused play
		// leaves the hand unchanged.
		int hand = game.players[0].cardCount;
		// Longer lines show in their bubbles too, split at '&': a mid one on the right, a big one on the left.
		String[] longLines = { GameState.dialogText[0][1][0], GameState.dialogText[2][0][0] };
		for (int i = 1; i < 3; i++)
		{
			game.players[i].say(0);
			game.players[i].message = longLines[i - 1];
		}
		String drawn = Phone.sceneText();
		// Both halves around '&' must appear in the drawn text; the messages are then cleared.
		for (int i = 0; i < 2; i++)
		{
			int split = longLines[i].indexOf('&');
			assertTrue(drawn.indexOf(longLines[i].substring(0, split)) >= 0 && drawn.indexOf(longLines[i].substring(split + 1)) >= 0);
			game.players[i + 1].message = null;
		}
		// 4 and 6 move the cursor round the hand; a held key repeats.
		Phone.press('6');
		assertEquals(1, game.cursor);
		Phone.press('4');
		Phone.press('4');
		// From 1, two presses of 4 go 1 to 0 and then wrap to hand - 1.
		assertEquals(hand - 1, game.cursor);
		// The key is held through GameState for 1.5 seconds; from hand - 1, passing 2 takes at
		// least four repeated steps.
		GameState.getInstance().keyPressed('6');
		Thread.sleep(1500);
		GameState.getInstance().keyReleased('6');
		assertTrue(game.cursor > 2);
		// 2 picks and 8 drops; two cards of different ranks are refused.
		int other = 1;
		// other ends as the index of the first card whose rank differs from card 0.
		while (game.cardRank(game.players[0].cards[other]) == game.cardRank(game.players[0].cards[0]))
		{
			other++;
		}
		while (game.cursor != 0)
		{
			Phone.press('4');
		}
		Phone.press('2');
		// A second 2 on the same card keeps it picked rather than toggling it off.
		Phone.press('2');
		assertTrue(game.selected[0]);
		Phone.press('6');
		Phone.press('2');
		Phone.press('8');
		assertFalse(game.selected[1]);
		while (game.cursor != other)
		{
			Phone.press('6');
		}
		Phone.press('2');
		// Cards 0 and other have different ranks, so SELECT must leave the hand whole and the turn
		// with seat 0.
		Phone.press(Phone.SELECT);
		assertEquals(hand, game.players[0].cardCount);
		assertEquals(0, game.turn);
		// 0 marks a lead, 5 plays it.
		Phone.press('0');
		assertFalse(game.selected[other]);
		Phone.press(Phone.SELECT);
		assertTrue(game.players[0].cardCount < hand);
		assertEquals(0, game.lastPlayer);
		// The computer seats answer with valid combinations that beat the table, and talk.
		byte[] table = game.lastPlayed;
		int player = 0;
		// Runs until the round leaves state 3 or the human must follow another seat's play (stage
		// 5, turn 0, lastPlayer above 0).
		while (GameFlow.state == 3 && !(game.turn == 0 && game.stage == 5 && game.lastPlayer > 0))
		{
			if (game.lastPlayed != table)
			{
				assertTrue(game.comboType(game.lastPlayed) > 0);
				// A play by the seat that made the last play is a fresh lead and need not beat the
				// table.
				assertTrue(game.lastPlayer == player || game.beats(game.lastPlayed, table));
				table = game.lastPlayed;
				player = game.lastPlayer;
			}
			for (int i = 1; i < 4; i++)
			{
				String said = game.players[i].message;
				if (said != null)
				{
					String[][] lines = GameState.dialogText[game.players[i].characterId];
					boolean known = false;
					for (int j = 0; j < lines.length; j++)
					{
						// A message counts as known when it equals entry 0 or 1 of any line in
						// that seat's character's dialogText.
						known |= said.equals(lines[j][0]) || said.equals(lines[j][1]);
					}
					assertTrue(known);
				}
			}
			// Here lastPlayer is not above 0, so the human leads again with 0 and SELECT.
			if (game.turn == 0 && game.stage == 5)
			{
				Phone.press('0');
				Phone.press(Phone.SELECT);
			}
			Thread.sleep(10);
		}
		// The loop also ends when the round finishes, and then there is nothing to pass.
		if (GameFlow.state == 3)
		{
			// Following: the right soft key passes.
			hand = game.players[0].cardCount;
			Phone.press(Phone.SOFT_RIGHT);
			assertEquals(hand, game.players[0].cardCount);
			assertTrue(game.turn != 0);
		}
	}

	private void becomeLandlord() throws Exception
	{
		while (true)
		{
			// Outside stage 3, or when three RIGHT presses leave the cursor anywhere but 3, the
			// deal is dropped for a new free game.
			Phone.waitTurn();
			if (game.stage == 3)
			{
				Thread.sleep(300);
				for (int i = 0; i < 3; i++)
				{
					Phone.press(Phone.RIGHT);
				}
				if (game.cursor == 3)
				{
					Phone.press(Phone.SELECT);
					Phone.waitTurn();
					return;
				}
			}
			Phone.toMenu();
			game = Phone.freeGame(true);
		}
	}
}
