import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceFactory;

/**
 * Starts the real MainMidlet once in this JVM on MicroEmulator's headless large device and
 * plays it: keys go through the device's display between two frames, and each painted frame is
 * kept for a look at its pixels.
 */
final class Game {

	/**
	 * Negative codes for the arrows, FIRE and the soft keys; digits go in as their characters.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static GameScreen screen;
	static volatile int frames;
	private static volatile Runnable betweenFrames;
	/**
	 * -2 so frames, which start at 0, cannot match actionFrame + 1 before any action has run.
	 */
	private static volatile int actionFrame = -2;
	private static volatile int[] snapshot;
	private static volatile int snapshotFrame;
	/** Runs in the event thread after every frame, while the game loop waits. */
	static volatile Runnable everyFrame;
	/** The latest frame as the device drew it. */
	static final int[] pixels = new int[240 * 320];

	static synchronized GameScreen start() throws Exception {
		if (screen == null) {
			// The system class loader makes the MIDlet share the test's classes, so current() can
			// be cast to GameScreen.
			Headless.main(new String[] {"--usesystemclassloader", "--device",
					"org/microemu/device/large/device.xml", "MainMidlet"});
			Object display = DeviceFactory.getDevice().getDeviceDisplay();
			Field context = display.getClass().getDeclaredField("context");
			context.setAccessible(true);
			NoUiDisplayComponent component = (NoUiDisplayComponent) ((EmulatorContext) context.get(display)).getDisplayComponent();
			component.addDisplayRepaintListener(image -> {
				image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
				frames++;
				// Keeps the first frame painted after an action for frameAfter.
				if (frames == actionFrame + 1) {
					snapshot = pixels.clone();
					snapshotFrame = frames;
				}
				// The hook runs before the between action of the same frame.
				Runnable hook = everyFrame;
				if (hook != null) {
					hook.run();
				}
				Runnable action = betweenFrames;
				if (action != null) {
					actionFrame = frames;
					action.run();
					// Cleared only after the action has run, since between waits for this null.
					betweenFrames = null;
				}
			});
			await(() -> current() instanceof GameScreen);
			screen = (GameScreen) current();
		}
		return screen;
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Runs the action in the event thread right after the next frame is painted. */
	static void between(Runnable action) {
		betweenFrames = action;
		await(() -> betweenFrames == null);
	}

	static void waitFrames(int count) {
		int target = frames + count;
		await(() -> frames >= target);
	}

	/** Holds the key down for the given number of ticks. */
	static void hold(int keyCode, int ticks) {
		between(() -> display().keyPressed(keyCode));
		waitFrames(ticks);
		between(() -> display().keyReleased(keyCode));
	}

	static void press(int keyCode) {
		hold(keyCode, 1);
	}

	/** Runs the action between two frames and returns the frame painted next, as RGB. */
	static int[] frameAfter(Runnable action) {
		between(action);
		await(() -> snapshotFrame == actionFrame + 1);
		int[] frame = snapshot;
		for (int i = 0; i < frame.length; i++) {
			// Alpha is cleared so tests compare plain 0xRRGGBB.
			frame[i] &= 0xFFFFFF;
		}
		return frame;
	}

	static void await(Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 120000;
		try {
			while (!condition.call()) {
				// Two minutes at most, polled every 10 ms.
				if (System.currentTimeMillis() > deadline) {
					fail("timed out waiting");
				}
				Thread.sleep(10);
			}
		} catch (Exception ex) {
			// fail throws AssertionError, an Error, which this catch does not wrap.
			throw new AssertionError(ex);
		}
	}

	static Object get(Object owner, String name) {
		try {
			// getDeclaredField finds only fields declared in the owner's own class.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	static Object get(String name) {
		return get(screen, name);
	}

	static int number(String name) {
		return ((Number) get(screen, name)).intValue();
	}

	static boolean flag(String name) {
		return (Boolean) get(screen, name);
	}

	static int state() {
		return number("state");
	}

	/** The game's player of a track, or null. */
	static Player track(SoundPlayer music, int track) {
		return ((Player[]) get(music, "players"))[track];
	}

	static boolean playing(SoundPlayer music, int track) {
		Player player = track(music, track);
		return player != null && player.getState() == Player.STARTED;
	}

	/** From wherever the game is, back to the main menu, then a new game entered with LEFT and FIRE. */
	static void newBattle() {
		// resetGame runs between frames and leaves the main menu; FIRE waits until its animation
		// is done.
		between(() -> screen.resetGame());
		await(() -> ((SpriteAnimation) get("menuA")).finished);
		press(FIRE);
		await(() -> state() == 11);
		press(LEFT);
		press(FIRE);
		assertEquals(12, state());
	}

	/** Builds the tower of a build slot with its corner at x, y, from the build menu. */
	static void build(int slot, int x, int y) {
		press(RIGHT_SOFT);
		between(() -> {
			set(screen, "subMenuIndex", 0);
			set(screen, "menuIndex", slot);
		});
		press(FIRE);
		between(() -> {
			set(screen, "cursorX", x);
			set(screen, "cursorY", y);
		});
		// Two frames pass at the new position before FIRE places the tower.
		waitFrames(2);
		press(FIRE);
	}

	/** Places a tower of the first build slot with its corner at x, y, money given by the test. */
	static Tower placeArrowTower(int x, int y) {
		between(() -> set(screen, "money", 1000));
		int towers = ((ObjectList) get("alTowers")).size;
		build(0, x, y);
		ObjectList placed = (ObjectList) get("alTowers");
		assertEquals(towers + 1, placed.size);
		// The new tower is the entry at the old size, as the list only grows on add.
		return (Tower) placed.get(towers);
	}

	/** Plays the wave of the given level with one hit point a mob until it is cleared. */
	static void clearWave(int level) {
		if (((ObjectList) get("alTowers")).size == 0) {
			// Three arrow towers in column 4 beside the path's first leg, as in test06.
			placeArrowTower(68, 60);
			placeArrowTower(68, 120);
			placeArrowTower(68, 180);
		}
		between(() -> set(screen, "level", (byte) level));
		press('1');
		await(() -> flag("waveActive"));
		between(() -> {
			ObjectList mobs = (ObjectList) get("alMobs");
			for (int i = 0; i < mobs.size; i++) {
				((Sprite) mobs.get(i)).hitPoints = 1;
			}
		});
		await(() -> number("level") == level + 1);
	}
}
