/*
 * Shows a score screen chosen by type. Type 1 lists the stored best name and score and the
 * player's score, with a continue command. Type 0 congratulates the player and offers a name field
 * with save and cancel. Saving records the name and current score as the new best in Score and
 * passes them to Score.postScore. Each command returns to the form given at construction.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class HighScore extends Form implements CommandListener {

	private Bricks midlet;
	private Form parent;
	private Command saveCommand;
	private Command cancelCommand;
	private Command continueCommand;
	private TextField nameField;
	
	public HighScore(Bricks midlet, Form form, String title, int type) {
		super(title);
		saveCommand = new Command("save", Command.SCREEN, 1);
		cancelCommand = new Command("cancel", Command.BACK, 1);
		continueCommand = new Command("continue", Command.BACK, 1);
		this.midlet = midlet;
		this.parent = form;
		StringBuffer text = new StringBuffer();
		if (type == 1) {
			text.append("Top score:\n").append(Score.name).append(" ... ").append(Score.highScore).append("\n");
			text.append("\n");
			text.append("Your score: ").append(Score.score);
		}
		if (type == 0) {
			text.append("Congratulations!\n").append("Score: ").append(Score.score);
		}
		append(new StringItem(null, text.toString()));
		if (type == 0) {
			// The field starts as a single space and holds at most 10 characters, so saving
			// without editing stores that space as the name.
			nameField = new TextField("Name:", " ", 10, TextField.ANY);
			append(nameField);
			addCommand(saveCommand);
			addCommand(cancelCommand);
		}
		if (type == 1) {
			addCommand(continueCommand);
		}
		setCommandListener(this);
	}

	public void commandAction(Command cmd, Displayable displayable) {
		if (cmd == saveCommand) {
			Score.name = nameField.getString();
			Score.highScore = Score.score;
			Score.postScore(Score.score, Score.name);
			midlet.display.setCurrent(parent);
		}
		if (cmd == cancelCommand) {
			midlet.display.setCurrent(parent);
		}
		if (cmd == continueCommand) {
			midlet.display.setCurrent(parent);
		}
		midlet.dispose(this);
	}

}
