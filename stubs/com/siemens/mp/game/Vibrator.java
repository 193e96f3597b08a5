package com.siemens.mp.game;

/** Stand-in for the Siemens phone's vibration motor: there is no motor in the emulator. */
public class Vibrator {

    /**
     * The duration is ignored here; the Siemens call runs the motor that long.
     */
    public static void triggerVibrator(int duration) {
    }
}
