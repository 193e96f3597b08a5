/*
 * Starts the emulator once and, before each test, saves a full table so that showScore always
 * meets a lowest entry of 100.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The end of a game: MIDlet.showScore with a table of 900, 800, ..., 100. */
public class ScoreTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Before
    public void fillTheTable() {
        Settings settings = new Settings();
        for (int i = 0; i < 9; i++) {
            settings.scores[i] = 900 - 100 * i;
            settings.labels[i] = "P" + (i + 1);
        }
        settings.save();
    }

    @Test
    public void aScoreThatMakesTheTableAsksForANameAndTakesItsPlace() throws Exception {
        MIDlet.instance.showScore(550);
        HighScoreEntry entry = Phone.waitFor(HighScoreEntry.class);
        entry.setString("ANNA");
        // commandAction is called directly, as the OK command would call it.
        entry.commandAction(null, entry);
        Settings table = new Settings();
        // 550 goes in before 500, the entries below it shift down one place, and the last one, 100
        // under P9, drops off.
        assertArrayEquals(new int[] {900, 800, 700, 600, 550, 500, 400, 300, 200}, table.scores);
        assertEquals("ANNA", table.labels[4]);
        assertEquals("P5", table.labels[5]);
        assertEquals("P8", table.labels[8]);
        assertNotNull(Phone.waitFor(MenuCanvas.class));
    }

    @Test
    public void aScoreThatDoesNotMakeTheTableGoesBackToTheMenu() throws Exception {
        MIDlet.instance.showScore(100);
        assertNotNull(Phone.waitFor(MenuCanvas.class));
        // 100 does not exceed the lowest entry, so the saved table is left as it was.
        assertEquals(100, new Settings().scores[8]);
    }
}
