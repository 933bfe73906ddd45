package unnamed;

/**
 * The card game. A round runs through stages: 0 seats the players, 1 deals, 2 pauses, 3 bids, 4
 * shows the bottom cards, 5 plays, 6 makes the end passes and 7 shows the result; 8 to 12 are the
 * in-game menu and its panels. Cards are 1 to 54 with one deck and 1 to 108 with two; see
 * cardRank.
 */
public final class GameFlow
{
	/** The canvas's state; see GameState.updateGame. */
	public static byte				state;

	/** The highest card that is not a joker: 52 with one deck, 104 with two. */
	public static int				maxCardValue	= 52;

	public static final byte		BOMB			= 13;

	/** Both jokers, or with two decks all four. */
	public static final byte		ROCKET			= 14;

	/** With four seats the turn goes from the bottom to the right, the top and the left. */
	private static final int[]		FOUR_SEAT_ORDER	= { 1, 3, 0, 2 };

	/** Per combination type 1 to 10: the cards of each rank of its main part. */
	private static final int[]		MAIN_COPIES		= { 0, 1, 2, 3, 3, 3, 1, 2, 3, 3, 3 };

	/** Per type: the cards the combination holds for each rank of its main part. */
	private static final int[]		CARDS_PER_RANK	= { 0, 1, 2, 3, 4, 5, 1, 2, 3, 4, 5 };

	/** Per type: the size of each kicker group, one group for each rank of the main part. */
	private static final int[]		KICKER_SIZE		= { 0, 0, 0, 0, 1, 2, 0, 0, 0, 1, 2 };

	private final GameState			owner;

	public Seat[]					players;

	public int						playerCount		= 3;

	/** 1 three seats and one deck, 2 four seats and two decks. */
	public int						mode			= 1;

	/** 1 story, 2 free. */
	public int						playType		= 2;

	public byte						stage;

	/** The seat to act; 0 is the local player. */
	public int						turn;

	/** While set, no computer seat acts. */
	public boolean					locked;

	public int						stepCounter;

	public boolean					gameOver;

	/** 3 or 4 while a left or right key is held. */
	public int						menuState;

	/** Below 0 the seats do not chat. */
	public int						chatTimer		= -1;

	public int						ticks;

	/** The hand cursor; in the bidding, the bid slot. */
	public int						cursor;

	/** The local player's picked cards, by hand position. */
	public boolean[]				selected		= new boolean[33];

	public boolean					blink;

	public int						baseScore;

	public int						multiple		= 1;

	/** The bottom cards. */
	public byte[]					handCards;

	public int						landlord		= -1;

	public int						lastPlayer		= -1;

	public byte[]					lastPlayed;

	/** 1 by rank, 2 by suit. */
	public byte						sortMode		= 1;

	/** Bid slots shown: pass and each bid still open. */
	public int						count			= 4;

	public boolean					hidden;

	/** Set while the local player is asked whether to use item 0. */
	public boolean					dirty;

	/** A story battle was won. */
	public boolean					ready;

	public boolean					redraw;

	private int						highestBid;

	private int						bidder;

	private int						bidsLeft;

	private int						aiBid;

	private byte[]					aiCards;

	/** Ticks left before a computer seat acts. */
	private int						delay;

	public GameFlow(GameState owner)
	{
		this.owner = owner;
		players = new Seat[4];
		for (int i = 0; i < 4; i++)
		{
			players[i] = new Seat();
		}
	}

	public void enterPhase(byte phase)
	{
		state = phase;
		ticks = 0;
	}

	public int nextPlayer(int seat)
	{
		return playerCount == 4 ? FOUR_SEAT_ORDER[seat] : (seat + 1) % playerCount;
	}

