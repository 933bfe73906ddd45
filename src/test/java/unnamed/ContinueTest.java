/*
 * Memory-only storage holds no story save, so selecting the second main-menu entry opens a
 * sub-panel over scene 0, and the right soft key closes it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContinueTest
{
	@Test
	public void withNoStorySaveContinueShowsItsPanel() throws Exception
	{
		Phone.start();
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SELECT);
		assertTrue(SceneManager.subPanelOpen);
		assertEquals(0, SceneManager.getCurrentScene());
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(SceneManager.subPanelOpen);
	}
}
