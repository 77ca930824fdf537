package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone's vibration motor, which no registry serves: prints one line per
 * call instead of vibrating.
 */
public class Vibrator {

	public static void triggerVibrator(int duration) {
		System.out.println("Vibrator.triggerVibrator " + duration + " ms");
	}
}
