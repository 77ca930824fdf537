/*
 * MIDlet entry point: on start it loads the status-bar and intro images into static fields, calls
 * Score.getHighScore and shows the intro form. A failed image load is swallowed and leaves its
 * field unset.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Bricks extends MIDlet {

	public Bricks() {
	}

	public void startApp() {
		try {
			BricksCanvas.img = Image.createImage("/Statusbar.png");
			Intro.image = Image.createImage("/Bricks.png");
		}
		catch (Exception e) {}
		Score.getHighScore();
		Intro intro = new Intro(this);
		display = Display.getDisplay(this);
		display.setCurrent(intro);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void exit() {
		destroyApp(false);
		notifyDestroyed();
	}

	/**
	 * Used by every screen to switch what is shown.
	 */
	public Display display;	
	
	public void dispose(Object obj) {
		obj = null;
	}
}
