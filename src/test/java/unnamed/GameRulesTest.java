/*
 * Builds cards from ranks, writes hands and plays straight into the game's GameFlow fields, and
 * then runs the game's own comboType, beats, update, checkCards and computer-seat methods. The
 * same GameFlow serves every test, so threeSeats rewrites the mode, seat count, landlord and
 * multiple before each one. Other fields keep whatever the previous test left, so tests set stage,
 * turn, lastPlayer and lastPlayed themselves.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the battle rests on, on the running game's own GameFlow while the main menu shows.
 */
public class GameRulesTest
{
	private static GameState	game;

	private GameFlow			flow;

	// Ranks 0 to 12 are 3 to 2; 13 and 14 the jokers.
	private static final int	T	= 7;

	private static final int	J	= 8;

	private static final int	A	= 11;

	private static final int	TWO	= 12;

	@BeforeClass
	public static void start() throws Exception
	{
		game = Phone.start();
	}

	@Before
	public void threeSeats()
	{
		flow = game.gameState;
		flow.mode = 1;
		flow.playerCount = 3;
		flow.landlord = 0;
		flow.multiple = 1;
	}

	/** The n-th card of a rank: suits first, then, with two decks, the second copies. */
	private byte card(int rank, int n)
	{
		// A plain card is its rank times four plus its suit, and the jokers follow at 52 and 53.
		// For example, rank 2 with n 5 is suit 1 of the second copy: value 9, and code 9*2+1+1 =
		// 20 with two decks.
		int value = rank < 13 ? rank * 4 + n % 4 : 52 + rank - 13;
		int copy = rank < 13 ? n / 4 : n;
		// One deck uses codes 1 to 54. Two decks use 1 to 108 with each card's two copies side by
		// side, so rank 14 becomes 107 and 108.
		return (byte) (flow.mode == 2 ? value * 2 + 1 + copy : value + 1);
	}

	/** Cards of ranks, each rank's copies in new suits. */
	private byte[] cards(int[] ranks)
	{
		byte[] cards = new byte[ranks.length];
		// Counts the copies of each rank handed out so far, so {0, 0, 0} gets three suits and a
		// fifth copy in two decks falls in the second deck.
		int[] used = new int[15];
		for (int i = 0; i < ranks.length; i++)
		{
			cards[i] = card(ranks[i], used[ranks[i]]++);
		}
		return cards;
	}

	private void hand(int seat, int[] ranks)
	{
		byte[] cards = cards(ranks);
		System.arraycopy(cards, 0, flow.players[seat].cards, 0, cards.length);
		flow.players[seat].cardCount = cards.length;
		flow.sortCards((byte) 1, flow.players[seat].cards, 0, cards.length);
	}

	private int type(int[] ranks)
	{
		return flow.comboType(cards(ranks));
	}

