/*
 * Keeps up to five recent entries, newest first, in memory and in an RMS record store; each record
 * holds a label and, in mode 2, a name, as UTF strings. loadEntries reads up to five records into
 * the array. addEntry writes a record, then insertEntry puts the entry in front and deletes the
 * record of the one pushed off the end.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Хранилище недавно вводимых данных.
 * 
 */
public final class RecentRecordStore {
    /**
     * Хранилище.
     */
    private RecordStore store;

    /**
     * The runtime type of these five slots follows mode, so in mode 2 storing a plain Item would
     * throw ArrayStoreException.
     */
    private Item[] entries;

    /**
     * Тип данных: 1 — Item, 2 — NamedItem.
     */
    private int mode;
    
    public final Item getEntry(final int index) {
        return entries[index];
    }

    /**
     * Создает хранилище.
     * 
     * @param type тип данных.
     * @param name имя RecordStore.
     */
    public RecentRecordStore(final int type, final String name) {
        mode = type;
        
		// Any other type leaves entries null and makes createEntry return null.
		if (type == 1) {
            entries = new Item[5];
		} else if (type == 2) {
            entries = new NamedItem[5];
		}
        
        // A failure to open is swallowed and leaves store null; loadEntries then returns null and
        // addEntry only prints the stack trace.
        try {
            // открываем хранилище
            store = RecordStore.openRecordStore(name, true);
        } catch (final Exception e) {
        }
    }

    private Item createEntry() {
        Item entry = null;

        if (mode == 1) {
            entry = new Item(this);
        } else if (mode == 2) {
            entry = new NamedItem(this);
        }

        return entry;
    }

    public final Item[] loadEntries() {
        Item[] entries = null;
        try {
            // получаем содержимое хранилища
            final RecordEnumeration enumeration = store.enumerateRecords(null,
                    null, false);
            int idx = 0;

            // если не пусто, получаем все записи
            if (enumeration.numRecords() > 0) {
                // At most five records are read, filling from slot 0 in the enumeration's order,
                // which RMS leaves undefined without a comparator.
                while (enumeration.hasNextElement() && idx < 5) {
                    final Item entry = createEntry();
                    entry.recordId = enumeration.nextRecordId();

                    // читаем из хранилища запись в поток
                    final byte[] info = store.getRecord(entry.recordId);
                    final ByteArrayInputStream stream = new ByteArrayInputStream(
                            info);
                    final DataInputStream reader = new DataInputStream(stream);

                    // вытаскиваем данные
                    entry.label = reader.readUTF();
                    if (mode == 2) {
                        ((NamedItem) entry).name = reader.readUTF();
                    }

                    reader.close();

                    stream.close();

                    this.entries[idx] = entry;

                    idx++;
                }
            }

            // Returns a copy sized to the records read, empty for an empty store, or null if
            // anything failed.
            entries = new Item[idx];
            System.arraycopy(this.entries, 0, entries, 0, entries.length);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return entries;
    }

    public final void addEntry(final String label, final String value) {
        final ByteArrayOutputStream byteWriter = new ByteArrayOutputStream();
        // оборачиваем поток
        final DataOutputStream writer = new DataOutputStream(byteWriter);

        final Item entry = createEntry();

        try {
            // записываем в поток строки
            entry.label = label;
            writer.writeUTF(label);
            // A null value is stored as an empty string, since writeUTF cannot write null.
            if (mode == 2) {
                ((NamedItem) entry).name = value != null ? value : "";
                writer.writeUTF(((NamedItem) entry).name);
            }

            // добавляем запись в хранилище; its id lets insertEntry delete it once pushed out
            entry.recordId = store.addRecord(byteWriter.toByteArray(), 0, byteWriter
                    .toByteArray().length);

            insertEntry(entry);
        } catch (final Exception e) {
            // обрабатываем исключение
            e.printStackTrace();
        } finally {
            // закрываем потоки
            try {
                writer.close();
                byteWriter.close();
            } catch (final Exception e) {
            }
        }
    }

    private void insertEntry(final Item item) {
        int begin = 0;
        
        Item nextItem = item;

        // Counts the filled slots from the front; slots fill without gaps, so this is the number
        // of entries.
        for (; begin < entries.length && entries[begin] != null; begin++);

        int count = begin;

        // With a free slot the shift covers one more; when full, the fifth entry's record is
        // deleted and the shift over five slots pushes it out of memory.
        if (begin < 5) {
            count++;
        } else {
            final Item last = entries[4];

            try {
                store.deleteRecord(last.recordId);
            } catch (final RecordStoreException e) {
                e.printStackTrace();
            }
        }

        for (int idx = 0; idx < count; idx++) {
            if (entries[idx] == null) {
                entries[idx] = createEntry();
            }

            // Each slot takes the value carried from the one before: [A, B] plus X gives [X, A,
            // B], and the filler carried out is dropped.
            final Item temp = entries[idx];
            entries[idx] = nextItem;
            nextItem = temp;
        }
    }
}
