package ru.evterel.MobileCompas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

/**
 * Preferences loaded from record 1 of the "preferences" store; field order here must match the
 * write order in SettingsForm.
 */
public final class Settings {

    public short topMode;
    public boolean enabled;
    public Integer reservedFirst;

    public Integer longitudeDeg;

    public Integer longitudeMin;

    public Integer latitudeDeg;

    public Integer latitudeMin;

    public Integer zoneOffset;

    public Integer reservedSecond;

    public Settings() {
        RecordStore store = null;
        DataInputStream input = null;

        try {
            store = RecordStore.openRecordStore("preferences", false);
            byte[] data = store.getRecord(1);

            ByteArrayInputStream byteinput = new ByteArrayInputStream(data);
            input = new DataInputStream(byteinput);

            // Record layout: boolean, short, then seven ints.
            enabled = input.readBoolean();

            topMode = input.readShort();

            longitudeDeg = Integer.valueOf(String.valueOf(input.readInt()));
            longitudeMin = Integer.valueOf(String.valueOf(input.readInt()));
            latitudeDeg = Integer.valueOf(String.valueOf(input.readInt()));
            latitudeMin = Integer.valueOf(String.valueOf(input.readInt()));
            zoneOffset = Integer.valueOf(String.valueOf(input.readInt()));
            reservedFirst = Integer.valueOf(String.valueOf(input.readInt()));
            reservedSecond = Integer.valueOf(String.valueOf(input.readInt()));

        } catch (Exception ex) {

            enabled = false;
            topMode = 1;
			longitudeDeg = Integer.valueOf("54");
            longitudeMin = Integer.valueOf("7");
            latitudeDeg = Integer.valueOf("56");
            latitudeMin = Integer.valueOf("46");
            zoneOffset = Integer.valueOf("6");
            reservedFirst = Integer.valueOf("0");
            reservedSecond = Integer.valueOf("0");
        } finally {
            // input or store may still be null when opening failed; the empty catches absorb that.
            try {
                input.close();
            } catch (Exception ex) {
            }
            try {
                store.closeRecordStore();
            } catch (Exception ex) {
            }
        }
    }
}
