package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone's speaker, which no registry serves: prints one line per tone
 * instead of playing it.
 */
public class Sound {

	public static void playTone(int freq, int time) {
		System.out.println("Sound.playTone " + freq + " Hz, " + time + " ms");
	}
}
