/*
 * Shows a form with one back command; choosing it hands the screen back, through the MIDlet's
 * shared display switch, to whichever displayable was given at construction. Callers append the
 * text items themselves.
 */
package ru.evterel.MobileCompas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class AboutForm extends Form implements CommandListener {
    private Displayable previous;
    private Command backCommand;

    public AboutForm(String s, Displayable dis) {
        super(s);
        previous = dis;

        backCommand = new Command("Назад", Command.BACK, 0);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command commandaction, Displayable displayable) {
        if (commandaction == backCommand) {
            MobileCompas.Display(previous);
        }
    }
}
