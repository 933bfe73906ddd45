/*
 * Seeding the record with 345, 3 and 1 yields that score, level and story progress at start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveRecordTest
{
	@Test
	public void theRecordIsReadAtStart() throws Exception
	{
		GameState game = Phone.startWithRecord(345, 3, 1);
		assertEquals(345, game.score);
		assertEquals(3, game.currentLevel);
		assertEquals(1, game.storyProgress);
	}
}
