/*
 * Start screen with the intro image, a credit line and four commands. Play builds a game canvas
 * with this form as its return screen, shows it and starts the game. Top score shows the best
 * score, Help shows the keys in an alert that stays until dismissed, and Exit ends the MIDlet. The
 * help language is chosen from the device locale.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

public class Intro extends Form implements CommandListener {

	private static final int DE = 0;
	private static final int EN = 1;
	
	/**
	 * Static, so the most recently built Intro decides the help language.
	 */
	private static int language;
	
	private Bricks midlet;
	
	private Command playCommand;
	private Command topCommand;
	private Command helpCommand;
	private Command exitCommand;
	
	public static Image image;
	
	public Intro(Bricks midlet) {
		super("Bricks");
		this.midlet = midlet;
		// The MIDlet must load image before this constructor runs.
		append(image);
		append(new StringItem(null, "(c)2001, Acme Games GmbH\nDeveloped by Sample Studio"));
		playCommand = new Command("Play", Command.SCREEN, 1);
		topCommand = new Command("Top score", Command.SCREEN, 2);
		helpCommand = new Command("Help", Command.SCREEN, 3);
		exitCommand = new Command("Exit",Command.BACK, 1);
		addCommand(playCommand);
		addCommand(topCommand);
		addCommand(helpCommand);		
		addCommand(exitCommand);
		setCommandListener(this);
		String currentLocale = System.getProperty("microedition.locale");
		// Only an exact "de" locale, or none at all, selects German; a value with a region part,
		// such as "de-DE", falls to English.
		if (currentLocale == null || currentLocale.equals("de")) 
		    language = DE;
		else 
			language = EN;
	}

	public void commandAction(Command cmd, Displayable disp) {
        if (cmd.equals(playCommand)) {
			BricksCanvas viewCanvas = new BricksCanvas(midlet, this);
			midlet.display.setCurrent(viewCanvas);
			// This starts the game thread; the canvas only captures its Graphics on the first
			// paint after it is shown.
			viewCanvas.initNewGame();
		} 
		else if (cmd.equals(topCommand)) {
			HighScore highScore = new HighScore(midlet, this, "Top score", 1);
			midlet.display.setCurrent(highScore);
		}
		else if (cmd.equals(helpCommand)) {
			StringBuffer text = new StringBuffer();
			if (language == EN) {
				text.append("Keys:\n");
				text.append("  4 - paddle left\n");
				text.append("  6 - paddle right\n");
				text.append("  2 - fire ball\n");
				text.append("  8 - sound on/off\n");
			} else {
				text.append("Der Klassiker für Ihr Handy. Steuern Sie Ihren Schläger mit der Navigationstaste, oder den Tasten 4 (nach links) und 6 (nach rechts). Zum Ball abfeuern drücken Sie die Taste 2. Mit der Taste 8 können Sie den Sound an/ausschalten"); 
			}
			Alert alert = new Alert("Help", text.toString(), null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			// Passing this form returns to it once the alert is dismissed.
			midlet.display.setCurrent(alert, this);
		}
		else if (cmd.equals(exitCommand)) {
			midlet.exit();
		}
	}
}
