/*
 * Holds the user's preferences, loaded on construction from record 1 of the "preferences" record
 * store in a fixed order: a boolean, a short top mode, then seven ints. SettingsForm writes the
 * record in that same order, so the two must change together. If the store is missing or any read
 * fails, every field gets a built-in default.
 */
package ru.evterel.MobileCompas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

public final class Settings {

    /**
     * 0 puts north at the top of the canvas, 1 the sun; the settings form uses it as its choice
     * index.
     */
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
            // false makes a missing store throw here, so defaults apply and no empty store is
            // created.
            store = RecordStore.openRecordStore("preferences", false);
            byte[] data = store.getRecord(1);

            ByteArrayInputStream byteinput = new ByteArrayInputStream(data);
            input = new DataInputStream(byteinput);

            enabled = input.readBoolean();

            topMode = input.readShort();

            longitudeDeg = new Integer(input.readInt());
            longitudeMin = new Integer(input.readInt());
            latitudeDeg = new Integer(input.readInt());
            latitudeMin = new Integer(input.readInt());
            zoneOffset = new Integer(input.readInt());
            reservedFirst = new Integer(input.readInt());
            reservedSecond = new Integer(input.readInt());

        } catch (Exception ex) {

            enabled = false;
            topMode = 1;
			longitudeDeg = new Integer(54);
            longitudeMin = new Integer(7);
            latitudeDeg = new Integer(56);
            latitudeMin = new Integer(46);
            zoneOffset = new Integer(6);
            reservedFirst = new Integer(0);
            reservedSecond = new Integer(0);
        } finally {
            // Both closes swallow any exception, including the one from a null input or store left
            // when opening failed.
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
