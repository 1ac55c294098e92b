/*
 * MIDlet that owns the state every screen shares: the display, settings, compass canvas, loaded
 * images, rose and arrow drawers, and a stored date refreshed by a timer. startApp creates the
 * settings before the canvas, which reads them on construction, then measures the canvas, centres
 * the renderer, loads images and sizes the drawers to the screen. The static Display overloads
 * switch screens or show alerts, using the canvas as the next screen when none is given. exit
 * cancels the timer and tells the platform the MIDlet has finished.
 */
package ru.evterel.MobileCompas;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.Arrow;
import unnamed.CompassRose;
import unnamed.Point;
import unnamed.Renderer;

public class MobileCompas extends MIDlet {
    /**
     * Set by the constructor so the static exit can reach the instance's destroy methods; cleared
     * once exit has run.
     */
    private static MobileCompas instance;
    private static Display display;
    private static CompassCanvas canvas;
    private static Settings settings;
    private static Timer timer;
    private static Date currentDate;
    /**
     * Set to true by setDate; read and written only through the accessors below.
     */
    private static boolean refresh;
    public static int CanvaH;
    public static int CanvaW;
    public static Arrow ca;
    public static Image mSunImage;
    public static Image mNorthImage;
    public static Image mMoonImage;
    public static Image mTopSunImage;
    public static Image mTopNorthImage;
    public static Image mTopMoonImage;
    private Image eastImage;
    private Image westImage;
    private Image southImage;
    public static CompassRose cc;

    public MobileCompas() {
        super();

        instance = this;
    }

    public void startApp() {
        display = Display.getDisplay(this);

        settings = new Settings();
        canvas = new CompassCanvas();

        // Seeds the stored date so that the first timer run, about 600 s later, falls inside
        // updateDate's window.
        currentDate = new Date(System.currentTimeMillis());
        timer = new Timer();
        // First run after 600,000 ms, then every 600,000 ms.
        timer.schedule(new DateUpdateTask(this), 600 * 1000, 600 * 1000);

        CanvaH = canvas.getHeight();
        CanvaW = canvas.getWidth();

        // Renderer centre is the middle of the canvas, e.g. 240x320 gives (120, 160).
        Renderer.setCenter(new Point(CanvaW / 2, CanvaH / 2));

        // If a load fails, the trace is printed; images loaded before it stay set and those after
        // it stay null.
        try {
            mSunImage = Image.createImage("/ru/evterel/MobileCompas/Sun.png");
            mMoonImage = Image.createImage("/ru/evterel/MobileCompas/Moon.png");
            mNorthImage = Image.createImage("/ru/evterel/MobileCompas/North.png");
            mTopSunImage = Image.createImage("/ru/evterel/MobileCompas/TopSun.png");
            mTopMoonImage = Image.createImage("/ru/evterel/MobileCompas/TopMoon.png");
            mTopNorthImage = Image.createImage("/ru/evterel/MobileCompas/TopNorth.png");
            eastImage = Image.createImage("/ru/evterel/MobileCompas/East.png");
            westImage = Image.createImage("/ru/evterel/MobileCompas/West.png");
            southImage = Image.createImage("/ru/evterel/MobileCompas/South.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        int arrowR;
        // Radius is half the shorter side less a 30 px margin, e.g. 240x320 gives 120-30 = 90.
        if (CanvaW > CanvaH) {
            arrowR = CanvaH / 2 - 30;
        }else{
            arrowR = CanvaW / 2 - 30;
        }

        cc = new CompassRose(mNorthImage, southImage, eastImage, westImage, arrowR);
        ca = new Arrow(arrowR);

        Display();
    }

    public void pauseApp() {
        // startApp schedules a new timer when the MIDlet resumes.
        timer.cancel();
    }

    public void destroyApp(boolean unconditional) {
    }

    static Settings getSettings() {
        return settings;
    }

    /**
     * Replaces the stored date with the clock's now, but only while the stored date lies within
     * 605 s of the clock; the extra 5 s over the 600 s period absorbs timer jitter. The zone
     * offset is applied where the time is used (GetzoneMLS in paint). Returns whether the date
     * changed.
     */
    public static boolean updateDate() {
        long currentTime = System.currentTimeMillis();

        // E.g. a run 600,200 ms after the last update passes, since 600,200 < 605,000.
        if (Math.abs(currentTime - currentDate.getTime()) < 605 * 1000) {
            setDate(new Date(currentTime));
            return true;
        }

        return false;
    }

    public static void setDate(Date date) {
        currentDate = date;
        refresh = true;
    }

    public static void setRefresh(boolean refresh) {
        MobileCompas.refresh = refresh;
    }

    public static boolean getRefresh()
    {
        return refresh;
    }

    public static void Display() {
        display.setCurrent(canvas);
    }

    public static void Display(Displayable dis) {
        display.setCurrent(dis);
    }

    public static void Display(Alert alert, Displayable next) {
        display.setCurrent(alert, next);
    }

    public static void Display(Alert alert) {
        Display(alert, canvas);
    }

    public static void Display(Exception ex, Displayable next) {
        // The alert text is the exception's class name and message; the alert stays until
        // dismissed, then next is shown.
        String s = "Описание : " + ex.getClass().getName() + " " + ex.getMessage();
        Alert alert = new Alert("Ошибка", s, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, next);
    }

    public static void Display(Exception ex) {
        Display(ex, canvas);
    }

    public static void Display(String s, int timeout, Displayable next) {
        Alert alert = new Alert("MobileCompas");

        // A timeout of 0 keeps the alert until it is dismissed; any other value is taken as
        // seconds, e.g. 3 becomes 3000 ms.
        alert.setTimeout(timeout == 0 ? Alert.FOREVER : (timeout * 1000));
        alert.setType(AlertType.INFO);
        alert.setString(s);

        Display(alert, next);
    }

    public static void Display(String s, int timeout) {
        Display(s, timeout, canvas);
    }

    public static void Display(String s, Displayable next){
        Display(s, 0, next);
    }

    public static void Display(String s){
        Display(s, 0, canvas);
    }

    public static Date getDate() {
        return currentDate;
    }

    public static void exit() {
        // Cancelling the timer first stops the date task before the MIDlet reports itself
        // destroyed.
        timer.cancel();
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public static long GetzoneMLS(){
        // Hours converted to milliseconds in long arithmetic, e.g. 6 gives 21,600,000.
        return (settings.zoneOffset.longValue() * 60l * 60l * 1000l);
    }

    static CompassCanvas getCanvas() {
        return canvas;
    }
}
