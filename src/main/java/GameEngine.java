/*
 * Runs a road race on a thread that start() launches: every STEP milliseconds run() calls step(),
 * then has the view tick and repaint, until loop stops naming that thread. step() moves speed,
 * car, distance and clock only in a running, unpaused race with the menu closed, and checks each
 * obstacle against the car. It ends the race on full destruction, on an empty clock before the
 * finish, or on passing TRACK. The view's key callbacks set the flags that step() reads, and
 * drawScene paints from the same fields.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The race behind GameView: a straight road with road-blocks and holes, the clock, the levels and
 * the score. Positions are screen pixels once GameView has moved the track onto the screen.
 */
public class GameEngine implements Runnable {

    // ORIGIN is where GameView puts the car's start: the road's centre and the car's line
    static final int ORIGIN = 70, ROAD = 28, TRACK = 3000, STEP = 50, CRUISE = 160, TOP_SPEED = 240;

    /**
     * Obstacle positions: ys is an offset that becomes a screen y once distance is added, and even
     * indices are road-blocks, odd ones holes.
     */
    public int[] xs, ys;
    public boolean menuOpen, gameOver;
    boolean racing, paused, won, accelerating, braking, lights;
    boolean[] hit;
    int level, score, speed, distance, carX, steer, destruction, hits, timeLeft, points, bonus;
    Thread loop;
    private GameView view;

    public GameEngine(GameView view, int count) {
        this.view = view;
        xs = new int[count];
        ys = new int[count];
        for (int i = 0; i < count; i++) {
            xs[i] = MIDlet.instance.getRandomPositiveInt(2 * ROAD - 8) - ROAD + 4;
            // Negative, so the obstacle starts off the top of the screen; one at y reaches the
            // car's line when distance is ORIGIN - y, so y = -1000 is reached at distance 1070.
            ys[i] = -200 - MIDlet.instance.getRandomPositiveInt(TRACK - 300);
        }
        restart();
    }

    public void restart() {
        level = 1;
        score = 0;
        gameOver = false;
        newRace();
    }

    /**
     * Resets one race but keeps level and score, so a won race's points carry into the next level;
     * the fresh hit array lets every obstacle count again.
     */
    private void newRace() {
        racing = won = paused = accelerating = braking = false;
        speed = distance = steer = destruction = hits = 0;
        carX = ORIGIN;
        timeLeft = timeLimit();
        hit = new boolean[xs.length];
    }

    private int timeLimit() {
        return (50 - 5 * level) * 1000;
    }

    public void start() {
        if (loop == null) {
            loop = new Thread(this);
            loop.start();
        }
    }

    public void pause() {
        paused = racing;
    }

    public void run() {
        while (loop == Thread.currentThread()) {
            step();
            view.onTick();
            view.render();
            try {
                Thread.sleep(STEP);
            } catch (InterruptedException ex) {}
        }
    }

    /** One step of the race: speed, steering, distance, clock, hits and the end of the race. */
    void step() {
        if (!racing || paused || menuOpen) return;
        // Braking wins over acceleration and takes 8 per step; accelerating adds 4 per step up to
        // CRUISE, so from rest 160 takes 40 steps. Speeds above CRUISE fall only through braking
        // or hits.
        if (braking) speed = Math.max(0, speed - 8);
        else if (accelerating && speed < CRUISE) speed = Math.min(CRUISE, speed + 4);
        // Moves two pixels per step, clamped to 46..94 so that the 8-pixel car stays on the road,
        // which spans 42..98.
        carX = Math.max(ORIGIN - ROAD + 4, Math.min(ORIGIN + ROAD - 4, carX + 2 * steer));
        // Integer division: below a speed of 20 the car does not move; at 160 it moves 8 pixels a
        // step, so TRACK takes 375 steps.
        distance += speed / 20;
        timeLeft -= STEP;
        for (int i = 0; i < xs.length; i++) {
            // A hit needs the obstacle within 6 pixels of the car's line and within 8 sideways;
            // hit[i] stops it from counting again while it still overlaps.
            if (!hit[i] && Math.abs(ys[i] + distance - ORIGIN) < 7 && Math.abs(xs[i] - carX) < 9) {
                hit[i] = true;
                hits++;
                // even obstacles are road-blocks, odd ones holes
                destruction = Math.min(100, destruction + (i % 2 == 0 ? 20 : 10));
                speed /= 2;
                view.vibrate();
            }
        }
        // && binds before ||, so full destruction ends the race at any time, but an empty clock
        // ends it only before the finish.
        if (destruction == 100 || distance <= TRACK && timeLeft <= 0) {
            racing = false;
            gameOver = true;
        } else if (distance > TRACK) {
            racing = false;
            won = true;
            points = timeLeft / 100;
            // the bonus time is the first half of the limit
            bonus = (timeLeft >= timeLimit() / 2 ? 50 : 0) + (hits == 0 ? 100 : 0);
            score += points + bonus;
        }
    }

