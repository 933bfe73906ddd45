/*
 * Showing another screen over the canvas sets GameState.stop. Showing the canvas again brings
 * pause state 28, which ignores select and leaves to the main menu on the 5 key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import game.GameMidlet;

import org.junit.Test;

public class PauseTest
{
	@Test
	public void hidingPausesAndFiveResumes() throws Exception
	{
		GameState game = Phone.start();
		Display display = Display.getDisplay(GameMidlet.instance);
		display.setCurrent(new Form("call"));
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				return GameState.stop;
			}
		}, 5000);
		display.setCurrent(game);
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				return GameFlow.state == 28;
			}
		}, 5000);
		Phone.press(Phone.SELECT);
		assertEquals(28, GameFlow.state);
		Phone.press('5');
		assertEquals(2, GameFlow.state);
		assertEquals(0, SceneManager.getCurrentScene());
	}
}
