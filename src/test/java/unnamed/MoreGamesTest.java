/*
 * Swaps the emulator for a proxy that records the URL given to platformRequest. Selecting the
 * third main-menu entry must then ask for the more-games address and stop the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import game.GameMidlet;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class MoreGamesTest
{
	private static String	requested;

	@Test
	public void handsTheUrlToThePhoneAndQuits() throws Exception
	{
		Phone.start();
		final MicroEmulator phone = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { MicroEmulator.class }, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
					{
						if (method.getName().equals("platformRequest"))
						{
							requested = (String) args[0];
							// Nothing is opened, and the MIDlet is expected to quit all the same.
							return Boolean.FALSE;
						}
						// Every other call goes to the emulator that was installed before.
						return method.invoke(phone, args);
					}
				}));
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SELECT);
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				return !GameMidlet.running;
			}
		}, 5000);
		assertEquals("http://localhost/more-games", requested);
		assertFalse(GameMidlet.running);
	}
}