    public void onKey(int keyCode, int action) {
        view.onAction(keyCode);
        // With the menu open, star clears loop, which ends run(), and hands the score to
        // showScore; pound closes the menu, and other keys do nothing.
        if (menuOpen) {
            if (keyCode == Canvas.KEY_STAR) {
                loop = null;
                MIDlet.instance.showScore(score);
            } else if (keyCode == Canvas.KEY_POUND) {
                menuOpen = false;
            }
        } else if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE) {
            if (paused) paused = false;
            else if (won) { level++; newRace(); }
            else if (!racing && !gameOver) racing = true;
        } else if (racing && !paused) {
            if (keyCode == Canvas.KEY_NUM2 || action == Canvas.UP) {
                // Only a repeated UP while accelerating adds 20, up to TOP_SPEED, so at 160 a
                // second UP gives 180.
                if (accelerating) speed = Math.min(TOP_SPEED, speed + 20);
                accelerating = true;
            } else if (keyCode == Canvas.KEY_NUM8 || action == Canvas.DOWN) braking = true;
            else if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) steer = -1;
            else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT) steer = 1;
            else if (keyCode == Canvas.KEY_NUM0) lights = !lights;
        }
    }

    public void onKeyReleased(int keyCode, int action) {
        view.onRelease(keyCode);
        if (keyCode == Canvas.KEY_NUM8 || action == Canvas.DOWN) braking = false;
        else if (keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM6 || action == Canvas.LEFT || action == Canvas.RIGHT) steer = 0;
    }

    public void drawScene(Graphics g) {
        int width = view.getWidth(), height = view.getHeight();
        g.setColor(0x3a7d2c);
        g.fillRect(0, 0, width, height);
        g.setColor(0x606060);
        g.fillRect(ORIGIN - ROAD, 0, 2 * ROAD, height);
        g.setColor(0xffffff);
        for (int y = distance % 20 - 20; y < height; y += 20) g.fillRect(ORIGIN - 1, y, 2, 10);
        g.fillRect(ORIGIN - ROAD, ORIGIN - TRACK + distance, 2 * ROAD, 3);
        for (int i = 0; i < xs.length; i++) {
            int y = ys[i] + distance;
            if (i % 2 == 0) {
                g.setColor(0xd02020);
                g.fillRect(xs[i] - 5, y - 2, 10, 4);
            } else {
                g.setColor(0);
                g.fillArc(xs[i] - 4, y - 3, 8, 6, 0, 360);
            }
        }
        if (lights) {
            g.setColor(0xffff80);
            g.fillTriangle(carX, ORIGIN - 6, carX - 10, ORIGIN - 40, carX + 10, ORIGIN - 40);
        }
        g.setColor(0x2040d0);
        g.fillRect(carX - 4, ORIGIN - 6, 8, 12);
        view.drawDigits(g, width - 18, 2, destruction + "%");
        view.drawDigits(g, width - 18, height - 9, clock(timeLeft));
        view.drawDigits(g, 2, height - 9, String.valueOf(speed));

        g.setFont(MIDlet.smallFont);
        int bottom = height - g.getFont().getHeight() - 1;
        // Only one text is shown, in this priority: menu, game over, win summary, pause, then
        // waiting to start.
        if (menuOpen) {
            centre(g, string(25), 30);
            MIDlet.instance.drawShadowString(g, 2, bottom, string(23));
            MIDlet.instance.drawShadowString(g, width - g.getFont().stringWidth(string(24)) - 2, bottom, string(24));
        } else if (gameOver) {
            centre(g, string(9), 30);
            MIDlet.instance.drawShadowString(g, 2, bottom, string(8));
        } else if (won) {
            centre(g, string(10), 2);
            centre(g, string(22), 14);
            centre(g, string(18) + " " + points, 26);
            centre(g, string(20) + " " + clock(timeLimit() - timeLeft), 38);
            centre(g, string(21) + " " + bonus, 50);
            centre(g, string(19) + " " + (points + bonus), 62);
        } else if (paused) {
            centre(g, string(11), 30);
        } else if (!racing) {
            centre(g, string(7), 10);
            view.drawDigit(g, (width - 22) / 2, 30, level);
        }
        view.paintOverlay(g);
    }

    private String string(int index) {
        return MIDlet.instance.resources.getString(index);
    }

    private void centre(Graphics g, String text, int y) {
        MIDlet.instance.drawShadowString(g, (view.getWidth() - g.getFont().stringWidth(text)) / 2, y, text);
    }

    /**
     * Truncates to whole seconds and pads them to two digits, so 65432 ms gives 1:05.
     */
    private static String clock(int millis) {
        int seconds = millis / 1000;
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }
}
