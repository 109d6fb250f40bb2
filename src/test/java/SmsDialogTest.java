/*
 * Starts the MIDlet, waits for the menu, then plays a battle up to the SMS purchase dialog and
 * answers it. dialogAfterClearing clears a wave and waits for the Form. choose fires a command as
 * the soft key would and waits for the game screen to return. SmsBilling.charge answers false
 * until setPaid(true), and that static flag stays set, so in name order only test3 runs paid.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 19: the SMS purchase dialog and its three answers, on a fresh record store. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsDialogTest {

	private static GameScreen screen;

	@BeforeClass
	public static void startTheMidlet() throws Exception {
		screen = Game.start();
		// Both waits are needed before any battle can start from the menu.
		Game.await(() -> Game.state() == 5 && ((SpriteAnimation) Game.get("menuA")).finished);
	}

	private static Form dialogAfterClearing(int level) {
		Game.clearWave(level);
		Game.await(() -> Game.current() instanceof Form);
		Form dialog = (Form) Game.current();
		assertEquals(GameData.dialogTexts[0], ((StringItem) dialog.get(0)).getText());
		return dialog;
	}

	/** Chooses the dialog's command of that type, as the device's soft key does. */
	private static void choose(Form dialog, int commandType) throws Exception {
		// getCommands is read through reflection with access forced. Every command of the asked
		// type goes to commandAction.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object command : (Vector<?>) commands.invoke(dialog)) {
			if (((Command) command).getCommandType() == commandType) {
				Game.display().commandAction((Command) command, dialog);
			}
		}
		Game.await(() -> Game.current() == screen);
	}

	@Test
	public void test1ClearingLevelFourOnAFreshStoreShowsTheDialogAndCancelGoesToTheMenu() throws Exception {
		Game.newBattle();
		Form dialog = dialogAfterClearing(4);
		// Clearing level 4 has already moved the level on to 5 before any answer is given.
		assertEquals(5, Game.number("level"));
		choose(dialog, Command.CANCEL);
		assertEquals(5, Game.state());
	}

	@Test
	public void test2OkGoesToTheMenuWhileTheBillingAnswersUnpaid() throws Exception {
		Game.newBattle();
		choose(dialogAfterClearing(4), Command.OK);
		assertEquals(5, Game.state());
		// With charge answering false, OK only returns to the menu, and savedDifficulty stays 0.
		assertEquals(0, Game.number("savedDifficulty"));
	}

	@Test
	public void test3PaidOkStoresTheNextValueTheGameGoesOnAndTheNextGameMeetsTheDialogAtLevelEleven() throws Exception {
		SmsBilling.setPaid(true);
		Game.newBattle();
		choose(dialogAfterClearing(4), Command.OK);
		// Paid OK resumes the game at state 12, paused with an exit request; LEFT_SOFT unpauses it
		// and '1' continues, leaving kdwTable equal to row 5 of rewardTable.
		assertEquals(12, Game.state());
		assertEquals(5, Game.number("level"));
		assertTrue(Game.flag("paused") && Game.flag("exitRequested"));
		Game.press(Game.LEFT_SOFT);
		assertFalse(Game.flag("paused"));
		Game.press('1');
		assertArrayEquals(GameData.rewardTable[5], (int[]) Game.get("kdwTable"));
		// Zeroing the field in memory shows that the 1 read at the new battle comes from the
		// stored record.
		Game.between(() -> Game.set(screen, "savedDifficulty", (byte) 0));
		Game.newBattle();
		assertEquals(1, Game.number("savedDifficulty"));
		// Clearing level 4 again brings no dialog within three frames; it now appears after level
		// 10, with the level at 11.
		Game.clearWave(4);
		Game.waitFrames(3);
		assertEquals(screen, Game.current());
		dialogAfterClearing(10);
		assertEquals(11, Game.number("level"));
	}
}