	public void setStage(byte next)
	{
		switch (next)
		{
			case 0:
				seat();
				// From the result screen the canvas returns to the battle.
				if (state == 22)
				{
					owner.setState((byte) 3);
				}
				break;
			case 1:
				deal();
				break;
			case 3:
				turn = ImageUtil.random(playerCount);
				highestBid = 0;
				bidder = -1;
				bidsLeft = playerCount;
				count = 4;
				cursor = 0;
				if (owner.itemCounts[0] > 0)
				{
					dirty = true;
					hidden = true;
					owner.pendingFlag = true;
				}
				break;
			case 5:
				if (stage == 4)
				{
					turn = landlord;
					cursor = 0;
				}
				// Back from the item grid: the chosen item takes effect.
				if (owner.choice >= 0)
				{
					owner.activeItems[owner.choice] = 1;
					owner.choice = -1;
				}
				break;
			case 6:
				endRound();
				break;
			case 7:
				// No new round starts behind the result screen.
				owner.setState((byte) 22);
				break;
			default:
				break;
		}
		stage = next;
		stepCounter = 0;
		delay = 3;
		lock();
	}

	private void seat()
	{
		if (playType == 1)
		{
			mode = 1;
		}
		playerCount = mode == 2 ? 4 : 3;
		boolean[] seated = new boolean[6];
		for (int i = 1; i < playerCount; i++)
		{
			int id = -1;
			if (playType == 1)
			{
				int[] level = GameState.levelOpponents[owner.currentLevel - 1];
				if (i <= level.length)
				{
					id = level[i - 1] - 1;
				}
			}
			else
			{
				id = owner.opponents[i - 1];
			}
			while (id < 0 || seated[id])
			{
				id = ImageUtil.random(6);
			}
			seated[id] = true;
			players[i].characterId = id;
		}
		for (int i = 0; i < 4; i++)
		{
			players[i].cardCount = 0;
			players[i].dealt = 0;
			players[i].points = 0;
			players[i].message = null;
		}
		players[0].score = owner.score;
		for (int i = 0; i < 9; i++)
		{
			owner.activeItems[i] = 0;
		}
		gameOver = false;
		ready = false;
		chatTimer = 0;
		landlord = -1;
		multiple = 1;
		baseScore = 0;
		turn = 0;
		handCards = null;
	}

	private void deal()
	{
		int total = mode == 2 ? 108 : 54;
		int bottom = mode == 2 ? 8 : 3;
		maxCardValue = total - 2 * mode;
		byte[] deck = new byte[total];
		for (int i = 0; i < total; i++)
		{
			deck[i] = (byte) (i + 1);
		}
		for (int i = total - 1; i > 0; i--)
		{
			int j = ImageUtil.random(i + 1);
			byte card = deck[i];
			deck[i] = deck[j];
			deck[j] = card;
		}
		int each = (total - bottom) / playerCount;
		for (int i = 0; i < playerCount; i++)
		{
			System.arraycopy(deck, i * each, players[i].cards, 0, each);
			players[i].cardCount = each;
			players[i].dealt = 0;
			sortCards((byte) 1, players[i].cards, 0, each);
		}
		handCards = new byte[bottom];
		System.arraycopy(deck, total - bottom, handCards, 0, bottom);
		owner.dealCount = each * playerCount;
		// The seat dealt to before seat 0, with three seats or four.
		owner.dealPlayer = 2;
		lastPlayer = -1;
		lastPlayed = null;
		clearSelected(null);
	}

	public void updateTurn()
	{
		blink = ++ticks % 6 < 2;
		if (delay > 0)
		{
			delay--;
		}
		lock();
	}

	/** No computer seat acts on the local turn, in the in-game menu (8 to 12) included. */
	private void lock()
	{
		locked = delay > 0 || dirty || (turn == 0 && (stage == 3 || stage == 5 || stage >= 8));
	}

