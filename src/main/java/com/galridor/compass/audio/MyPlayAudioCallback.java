/*
 * Contract for a host that can play a menu sound and a button sound.
 */
package com.galridor.compass.audio;

public interface MyPlayAudioCallback {
	public void playMenuSound();
	public void playButtonSound();
}
