/*
 * Drives the MIDlet inside MicroEmulator's headless device. It checks the compass drawing, the
 * settings form and its record store, the about and exit commands, the date refresh and the
 * message alerts. Commands are fired by fetching a displayable's command list and listener through
 * reflection, and screen changes are awaited by polling for up to five seconds. The MIDlet and its
 * settings object persist from test to test, so each test sets the values it relies on, and two
 * tests delete the preferences store first.
 */
package ru.evterel.MobileCompas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.Ephemeris;
import unnamed.FixedNumber;
import unnamed.GeoPoint;
import unnamed.JulianDate;
import unnamed.Point;
import unnamed.Renderer;

/**
 * The MIDlet's jobs, run in MicroEmulator's Headless device as the host runs them.
 */
public class MobileCompasTest {

    @Before
    public void start() throws Exception {
        // The emulator is started only when the current MIDlet is not a MobileCompas, so one
        // instance serves the tests that follow; after the exit test the current MIDlet changes
        // and the next test launches it again.
        if (!(MIDletBridge.getCurrentMIDlet() instanceof MobileCompas)) {
            Headless.main(new String[] {"--usesystemclassloader", "ru.evterel.MobileCompas.MobileCompas"});
        }
        // Each test begins with the compass canvas on screen.
        await(() -> MobileCompas.getCanvas() != null && current() == MobileCompas.getCanvas());
    }

    @Test
    public void compassScreenFollowsTopMode() throws IOException {
        Settings settings = MobileCompas.getSettings();
        int[] east = new int[1];
        // The pixel at (0, 0) of the east image is the colour the drawn rose should show at its E
        // position.
        Image.createImage("/ru/evterel/MobileCompas/East.png").getRGB(east, 0, 1, 0, 0, 1, 1);

        // The top image covers the rose's N, so its E is looked for, 90 degrees on. At 56 degrees
        // north the sun goes round the sky each day: a zone is taken at which neither the top
        // image nor the arrow's image stands on the E.
        settings.latitudeDeg = Integer.valueOf(56);
        int zone = 0;
        // Zones are tried in steps of six hours until the sun's azimuth is at least 45 degrees
        // away from east.
        while (Math.abs(sunAzimuth(zone) - 90) < 45) {
            zone += 6;
        }
        settings.zoneOffset = Integer.valueOf(zone);

        // North on top: the rose stays, N straight above the centre and E at 90 degrees.
        settings.topMode = 0;
        assertEquals(east[0], pixelAtHeading(90));

        // Sun on top: the rose turns so that N stands at 360 - the sun's azimuth.
        settings.topMode = 1;
        // With the sun at azimuth 200, N is drawn at 160 and E at 250.
        assertEquals(east[0], pixelAtHeading(360 - sunAzimuth(zone) + 90));

        // The point handed to drawImageAt is drawn at the centre plus it and stays as it was.
        Point pos = new Point(0, 0);
        Renderer.drawImageAt(paint().getGraphics(), MobileCompas.mSunImage, pos);
        assertEquals(0, pos.getX());
    }

