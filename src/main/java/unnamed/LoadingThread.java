package unnamed;

/**
 * Prepares the destination of a transition while the loading screen (scene 26) shows, then raises
 * the canvas's initFlag so the loading screen lands on it.
 */
public final class LoadingThread extends Thread
{
	public void run()
	{
		// switchScene starts this thread before it enters scene 26.
		while (SceneManager.getCurrentScene() != 26)
		{
			try
			{
				Thread.sleep(10L);
			}
			catch (InterruptedException e)
			{
			}
		}
		if (SceneManager.getReturnScene() == 16)
		{
			GameState.getInstance().gameState.setStage((byte) 0);
		}
		SceneManager.enterScene(SceneManager.getReturnScene());
		GameState.getInstance().initFlag = true;
	}
}
