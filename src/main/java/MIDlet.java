/*
 * Application entry class. The constructor records the single instance, builds shared fonts and an
 * image store, and picks the first text resource class that loads. The platform calls startApp,
 * which shows a menu. showGame, showScore and quitApp move between screens and end the
 * application, saving menu settings when they have changed. Other code reaches shared state
 * through the static instance.
 */
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MIDlet extends javax.microedition.midlet.MIDlet {

    static MIDlet instance;
    public static Font mediumFont;
    public static Font smallFont;
    static Settings settings;
    static ImageStore images;
    Resources resources;
    Random random = new Random();
    MenuScreen menu;

    public MIDlet() {
        instance = this;
        images = new ImageStore();
        mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        String[] lang = { "EN","SK","CS" };
        for (int i = 0; i < lang.length; i++) {
            try {
                // Languages are tried in array order. The first class that loads and instantiates
                // is kept, and if every attempt fails, resources stays null.
                resources = (Resources)Class.forName("Resources"+lang[i]).newInstance();
                return;
            } catch (Exception ex) {
                //try next
            }
        }
    }

    public void showMenu() {
	Display.getDisplay(instance).setCurrent(new Menu("m.sg"));
    }

    public void showGame() {
        // Changed settings are saved before the menu reference is dropped, because they cannot be
        // reached afterwards.
        if (menu.settingsChanged) {
            menu.settings.save();
        }
        instance.menu = null;
        Display.getDisplay(instance).setCurrent(new Menu("a.sg"));
    }

    public void showScore(int score) {
        // A qualifying score opens a HighScoreEntry for it, and the result of the constructor is
        // not kept. Any other score goes straight back to the menu.
        if (new HighScoreTable().isHighScore(score))
            new HighScoreEntry(score);
        else
            showMenu();
    }

    public void startApp() {
        showMenu();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // This only saves when a menu exists and its settings changed since the last save.
        if (menu != null && menu.settingsChanged) {
            menu.settings.save();
        }
    }

    public static void quitApp() {
        // destroyApp is called explicitly because notifyDestroyed does not invoke it, so changed
        // settings are saved before exit.
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    public int getRandomPositiveInt(int max) {
        // The remainder lies in -(max-1)..max-1, and abs folds it into 0..max-1. For example,
        // nextInt() = -7 with max = 5 gives -2, then 2. A max of zero throws ArithmeticException.
        return Math.abs(random.nextInt() % max);
    }

    public void drawShadowString(Graphics graphics, int x, int y, String str) {
        // Black text is drawn first, one pixel down and to the right, then white text on top, so
        // the graphics colour is left white.
        graphics.setColor(0, 0, 0);
        graphics.drawString(str, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(0xffffff);
        graphics.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
