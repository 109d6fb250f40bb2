import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: one GameScreen for the MIDlet's whole life, shown again after a pause. It
 * also shows the SMS purchase dialog that GameScreen asks for at the levels that need it.
 */
public final class MainMidlet extends MIDlet implements CommandListener {

	private GameScreen screen;
	private Command ok = new Command("确定", Command.OK, 1);
	private Command cancel = new Command("取消", Command.CANCEL, 1);

	protected void startApp() {
		// startApp runs again after every pause, so the screen and its battle are created only
		// once.
		if (screen == null) {
			screen = new GameScreen(this);
		}
		Display.getDisplay(this).setCurrent(screen);
	}

	// GameScreen's hideNotify pauses the battle.
	protected void pauseApp() {
	}

	// GameScreen has stopped the music and its loop before it calls this.
	public void destroyApp(boolean unconditional) {
	}

	public final void showSmsDialog(String text) {
		Form dialog = new Form("");
		dialog.append(text);
		dialog.addCommand(ok);
		dialog.addCommand(cancel);
		dialog.setCommandListener(this);
		Display.getDisplay(this).setCurrent(dialog);
	}

	/**
	 * OK asks the operator's billing to charge for the rest of the game. Paid: the next saved
	 * value moves the dialog six levels on and the paused game goes on. Unpaid, or Cancel: back
	 * to the main menu.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		// Cancel never reaches charge: the && skips it unless the command is OK.
		if (command == ok && SmsBilling.charge()) {
			// Raised before saveGame so the stored value already has the step.
			screen.savedDifficulty++;
			screen.saveGame();
		} else {
			screen.resetGame();
		}
		// Both branches go back to the game screen.
		Display.getDisplay(this).setCurrent(screen);
	}
}
