package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * The chosen city, kept in the record store "SETTINGS"; -1 until a city is chosen. Reading it also
 * points every request at that city.
 */
public final class Settings {
	public static int cityId = -1;

	public Settings() {
		try {
			RecordStore store = RecordStore.openRecordStore("SETTINGS", true);
			if (store.getNumRecords() > 0) {
				cityId = ByteUtil.readInt(store.getRecord(1));
				MapRequest.cityId = String.valueOf(cityId);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Keeps the city for the next start and uses it from now on. */
	public static void saveCity(int id) {
		cityId = id;
		MapRequest.cityId = String.valueOf(id);
		try {
			RecordStore store = RecordStore.openRecordStore("SETTINGS", true);
			byte[] data = { (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id };
			if (store.getNumRecords() > 0)
				store.setRecord(1, data, 0, 4);
			else
				store.addRecord(data, 0, 4);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
