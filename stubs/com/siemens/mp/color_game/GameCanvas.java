package com.siemens.mp.color_game;

/** Stand-in for the Siemens colour game canvas: hands on to MIDP 2.0's GameCanvas. */
public abstract class GameCanvas extends javax.microedition.lcdui.game.GameCanvas {

    protected GameCanvas(boolean suppressKeyEvents) {
        super(suppressKeyEvents);
    }
}
