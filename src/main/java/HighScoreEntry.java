import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the name of a score that makes the table, puts both at their place and goes back to
 * the menu.
 */
public class HighScoreEntry extends TextBox implements CommandListener {

    private int score;

    public HighScoreEntry(int score) {
        // eight letters fill the table's name column
        super(MIDlet.instance.resources.getString(30), "", 8, TextField.ANY);
        this.score = score;
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
        Display.getDisplay(MIDlet.instance).setCurrent(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        Settings settings = new Settings();
        // Insertion from the bottom: the ninth entry drops off, and lower entries move down one
        // place.
        int i = settings.scores.length - 1;
        // The test is strict: a new score goes below any equal score already in the table.
        for (; i > 0 && settings.scores[i - 1] < score; i--) {
            settings.scores[i] = settings.scores[i - 1];
            settings.labels[i] = settings.labels[i - 1];
        }
        settings.scores[i] = score;
        settings.labels[i] = getString();
        // Saved before the menu shows, so the menu reads the new table.
        settings.save();
        MIDlet.instance.showMenu();
    }
}
