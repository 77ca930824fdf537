import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the MIDlet Bricks in MicroEmulator's headless mode, with the device the README starts,
 * and drives it as a user does: commands of the screen shown and key codes.
 */
class Phone {

	/** A new emulator with an empty record store; ends at the intro. */
	static void start() {
		// With the system class loader, the game's statics are the same ones the tests read and
		// set.
		Headless.main(new String[] {"--usesystemclassloader", "--device", "device/bricks.xml", "Bricks"});
		waitFor(() -> current() instanceof Intro);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** The labels of the commands of the screen shown, sorted. */
	static String labels() {
		List<String> labels = new ArrayList<>();
		for (Object ui : display().getCurrentUI().getCommandsUI())
			labels.add(((CommandUI) ui).getCommand().getLabel());
		Collections.sort(labels);
		return labels.toString();
	}

	static void command(String label) {
		Displayable shown = current();
		// Commands are found by label; a missing one fails the test.
		for (Object ui : display().getCurrentUI().getCommandsUI()) {
			Command cmd = ((CommandUI) ui).getCommand();
			if (cmd.getLabel().equals(label)) {
				display().commandAction(cmd, shown);
				return;
			}
		}
		fail("no command " + label + " on " + shown);
	}

	/** Presses a key and waits until the event thread has handled it. */
	static void key(int code) {
		display().keyPressed(code);
		// callSerially runs after the queued key event, so the latch falls once the press is
		// handled.
		CountDownLatch handled = new CountDownLatch(1);
		display().getDisplay().callSerially(handled::countDown);
		waitFor(() -> handled.getCount() == 0);
	}

	static void waitFor(BooleanSupplier condition) {
		// Polls every 10 ms and fails after 10 s rather than hanging the build.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("condition not met within 10 s");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Whether a pixel of the rectangle on the emulator's screen is dark (text is antialiased). */
	static boolean inked(int x, int y, int width, int height) {
		J2SEMutableImage screen = (J2SEMutableImage) DeviceImpl.getEmulatorContext().getDisplayComponent().getDisplayImage();
		BufferedImage image = (BufferedImage) screen.getImage();
		for (int i = x; i < x + width; i++)
			for (int j = y; j < y + height; j++)
				if ((image.getRGB(i, j) & 0xff) < 0x80)
					return true;
		return false;
	}

	/** A private static int of BricksCanvas, such as lives or level. */
	static int canvas(String name) {
		try {
			// getDeclaredField reaches private fields; null is the target because the field is
			// static.
			Field field = BricksCanvas.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
