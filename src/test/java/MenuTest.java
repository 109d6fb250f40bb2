/*
 * Drives the running MIDlet through its start sequence and menus with key presses and waits, then
 * checks the animation and sound classes on objects of their own. All tests share one game,
 * started once in startTheMidlet, and run in name order. Each menu test therefore begins from the
 * menu index and state the previous one left, so test9 runs last and finds index 4 only after the
 * three panel tests' presses. Helpers in Game look up the game's fields by name, wait on
 * conditions and capture drawn frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 1 to 6: the start, the main menu, options, help, about and exit, in the order a player meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	/**
	 * RGB value of a drawn menu-bar pixel; test6 masks the alpha byte off getRGB's result before
	 * comparing with it.
	 */
	private static final int MENU_BAR = 0xD9C28E;
	private static GameScreen screen;
	/**
	 * Kept in a static field so test9 can still check this player after the game has dropped its
	 * own field.
	 */
	private static SoundPlayer music;

	@BeforeClass
	public static void startTheMidlet() throws Exception {
		screen = Game.start();
		music = (SoundPlayer) Game.get("music");
	}

	@Test
	public void test1StartShowsTheLogosWithTheirTrackThenTheCoverAndTheMenuWithItsLoopingTrack() {
		// The states must be seen in this order, 1 through 5; each await blocks until the next one
		// is reached.
		Game.await(() -> Game.state() == 1);
		Game.await(() -> Game.state() == 2);
		Game.await(() -> Game.state() == 3);
		Game.await(() -> Game.playing(music, 0));
		Game.await(() -> Game.state() == 4);
		// Once state 4 is reached, the logo track's slot is empty, not merely stopped.
		assertNull(Game.track(music, 0));
		Game.await(() -> Game.state() == 5);
		Game.await(() -> Game.playing(music, 1));
		// A loop count of -1 makes a MIDP Player repeat indefinitely, so the menu track never ends
		// by itself.
		assertEquals(-1, Game.get(Game.track(music, 1), "iLoopCount"));
	}

	@Test
	public void test2MainMenuWrapsOverFiveEntriesAndDrawsOnlyTheBarFrameOfThePress() {
		Game.await(() -> ((SpriteAnimation) Game.get("menuA")).finished);
		// From index 0, LEFT wraps to 4 and RIGHT wraps back to 0; four '6' presses then step 0 to
		// 4, so '6' moves like RIGHT.
		Game.press(Game.LEFT);
		assertEquals(4, Game.number("menuIndex"));
		Game.press(Game.RIGHT);
		assertEquals(0, Game.number("menuIndex"));
		for (int i = 0; i < 4; i++) {
			Game.press('6');
		}
		assertEquals(4, Game.number("menuIndex"));
		// The right frame sits 3 pixels right of the idle one.
		int[] frame = Game.frameAfter(() -> screen.keyPressed(Game.RIGHT));
		// While RIGHT is held, only the pressed bar at column 168 is drawn, and the press has
		// already wrapped the index from 4 to 0.
		assertEquals(MENU_BAR, frame[300 * 240 + 168]);
		assertNotEquals(MENU_BAR, frame[300 * 240 + 74]);
		assertEquals(0, Game.number("menuIndex"));
		frame = Game.frameAfter(() -> screen.keyReleased(Game.RIGHT));
		assertEquals(MENU_BAR, frame[300 * 240 + 74]);
		assertNotEquals(MENU_BAR, frame[300 * 240 + 168]);
	}

	@Test
	public void test3OptionsTurnTheMusicOffAndOnAndTheRightSoftKeyClosesThePanel() {
		// Moves the index from 0 to 1; that entry opens the options panel, state 6.
		Game.press(Game.RIGHT);
		Game.press(Game.LEFT_SOFT);
		assertEquals(6, Game.state());
		Game.await(() -> ((SpriteAnimation) Game.get("menuB")).finished);
		// DOWN turns the music off; one frame lets that take effect before every track is checked.
		Game.press(Game.DOWN);
		Game.waitFrames(1);
		for (int track = 0; track < GameData.soundPaths.length; track++) {
			assertFalse(Game.playing(music, track));
		}
		Game.press(Game.UP);
		Game.await(() -> Game.playing(music, 1));
		// Closing the panel returns to the menu, state 5, without stopping the music that UP
		// turned back on.
		Game.press(Game.RIGHT_SOFT);
		Game.await(() -> Game.state() == 5);
		assertTrue(Game.playing(music, 1));
	}

	@Test
	public void test4HelpScrollsFrom0To110AndGoesBack() {
		// Moves the index from 1 to 2; FIRE on that entry opens help, state 7.
		Game.press(Game.RIGHT);
		Game.press(Game.FIRE);
		assertEquals(7, Game.state());
		Game.await(() -> ((SpriteAnimation) Game.get("menuB")).finished);
		// Thirteen DOWN presses end at 110 and as many '2' presses end at 0, so the offset holds
		// at both ends.
		for (int i = 0; i < 13; i++) {
			Game.press(Game.DOWN);
		}
		assertEquals(110, Game.number("helpOffset"));
		for (int i = 0; i < 13; i++) {
			Game.press('2');
		}
		assertEquals(0, Game.number("helpOffset"));
		Game.press(Game.RIGHT_SOFT);
		Game.await(() -> Game.state() == 5);
	}

	@Test
	public void test5AboutScrollsFrom0To140AndGoesBack() {
		// Moves the index from 2 to 3; FIRE on that entry opens about, state 8.
		Game.press(Game.RIGHT);
		Game.press(Game.FIRE);
		assertEquals(8, Game.state());
		Game.await(() -> ((SpriteAnimation) Game.get("menuB")).finished);
		// One UP drops 140 to 130, a step of 10, so sixteen presses would reach 160 unchecked; the
		// offset stops at 140.
		for (int i = 0; i < 16; i++) {
			Game.press('8');
		}
		assertEquals(140, Game.number("aboutOffset"));
		Game.press(Game.UP);
		assertEquals(130, Game.number("aboutOffset"));
		Game.press(Game.RIGHT_SOFT);
		Game.await(() -> Game.state() == 5);
	}

	@Test
	public void test9ExitStopsTheMusicAndEndsTheMidlet() {
		// Captured before the exit so it can be compared with the current MIDlet afterwards.
		Object midlet = MIDletBridge.getCurrentMIDlet();
		Thread loop = (Thread) Game.get("thread");
		Game.press(Game.RIGHT);
		assertEquals(4, Game.number("menuIndex"));
		// No frame follows the exit, so the key is not released.
		Game.between(() -> Game.display().keyPressed('5'));
		// The game loop's thread ending marks the exit. The game's music field is then null, the
		// player kept in music no longer plays, and the emulator's current MIDlet has changed.
		Game.await(() -> !loop.isAlive());
		assertNull(Game.get("music"));
		assertFalse(Game.playing(music, 1));
		assertNotEquals(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void test6AnimationFileMenuBarFramesLandAtTheirOffsetsEverySequenceEndsAndALoopRestarts() throws Exception {
		// From here on, the tests build their own objects and leave the running game alone.
		Image sheet = Image.createImage("/main_menu.png");
		for (int sequence = 0; sequence < 4; sequence++) {
			SpriteAnimation animation = new SpriteAnimation(sheet, "/main_menu_animation.bin", (short) 100, true);
			assertEquals(1, animation.start(sequence, false));
			// The five-second deadline stops a sequence that never finishes from hanging the test.
			long deadline = System.currentTimeMillis() + 5000;
			while (!animation.finished && System.currentTimeMillis() < deadline) {
				animation.advance();
			}
			assertTrue(animation.finished);
		}
		SpriteAnimation looping = new SpriteAnimation(sheet, "/main_menu_animation.bin", (short) 100, true);
		looping.start(3, true);
		int shown = 0;
		long deadline = System.currentTimeMillis() + 5000;
		// The bar has three frames, so the third one shown after the start is frame 0 again.
		while (shown < 3 && System.currentTimeMillis() < deadline) {
			// A non-negative result counts as one frame shown.
			if (looping.advance() >= 0) {
				shown++;
			}
		}
		assertEquals(3, shown);
		assertFalse(looping.finished);
		SpriteAnimation bar = new SpriteAnimation(sheet, "/main_menu_animation.bin", (short) 100, true);
		bar.start(3, false);
		Image canvas = Image.createImage(240, 320);
		// Forces frame 1, painted at x 73, y 320 with anchor 0.
		bar.showFrame((short) 1);
		bar.paint(canvas.getGraphics(), 73, 320, 0);
		int[] row = new int[240];
		// Reads row 300 of the canvas; getRGB values carry alpha, hence the masks below.
		canvas.getRGB(row, 0, 240, 0, 300, 240, 1);
		assertEquals(MENU_BAR, row[70] & 0xFFFFFF);
		// Columns 70 and 163 lie on the bar, and 164 is just past its right edge.
		assertEquals(MENU_BAR, row[163] & 0xFFFFFF);
		assertNotEquals(MENU_BAR, row[164] & 0xFFFFFF);
	}

	@Test
	public void test7SoundPlayerPlaysATrackWithItsLoopCountStopsAndReleasesIt() {
		SoundPlayer player = new SoundPlayer();
		// Loop counts set before play are applied to the Players that play creates: 1 for track 3
		// and -1 for track 4.
		player.setLoopCount(3, 1);
		player.setLoopCount(4, -1);
		player.play(3);
		player.play(4);
		assertEquals(1, Game.get(Game.track(player, 3), "iLoopCount"));
		assertEquals(-1, Game.get(Game.track(player, 4), "iLoopCount"));
		assertTrue(Game.playing(player, 3));
		player.stopAll();
		// Stopping a started MIDP Player leaves it PREFETCHED, so it can be started again.
		assertEquals(Player.PREFETCHED, Game.track(player, 4).getState());
		Player closed = Game.track(player, 3);
		// Release closes the Player and empties its slot.
		player.release(3);
		assertNull(Game.track(player, 3));
		assertEquals(Player.CLOSED, closed.getState());
	}
}