	@Test
	public void combinationTypesWithOneDeck()
	{
		// Expected codes: 1 single, 2 pair, 3 triple, 4 and 5 triple with a single or a pair, 6
		// run, 7 run of pairs, 8 run of triples, 9 and 10 triples with two singles or two pairs,
		// and 0 for no combination.
		assertEquals(1, type(new int[] { 0 }));
		assertEquals(2, type(new int[] { 0, 0 }));
		assertEquals(3, type(new int[] { 0, 0, 0 }));
		assertEquals(4, type(new int[] { 0, 0, 0, 2 }));
		assertEquals(5, type(new int[] { 0, 0, 0, 2, 2 }));
		assertEquals(6, type(new int[] { 0, 1, 2, 3, 4 }));
		// Ranks 7 to 12 are consecutive, so only reaching the 2 makes this run refused.
		assertEquals(0, type(new int[] { T, J, 9, 10, A, TWO }));
		assertEquals(7, type(new int[] { 0, 0, 1, 1, 2, 2 }));
		assertEquals(0, type(new int[] { 0, 0, 1, 1 }));
		assertEquals(8, type(new int[] { 0, 0, 0, 1, 1, 1 }));
		assertEquals(9, type(new int[] { 0, 0, 0, 1, 1, 1, 2, 4 }));
		assertEquals(10, type(new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 4, 4 }));
		assertEquals(0, type(new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 4, 5 }));
		assertEquals(GameFlow.BOMB, type(new int[] { 0, 0, 0, 0 }));
		assertEquals(GameFlow.ROCKET, type(new int[] { 13, 14 }));
		assertEquals(0, type(new int[] { 0, 2 }));
		assertEquals(0, type(new int[] { 0, 0, 1, 2, 2 }));
	}

	@Test
	public void combinationTypesWithTwoDecks()
	{
		flow.mode = 2;
		// With two decks a triple with a single no longer counts, a pair of the same joker does,
		// and the rocket needs all four jokers.
		assertEquals(0, type(new int[] { 0, 0, 0, 2 }));
		assertEquals(2, type(new int[] { 13, 13 }));
		assertEquals(0, type(new int[] { 13, 14 }));
		assertEquals(GameFlow.ROCKET, type(new int[] { 13, 13, 14, 14 }));
		assertEquals(GameFlow.BOMB, type(new int[] { 5, 5, 5, 5, 5, 5, 5, 5 }));
	}

	@Test
	public void whatBeatsWhat()
	{
		// The first argument is the new play and the second is the one it must beat.
		assertTrue(flow.beats(cards(new int[] { 1, 1 }), cards(new int[] { 0, 0 })));
		assertFalse(flow.beats(cards(new int[] { 0, 0 }), cards(new int[] { 1, 1 })));
		assertFalse(flow.beats(cards(new int[] { 1, 2, 3, 4, 5, 6 }), cards(new int[] { 0, 1, 2, 3, 4 })));
		// A triple with a single compares by the triple alone: rank 3 with a rank-0 single beats
		// rank 2 with a 2.
		assertTrue(flow.beats(cards(new int[] { 3, 3, 3, 0 }), cards(new int[] { 2, 2, 2, TWO })));
		assertFalse(flow.beats(cards(new int[] { 3, 3 }), cards(new int[] { 2, 2, 2 })));
		assertTrue(flow.beats(cards(new int[] { 0, 0, 0, 0 }), cards(new int[] { 5, 6, 7, 8, 9 })));
		assertFalse(flow.beats(cards(new int[] { 5, 6, 7, 8, 9 }), cards(new int[] { 0, 0, 0, 0 })));
		assertTrue(flow.beats(cards(new int[] { 13, 14 }), cards(new int[] { TWO, TWO, TWO, TWO })));
		assertFalse(flow.beats(cards(new int[] { TWO, TWO, TWO, TWO }), cards(new int[] { 13, 14 })));
		flow.mode = 2;
		// With two decks, five of the lowest rank beat four aces, so more cards make a bigger
		// bomb.
		assertTrue(flow.beats(cards(new int[] { 0, 0, 0, 0, 0 }), cards(new int[] { A, A, A, A })));
		assertFalse(flow.beats(cards(new int[] { A, A, A, A }), cards(new int[] { 0, 0, 0, 0, 0 })));
	}

	@Test
	public void onlyTheRocketAndBigEnoughBombsDoubleTheMultiple()
	{
		int[][] plays = { { 0, 0, 0, 0 }, { 13, 14 } };
		int[] multiples = { 2, 4 };
		for (int mode = 1; mode <= 2; mode++)
		{
			flow.mode = mode;
			flow.multiple = 1;
			int[][] twoDecks = { { 0, 0, 0, 0 }, { 1, 1, 1, 1, 1, 1 }, { 13, 13, 14, 14 } };
			int[][] shown = mode == 1 ? plays : twoDecks;
			// multiple is reset for each mode but not for each play, so doublings compound. One
			// deck gives 2 and then 4. Two decks leave four of a kind at 1, then double for six
			// and double again for all four jokers.
			int[] expected = mode == 1 ? multiples : new int[] { 1, 2, 4 };
			for (int i = 0; i < shown.length; i++)
			{
				hand(0, shown[i]);
				// Turn 0 with lastPlayer -1 is the local seat leading, so update plays the
				// selected first cards.
				flow.stage = 5;
				flow.turn = 0;
				flow.lastPlayer = -1;
				for (int j = 0; j < shown[i].length; j++)
				{
					flow.selected[j] = true;
				}
				flow.update();
				assertEquals(expected[i], flow.multiple);
				flow.clearSelected(null);
			}
		}
	}

	@Test
	public void aPlayThatIsNoCombinationOrDoesNotBeatIsRefused()
	{
		// Seat 1 has played a pair of rank 4. Both selections are refused, the hand keeps four
		// cards, and the turn stays with seat 0.
		hand(0, new int[] { 0, 3, 3, 5 });
		flow.stage = 5;
		flow.turn = 0;
		flow.lastPlayer = 1;
		flow.lastPlayed = cards(new int[] { 4, 4 });
		flow.selected[0] = true;
		flow.selected[3] = true;
		flow.update();
		assertEquals(4, flow.players[0].cardCount);
		flow.clearSelected(null);
		flow.selected[2] = true;
		flow.selected[3] = true;
		flow.update();
		assertEquals(4, flow.players[0].cardCount);
		assertEquals(0, flow.turn);
	}

	@Test
	public void biddingEndsAtThreeAndNobodyBiddingDealsAgain()
	{
		// In round 0 the local seat passes each time and, with no seat bidding, the deal restarts.
		// In round 1 it bids 3, which ends the bidding at once with seat 0 as landlord at base 3.
		for (int round = 0; round < 2; round++)
		{
			flow.handCards = cards(new int[] { TWO, 13, 14 });
			for (int seat = 0; seat < 3; seat++)
			{
				hand(seat, new int[] { 0, 1, 2, 3, 5, 6, 7, 9, 10 });
			}
			flow.landlord = -1;
			flow.setStage((byte) 3);
			flow.dirty = false;
			while (flow.stage == 3)
			{
				if (flow.turn == 0)
				{
					flow.cursor = round == 0 ? 0 : 3;
					flow.update();
				}
				else
				{
					flow.aiSelect();
					flow.aiPlay();
					flow.afterPlay();
				}
			}
			if (round == 0)
			{
				assertEquals(1, flow.stage);
				assertEquals(-1, flow.landlord);
			}
			else
			{
				assertEquals(4, flow.stage);
				assertEquals(0, flow.landlord);
				assertEquals(3, flow.baseScore);
				// 9 dealt plus 3 bottom cards, and the big joker from the bottom now sorts first.
				assertEquals(12, flow.players[0].cardCount);
				assertEquals(14, flow.cardRank(flow.players[0].cards[0]));
			}
		}
	}

	@Test
	public void theLandlordWinsOrLosesBaseTimesMultipleAgainstEachSeat()
	{
		// Base 2 times multiple 2 is 4 per seat. When the landlord wins, seats 0 and 2 lose 4 each
		// and it gains 8. With item 6 set in the second pass, their win shows 40 each and -80 for
		// the landlord.
		flow.baseScore = 2;
		flow.multiple = 2;
		flow.landlord = 1;
		for (int winner = 1; winner <= 2; winner++)
		{
			for (int i = 0; i < 9; i++)
			{
				game.activeItems[i] = 0;
			}
			game.activeItems[6] = (byte) (winner - 1);
			int score = game.score;
			flow.turn = winner;
			flow.setStage((byte) 6);
			int unit = winner == 1 ? -4 : 40;
			assertEquals(unit, flow.players[0].points);
			assertEquals(unit, flow.players[2].points);
			assertEquals(-2 * unit, flow.players[1].points);
			assertEquals(winner == 1 ? 1 : 0, flow.players[0].result);
			assertEquals(score + unit, game.score);
		}
		// Item 6 is cleared so later tests on the shared game run without it.
		game.activeItems[6] = 0;
	}

	@Test
	public void theHintPicksTheLowestAnswerAndFallsBackToABomb()
	{
		// Against a pair of rank 4 the hint takes the 6s, the lowest pair above it. Against jacks
		// no pair is high enough, so it takes the bomb.
		flow.sortMode = 1;
		hand(0, new int[] { 1, 1, 6, 6, T, T, 0 });
		flow.lastPlayer = 1;
		flow.lastPlayed = cards(new int[] { 4, 4 });
		assertTrue(game.checkCards());
		assertEquals(6, flow.cardRank(flow.players[0].cards[3]));
		assertArrayEquals(new boolean[] { false, false, true, true, false, false, false },
				java.util.Arrays.copyOf(flow.selected, 7));
		hand(0, new int[] { 1, 2, 2, 2, 2 });
		flow.lastPlayed = cards(new int[] { J, J });
		assertTrue(game.checkCards());
		assertArrayEquals(new boolean[] { true, true, true, true, false }, java.util.Arrays.copyOf(flow.selected, 5));
		hand(0, new int[] { 5, 1, 1, 3 });
		flow.lastPlayer = -1;
		assertTrue(game.checkCards());
		assertArrayEquals(new boolean[] { false, false, true, true }, java.util.Arrays.copyOf(flow.selected, 4));
	}

	/** Asks for a hint against a play by seat 1; returns which of the hand's cards it picks. */
	private boolean[] hint(int[] hand, int[] played)
	{
		hand(0, hand);
		flow.lastPlayer = 1;
		flow.lastPlayed = cards(played);
		game.checkCards();
		return java.util.Arrays.copyOf(flow.selected, hand.length);
	}

	@Test
	public void theHintFindsAnswersAtBothEndsOfTheHandAndOfEveryLength()
	{
		flow.sortMode = 1;
		boolean o = true;
		boolean x = false;
		assertArrayEquals(new boolean[] { x, o }, hint(new int[] { J, 5 }, new int[] { 1 }));
		assertArrayEquals(new boolean[] { o, o, o, o, o, o },
				hint(new int[] { 8, 8, 7, 7, 6, 6 }, new int[] { 5, 5, 4, 4, 3, 3 }));
		assertArrayEquals(new boolean[] { o, o, o, o, o, x },
				hint(new int[] { 8, 7, 6, 5, 4, 0 }, new int[] { 4, 3, 2, 1, 0 }));
		// Only the 9s and 8s beat the 4s and 3s as a run of triples, and the only two pairs in
		// hand become the wings.
		assertArrayEquals(new boolean[] { x, o, o, o, o, o, o, x, o, o, x, o, o, x },
				hint(new int[] { A, 9, 9, 9, 8, 8, 8, 6, 5, 5, 4, 3, 3, 1 }, new int[] { 4, 4, 4, 3, 3, 3, 1, 1, 0, 0 }));
		// With one pair left for the two wings the hint finds nothing and selects no card.
		assertArrayEquals(new boolean[9], hint(new int[] { A, 9, 9, 9, 8, 8, 8, 5, 5 }, new int[] { 4, 4, 4, 3, 3, 3, 1, 1, 0, 0 }));
	}

	@Test
	public void computerSeatsAnswerLowAndLetTheirPartnerStand()
	{
		hand(1, new int[] { 9, 9, 3, 3, 0 });
		flow.lastPlayer = 0;
		flow.lastPlayed = cards(new int[] { 2, 2 });
		flow.stage = 5;
		flow.turn = 1;
		flow.aiSelect();
		flow.aiPlay();
		assertEquals(1, flow.lastPlayer);
		assertEquals(3, flow.cardRank(flow.lastPlayed[0]));
		assertEquals(2, flow.lastPlayed.length);
		// Seat 2 shares seat 1's side against landlord 0. It could beat with its 2s yet passes:
		// lastPlayer stays 1 and it keeps both cards.
		flow.turn = 2;
		hand(2, new int[] { TWO, TWO });
		flow.aiSelect();
		flow.aiPlay();
		assertEquals(1, flow.lastPlayer);
		assertEquals(2, flow.players[2].cardCount);
	}
}