	/**
	 * A computer seat makes up its mind: its bid, or what it plays.
	 */
	public void aiSelect()
	{
		if (stage == 3)
		{
			int[] counts = countRanks(players[turn].cards, players[turn].cardCount);
			int strength = counts[12] + 2 * (counts[13] + counts[14]);
			for (int r = 0; r < 15; r++)
			{
				if (counts[r] >= 4)
				{
					strength += 2;
				}
			}
			aiBid = Math.min(3, Math.max(0, mode == 2 ? (strength - 3) / 3 : (strength - 1) / 2));
			if (aiBid <= highestBid)
			{
				aiBid = 0;
			}
		}
		else
		{
			aiCards = choose(turn);
		}
	}

	public void aiPlay()
	{
		if (stage == 3)
		{
			bid(turn, aiBid);
		}
		else if (aiCards == null)
		{
			clearSelection((byte) turn);
		}
		else
		{
			play(turn, aiCards);
		}
	}

	/**
	 * Moves the turn on after a bid, a play or a pass.
	 */
	public void afterPlay()
	{
		if (stage == 3)
		{
			if (highestBid == 3 || --bidsLeft == 0)
			{
				finishBidding();
				return;
			}
			turn = nextPlayer(turn);
			count = 4 - highestBid;
		}
		else if (stage == 5)
		{
			if (players[turn].cardCount == 0)
			{
				setStage((byte) 6);
				return;
			}
			turn = nextPlayer(turn);
		}
		redraw = true;
		delay = 3;
		lock();
	}

	private void bid(int seat, int value)
	{
		if (value > highestBid)
		{
			highestBid = value;
			bidder = seat;
		}
	}

	private void finishBidding()
	{
		// Nobody bid: deal again.
		if (bidder < 0)
		{
			setStage((byte) 1);
			return;
		}
		landlord = bidder;
		baseScore = highestBid;
		Seat seat = players[landlord];
		System.arraycopy(handCards, 0, seat.cards, seat.cardCount, handCards.length);
		seat.cardCount += handCards.length;
		seat.dealt = seat.cardCount;
		sortCards((byte) 1, seat.cards, 0, seat.cardCount);
		setStage((byte) 4);
	}

	/**
	 * The local player's confirm: a bid in the bidding, the picked cards in the play. A play that
	 * is no combination or does not beat the table is refused.
	 */
	public void update()
	{
		if (turn != 0)
		{
			return;
		}
		if (stage == 3)
		{
			if (cursor == 0 || cursor > highestBid)
			{
				bid(0, cursor);
				afterPlay();
			}
		}
		else if (stage == 5)
		{
			int n = 0;
			for (int i = 0; i < players[0].cardCount; i++)
			{
				n += selected[i] ? 1 : 0;
			}
			byte[] cards = new byte[n];
			n = 0;
			for (int i = 0; i < players[0].cardCount; i++)
			{
				if (selected[i])
				{
					cards[n++] = players[0].cards[i];
				}
			}
			if (beats(cards, lastPlayer > 0 ? lastPlayed : null))
			{
				play(0, cards);
				clearSelected(null);
				cursor = 0;
				afterPlay();
			}
		}
	}

	/** The seat passes. */
	public void clearSelection(byte seat)
	{
		if (seat != 0 && ImageUtil.random(2) == 0)
		{
			players[seat].say(2);
		}
	}

	/** Unpicks every card of marks, null being the local player's picks. */
	public void clearSelected(boolean[] marks)
	{
		if (marks == null)
		{
			marks = selected;
		}
		for (int i = 0; i < marks.length; i++)
		{
			marks[i] = false;
		}
	}

