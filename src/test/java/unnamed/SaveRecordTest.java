package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveRecordTest
{
	@Test
	public void theRecordIsReadAtStart() throws Exception
	{
		// The platform's splash holds the logo back until the record is in place.
		Platform.isRLoaded = true;
		Phone.boot();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(345);
		for (int i = 0; i < 9; i++)
		{
			out.writeInt(i == 4 ? 2 : 0);
		}
		int[] progress = { 3, 1, 1, 0, 0, 0, 0 };
		for (int i = 0; i < progress.length; i++)
		{
			out.writeInt(progress[i]);
		}
		out.writeBoolean(false);
		out.writeBoolean(false);
		RecordStore store = RecordStore.openRecordStore("mnddz", true);
		store.addRecord(bytes.toByteArray(), 0, bytes.size());
		store.closeRecordStore();
		Platform.isRLoaded = false;
		GameState game = Phone.menu();
		assertEquals(345, game.score);
		assertEquals(2, game.m_CImage[4]);
		assertEquals(3, game.currentLevel);
		assertEquals(1, game.storyProgress);
	}
}
