package com.siemens.mp.game;

/** Stand-in for the Siemens phone's backlight: there is no backlight in the emulator. */
public class Light {

    /**
     * Does nothing here; the Siemens call switches the backlight on.
     */
    public static void setLightOn() {
    }
}
