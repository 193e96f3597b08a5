/*
 * Hosts the main menu and keeps its state in a MenuScreen. paint draws the info pages and the
 * scrolling high score table itself and hands every other state to MenuScreen.paintFrame.
 * keyPressed routes the two soft keys according to the current state: they page the info or text
 * screens, start the fade from the idle screen, or act as select in the menu. All other keys go to
 * MenuScreen.handleKey.
 */
import com.siemens.mp.game.Light;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MenuCanvas extends Canvas {

	MenuScreen menu;
	// string ids of the menu entries
	int[] menuItems={0, 1, 5, 
					 2, 15, 4};
	
	public MenuCanvas() {
		// The array is handed over by reference, and MenuScreen swaps toggle ids in it, so the
		// change made below is seen by the screen.
		menu = new MenuScreen(this, menuItems);
		menu.init();
		// The table scrolls until scrollY drops below -80, which means it moves 81 pixels before
		// turning back.
		menu.scrollLimit = 80;
		// Index 2 holds the vibration toggle; when vibration is off in the screen's settings, id 6
		// replaces 5 so the label matches.
		if(!menu.settings.vibration) menuItems[2]=6;
	}
	
	protected void showNotify() {
		Light.setLightOn();
	}
	
	public void paint(Graphics g) {
		switch(menu.state) {
			case MenuScreen.STATE_INFO: 
				g.setColor(0, 0, 0);
	    		g.fillRect(0, 0, getWidth(), getHeight());
	    		g.setColor(251, 251, 198);
                g.setFont(MIDlet.smallFont);
                switch(menu.page) {
                	case 0:
                		g.drawString("Infinity Racer",getWidth()/2, 25, Graphics.TOP | Graphics.HCENTER);
	    				g.drawString("(C) 2003-2004",getWidth()/2, 38, Graphics.TOP | Graphics.HCENTER);
	    				break;
	    			case 1:
	    				g.drawImage(MIDlet.images.loadImage(2), getWidth()/2, 5, Graphics.TOP | Graphics.HCENTER);
	    				break;
	    			case 2:
	    				g.drawString(MIDlet.instance.resources.getString(16) + ":", getWidth()/2, 10, Graphics.TOP | Graphics.HCENTER);
						g.drawString(MIDlet.instance.resources.getString(28), getWidth()/2, 30, Graphics.TOP | Graphics.HCENTER);
	    				g.drawString(MIDlet.instance.resources.getString(27), getWidth()/2, 42, Graphics.TOP | Graphics.HCENTER);
	    				break;
	    			case 3:
	    				g.drawString(MIDlet.instance.resources.getString(17) + ":",  getWidth()/2, 15, Graphics.TOP | Graphics.HCENTER);
						g.drawString(MIDlet.instance.resources.getString(29), getWidth()/2, 35, Graphics.TOP | Graphics.HCENTER);
						break;
				}
				g.drawString(MIDlet.instance.resources.getString(13), 3, getHeight()-4, Graphics.BOTTOM | Graphics.LEFT);
	    		g.drawString(MIDlet.instance.resources.getString(14), getWidth()-3, getHeight()-4, Graphics.BOTTOM | Graphics.RIGHT);
				// The count is fixed at 4 to match pages 0 to 3, the pages keyPressed moves
				// through.
				g.drawString((menu.page+1)+"/4", getWidth()/2, getHeight()-4, Graphics.BOTTOM | Graphics.HCENTER);
				break;
			case MenuScreen.STATE_SCROLL:
				g.setColor(0x5B, 0x34, 0x34);
			    g.fillRect(0, 0, getWidth(), getHeight());
			    g.setColor(0x3D, 0x22, 0x22);
			    int shift=0;
			    // Builds a checkerboard that scrolls with the table: 21 rows of 8-pixel squares
			    // with every other square filled, each row offset by 8 pixels from the last.
			    for(int y=0; y<21; y++) {
			    	for(int x=0; x<16; x+=2) {
						g.fillRect(x*8+shift, y*8+menu.scrollY, 8, 8);
					}
					shift = shift==0 ? 8 : 0;				
				}
			    g.setColor(199, 137, 17);
				// The background is 108 pixels high, which fits the nine rows of 12 pixels drawn
				// below.
				g.fillRect(2, menu.scrollY+45, 97, 108);
				g.setColor(0xFF, 0xFF, 0xFF);
				g.setFont(MIDlet.smallFont);
				// Each row has three boxes: rank at x 2 to 13, label at 13 to 63, and score at 63
				// to 98, with the score right-aligned at 97.
				for(int i = 0; i<9; i++) {
					g.drawRect(2, i*12+menu.scrollY+45, 11, 12);
					g.drawRect(13, i*12+menu.scrollY+45, 50, 12);
					g.drawRect(63, i*12+menu.scrollY+45, 35, 12);
					g.drawString(String.valueOf(i+1), 7, i*12+menu.scrollY+47, Graphics.TOP | Graphics.HCENTER);
					g.drawString(menu.settings.labels[i], 15, i*12+menu.scrollY+47, Graphics.TOP | Graphics.LEFT);
					g.drawString(String.valueOf(menu.settings.scores[i]), 97, i*12+menu.scrollY+47, Graphics.TOP | Graphics.RIGHT);
				}
				menu.drawSprite(g);
				// The title image is drawn last, so it covers both the table and the sprite.
				g.drawImage(MIDlet.images.loadImage(3), getWidth()/2, menu.scrollY+3, Graphics.TOP | Graphics.HCENTER);
				break;
			default:
				menu.paintFrame(g);
				break;
    	}
	}

	// -4 and -1 are the soft keys
	public void keyPressed(int keyCode) {
		if (keyCode==-4 && menu.state==MenuScreen.STATE_IDLE) {
			menu.startFade();
		} else if (keyCode==-4 && menu.state==MenuScreen.STATE_TEXT) {
			menu.nextPage();
		} else if (keyCode==-1 && menu.state==MenuScreen.STATE_TEXT) {
			menu.prevPage();
		} else if(keyCode==-4 && menu.state==MenuScreen.STATE_INFO) {
			// Paging past either end of the four info pages returns to the menu at page 0.
			menu.page++; 
			if(menu.page==4) { 
				menu.state=MenuScreen.STATE_MENU; 
				menu.page=0; 
			}
			menu.redraw();
		} else if(keyCode==-1 && menu.state==MenuScreen.STATE_INFO) {
			menu.page--; 
			if(menu.page==-1) { 
				menu.state=MenuScreen.STATE_MENU; 
				menu.page=0; 
			}
			menu.redraw();
		} else {
			// In the menu, both soft keys become KEY_NUM5, which handleKey treats as select.
			if((keyCode==-4 || keyCode==-1) && menu.state==MenuScreen.STATE_MENU) keyCode=KEY_NUM5;
        	menu.handleKey(keyCode);
		}
	}

}
