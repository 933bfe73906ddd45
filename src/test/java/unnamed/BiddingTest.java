/*
 * Starts three-seat free games until the local seat gets to bid, quitting each one that ends its
 * bidding too early. It then checks the bid slots and the cursor, and that choosing a bid leads to
 * a landlord who holds the bottom cards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BiddingTest
{
	@Test
	public void slotsFollowTheOpenBidsAndTheLandlordTakesTheBottom() throws Exception
	{
		Phone.start();
		GameFlow game = Phone.freeGame(false);
		Phone.waitTurn();
		while (game.stage != 3)
		{
			// An opening bid of 3 ended the bidding before the local turn: another round.
			Phone.toMenu();
			game = Phone.freeGame(false);
			Phone.waitTurn();
		}
		Thread.sleep(300);
		int open = game.count;
		assertEquals(open, SceneManager.itemCount);
		assertEquals(0, game.cursor);
		Phone.press(Phone.RIGHT);
		int bid = game.cursor;
		// With open 3 the cursor lands on 2 and with open 2 on 3; a single open slot leaves it at
		// 0.
		assertEquals(open == 1 ? 0 : 5 - open, bid);
		Phone.press(Phone.SELECT);
		assertTrue(game.turn != 0 || game.stage != 3);
		final GameFlow flow = game;
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				return flow.landlord >= 0;
			}
		}, 20000);
		assertEquals(4, game.stage);
		assertEquals(20, game.players[game.landlord].cardCount);
	}
}
