import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in the emulator without a window, as the phone starts it, and waits for its screens. */
class Phone {

    /**
     * Raw key codes of this device profile.
     */
    static final int LEFT_SOFT = -1, RIGHT_SOFT = -4, UP = -59, DOWN = -60;

    static MenuCanvas start() throws InterruptedException {
        // The "file" record store keeps records between starts within one run.
        Headless.main(new String[] {"--device", "siemens/device.xml", "--appclassloader", "system", "--rms", "file", "MIDlet"});
        return waitFor(MenuCanvas.class);
    }

    static Displayable current() {
        return Display.getDisplay(MIDlet.instance).getCurrent();
    }

    static <T> T waitFor(Class<T> screen) throws InterruptedException {
        // Waits up to 100 x 50 ms = 5 s. After that, cast gives null if nothing is current, and
        // throws ClassCastException if another screen is.
        for (int i = 0; i < 100 && !screen.isInstance(current()); i++) Thread.sleep(50);
        return screen.cast(current());
    }

    /** Presses a key on the phone: the emulator hands it to the current screen on its event thread. */
    static void press(int keyCode) throws InterruptedException {
        // the display is taken first: a key that exits may end the MIDlet's context before the wait
        Display display = Display.getDisplay(MIDlet.instance);
        MIDletBridge.getMIDletAccess(MIDlet.instance).getDisplayAccess().keyPressed(keyCode);
        CountDownLatch handled = new CountDownLatch(1);
        // callSerially runs after the key event queued before it, so the count-down means the key
        // was handled.
        display.callSerially(handled::countDown);
        // Waits up to 2 s and ignores whether the count-down came.
        handled.await(2, TimeUnit.SECONDS);
    }

    /** Starts the program and fades from the title into the menu. */
    static MenuCanvas startMenu() throws InterruptedException {
        MenuCanvas canvas = start();
        // RIGHT_SOFT leaves the title; the loop below waits up to 2 s for the menu.
        press(RIGHT_SOFT);
        for (int i = 0; i < 40 && canvas.menu.state != MenuScreen.STATE_MENU; i++) Thread.sleep(50);
        return canvas;
    }

    /** Moves the menu's selection down the given number of rows from the top and selects. */
    static void select(int row) throws InterruptedException {
        // Six presses up, one per menu row, to start from the top.
        for (int i = 0; i < 6; i++) press(UP);
        for (int i = 0; i < row; i++) press(DOWN);
        press(Canvas.KEY_NUM5);
    }
}
