/*
 * Caches byte arrays in the CACHE record store, keyed by an object and type pair, with at most 20
 * entries tracked in memory as Triplets of record id, object and type. The constructor opens the
 * store and load rebuilds the table. get reads a payload back, and put appends a record and then
 * evicts whatever held the target slot, in round-robin order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordCache {

	public final static RecordCache INSTANCE = new RecordCache();

	private RecordStore recordStore;
	private int nextSlot = 0;

	/**
	 * Entries for the cache.
	 */
	private Triplet[] entries;

	private RecordCache() {
		entries = new Triplet[20];
		try {
			recordStore = RecordStore.openRecordStore("CACHE", true);
		} catch (Exception ignored) {
		}
		// If opening failed, load's exception is swallowed and the cache starts empty.
		load();
	}

	/**
	 * Loads the entries from the record store.
	 *
	 */
	private void load() {
		int i = 0;
		try {
			final RecordEnumeration records;
			// Each record holds the object int, the type int, a length int and the payload; load
			// reads only the first two ints.
			if ((records = recordStore.enumerateRecords(null, null, false)).numRecords() > 0) {
				while (records.hasNextElement()) {
					final Triplet triplet = new Triplet(this);
					entries[i] = triplet;
					triplet.first = records.nextRecordId();
					final byte[] buffer2 = recordStore.getRecord(triplet.first);
					final ByteArrayInputStream bis2 = new ByteArrayInputStream(buffer2);
					final DataInputStream istream = new DataInputStream(bis2);
					triplet.second = istream.readInt();
					triplet.third = istream.readInt();
					istream.close();
					bis2.close();
					i++;
				}
				// Writing resumes after the loaded entries, so free slots are filled before old
				// ones are overwritten.
				nextSlot = i;
			}
		} catch (Exception ignored) {
		}
	}

	public final byte[] get(int i, int j) {
		byte[] data = null;
		int slot;
		if ((slot = findSlot(i, j)) != -1) {
			try {
				final byte[] buffer = recordStore.getRecord(entries[slot].first);
				final ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
				final DataInputStream dis = new DataInputStream(bis);
				// Skips the two key ints that precede the length-prefixed payload.
				dis.readInt();
				dis.readInt();
				data = new byte[dis.readInt()];
				dis.readFully(data);
				dis.close();
				bis.close();
			} catch (Exception ignored) {
			}
		}
		// Null when the key is absent or the read fails.
		return data;

	}

	/**
	 * Finds a cache slot by the object and its type.
	 */
	private int findSlot(int object, int objectType) {
		for (int i = 0; i < 20; i++) {
			if (entries[i] != null && entries[i].second == object && entries[i].third == objectType) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Adds a new cache entry to the cache.
	 */
	public final void put(int object, int objectType, byte[] data) {
		// An existing key is left untouched, so putting a duplicate does nothing.
		if (findSlot(object, objectType) == -1) {
			try {
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				final DataOutputStream os = new DataOutputStream(bos);
				os.writeInt(object);
				os.writeInt(objectType);
				os.writeInt(data.length);
				os.write(data);
				// Wraps around after 20 entries, so the 21st put replaces the record held in slot
				// 0.
				if (nextSlot == 20) {
					nextSlot = 0;
				}
				// The record is added first, so a failed write leaves the slot as it was.
				final int recordId = recordStore.addRecord(bos.toByteArray(), 0, bos.toByteArray().length);
				if (entries[nextSlot] == null) {
					entries[nextSlot] = new Triplet(this);
				} else {
					recordStore.deleteRecord(entries[nextSlot].first);
				}
				entries[nextSlot].second = object;
				entries[nextSlot].third = objectType;
				entries[nextSlot].first = recordId;
				nextSlot++;
				os.close();
				bos.close();
			} catch (Exception ignored) {
			}
		}
	}

}
