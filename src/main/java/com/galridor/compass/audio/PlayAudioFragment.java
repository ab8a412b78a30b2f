/*
 * Manages MediaPlayer instances for short sounds inside a fragment: setResource creates the sound
 * player, and onDestroy stops and releases both players. Callers pick a player by passing
 * MUSIC_PLAYER or SOUND_PLAYER to the start, pause and stop methods. Stopping a player also
 * releases it and clears its field, so setResource must be called again before that player can be
 * reused.
 */
package com.galridor.compass.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class PlayAudioFragment extends Fragment {
	public static final int MUSIC_PLAYER = 1;
	public static final int SOUND_PLAYER = 2;
	
	private MediaPlayer musicPlayer;
	private MediaPlayer soundPlayer;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping both players frees their native resources; a player that is already null is
		// skipped.
		doStop(MUSIC_PLAYER);
		doStop(SOUND_PLAYER);
	}

	public void setResource(int soundResId) {
		// MediaPlayer.create returns null when the resource cannot be prepared, which is why every
		// control method checks for null first.
		soundPlayer = MediaPlayer.create(getActivity(), soundResId);
		if(soundPlayer!=null){
			soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			soundPlayer.setLooping(false);
		}
	}
	
	public void doStart(int playerType) {
		if (playerType == SOUND_PLAYER && soundPlayer != null) {
			soundPlayer.start();
		}
	}

	public void doPause(int player) {
		if (player == SOUND_PLAYER && soundPlayer != null) {
			soundPlayer.pause();
		} else if (player == MUSIC_PLAYER && musicPlayer != null) {
			musicPlayer.pause();
		}
	}

	public void doStop(int player) {
		if (player == SOUND_PLAYER && soundPlayer != null) {
			soundPlayer.stop();
			killMediaPlayer(SOUND_PLAYER);
		} else if (player == MUSIC_PLAYER && musicPlayer != null) {
			musicPlayer.stop();
			killMediaPlayer(MUSIC_PLAYER);
		}
	}

	private void killMediaPlayer(int player) {
		if (player == SOUND_PLAYER && soundPlayer != null) {
			try {
				soundPlayer.release();
			} catch (Exception e) {
			}
			soundPlayer = null;
		} else if (player == MUSIC_PLAYER && musicPlayer != null) {
			try {
				musicPlayer.release();
			} catch (Exception e) {
			}
			musicPlayer = null;
		}
	}
}
