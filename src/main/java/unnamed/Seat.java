package unnamed;

/**
 * One seat at the table: its hand, its result and score, and what its character says.
 */
public final class Seat
{
	/** The hand, sorted high to low; room for 25 cards and the 8 bottom cards. */
	public byte[]	cards		= new byte[33];

	public int		cardCount;

	/** Cards shown so far while dealing. */
	public int		dealt;

	/** 0 won, 1 lost. */
	public int		result;

	public int		score		= 100;

	/** This round's change of score. */
	public int		points;

	/** 0 to 5. */
	public int		characterId;

	public String	message;

	private int		messageTicks;

	/**
	 * Says one of the character's two lines for a situation.
	 */
	public void say(int situation)
	{
		message = GameState.dialogText[characterId][situation][ImageUtil.random(2)];
		messageTicks = 20;
	}

	/** Clears the message after two seconds. */
	public void update()
	{
		if (messageTicks > 0 && --messageTicks == 0)
		{
			message = null;
		}
	}
}
