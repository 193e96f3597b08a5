/*
 * Runs the menu as a state machine driven by run, which ticks every frameDelay milliseconds. IDLE
 * shows the title with the info image; FADE draws a rectangle moving from the info box to the menu
 * box over four ticks and then calls advance. MENU shows a window of at most four entries; TEXT
 * shows wrapped text split into pages. INFO and SCROLL are drawn by MenuCanvas, with run driving
 * the high score scroll. handleKey changes state and toggles settings. Each tick and each key ends
 * in a synchronous repaint of the canvas.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MenuScreen extends ScreenBase {
    
    public static final int STATE_IDLE=0, STATE_FADE=1, STATE_MENU=2, STATE_TEXT=3, STATE_INFO=4, STATE_SCROLL=5;
    private static final int MAX_VISIBLE_ITEMS = 4;
    
    private MenuCanvas canvas;
	
    public int state=STATE_IDLE;
    /**
     * Counts run ticks: it wraps at 2 in IDLE, and at 4 in FADE, where it is the animation step.
     */
    private int frameTicks=0;
    public int page=0;
    public int scrollY=0;
    public long stateStart;
    public int scrollPhase=0;
    private int[] items;
    /**
     * topIndex is the first visible entry and selected is an absolute index; handleKey keeps
     * topIndex <= selected < topIndex + 4.
     */
    private int topIndex=0, selected=0;
    private Rect titleRect, menuRect, infoRect;
    public Vector lines;
    public int linesPerPage, pageCount;
    private int frameDelay;
    public Settings settings;
    public boolean settingsChanged=false;
    
    public int spriteFrame, spriteKind, spriteX, spriteY;
	
    public static final int SPRITE_KIND_0 =0;
    public static final int SPRITE_KIND_1 =1;
    public static final int SPRITE_KIND_2 =2;
	
    public int scrollLimit;
    
    
 	
    public MenuScreen(MenuCanvas canvas, int[] items) {
		this.canvas = canvas;
		this.items=items;
		titleRect = new Rect();
		titleRect.x = canvas.getWidth()/2-MIDlet.images.loadImage(0).getWidth()/2;
		titleRect.y = canvas.getHeight()/2-MIDlet.images.loadImage(0).getHeight()/2;
		titleRect.width = MIDlet.images.loadImage(0).getWidth();
		titleRect.height = MIDlet.images.loadImage(0).getHeight();
		int maxItemWidth = 0, menuWidth, menuHeight;
		
		for(int i=0; i<items.length; i++) {
			if(maxItemWidth<MIDlet.smallFont.stringWidth(MIDlet.instance.resources.getString(items[i]))) {
				maxItemWidth=MIDlet.smallFont.stringWidth(MIDlet.instance.resources.getString(items[i]));
			}
		}
		menuWidth = maxItemWidth+16;
		// Four rows of font height plus 2, plus 2 pixels, so a 10-pixel font gives 4*12+2 = 50.
		menuHeight = ((MIDlet.smallFont.getHeight()+2)*MAX_VISIBLE_ITEMS)+2;
		
		menuRect = new Rect();
		menuRect.x = titleRect.centerX()-menuWidth/2;
		// The menu box is centred on the title horizontally, with its bottom 10 pixels above the
		// title's bottom.
		menuRect.y = titleRect.bottom()-menuHeight-10;
		menuRect.width = menuWidth;
		menuRect.height = menuHeight;
		
		infoRect = new Rect();
		// The info image sits in the title's bottom-right corner with a 2-pixel inset.
		infoRect.x = titleRect.right()-2-MIDlet.images.loadImage(1).getWidth();
		infoRect.y = titleRect.bottom()-2-MIDlet.images.loadImage(1).getHeight();
		infoRect.width = MIDlet.images.loadImage(1).getWidth();
		infoRect.height = MIDlet.images.loadImage(1).getHeight();
		frameDelay = 150;
		
        settings = new Settings();
    }
    	
    public void paintFrame(Graphics g) {
		g.drawImage(MIDlet.images.loadImage(0), titleRect.x, titleRect.y, Graphics.TOP | Graphics.LEFT);
		switch(state) {
			case STATE_IDLE:
				if(frameTicks==0) {
					g.setColor(255, 255, 255);
					// The box is cleared to white only on tick 0 of each two-tick cycle.
					g.fillRect(infoRect.x, infoRect.y, infoRect.width, infoRect.height);
				}
				g.drawImage(MIDlet.images.loadImage(1), infoRect.x, infoRect.y, Graphics.TOP | Graphics.LEFT);
				break;
			case STATE_FADE:
				g.drawImage(MIDlet.images.loadImage(1), infoRect.x, infoRect.y, Graphics.TOP | Graphics.LEFT);
				// Each edge moves a quarter of the gap per tick; with infoRect.x 80 and menuRect.x
				// 20, dx is 15 and x goes 80, 65, 50, 35 over ticks 0 to 3.
				int dx = (infoRect.x-menuRect.x)/4;
				int x = infoRect.x-dx*frameTicks;
				int dy = (infoRect.y-menuRect.y)/4;
				int y = infoRect.y-dy*frameTicks;
				int dr = (infoRect.right()-menuRect.right())/4;
				int r = infoRect.right()-dr*frameTicks;
				int db = (infoRect.bottom()-menuRect.bottom())/4;
				int b = infoRect.bottom()-db*frameTicks;
				g.setColor(0, 0, 0);
				g.drawRect(x, y, r-x, b-y);
				break;
			case STATE_MENU:
				g.setColor(154, 99, 48);
				// One is taken off the width and height because drawRect covers width+1 by
				// height+1 pixels.
				g.fillRect(menuRect.x, menuRect.y, menuRect.width-1, menuRect.height-1);
				g.setColor(0, 0, 0);
				g.drawRect(menuRect.x, menuRect.y, menuRect.width-1, menuRect.height-1);
				g.setFont(MIDlet.smallFont);
				for(int i=topIndex; i<items.length && i!=topIndex+MAX_VISIBLE_ITEMS; i++) {
					g.drawString(MIDlet.instance.resources.getString(items[i]), titleRect.centerX(), menuRect.y+3+(i-topIndex)*(g.getFont().getHeight()+2), Graphics.TOP | Graphics.HCENTER);
				}
				g.setColor(0, 0, 0);
				// A black bar covers the selected row, and the selected label is then drawn again
				// in white on top of it.
				g.fillRect(menuRect.x, menuRect.y+1+(selected-topIndex)*(g.getFont().getHeight()+2), menuRect.width, g.getFont().getHeight()+2);
				g.setColor(255, 255, 255);
				g.drawString(MIDlet.instance.resources.getString(items[selected]), titleRect.centerX(), menuRect.y+3+(selected-topIndex)*(g.getFont().getHeight()+2), Graphics.TOP | Graphics.HCENTER);
				break;
			case STATE_TEXT:
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
				g.setColor(251, 251, 198);
                g.setFont(MIDlet.smallFont);
				// The page shows lines page*linesPerPage onward; the last page may hold fewer
				// lines.
				for(int i=0; i<linesPerPage && page*linesPerPage+i<lines.size(); i++) {
					g.drawString((String)lines.elementAt(page*linesPerPage+i), canvas.getWidth()/2, i*(MIDlet.smallFont.getHeight()+2)+2, Graphics.TOP | Graphics.HCENTER);
				}
				g.drawString(MIDlet.instance.resources.getString(13), 3, canvas.getHeight()-4, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(MIDlet.instance.resources.getString(14), canvas.getWidth()-3, canvas.getHeight()-4, Graphics.BOTTOM | Graphics.RIGHT);
				g.drawString((page+1)+"/"+pageCount, canvas.getWidth()/2, canvas.getHeight()-4, Graphics.BOTTOM | Graphics.HCENTER);
                break;
		}
	}
	
	public void handleKey(int keyCode) {
        int gameAction=canvas.getGameAction(keyCode);
        // Keys are ignored, with no redraw, during the title and fade states.
        if(state!=STATE_IDLE && state!=STATE_FADE) {
    		if((gameAction==Canvas.UP || keyCode==Canvas.KEY_NUM2) && state==STATE_MENU) {
				selected--;
				if(selected<0) selected=0;
				if(topIndex>selected) topIndex--;
			} else if((gameAction==Canvas.DOWN || keyCode==Canvas.KEY_NUM8) && state==STATE_MENU) {
				selected++;
				if(selected==items.length) selected--;
				if(selected==topIndex+MAX_VISIBLE_ITEMS) topIndex++;
			} else if(gameAction==Canvas.FIRE || keyCode==Canvas.KEY_NUM5) { //Action
				// entries are string ids; toggles swap their own label
  				switch(items[selected]) {
        			case 0:	MIDlet.instance.showGame(); break;
        			// A select that arrives while the table is showing also reaches this case,
        			// because selected still points at this entry, so it goes to advance instead.
        			case 1: if(state==STATE_MENU) { // high score table
        									state=STATE_SCROLL;
        									stateStart = System.currentTimeMillis();
        									scrollPhase = 0;
        									scrollY = 0;
        									// Ticks drop to 20 ms so the table scrolls smoothly.
        									frameDelay = 20;
        									init();
        								} else advance();
        								break;
        			case 2:    state=STATE_TEXT; 
                                        wrapText(MIDlet.instance.resources.getString(12)); 
                                        page=0; 
                                        break;
                    case 15: state=STATE_INFO; page=0; break;
                    // These toggles swap the id in the array shared with MenuCanvas, so the label
                    // changes, and they mark the settings as changed.
                    case 5: items[selected]=6; settings.vibration = false; settingsChanged=true; break;
					case 6: items[selected]=5; settings.vibration = true; settingsChanged=true; break;
					case 32: items[selected]=31; settings.sound=true; settingsChanged=true; break;
					case 31: items[selected]=32; settings.sound=false; settingsChanged=true; break;
	       			case 4:	MIDlet.quitApp(); break;			
       			}
       		}
			redraw();
       } 
    }
    
    public void run() {
    	long ticks;
        while(!stopped) {
            // After painting, the loop sleeps whatever is left of frameDelay; when a tick
            // overruns, the next one starts at once.
            frameTicks++;
            ticks=System.currentTimeMillis();
            switch(state) {
				case STATE_IDLE:
					if(frameTicks == 2) frameTicks=0;
					break;
				case STATE_FADE:
					if(frameTicks == 4) { frameTicks=0; advance(); }
					break;
				case STATE_SCROLL:	
					// Cycle: wait 3 seconds at the top, move up one pixel per tick until past
					// -scrollLimit, then move back down to 0 and start waiting again.
					if (scrollLimit!=0) {
						if (scrollPhase==0) { 
							if (stateStart + 3000 < System.currentTimeMillis()) scrollPhase=1; 
						} else if (scrollPhase==1) { 
							scrollY--; 
							if(scrollY < -scrollLimit) scrollPhase=2; 
						} else if (scrollPhase==2) {
							scrollY++; 
							if(scrollY == 0) { 
								scrollPhase=0;
								stateStart = System.currentTimeMillis();
							}
						}
					}
					break;
			}
            redraw();
            try {
                long delay=(frameDelay-(System.currentTimeMillis()-ticks));
                if(delay > 0) Thread.sleep(delay);
            } catch (Exception exc) {}
        }
        // Once the loop is stopped, the screen is left in the menu state and redrawn.
        thread=null;
        state=STATE_MENU;
        redraw();
    }
	
	public void redraw() {
		canvas.repaint();
		// serviceRepaints blocks until paint has run, so each frame is drawn before run sleeps.
		canvas.serviceRepaints();
	}
	
	public void startFade() {
		state=STATE_FADE;
		frameTicks=0;
	}
	
	public void wrapText(String str) {
        lines=new Vector();
        int len = 0;
        int start = 0, end = 0, nxt;
        // The added space lets indexOf find the last word.
        str = str.concat(" ");
        // start marks the current word and end marks the current line. When adding a word would
        // make the line wider than the canvas, or the word is a "\n" token, the text from end to
        // start is emitted as a line. A "\n" token is left out of the next line.
        while ((nxt=str.indexOf(" ",start)) != -1) {
            String word = str.substring(start,nxt);
            int wordWidth = MIDlet.smallFont.stringWidth(word);
			if (len + wordWidth > canvas.getWidth() || word.equals("\n")) {
                if (!str.substring(end,start).trim().equals("")) {
                    lines.addElement(str.substring(end,start));
                }
                if (word.equals("\n")) {
                	end = nxt;
                } else {
                	end = start;
                }
                len = 0;
            }
			start = nxt+1;
			// word width plus a fixed gap
			len += wordWidth + 7;
        }
        if (!str.substring(end,start).trim().equals("")) {
            lines.addElement(str.substring(end,start));
        }
        // One row is kept for the soft-key labels: a height of 80 with a 10-pixel font gives
        // 80/12-1 = 5 lines per page.
        linesPerPage=canvas.getHeight()/(MIDlet.smallFont.getHeight()+2)-1;
        pageCount=lines.size()/linesPerPage;
        // Rounds up, so 12 lines at 5 per page make 3 pages.
        if (lines.size()%linesPerPage!=0) pageCount++;
    }
    
    public void nextPage() {
    	page++;
    	// Going past the last page returns to the menu.
    	if(page>=pageCount) { 
			state=STATE_MENU; 
			page=0; 
		}
		redraw();
    }	

	public void prevPage() {
    	page--;
    	if(page==-1) { 
			state=STATE_MENU; 
			page=0; 
		}
		redraw();
    }	
    
	public void drawSprite(Graphics g) {
		// At frame 0, a new image (4+spriteKind) and position are picked; frames are squares whose
		// side is the image height.
		if (spriteFrame == 0) {
			spriteKind=MIDlet.instance.getRandomPositiveInt(2);
			spriteX=MIDlet.instance.getRandomPositiveInt(canvas.getWidth()-MIDlet.images.loadImage(4+spriteKind).getHeight());
			spriteY=MIDlet.instance.getRandomPositiveInt(canvas.getHeight()-MIDlet.images.loadImage(4+spriteKind).getHeight());
		}
		// The clip shows one square frame, and the strip is shifted left by frame times side to
		// bring that frame into the square.
		g.setClip(spriteX, spriteY+scrollY, MIDlet.images.loadImage(4+spriteKind).getHeight(), MIDlet.images.loadImage(4+spriteKind).getHeight());
        g.drawImage(MIDlet.images.loadImage(4+spriteKind), spriteX-spriteFrame*MIDlet.images.loadImage(4+spriteKind).getHeight(), spriteY+scrollY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		spriteFrame++;
		// The number of frames is width / height, so a 64x16 strip has 4 frames.
		if (spriteFrame==MIDlet.images.loadImage(4+spriteKind).getWidth()/MIDlet.images.loadImage(4+spriteKind).getHeight()) {
    		spriteFrame=0;
		}
	}
}
