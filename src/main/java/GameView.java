/*
 * Wraps a GameEngine in a full-screen game canvas: it starts the engine when shown, pauses it when
 * hidden, and routes key presses and releases to it. render has the engine draw into the
 * off-screen buffer and then flushes it. The soft keys act on the engine's menu, restart and pause
 * state, and the digit helpers draw text from sprite strips.
 */
import com.siemens.mp.color_game.GameCanvas;
import com.siemens.mp.color_game.Sprite;
import com.siemens.mp.game.Vibrator;

import javax.microedition.lcdui.Graphics;

public class GameView extends GameCanvas {
	Settings settings=new Settings();
	
	GameEngine engine=new GameEngine(this, 20);
	
	private static final String DIGITS = "0123456789.:%";
	private Sprite bigDigit, smallDigit;

	public GameView() {
		super(false);
		
		// move the track onto the screen
		for(int i=0; i<engine.xs.length; i++) {
			// Each track point is shifted in place, so this must run only once per engine.
			engine.xs[i]=engine.xs[i]+GameEngine.ORIGIN;
			engine.ys[i]=engine.ys[i]+GameEngine.ORIGIN;
		}
		
		bigDigit = new Sprite(MIDlet.images.loadImage(6),22,24);
		smallDigit = new Sprite(MIDlet.images.loadImage(14),5,7);
	}
	
	protected void showNotify() {
		engine.start();
	}

    protected void hideNotify() {
		engine.pause();
	}
	
	public void render() {
		Graphics g = getGraphics();
		engine.drawScene(g);
		flushGraphics();
	}
	
	// -1 and -4 are the soft keys
	protected void keyPressed(int keyCode) {
		if (keyCode == -1) {
			// While the engine's menu is open, the soft keys are passed on as KEY_STAR and
			// KEY_POUND so the menu receives them as ordinary keys.
			if(engine.menuOpen) engine.onKey(KEY_STAR, getGameAction(KEY_STAR));
			else if(engine.gameOver) engine.restart();
			else engine.pause();
		} else if (keyCode == -4) {
			if(engine.menuOpen) engine.onKey(KEY_POUND, getGameAction(KEY_POUND));
			else engine.menuOpen=true;
		} else engine.onKey(keyCode, getGameAction(keyCode));
    }
    
    protected void keyReleased(int keyCode) {
    	engine.onKeyReleased(keyCode, getGameAction(keyCode));
	}
	
	public void onAction(int keyCode) { 
	}

	public void onRelease(int keyCode) {
	}

	public void onTick() { 
	}
	
	public void vibrate() {
		if (settings.vibration) {
			// Any exception from the vibrator is ignored, so the game carries on without
			// vibration.
			try{ Vibrator.triggerVibrator(20); }catch(Exception exc){}
		}
	}

	public void drawDigits(Graphics g, int x, int y, String numberString) {
		for(int i=0; i<numberString.length(); i++) {
			// The frame is the character's position in DIGITS, so '7' gives frame 7 and '%' gives
			// frame 12; unknown characters draw nothing but still take up space.
			int index=DIGITS.indexOf(numberString.charAt(i));
			if(index!=-1) {
				smallDigit.setFrame(index);
				smallDigit.setPosition(x, y);
				smallDigit.paint(g);
			}
			// Glyphs are 5 pixels wide but step by 4, so neighbouring glyphs overlap by one
			// column.
			x+=4;
		}
	}

	public void drawDigit(Graphics g, int x, int y, int digit) {
		// digit is used directly as the frame of the 22x24 strip.
		bigDigit.setFrame(digit);
		bigDigit.setPosition(x,y);
		bigDigit.paint(g);
	}
	
	public void paintOverlay(Graphics g) { 
	}
}
