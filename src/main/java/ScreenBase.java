/**
 * The animation thread behind a screen: init() starts run(), advance() makes it stop.
 */
public abstract class ScreenBase implements Runnable {

    public boolean stopped;
    public Thread thread;

    public void init() {
        stopped = false;
        thread = new Thread(this);
        thread.start();
    }

    public void advance() {
        // Only sets the flag; the thread ends when run() next checks it.
        stopped = true;
    }
}
