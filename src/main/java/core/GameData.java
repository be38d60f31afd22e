package core;

import app.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Saved data in one record of an RMS record store: three score tables of five rows (table k holds
 * scores 5k..5k+4 and the 5-byte player and character names from 25k), the unlock flags of
 * characters 1 and 2, the sound mode, the difficulty and the story progress.
 */
public final class GameData
{
	/**
	 * 75 bytes are three tables of five rows of five bytes; row r of table k starts at 25k + 5r.
	 */
	public byte[] names = new byte[75];
	public byte[] characterNames = new byte[75];
	public int[] scores = new int[15];
	public boolean character1Unlocked;
	public boolean character2Unlocked;
	public boolean storySeen;
	public int musicMode;
	public int difficulty;
	public int level;
	public int characterIndex;
	public int stageIndex;
	GameCanvas game;
	String storeName;

	public GameData(GameCanvas game, String storeName)
	{
		this.game = game;
		this.storeName = storeName;
	}

	/**
	 * Starts from the defaults and reads the saved record over them when there is one.
	 */
	public final void load()
	{
		// Defaults are set before the store is opened. With no record, or when opening fails, the
		// fields keep them; a read that fails partway keeps whatever was read up to that point.
		for (int i = 0; i < 75; i++)
		{
			names[i] = 45;
			characterNames[i] = 45;
		}
		for (int i = 0; i < 15; i++)
		{
			scores[i] = 0;
		}
		character1Unlocked = character2Unlocked = storySeen = false;
		musicMode = difficulty = level = characterIndex = stageIndex = 0;
		try
		{
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			if (store.getNumRecords() > 0)
			{
				// The stream has no tags, so this read order must match save field for field.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				in.readFully(names);
				in.readFully(characterNames);
				for (int i = 0; i < 15; i++)
				{
					scores[i] = in.readInt();
				}
				character1Unlocked = in.readBoolean();
				character2Unlocked = in.readBoolean();
				storySeen = in.readBoolean();
				musicMode = in.readInt();
				difficulty = in.readInt();
				level = in.readInt();
				characterIndex = in.readInt();
				stageIndex = in.readInt();
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			// Failures are only logged; the game goes on with the values held at that point.
			Log.debugPrint("GameData load " + e);
		}
	}

	public final void save()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.write(names);
			out.write(characterNames);
			for (int i = 0; i < 15; i++)
			{
				out.writeInt(scores[i]);
			}
			out.writeBoolean(character1Unlocked);
			out.writeBoolean(character2Unlocked);
			out.writeBoolean(storySeen);
			out.writeInt(musicMode);
			out.writeInt(difficulty);
			out.writeInt(level);
			out.writeInt(characterIndex);
			out.writeInt(stageIndex);
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			// In a new store the first added record gets id 1, which load reads and later saves
			// overwrite.
			if (store.getNumRecords() == 0)
			{
				store.addRecord(record, 0, record.length);
			}
			else
			{
				store.setRecord(1, record, 0, record.length);
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			Log.debugPrint("GameData save " + e);
		}
	}

	/**
	 * Whether value enters score table k, that is beats its lowest row.
	 */
	public final boolean checkUnlock(int value, int k)
	{
		// Row 4 is the table's lowest score, and a tie does not enter. For k = 2 the value is
		// checked against scores[14].
		return value > scores[5 * k + 4];
	}
}
