/*
 * Edit form for the shared Settings object. It fills a top-of-screen choice and five numeric
 * fields from the current values; on OK it parses them, copies them into the settings and writes
 * the whole record back to the "preferences" store in the order Settings reads it. Cancel returns
 * to the opening screen and changes nothing. A parse failure is shown as an error alert over this
 * form; a storage failure is shown before the previous screen.
 */
package ru.evterel.MobileCompas;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsForm extends Form implements CommandListener {
    /**
     * The screen shown after OK, after cancel, and after a storage error.
     */
    private Displayable previous;
    private ChoiceGroup topChoice;
    private TextField lonDegField;
    private TextField lonMinField;
    private TextField latDegField;
    private TextField latMinField;
    private TextField zoneField;
    private Settings settings;
    private Command okCommand, cancelCommand;

    public SettingsForm(Displayable dis) {
        super("Настройки");

        previous = dis;
        settings = MobileCompas.getSettings();

        topChoice = new ChoiceGroup("Вверху экрана", ChoiceGroup.EXCLUSIVE);
        topChoice.append("Север", null);
        topChoice.append("Солнце", null);
        // topMode must be 0 or 1, the indexes of the two entries appended above.
        topChoice.setSelectedIndex(settings.topMode, true);
        append(topChoice);

        // Numeric fields allow 2 characters, so values stay within -9..99; longitude degrees
        // allow 4, for -180..180.
        latDegField = new TextField("Широта(градусы)", String.valueOf(settings.latitudeDeg),
                2, TextField.NUMERIC);

        append(latDegField);
        latMinField = new TextField("Широта(минуты)", String.valueOf(settings.latitudeMin),
                2, TextField.NUMERIC);

        append(latMinField);
        lonDegField = new TextField("Долгота(градусы)", String.valueOf(settings.longitudeDeg), 4,
                TextField.NUMERIC);
        append(lonDegField);

        lonMinField = new TextField("Долгота(минуты)", String.valueOf(settings.longitudeMin), 2,
                TextField.NUMERIC);
        append(lonMinField);

        zoneField = new TextField("Часовой пояс (Летом +1 час)", String.valueOf(settings.zoneOffset), 2,
                TextField.NUMERIC);
        append(zoneField);

        latDegField.setMaxSize(2);

        cancelCommand = new Command("Отмена", Command.CANCEL, 1);
        okCommand = new Command("OK", Command.OK, 1);
        addCommand(cancelCommand);
        addCommand(okCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command commandaction, Displayable displayable) {
        if (commandaction == okCommand) {
            // Fields are written into the shared settings before saving, so the canvas sees them
            // even if saving fails. An empty field changes none of them and shows the error over
            // the form.
            Integer latitudeDeg, latitudeMin, longitudeDeg, longitudeMin, zoneOffset;
            try {
                // Integer.valueOf throws NumberFormatException on an empty string or a lone minus
                // sign, both of which a numeric field can hold.
                latitudeDeg = Integer.valueOf(latDegField.getString());
                latitudeMin = Integer.valueOf(latMinField.getString());
                longitudeDeg = Integer.valueOf(lonDegField.getString());
                longitudeMin = Integer.valueOf(lonMinField.getString());
                zoneOffset = Integer.valueOf(zoneField.getString());
            } catch (NumberFormatException ex) {
                MobileCompas.Display(ex, this);
                return;
            }
            // The selected index, 0 for north or 1 for sun, becomes the stored top mode.
            settings.topMode = (short) topChoice.getSelectedIndex();

            settings.latitudeDeg = latitudeDeg;
            settings.latitudeMin = latitudeMin;
            settings.longitudeDeg = longitudeDeg;
            settings.longitudeMin = longitudeMin;

            settings.zoneOffset = zoneOffset;

            RecordStore store = null;

            try {
                
                // true creates the store if it is absent, so the first save works even when
                // Settings found none.
                store = RecordStore.openRecordStore("preferences", true);

            } catch (RecordStoreException ex) {
                MobileCompas.Display(ex, previous);
                return;
            }

            ByteArrayOutputStream byteoutput;
            DataOutputStream output;

            byteoutput = new ByteArrayOutputStream();
            output = new DataOutputStream(byteoutput);

            // Write order must match Settings' reads: boolean, short, longitude degrees and
            // minutes, latitude degrees and minutes, zone, then both reserved ints. Longitude
            // comes before latitude here, although the form shows latitude first.
            try {

                output.writeBoolean(settings.enabled);
                output.writeShort(settings.topMode);

                output.writeInt(settings.longitudeDeg.intValue());
                output.writeInt(settings.longitudeMin.intValue());
                output.writeInt(settings.latitudeDeg.intValue());
                output.writeInt(settings.latitudeMin.intValue());
                output.writeInt(settings.zoneOffset.intValue());
                // The reserved values are written back unchanged so the record keeps its full
                // length.
                output.writeInt(settings.reservedFirst.intValue());
                output.writeInt(settings.reservedSecond.intValue());

                byte[] data = byteoutput.toByteArray();

                // In a newly created store the first added record gets ID 1, which the
                // getRecord(1) in Settings and the setRecord(1) below rely on; otherwise record 1
                // is overwritten.
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } catch (Exception ex) {
                // The error alert is followed by the previous screen, not by this form.
                MobileCompas.Display(ex, previous);
                return;
            } finally {
                // Close errors are swallowed; store is not null here because opening succeeded.
                try {
                    output.close();
                } catch (Exception ex) {
                }
                try {
                    store.closeRecordStore();
                } catch (Exception ex) {
                }
            }
            // Reached only after the record was written.
            MobileCompas.Display(previous);
            
        } else if (commandaction == cancelCommand) {
            MobileCompas.Display(previous);
        }
    }
}