    @Test
    public void settingsFormSavesOrCancels() throws Exception {
        deletePreferences();
        Settings settings = MobileCompas.getSettings();
        Form form = openSettings();
        // The form opens with the current settings: item 0 holds the top mode, item 1 the latitude
        // degrees and item 5 the zone offset.
        assertEquals(settings.topMode, ((ChoiceGroup) form.get(0)).getSelectedIndex());
        assertEquals(String.valueOf(settings.latitudeDeg), ((TextField) form.get(1)).getString());
        assertEquals(String.valueOf(settings.zoneOffset), ((TextField) form.get(5)).getString());

        ((ChoiceGroup) form.get(0)).setSelectedIndex(0, true);
        ((TextField) form.get(1)).setString("48");
        ((TextField) form.get(3)).setString("120");
        ((TextField) form.get(4)).setString("30");
        ((TextField) form.get(5)).setString("3");
        // OK writes the field values into the shared settings object at once.
        choose(form, "OK");
        assertEquals(0, settings.topMode);
        assertEquals(48, settings.latitudeDeg.intValue());
        assertEquals(120, settings.longitudeDeg.intValue());
        assertEquals(30, settings.longitudeMin.intValue());
        assertEquals(3, settings.zoneOffset.intValue());
        await(() -> current() == MobileCompas.getCanvas());
        paint();

        // A save leaves exactly one record of 31 bytes in the preferences store.
        RecordStore store = RecordStore.openRecordStore("preferences", false);
        assertEquals(1, store.getNumRecords());
        assertEquals(31, store.getRecord(1).length);
        store.closeRecordStore();

        form = openSettings();
        ((TextField) form.get(1)).setString("10");
        // Отмена leaves the latitude at the saved 48 even though the field was changed.
        choose(form, "Отмена");
        assertEquals(48, settings.latitudeDeg.intValue());
        await(() -> current() == MobileCompas.getCanvas());

        // An empty field: the error shows over the form and no setting changes.
        Form again = openSettings();
        ((ChoiceGroup) again.get(0)).setSelectedIndex(1, true);
        ((TextField) again.get(1)).setString("");
        choose(again, "OK");
        // The error alert appears with the top mode still 0 although the form picked 1, so nothing
        // is applied when one field is empty.
        await(() -> current() instanceof Alert);
        assertSame(AlertType.ERROR, ((Alert) current()).getType());
        assertEquals(0, settings.topMode);
        // Dismissing through the alert's own listener returns to the same form, which is then
        // cancelled to get back to the canvas.
        listener(current()).commandAction(Alert.DISMISS_COMMAND, current());
        await(() -> current() == again);
        choose(again, "Отмена");
    }

    @Test
    public void settingsAreKept() throws Exception {
        deletePreferences();
        // With the store deleted, a fresh Settings holds the defaults: top mode 1, latitude
        // 56°46', longitude 54°7' and zone 6.
        Settings kept = new Settings();
        assertEquals(1, kept.topMode);
        assertEquals("56 46 54 7 6", kept.latitudeDeg + " " + kept.latitudeMin + " "
                + kept.longitudeDeg + " " + kept.longitudeMin + " " + kept.zoneOffset);

        // The second row checks that a zero top mode, negative degrees and a negative zone survive
        // the round trip.
        String[][] saves = {{"1", "12", "34", "56", "7", "8"}, {"0", "-5", "0", "9", "59", "-2"}};
        for (String[] save : saves) {
            Form form = openSettings();
            ((ChoiceGroup) form.get(0)).setSelectedIndex(Integer.parseInt(save[0]), true);
            for (int i = 1; i <= 5; i++) {
                ((TextField) form.get(i)).setString(save[i]);
            }
            choose(form, "OK");
            // A new Settings is built after each save, so the comparison reads stored values
            // rather than the live settings object.
            kept = new Settings();
            assertEquals(save[0] + " " + save[1] + " " + save[2] + " " + save[3] + " " + save[4] + " " + save[5],
                    kept.topMode + " " + kept.latitudeDeg + " " + kept.latitudeMin + " "
                    + kept.longitudeDeg + " " + kept.longitudeMin + " " + kept.zoneOffset);
        }
    }

    @Test
    public void aboutShowsTextAndGoesBack() throws Exception {
        choose(MobileCompas.getCanvas(), "О программе");
        await(() -> current() instanceof AboutForm);
        AboutForm about = (AboutForm) current();
        assertEquals("О программе", about.getTitle());
        // The about text must start with the name and version string.
        assertTrue(((StringItem) about.get(0)).getText().startsWith("MobileCompas 1.0.3"));
        choose(about, "Назад");
        await(() -> current() == MobileCompas.getCanvas());
    }

