/*
 * The save holds a score of 500 at story level 4. Starting the story opens a list whose cursor
 * wraps both ways, then a confirmation, and accepting it begins the story anew at level 1 with the
 * score back at 100.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewStoryTest
{
	@Test
	public void overASaveTheStoryAsksThenStartsAfresh() throws Exception
	{
		GameState game = Phone.startWithRecord(500, 4, 1);
		Phone.press(Phone.SELECT);
		// The highlight follows the cursor as it wraps either way.
		Phone.press(Phone.LEFT);
		assertEquals(1, SceneManager.listCursor);
		assertEquals(1, LayoutUtil.sprites[0].frameIndex);
		Phone.press(Phone.RIGHT);
		assertEquals(0, LayoutUtil.sprites[0].frameIndex);
		Phone.press(Phone.SELECT);
		assertEquals(1, SceneManager.listConfirmed);
		assertEquals(2, SceneManager.getCurrentScene());
		Phone.press(Phone.SELECT);
		Phone.waitScene(3, 21);
		assertEquals(1, game.currentLevel);
		assertEquals(100, game.score);
		assertEquals(3, game.dialogLines.length);
	}
}
