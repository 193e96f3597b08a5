/*
 * Drives the title and menu screens in the emulator through Phone and checks both their state
 * fields and their painted pixels. Each test starts the program anew, and most reach the menu
 * through startMenu. Frames are painted into an offscreen image and read back with getRGB. The
 * constants are the menu rows in order.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    private static final int NEW_GAME = 0, HIGH_SCORE = 1, VIBRATION = 2, INSTRUCTIONS = 3, ABOUT = 4, EXIT = 5;

    @Test
    public void startShowsTheTitleWithBlinkingInfoBox() throws Exception {
        MenuCanvas canvas = Phone.start();
        assertTrue(MIDlet.instance.resources instanceof ResourcesEN);
        assertEquals(MenuScreen.STATE_IDLE, canvas.menu.state);
        // the info box sits in the title's lower right corner; it is whitened every other frame
        Image info = MIDlet.images.loadImage(1);
        // The centre of the info image, set 2 pixels in from the screen's right and bottom edges.
        int x = canvas.getWidth() - 2 - info.getWidth() / 2, y = canvas.getHeight() - 2 - info.getHeight() / 2;
        boolean white = false, title = false;
        // Ten paints 60 ms apart must catch both a white and a non-white pixel there, whichever
        // frame comes first.
        for (int i = 0; i < 10; i++) {
            white |= pixel(canvas, x, y) == 0xffffff;
            title |= pixel(canvas, x, y) != 0xffffff;
            Thread.sleep(60);
        }
        assertTrue(white && title);
    }

    @Test
    public void menuMovesTheSelectionAndScrolls() throws Exception {
        MenuCanvas canvas = Phone.startMenu();
        assertEquals(MenuScreen.STATE_MENU, canvas.menu.state);
        assertTrue(highlighted(canvas, 0));
        // the fifth entry lies below the four visible rows: the list scrolls to keep it on the last
        for (int i = 0; i < ABOUT; i++) Phone.press(Phone.DOWN);
        assertTrue(highlighted(canvas, 3));
        for (int i = 0; i < ABOUT; i++) Phone.press(Phone.UP);
        assertTrue(highlighted(canvas, 0));
        Phone.select(ABOUT);
        assertEquals(MenuScreen.STATE_INFO, canvas.menu.state);
        // either soft key picks too
        Phone.press(Phone.LEFT_SOFT);
        // The left soft key leaves the about page, UP moves to the instructions entry, and the
        // right soft key picks it.
        Phone.press(Phone.UP);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(MenuScreen.STATE_TEXT, canvas.menu.state);
        // The first press leaves the instructions from page 0; the second, back in the menu, picks
        // the instructions again.
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(MenuScreen.STATE_TEXT, canvas.menu.state);
    }

    @Test
    public void highScoreTableScrollsDownAndBackAndSelectCloses() throws Exception {
        MenuCanvas canvas = Phone.startMenu();
        Phone.select(HIGH_SCORE);
        assertEquals(MenuScreen.STATE_SCROLL, canvas.menu.state);
        canvas.paint(Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics());
        int lowest = 0;
        // Polls for up to 10 seconds until scrollPhase reaches 2, keeping the lowest scrollY; the
        // table must have moved past half of scrollLimit.
        for (int i = 0; i < 200 && canvas.menu.scrollPhase != 2; i++) {
            Thread.sleep(50);
            lowest = Math.min(lowest, canvas.menu.scrollY);
        }
        assertTrue(lowest < -canvas.menu.scrollLimit / 2);
        for (int i = 0; i < 100 && canvas.menu.scrollY != 0; i++) Thread.sleep(50);
        assertEquals(0, canvas.menu.scrollY);
        Phone.press(MenuCanvas.KEY_NUM5);
        Thread.sleep(200);
        assertEquals(MenuScreen.STATE_MENU, canvas.menu.state);
    }

    @Test
    public void instructionsPageThroughAndLeaveAtEitherEnd() throws Exception {
        MenuCanvas canvas = Phone.startMenu();
        Phone.select(INSTRUCTIONS);
        assertEquals(MenuScreen.STATE_TEXT, canvas.menu.state);
        assertTrue(canvas.menu.pageCount > 2);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, canvas.menu.page);
        // From page 1 the left soft key goes back to page 0, and the next press leaves.
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(MenuScreen.STATE_MENU, canvas.menu.state);
        Phone.select(INSTRUCTIONS);
        // pageCount - 1 presses reach the last page, and one more press leaves.
        for (int i = 1; i < canvas.menu.pageCount; i++) Phone.press(Phone.RIGHT_SOFT);
        assertEquals(MenuScreen.STATE_TEXT, canvas.menu.state);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(MenuScreen.STATE_MENU, canvas.menu.state);
    }

    @Test
    public void aboutShowsFourPages() throws Exception {
        MenuCanvas canvas = Phone.startMenu();
        Phone.select(ABOUT);
        // Each of the four pages is painted before the next press, and the press after the fourth
        // returns to the menu.
        for (int page = 0; page < 4; page++) {
            assertEquals(MenuScreen.STATE_INFO, canvas.menu.state);
            assertEquals(page, canvas.menu.page);
            canvas.paint(Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics());
            Phone.press(Phone.RIGHT_SOFT);
        }
        assertEquals(MenuScreen.STATE_MENU, canvas.menu.state);
        Phone.select(ABOUT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(MenuScreen.STATE_MENU, canvas.menu.state);
    }

    @Test
    public void vibrationFlipsAndTheGameReadsIt() throws Exception {
        MenuCanvas canvas = Phone.startMenu();
        boolean before = canvas.menu.settings.vibration;
        Phone.select(VIBRATION);
        assertEquals(!before, canvas.menu.settings.vibration);
        // menuItems holds string indices, and the vibration row switches to 6 when vibration is
        // off and to 5 when it is on.
        assertEquals(before ? 6 : 5, canvas.menuItems[VIBRATION]);
        Phone.select(NEW_GAME);
        assertEquals(!before, Phone.waitFor(GameView.class).settings.vibration);
    }

    @Test
    public void exitSavesTheSettingAndEndsTheMidlet() throws Exception {
        MenuCanvas canvas = Phone.startMenu();
        MIDlet midlet = MIDlet.instance;
        boolean before = canvas.menu.settings.vibration;
        Phone.select(VIBRATION);
        Phone.select(EXIT);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        // A fresh start reloads the flag from the record store, which shows that exit saved it.
        canvas = Phone.startMenu();
        assertEquals(!before, canvas.menu.settings.vibration);
        assertEquals(before ? 6 : 5, canvas.menuItems[VIBRATION]);
    }

    private static int pixel(MenuCanvas canvas, int x, int y) {
        Image frame = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(frame.getGraphics());
        int[] rgb = new int[1];
        frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Whether the menu's black selection bar lies on the given one of its four visible rows. */
    private static boolean highlighted(MenuCanvas canvas, int row) {
        // Rebuilds the bar's place: each row is a small-font line plus 2 pixels, the box is the
        // widest entry plus 16 and centred, and the four rows plus 2 end 10 pixels above the
        // bottom. It samples 2 pixels inside the box's left side at the middle of the row.
        int width = 0, rowHeight = MIDlet.smallFont.getHeight() + 2;
        for (int id : canvas.menuItems) width = Math.max(width, MIDlet.smallFont.stringWidth(MIDlet.instance.resources.getString(id)));
        int top = canvas.getHeight() - 10 - (rowHeight * 4 + 2);
        return pixel(canvas, canvas.getWidth() / 2 - (width + 16) / 2 + 2, top + 1 + row * rowHeight + rowHeight / 2) == 0;
    }
}
