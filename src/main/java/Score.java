/*
 * Keeps the current score, the best score and the player name. The best score and its name are
 * saved in a record store named BRICKS, as one record holding an int followed by a UTF string.
 * getHighScore reads that record back and postScore writes it, so both must keep the same field
 * order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Score {

	public static int score = 0;
	public static int highScore = 0;
	public static String name = "";

	public static final String DB = "BRICKS";

	public static void getHighScore() {
		try {
			RecordStore recordStore = RecordStore.openRecordStore(DB, true);
			try {
				if (recordStore.getNumRecords() > 0) {
					RecordEnumeration recordEnum = recordStore
							.enumerateRecords(null, null, true);
					// Only the first record is read. If the store is empty, highScore, name and
					// score keep their current values.
					byte[] recordData = recordEnum.nextRecord();
					ByteArrayInputStream bais = new ByteArrayInputStream(recordData);
					try {
						DataInputStream dis = new DataInputStream(bais);
						try {
							highScore = dis.readInt();
							name = dis.readUTF();
							score = highScore;
						} finally {
							dis.close();
						}
					} finally {
						bais.close();
					}
				}
			} finally {
				recordStore.closeRecordStore();
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, so a failed read keeps any fields assigned before
			// the error.
			e.printStackTrace();
		}
	}

	public static void postScore(int score, String name) {
		try {
			RecordStore recordStore = RecordStore.openRecordStore(DB, true);
			try {
				byte[] recordData;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					DataOutputStream dos = new DataOutputStream(baos);
					try {
						dos.writeInt(score);
						dos.writeUTF(name);
						recordData = baos.toByteArray();
					} finally {
						dos.close();
					}
				} finally {
					baos.close();
				}

				RecordEnumeration recordEnum = recordStore.enumerateRecords(null,
						null, false);
				// The first existing record is overwritten so the store keeps a single entry. A
				// new record is added only when the store is empty.
				if (recordEnum.hasNextElement()) {
					int recordId = recordEnum.nextRecordId();
					recordStore.setRecord(recordId, recordData, 0,
							recordData.length);
				} else {
					recordStore.addRecord(recordData, 0, recordData.length);
				}
			} finally {
				recordStore.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
