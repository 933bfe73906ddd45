/*
 * Starts a three-seat and then a four-seat free game and lets the deal run a second past its first
 * shown card. It then checks that the deal is under way, the hands are full, the bottom cards are
 * set aside and there is no landlord yet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DealTest
{
	@Test
	public void dealsOneCardATickWithTheBottomCardsFaceDown() throws Exception
	{
		Phone.start();
		for (int seats = 3; seats <= 4; seats++)
		{
			final GameFlow game = Phone.freeGame(seats == 4);
			Phone.waitFor(new Phone.Condition()
			{
				public boolean holds()
				{
					return game.stage == 1 && game.players[1].dealt > 0;
				}
			}, 10000);
			Thread.sleep(1000);
			int dealt = 0;
			for (int i = 0; i < seats; i++)
			{
				dealt += game.players[i].dealt;
			}
			assertEquals(1, game.stage);
			// More than 3 but under 20 shown means the deal has started and is far from done.
			assertTrue(dealt > 3 && dealt < 20);
			assertEquals(seats == 4 ? 25 : 17, game.players[1].cardCount);
			assertEquals(seats == 4 ? 8 : 3, game.handCards.length);
			assertEquals(-1, game.landlord);
			Phone.toMenu();
		}
	}
}