	private void play(int seat, byte[] cards)
	{
		Seat player = players[seat];
		int kept = 0;
		for (int i = 0; i < player.cardCount; i++)
		{
			boolean played = false;
			for (int j = 0; j < cards.length; j++)
			{
				played |= cards[j] == player.cards[i];
			}
			if (!played)
			{
				player.cards[kept++] = player.cards[i];
			}
		}
		player.cardCount = kept;
		player.dealt = kept;
		// The table shows the main part first: the triples before their kickers.
		int[] counts = countRanks(cards, cards.length);
		lastPlayed = new byte[cards.length];
		int n = 0;
		for (int pass = 0; pass < 2; pass++)
		{
			for (int i = 0; i < cards.length; i++)
			{
				if ((counts[cardRank(cards[i])] >= 3) == (pass == 0))
				{
					lastPlayed[n++] = cards[i];
				}
			}
		}
		lastPlayer = seat;
		byte type = comboType(cards);
		if (type == ROCKET || type == BOMB && (mode == 1 || cards.length >= 6))
		{
			multiple *= 2;
		}
		if (seat != 0 && type >= BOMB)
		{
			player.say(3);
		}
	}

	private void endRound()
	{
		boolean landlordWon = turn == landlord;
		int factor = owner.activeItems[1] > 0 ? 0 : (owner.activeItems[2] > 0 ? 2 : (owner.activeItems[6] > 0 ? 10 : 1));
		int unit = baseScore * multiple * factor;
		for (int i = 0; i < playerCount; i++)
		{
			Seat seat = players[i];
			boolean isLandlord = i == landlord;
			seat.result = isLandlord == landlordWon ? 0 : 1;
			seat.points = (seat.result == 0 ? unit : -unit) * (isLandlord ? playerCount - 1 : 1);
			seat.score += seat.points;
		}
		owner.score = players[0].score;
		if (playType == 1 && players[0].result == 0)
		{
			ready = true;
			owner.currentLevel++;
		}
		gameOver = true;
		chatTimer = -1;
		owner.save();
	}

	/**
	 * What a seat plays now: a lead, or an answer to the table; null passes. A farmer lets its
	 * partner's play stand, and bombs only a side close to winning.
	 */
	private byte[] choose(int seat)
	{
		Seat player = players[seat];
		if (lastPlayer == -1 || lastPlayer == seat)
		{
			return lead(player);
		}
		if (seat != landlord && lastPlayer != landlord)
		{
			return null;
		}
		int type = comboType(lastPlayed);
		int n = lastPlayed.length;
		int key = key(lastPlayed);
		byte[] cards = null;
		if (type == BOMB)
		{
			cards = find(player, n, 1, 0, 0, key);
		}
		else if (type < BOMB)
		{
			int run = type <= 5 ? 1 : n / CARDS_PER_RANK[type];
			cards = find(player, MAIN_COPIES[type], run, KICKER_SIZE[type] > 0 ? run : 0, KICKER_SIZE[type], key);
		}
		if (cards == null && type != ROCKET && players[lastPlayer].cardCount < 8)
		{
			for (int copies = type == BOMB ? n + 1 : 4; cards == null && copies <= 8; copies++)
			{
				cards = find(player, copies, 1, 0, 0, -1);
			}
			int jokers = mode == 2 ? 2 : 1;
			int[] counts = countRanks(player.cards, player.cardCount);
			if (cards == null && counts[13] >= jokers && counts[14] >= jokers)
			{
				int[] take = new int[15];
				take[13] = jokers;
				take[14] = jokers;
				cards = pick(player, take);
			}
		}
		return cards;
	}

	/**
	 * A lead: the lowest rank held fewer than four times, a triple with a kicker where one is
	 * held; with only bombs left, the lowest bomb.
	 */
	private byte[] lead(Seat player)
	{
		int[] counts = countRanks(player.cards, player.cardCount);
		for (int pass = 0; pass < 2; pass++)
		{
			for (int r = 0; r < 15; r++)
			{
				if (counts[r] > 0 && (counts[r] < 4 || pass == 1))
				{
					byte[] cards = counts[r] == 3 ? find(player, 3, 1, 1, mode, r - 1) : null;
					return cards != null ? cards : find(player, counts[r], 1, 0, 0, r - 1);
				}
			}
		}
		return null;
	}

