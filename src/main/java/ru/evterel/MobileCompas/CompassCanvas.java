/*
 * Draws the compass screen. Each paint reads latitude, longitude and zone offset from the shared
 * settings, computes the sun's position for the zone-adjusted current time, and draws a rose, a
 * top marker and an arrow, using the images and drawers the MIDlet built in startApp. The menu
 * opens a new settings form, opens an about form filled here, or exits. run only requests a
 * repaint; the MIDlet's timer task also repaints the canvas while it is shown.
 */
package ru.evterel.MobileCompas;

import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import unnamed.Angle;
import unnamed.CoordinatePair;
import unnamed.Ephemeris;
import unnamed.GeoPoint;
import unnamed.JulianDate;
import unnamed.FixedNumber;

final class CompassCanvas extends Canvas implements Runnable, CommandListener {

    /**
     * Read once at construction, so MobileCompas.startApp must create the settings before the
     * canvas, which it does. The settings form edits this same object, so its changes appear on
     * the next paint.
     */
    private Settings settings = MobileCompas.getSettings();
	private Command settingsCommand, aboutCommand, exitCommand;
    public CompassCanvas(){
        super();

        settingsCommand = new Command("Настройки", Command.SCREEN, 1);
        aboutCommand = new Command("О программе", Command.SCREEN, 1);
        exitCommand = new Command("Выход", Command.EXIT, 0);

        addCommand(settingsCommand);
        addCommand(aboutCommand);
        addCommand(exitCommand);
        setCommandListener(this);
    }

	public final void commandAction(Command commandaction, Displayable displayable) {
        
        if (commandaction == settingsCommand) {
            // A new form is built on every choice, so its fields start from the current settings;
            // it returns to this canvas.
            SettingsForm mSettings = new SettingsForm(this);
            MobileCompas.Display(mSettings);
            return;
        }
        if (commandaction == aboutCommand) {
            // The about form is filled here; its back command returns to this canvas.
            AboutForm mAbout = new AboutForm("О программе", this);
            mAbout.append(new StringItem(null, "MobileCompas 1.0.3 \n"));
            mAbout.append(new StringItem(null, "© 2009 by Ivan Petrov\n"));
            mAbout.append(new StringItem(null, "Эта программа позволяет использовать Ваш мобильный телефон в качестве компаса.\n"));
            mAbout.append(new StringItem(null, " \n"));
            mAbout.append(new StringItem(null, "Все замечания и пожелания принимаются на EMail: feedback@mail.example или ICQ: " +
                    "123456789\n"));
            mAbout.append(new StringItem("Author:", "Ivan Petrov\n"));
            mAbout.append(new StringItem(null, " \n"));
            mAbout.append(new StringItem("Graphics library:", "Petr Sidorov\n"));
            mAbout.append(new StringItem(null, " \n"));
            mAbout.append(new StringItem("Math library:", "http://mathlib.example\n"));
            MobileCompas.Display(mAbout);
            return;
        }
        if (commandaction == exitCommand) {
            MobileCompas.exit();
            return;
        }
	}



    public final void run() {
        repaint();
    }





    public final void paint(Graphics g) {
        synchronized (g)
        {
            // Degrees and minutes are combined below into whole minutes, e.g. latitude 56° 46'
            // gives 56*60+46 = 3406.
            int displayLongitude = settings.longitudeDeg.intValue();
            int displayLongitudeMin = settings.longitudeMin.intValue();
            int displayLatitude = settings.latitudeDeg.intValue();
            int displayLatitudeMin = settings.latitudeMin.intValue();

            Date universalTime = new Date();
            // The configured zone offset is subtracted from the clock's time before the Julian day
            // is computed; with zone 6 that is 21,600,000 ms.
            universalTime.setTime(universalTime.getTime() - MobileCompas.GetzoneMLS());

            JulianDate now = new JulianDate(universalTime);
            FixedNumber julianDay = now.toJulianDay();

            // Latitude comes first, then longitude, both in minutes of arc.
            GeoPoint location = new GeoPoint(displayLatitude * 60 + displayLatitudeMin, displayLongitude * 60 + displayLongitudeMin);

            CoordinatePair srcCoords = Ephemeris.sunPosition(julianDay);
            Angle sunAngle = srcCoords.position().observe(location, julianDay);

            // The sun's angle, as an integer, is what turns the arrow and, in sun-up mode, the
            // rose.
            long sunOrPos = sunAngle.toInt();

            srcCoords = Ephemeris.moonPosition(julianDay);
            Angle moonAngle = srcCoords.position().observe(location, julianDay);

            moonAngle.toInt();

            // With the sun on top the sun azimuth is mirrored
            if (settings.topMode == 1) {
                sunOrPos = 360L - sunOrPos;
            }

            // Any topMode other than 1 is treated as north-up: the rose stays at 0 and the sun
            // image marks the sun's angle. In sun-up mode the rose and the north arrow both use
            // the mirrored angle, e.g. a sun angle of 90 becomes 270.
            long topObjPosition = 0L;
            Image measuringImage;
            Image topImage;

            if (settings.topMode == 1) {
                topObjPosition = sunOrPos;
                measuringImage = MobileCompas.mNorthImage;
                topImage = MobileCompas.mTopSunImage;
            }else{
                measuringImage = MobileCompas.mSunImage;
                topImage = MobileCompas.mTopNorthImage;
            }

            int backgroundColor = 0x00FFFFFF;

            g.setColor(backgroundColor);
            // The fill covers the width and height the MIDlet stored in startApp.
            g.fillRect(0, 0, MobileCompas.CanvaW, MobileCompas.CanvaH);

            // Centres the top image horizontally 10 px below the top edge, e.g. canvas width 240
            // and image width 32 give 120-16 = 104.
            int topObjectRosePositionX  = MobileCompas.CanvaW / 2 - topImage.getWidth() / 2;
            int topObjectRosePositionY = 10;

            g.setColor(0x00000000);

            // The rose is drawn first, so the top image and the arrow appear over it.
            MobileCompas.cc.draw(g, topObjPosition);
            g.drawImage(topImage, topObjectRosePositionX, topObjectRosePositionY, Graphics.TOP | Graphics.LEFT);

            MobileCompas.ca.draw(g, sunOrPos, measuringImage);
        }
    }

}
