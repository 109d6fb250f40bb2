import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the MIDI tracks of soundPaths, one player and one loop count per track. GameScreen sets
 * enabled to let its next play call start a track and clears it once one has started. Media
 * errors are only logged.
 */
public final class SoundPlayer implements GameData {

	public boolean enabled;
	private Player[] players = new Player[soundPaths.length];
	private int[] loopCounts = new int[soundPaths.length];

	// -1 loops for ever.
	public final void setLoopCount(int track, int count) {
		loopCounts[track] = count;
	}

	public final void prepare(int track) {
		// Closing any old player first lets prepare reload a track with its current loop count.
		release(track);
		try {
			InputStream stream = getClass().getResourceAsStream(soundPaths[track]);
			players[track] = Manager.createPlayer(stream, "audio/midi");
			players[track].realize();
			players[track].setLoopCount(loopCounts[track]);
			players[track].prefetch();
		} catch (Exception ex) {
			ex.printStackTrace();
			// On failure players[track] may stay null; play's start then throws, and that is
			// logged too.
			System.out.println("Sound is not prepared");
		}
	}

	public final void play(int track) {
		if (players[track] == null) {
			prepare(track);
		}
		try {
			players[track].start();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Sound is not played");
		}
	}

	public final void release(int track) {
		if (players[track] != null) {
			players[track].close();
			players[track] = null;
		}
	}

	public final void stopAll() {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				try {
					// A failing stop is logged and the loop goes on; the players stay open.
					players[i].stop();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