	/**
	 * The lowest combination in a hand whose main part is run consecutive ranks of copies cards
	 * each, its highest rank above above, with kickers groups of kickerSize cards of other ranks;
	 * null if the hand holds none.
	 */
	private byte[] find(Seat player, int copies, int run, int kickers, int kickerSize, int above)
	{
		int[] counts = countRanks(player.cards, player.cardCount);
		for (int top = Math.max(above + 1, run - 1); top < 15; top++)
		{
			// 2s and jokers join no run.
			if (run > 1 && top > 11)
			{
				return null;
			}
			int[] take = new int[15];
			boolean held = true;
			for (int r = top - run + 1; r <= top; r++)
			{
				held &= counts[r] >= copies;
				take[r] = copies;
			}
			int found = 0;
			for (int r = 0; r < 15 && found < kickers; r++)
			{
				if (take[r] == 0 && counts[r] >= kickerSize)
				{
					take[r] = kickerSize;
					found++;
				}
			}
			if (held && found == kickers)
			{
				return pick(player, take);
			}
		}
		return null;
	}

	/** take[r] cards of each rank r from a hand. */
	private byte[] pick(Seat player, int[] take)
	{
		int n = 0;
		for (int r = 0; r < 15; r++)
		{
			n += take[r];
		}
		byte[] cards = new byte[n];
		n = 0;
		for (int i = 0; i < player.cardCount; i++)
		{
			int r = cardRank(player.cards[i]);
			if (take[r] > 0)
			{
				take[r]--;
				cards[n++] = player.cards[i];
			}
		}
		return cards;
	}

	/** Picks a lead in the local hand, for the hint key when leading. */
	public void advanceTurn()
	{
		clearSelected(null);
		byte[] cards = lead(players[0]);
		for (int i = 0; i < players[0].cardCount; i++)
		{
			for (int j = 0; j < cards.length; j++)
			{
				selected[i] |= players[0].cards[i] == cards[j];
			}
		}
	}

	/** 0 to 12 for 3 to 2, 13 the small joker, 14 the big. */
	public byte cardRank(byte card)
	{
		int value = card - 1;
		if (mode == 2)
		{
			value /= 2;
		}
		return (byte) (value < 52 ? value / 4 : value - 39);
	}

	/**
	 * Sorts count cards from from, high to low, by rank (mode 1) or by suit and then rank (mode 2).
	 */
	public void sortCards(byte mode, byte[] cards, int from, int count)
	{
		for (int i = from + 1; i < from + count; i++)
		{
			byte card = cards[i];
			int j = i;
			for (; j > from && sortKey(cards[j - 1], mode) < sortKey(card, mode); j--)
			{
				cards[j] = cards[j - 1];
			}
			cards[j] = card;
		}
	}

	private int sortKey(byte card, byte by)
	{
		int key = cardRank(card) * 200 + card;
		return by == 2 ? ((card - 1) / this.mode % 4) * 10000 + key : key;
	}

	/**
	 * The combination a set of cards makes: 1 single, 2 pair, 3 triple, 4 triple with a single
	 * (one deck), 5 triple with a pair, 6 straight, 7 consecutive pairs, 8 consecutive triples, 9
	 * and 10 consecutive triples with singles or pairs, 13 bomb, 14 rocket; 0 for none.
	 */
	public byte comboType(byte[] cards)
	{
		int n = cards.length;
		int[] counts = countRanks(cards, n);
		int jokers = mode == 2 ? 2 : 1;
		if (n == 2 * jokers && counts[13] == jokers && counts[14] == jokers)
		{
			return ROCKET;
		}
		int low = 15;
		int high = -1;
		int ranks = 0;
		int most = 0;
		int least = 9;
		for (int r = 0; r < 15; r++)
		{
			if (counts[r] > 0)
			{
				low = Math.min(low, r);
				high = r;
				ranks++;
				most = Math.max(most, counts[r]);
				least = Math.min(least, counts[r]);
			}
		}
		if (ranks == 1)
		{
			return (byte) (n < 4 ? n : BOMB);
		}
		if (most == least && high - low + 1 == ranks && high <= 11)
		{
			if (most == 1 && n >= 5)
			{
				return 6;
			}
			if (most == 2 && ranks >= 3)
			{
				return 7;
			}
			if (most == 3)
			{
				return 8;
			}
		}
		if (n == 4 && mode == 1 && most == 3)
		{
			return 4;
		}
		if (n == 5 && most == 3 && least == 2)
		{
			return 5;
		}
		if (n >= 8 && n % 4 == 0 && tripleRun(counts, n / 4, false))
		{
			return 9;
		}
		if (n >= 10 && n % 5 == 0 && tripleRun(counts, n / 5, true))
		{
			return 10;
		}
		return 0;
	}

