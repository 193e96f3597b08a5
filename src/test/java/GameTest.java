/*
 * Checks the race through GameView's key handlers and by calling step() directly, so the tests
 * count steps instead of waiting on a clock. The emulator starts once for the class. Each test
 * gets a new GameView with every obstacle moved off the road to x 0, and place() puts the ones it
 * needs in front of the car.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The race, driven by GameView's keys and the engine's own step rather than the clock on the wall. */
public class GameTest {

    private static final int RIGHT = -62;
    private GameView view;
    private GameEngine engine;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Before
    public void newGame() {
        view = new GameView();
        engine = view.engine;
        // each test puts the obstacles it needs on the road; the rest stay off it
        for (int i = 0; i < engine.xs.length; i++) engine.xs[i] = 0;
    }

    private void place(int obstacle, int distance) {
        engine.xs[obstacle] = engine.carX;
        // Because ORIGIN is 70, ys = 70 - distance makes the obstacle reach the car's line when
        // the engine's distance equals the given value.
        engine.ys[obstacle] = 70 - distance;
    }

    private void steps(int count) {
        for (int i = 0; i < count; i++) engine.step();
    }

    /**
     * 5 starts the race, and one UP turns acceleration on.
     */
    private void drive() {
        view.keyPressed(Canvas.KEY_NUM5);
        view.keyPressed(Phone.UP);
    }

    @Test
    public void newGameWaitsFor5RunsAndLeavesThroughTheQuitMenu() throws Exception {
        Phone.startMenu();
        Phone.select(0);
        GameView game = Phone.waitFor(GameView.class);
        // Before 5 the clock holds still; after it, the race thread's steps reduce it.
        int limit = game.engine.timeLeft;
        Thread.sleep(200);
        assertEquals(limit, game.engine.timeLeft);
        Phone.press(Canvas.KEY_NUM5);
        Thread.sleep(200);
        assertTrue(game.engine.timeLeft < limit);
        // The first right soft key press stops the clock and the second leaves menuOpen false. A
        // third press followed by the left soft key quits to the menu screen with loop cleared.
        Phone.press(Phone.RIGHT_SOFT);
        int left = game.engine.timeLeft;
        Thread.sleep(200);
        assertEquals(left, game.engine.timeLeft);
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(game.engine.menuOpen);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        assertNotNull(Phone.waitFor(MenuCanvas.class));
        assertNull(game.engine.loop);
    }

    @Test
    public void accelerationClimbsTo160AndBrakingAndSteeringWork() {
        drive();
        // At 4 per step the speed reaches 160 after 40 steps, and acceleration stops at CRUISE.
        steps(60);
        assertEquals(160, engine.speed);
        view.keyPressed(Phone.UP);
        // A second UP while accelerating adds 20 beyond CRUISE.
        assertEquals(180, engine.speed);
        view.keyPressed(Canvas.KEY_NUM8);
        steps(5);
        // Five braking steps at -8 take 180 down to 140.
        assertEquals(140, engine.speed);
        view.keyReleased(Canvas.KEY_NUM8);
        steps(10);
        // Once braking ends, acceleration resumes, and 10 steps at +4 climb back to 160.
        assertEquals(160, engine.speed);
        view.keyPressed(RIGHT);
        steps(30);
        int edge = engine.carX;
        steps(30);
        assertEquals(edge, engine.carX);
        // Steering 2 pixels per step reaches the clamp at 94 within 30 steps and stays there.
        assertTrue(edge > 90 && edge < 98);
        view.keyReleased(RIGHT);
        view.keyPressed(Canvas.KEY_NUM4);
        steps(1);
        // Releasing right stops the steering, and one step to the left moves the car back 2
        // pixels.
        assertEquals(edge - 2, engine.carX);
    }

    @Test
    public void aHitCountsOnceAndARoadBlockMoreThanAHole() {
        place(0, 1000);
        place(1, 1500);
        drive();
        while (engine.hits == 0) engine.step();
        assertEquals(20, engine.destruction);
        // The road-block adds 20 percent and halves the speed from 160 to 80.
        assertEquals(80, engine.speed);
        while (engine.hits == 1) engine.step();
        assertEquals(30, engine.destruction);
        steps(50);
        assertEquals(2, engine.hits);
    }

    @Test
    public void fullDestructionEndsTheGameAndTryAgainStartsOver() {
        // Five road-blocks at 20 percent each make 100.
        for (int i = 0; i < 5; i++) place(2 * i, 200 * (i + 1));
        engine.score = 300;
        drive();
        while (!engine.gameOver) engine.step();
        assertEquals(100, engine.destruction);
        assertFalse(engine.racing);
        view.keyPressed(Phone.LEFT_SOFT);
        assertFalse(engine.gameOver);
        assertEquals(1, engine.level);
        assertEquals(0, engine.score);
        assertEquals(0, engine.destruction);
    }

    @Test
    public void theClockRunningOutEndsTheGame() {
        view.keyPressed(Canvas.KEY_NUM5);
        // Level 1 has 45000 ms at 50 ms per step: 899 steps leave 50 ms, and the 900th step
        // reaches 0.
        steps(45000 / 50 - 1);
        assertFalse(engine.gameOver);
        steps(1);
        assertTrue(engine.gameOver);
    }

    @Test
    public void theFinishShowsTheSummaryAndAddsItsPoints() {
        drive();
        while (!engine.won) engine.step();
        assertTrue(engine.timeLeft > 0);
        assertEquals(engine.timeLeft / 100, engine.points);
        assertEquals(150, engine.bonus);
        assertEquals(engine.points + engine.bonus, engine.score);
        engine.drawScene(Image.createImage(101, 80).getGraphics());
        int first = engine.score;
        view.keyPressed(Canvas.KEY_NUM5);
        assertEquals(2, engine.level);
        assertEquals(40000, engine.timeLeft);
        // a slower race with a hit earns no bonus
        place(3, 500);
        drive();
        while (!engine.won) engine.step();
        assertEquals(0, engine.bonus);
        assertEquals(first + engine.points, engine.score);
    }

    @Test
    public void pauseStopsTheClockAnd5GoesOn() {
        drive();
        steps(10);
        view.keyPressed(Phone.LEFT_SOFT);
        int left = engine.timeLeft;
        steps(10);
        assertEquals(left, engine.timeLeft);
        view.keyPressed(Canvas.KEY_NUM5);
        steps(10);
        assertEquals(left - 500, engine.timeLeft);
        // hideNotify also stops the clock, just as the pause does.
        view.hideNotify();
        steps(10);
        assertEquals(left - 500, engine.timeLeft);
    }
}
