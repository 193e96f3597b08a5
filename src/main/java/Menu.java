import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The loader: shows "loading..." while it builds the screen its name stands for ("m.sg" the menu,
 * "a.sg" the game), then makes that screen current.
 */
public class Menu extends Canvas implements Runnable {

    private String name;

    public Menu(String name) {
        this.name = name;
    }

    protected void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.setFont(MIDlet.smallFont);
        g.drawString(MIDlet.instance.resources.getString(26), getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
    }

    protected void showNotify() {
        // The screen is built off the event thread so "loading" can be painted first. Each
        // showNotify starts another build.
        new Thread(this).start();
    }

    public void run() {
        Displayable screen;
        if (name.equals("m.sg")) {
            MenuCanvas canvas = new MenuCanvas();
            // The MIDlet keeps the menu that this canvas built.
            MIDlet.instance.menu = canvas.menu;
            screen = canvas;
        } else {
            // Any name but "m.sg" builds the game.
            screen = new GameView();
        }
        Display.getDisplay(MIDlet.instance).setCurrent(screen);
    }
}
