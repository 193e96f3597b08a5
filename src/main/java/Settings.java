/*
 * Holds the vibration and sound flags and nine name and score pairs. The constructor loads them
 * from record 1 of the record store "settings", and save() writes them back. Both sides use one
 * layout: two booleans, then nine pairs of a UTF string and an int, in order. A failure keeps
 * whatever was read or set before it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Vibration, sound and the high score table, kept in the record store "settings".
 */
public class Settings {

    public boolean vibration = true;
    public boolean sound = true;
    public String[] labels = new String[9];
    public int[] scores = new int[9];

    public Settings() {
        // Names start empty rather than null, so save can write them with writeUTF even when
        // nothing was loaded.
        for (int i = 0; i < labels.length; i++) labels[i] = "";
        try {
            RecordStore store = RecordStore.openRecordStore("settings", true);
            // Record ids start at 1, which is why the settings are read from record 1.
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                vibration = in.readBoolean();
                sound = in.readBoolean();
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = in.readUTF();
                    scores[i] = in.readInt();
                }
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            // nothing saved yet, or unreadable: the defaults stay
        }
    }

    public void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(vibration);
            out.writeBoolean(sound);
            for (int i = 0; i < labels.length; i++) {
                out.writeUTF(labels[i]);
                out.writeInt(scores[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("settings", true);
            // Overwrites record 1 once it exists and adds it otherwise, so repeated saves do not
            // pile up records.
            if (store.getNumRecords() > 0) store.setRecord(1, data, 0, data.length);
            else store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception ex) {
            // the phone's store is full or gone: the settings are kept until the program ends
        }
    }
}