    @Test
    public void exitCancelsTimerAndTellsHost() throws Exception {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        choose(MobileCompas.getCanvas(), "Выход");
        // Exit is complete once the bridge reports a different current MIDlet.
        await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        // The private static timer field is reached by reflection.
        Field timer = MobileCompas.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // java.util.Timer.schedule throws IllegalStateException on a cancelled timer, so reaching
        // fail means the timer was still running; when the check passes, the null task is never
        // run.
        try {
            ((Timer) timer.get(null)).schedule(new DateUpdateTask(null), 1000);
            fail("timer still running");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void refreshKeepsUpdatingForAnyZone() {
        Settings settings = MobileCompas.getSettings();
        settings.zoneOffset = Integer.valueOf(6);
        // updateDate is called twice with the same zone and once after changing it, and each call
        // must return true.
        assertTrue(MobileCompas.updateDate());
        assertTrue(MobileCompas.updateDate());
        settings.zoneOffset = Integer.valueOf(2);
        assertTrue(MobileCompas.updateDate());
    }

    @Test
    public void messagesShowAlertsThenCanvas() throws Exception {
        // The INFO alert returns to the canvas without a dismiss, while the ERROR alert below
        // needs one.
        MobileCompas.Display("Привет", 1);
        await(() -> current() instanceof Alert);
        Alert info = (Alert) current();
        assertSame(AlertType.INFO, info.getType());
        assertEquals("Привет", info.getString());
        await(() -> current() == MobileCompas.getCanvas());

        MobileCompas.Display(new IOException("нет файла"));
        await(() -> current() instanceof Alert);
        Alert error = (Alert) current();
        assertSame(AlertType.ERROR, error.getType());
        // The error text ends with the exception's class name and message.
        assertTrue(error.getString().endsWith("java.io.IOException нет файла"));
        listener(error).commandAction(Alert.DISMISS_COMMAND, error);
        await(() -> current() == MobileCompas.getCanvas());
    }

    private static int sunAzimuth(int zone) {
        Settings settings = MobileCompas.getSettings();
        // The current time is moved back by the zone's hours; the location is given in minutes of
        // arc, so 56°46' becomes 56·60 + 46 = 3406.
        FixedNumber jd = new JulianDate(new Date(System.currentTimeMillis() - zone * 3600000L)).toJulianDay();
        GeoPoint location = new GeoPoint(settings.latitudeDeg.intValue() * 60 + settings.latitudeMin.intValue(),
                settings.longitudeDeg.intValue() * 60 + settings.longitudeMin.intValue());
        return Ephemeris.sunPosition(jd).position().observe(location, jd).toInt();
    }

    // Paints the canvas and reads the pixel where the rose's images stand at the given heading.
    private static int pixelAtHeading(int heading) {
        Image image = paint();
        // The radius is half the smaller side minus 30, plus the 10 pixels CompassRose adds to its
        // length. On a 240 × 240 canvas it is 100, so heading 90 reads the pixel at (220, 120).
        int distance = Math.min(MobileCompas.CanvaW, MobileCompas.CanvaH) / 2 - 30 + 10;
        int x = MobileCompas.CanvaW / 2 + (int) Math.round(distance * Math.sin(Math.toRadians(heading)));
        // Screen y grows downward, so heading 0 is straight above the centre and headings run
        // clockwise.
        int y = MobileCompas.CanvaH / 2 - (int) Math.round(distance * Math.cos(Math.toRadians(heading)));
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    private static Image paint() {
        // Painting into an off-screen image lets the pixels be read back with getRGB.
        Image image = Image.createImage(MobileCompas.CanvaW, MobileCompas.CanvaH);
        MobileCompas.getCanvas().paint(image.getGraphics());
        return image;
    }

    private static Form openSettings() throws Exception {
        choose(MobileCompas.getCanvas(), "Настройки");
        await(() -> current() instanceof SettingsForm);
        return (Form) current();
    }

    private static void deletePreferences() throws Exception {
        try {
            // A missing store is accepted; the test only needs it gone.
            RecordStore.deleteRecordStore("preferences");
        } catch (RecordStoreNotFoundException none) {
        }
    }

    private static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    // Picks a command as the host does: the displayable's listener with the command it added.
    private static void choose(Displayable displayable, String label) throws Exception {
        // getCommands and getCommandListener are not public, so they are reached by reflection
        // with setAccessible.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector<?>) commands.invoke(displayable)) {
            if (((Command) command).getLabel().equals(label)) {
                listener(displayable).commandAction((Command) command, displayable);
                return;
            }
        }
        // If no command has the label, the test fails.
        fail("no command " + label);
    }

    private static CommandListener listener(Displayable displayable) throws Exception {
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        return (CommandListener) listener.invoke(displayable);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms and fails the assertion once five seconds have passed.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