	/**
	 * Whether run consecutive ranks up to the ace hold three cards or more; with pairs, exactly
	 * three, and every other rank a pair.
	 */
	private static boolean tripleRun(int[] counts, int run, boolean pairs)
	{
		for (int top = 11; top >= run - 1; top--)
		{
			boolean found = true;
			for (int r = 0; r < 15; r++)
			{
				boolean inRun = r > top - run && r <= top;
				found &= inRun ? (pairs ? counts[r] == 3 : counts[r] >= 3) : (!pairs || counts[r] == 0 || counts[r] == 2);
			}
			if (found)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether cards may be played on last (null: a lead). The same type and length with a higher
	 * main rank beats; a bomb beats any other type and a longer bomb a shorter; the rocket beats
	 * all.
	 */
	public boolean beats(byte[] cards, byte[] last)
	{
		byte type = comboType(cards);
		if (type == 0 || last == null)
		{
			return type != 0;
		}
		byte lastType = comboType(last);
		if (type == ROCKET || lastType == ROCKET)
		{
			return lastType != ROCKET;
		}
		if (type == BOMB && (lastType != BOMB || cards.length != last.length))
		{
			return lastType != BOMB || cards.length > last.length;
		}
		return type == lastType && cards.length == last.length && key(cards) > key(last);
	}

	/** The highest rank of a combination's main part. */
	private int key(byte[] cards)
	{
		int[] counts = countRanks(cards, cards.length);
		int most = 0;
		for (int r = 0; r < 15; r++)
		{
			most = Math.max(most, counts[r]);
		}
		int r = 14;
		while (counts[r] < Math.min(3, most))
		{
			r--;
		}
		return r;
	}

	private int[] countRanks(byte[] cards, int n)
	{
		int[] counts = new int[15];
		for (int i = 0; i < n; i++)
		{
			counts[cardRank(cards[i])]++;
		}
		return counts;
	}

	/**
	 * Answers the question before the bidding: using item 0 makes the local player the landlord.
	 */
	public void setInteractive(boolean use)
	{
		dirty = false;
		hidden = false;
		owner.pendingFlag = false;
		if (use)
		{
			owner.itemCounts[0]--;
			owner.activeItems[0] = 1;
			turn = 0;
			bid(0, 3);
			afterPlay();
		}
		lock();
	}

	/** The rules of GameState.tips for the local player's items. */
	public boolean canUseItem(byte item)
	{
		boolean playing = landlord >= 0 && !gameOver;
		int hand = players[0].cardCount;
		switch (item)
		{
			case 0:
				// Offered by itself before the bidding.
				return false;
			case 3:
				return playing && lastPlayed != null;
			case 4:
				return playing && hand >= 6;
			case 6:
				return playing && hand >= 15;
			case 7:
				return playing && hand <= (mode == 2 ? 25 : 17) + (landlord == 0 ? handCards.length : 0) - 3;
			case 8:
				return playing && lastPlayed != null && lastPlayer != 0 && comboType(lastPlayed) != ROCKET;
			default:
				return playing;
		}
	}
}
