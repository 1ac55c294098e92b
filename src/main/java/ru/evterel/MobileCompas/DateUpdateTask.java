/*
 * Timer task that refreshes the stored date and repaints the compass canvas when the date changed
 * and the canvas is showing.
 */
package ru.evterel.MobileCompas;

import java.util.TimerTask;

public final class DateUpdateTask extends TimerTask {

    public DateUpdateTask(MobileCompas mb) {
    }

    public final void run() {
        if (MobileCompas.updateDate() &&
                MobileCompas.getCanvas().isShown()) {
            MobileCompas.getCanvas().repaint();
        }
    }
}
