/*
 * Stores map history in an RMS record store. Each record is a UTF title followed by latitude,
 * longitude and zoom as ints. addEntry writes a record, loadEntries reads every record into a new
 * vector of HistoryEntry objects with their record ids, and deleteEntry removes a record by that
 * id. Most failures are swallowed or only printed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordHistory {

	private Vector entries;
	private RecordStore store;

	public final Vector loadEntries() {
		// Each call replaces the vector, so earlier results are not updated.
		entries = new Vector();
		try {
			RecordEnumeration re;
			// With no filter and no comparator, RMS returns the records in an order that depends
			// on the implementation.
			if ((re = store.enumerateRecords(null, null, false)).numRecords() > 0) {
				while (re.hasNextElement()) {
					HistoryEntry entry;
					// The entry is added before its fields are read. If a read fails, the partly
					// filled entry remains, and the catch ends the loop.
					entries.addElement(entry = new HistoryEntry(this));
					entry.recordId = re.nextRecordId();
					byte[] data = store.getRecord(entry.recordId);
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					DataInputStream dis = new DataInputStream(bais);
					entry.title = dis.readUTF();
					// The read order must match the write order in addEntry: latitude, then
					// longitude, then zoom.
					entry.latitude = dis.readInt();
					entry.longitude = dis.readInt();
					entry.zoom = dis.readInt();
					dis.close();
					bais.close();
				}
			}
		} catch (Exception e) {
		}
		// If the store failed to open, the resulting exception is caught and an empty vector is
		// returned.
		return entries;
	}

	public final void addEntry(String title, int latitude, int longitude,
			int zoom) {
		ByteArrayOutputStream baos;
		DataOutputStream dos = new DataOutputStream(baos = new ByteArrayOutputStream());
		try {
			dos.writeUTF(title);
			dos.writeInt(latitude);
			dos.writeInt(longitude);
			dos.writeInt(zoom);
			// Each call adds a new record, so the same place saved twice produces two entries.
			store.addRecord(baos.toByteArray(), 0,
					baos.toByteArray().length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dos.close();
				baos.close();
			} catch (Exception e) {
			}
		}
	}

	public final void deleteEntry(HistoryEntry item) {
		try {
			store.deleteRecord(item.recordId);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	public RecordHistory(String storeName) {
		try {
			// The store is created if it does not exist. On failure the store stays null.
			this.store = RecordStore.openRecordStore(storeName, true);
		} catch (Exception e) {
		}
	}
}
