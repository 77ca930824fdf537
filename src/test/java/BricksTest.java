/*
 * Drives the Bricks MIDlet end to end through Phone: each test starts a fresh emulator at the
 * intro, gives commands and key codes as a user would, then checks the game's static fields (Wall,
 * Paddle, Score, BricksCanvas) and, for drawing, dark pixels on the emulator's screen image. The
 * play, scoreForm and toIntro helpers each pair a command with a wait for the screen it leads to,
 * so a test never reads state from the screen it has just left. The after method ends a game still
 * running through Back, which leaves it on the score form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.impl.DeviceImpl;

/**
 * One test a job of shared/JOBS.md, through the MIDlet as MicroEmulator starts it.
 */
public class BricksTest {

	@Before
	public void start() {
		// Score's fields are static and so outlive a test in the same JVM; they are zeroed before
		// Phone.start so the intro begins with no top score.
		Score.highScore = 0;
		Score.name = "";
		Phone.start();
	}

	@After
	public void endGame() {
		// The intro offers only Exit, Help, Play and Top score, and Phone.command fails the test
		// on a label the screen lacks, so Back is given only while the game canvas is shown.
		if (Phone.current() instanceof BricksCanvas)
			scoreForm("Back");
		// helpInGermanOrEnglish sets this property; clearing it gives later tests the locale the
		// German half of that test expects.
		System.clearProperty("microedition.locale");
	}

	/** Play, then waits for the first paint and the ball thread's first step. */
	private BricksCanvas play() {
		Phone.command("Play");
		// The instanceof check comes first, so the cast below is safe and ball is read only once
		// the canvas is up.
		Phone.waitFor(() -> Phone.current() instanceof BricksCanvas && BricksCanvas.ball.x == BricksCanvas.ball.newX);
		return (BricksCanvas) Phone.current();
	}

	/** Gives the command and returns the score form it leads to. */
	private static Form scoreForm(String command) {
		Phone.command(command);
		// Both Back and Top score lead to a HighScore form; the tests tell the cases apart by its
		// title.
		Phone.waitFor(() -> Phone.current() instanceof HighScore);
		return (Form) Phone.current();
	}

	private static void toIntro(String command) {
		Phone.command(command);
		Phone.waitFor(() -> Phone.current() instanceof Intro);
	}

	private static String text(Form form) {
		// Item 0 of a score form is the text with the scores; item 1 is the name field that
		// topScoreIsSavedAndReadAtNextStart fills in.
		return ((StringItem) form.get(0)).getText();
	}

	@Test
	public void startShowsIntro() {
		Form intro = (Form) Phone.current();
		assertEquals("Bricks", intro.getTitle());
		assertNotNull(((ImageItem) intro.get(0)).getImage());
		assertTrue(((StringItem) intro.get(1)).getText().startsWith("(c)2001"));
		// labels() sorts the labels, so this string does not depend on the order in which the
		// commands were added.
		assertEquals("[Exit, Help, Play, Top score]", Phone.labels());
	}

	@Test
	public void playShowsCourt() {
		AtomicInteger repaints = new AtomicInteger();
		// Counts repaints of the emulator's display, so the end of the test can see whether the
		// ball thread keeps drawing.
		DeviceImpl.getEmulatorContext().getDisplayComponent().addDisplayRepaintListener(image -> repaints.incrementAndGet());
		// a late first paint, which the ball thread must wait for
		Phone.display().getDisplay().callSerially(() -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		});
		play();
		// A wall of 30 normal bricks with one life each is the first level; RulesTest checks
		// Wall.init(1) for the same.
		assertEquals(30, Wall.bricksNo);
		for (Brick[] row : Wall.bricks)
			for (Brick brick : row)
				assertTrue(brick.type == Brick.TYPE_NORMAL && brick.lives == 1);
		// level and lives are private statics, which Phone.canvas reads by reflection.
		assertEquals(1, Phone.canvas("level"));
		assertEquals(3, Phone.canvas("lives"));
		assertEquals(0, Score.score);
		// Before the first fire, the ball counts as crashed and rests on the paddle, with its top
		// BALL_SIZE above Paddle.y.
		assertTrue(BricksCanvas.ball.crashed);
		assertEquals(Paddle.y - Ball.BALL_SIZE, BricksCanvas.ball.y);
		// border, a brick with its life mark in the middle, the paddle and the score's digit
		Brick brick = Wall.bricks[0][0];
		// inked reports whether any pixel in the rectangle has a blue channel below 0x80; the
		// pixel at 1,1 lies on the border.
		assertTrue(Phone.inked(1, 1, 1, 1));
		assertTrue(Phone.inked(brick.x, brick.y, 1, 1));
		assertTrue(Phone.inked(brick.x + Brick.BRICK_WIDTH / 2, brick.y + Brick.HALF_HEIGHT, 1, 1));
		assertTrue(Phone.inked(Paddle.x, Paddle.y + 1, 1, 1));
		// An 8 by 12 area at x 75, just below courtY2, where the score's digit is drawn.
		assertTrue(Phone.inked(75, BricksCanvas.courtY2 + 5, 8, 12));
		// the ball thread runs and its steps reach the screen
		int before = repaints.get();
		// More than five further repaints show that the ball thread keeps redrawing after the
		// first paint.
		Phone.waitFor(() -> repaints.get() > before + 5);
	}

	@Test
	public void keysMovePaddle() {
		BricksCanvas canvas = play();
		int x = Paddle.x;
		Phone.key('4');
		// Each press moves the paddle 4 pixels, and Phone.key returns only after the event thread
		// has handled it, so the new x is already set.
		assertEquals(x - 4, Paddle.x);
		assertTrue(Phone.inked(x - 4, Paddle.y + 1, 1, 1));
		// The old right end of the paddle is no longer dark, so the move was redrawn and not only
		// recorded.
		assertFalse(Phone.inked(x + Paddle.width - 1, Paddle.y + 1, 1, 1));
		Phone.key(canvas.getKeyCode(Canvas.RIGHT));
		assertEquals(x, Paddle.x);
		Phone.display().keyRepeated('6');
		// keyRepeated skips the serial wait in Phone.key, so the test polls for the 4 pixel move.
		Phone.waitFor(() -> Paddle.x == x + 4);
		// Fifty presses of 4 pixels would move the paddle 200 pixels; it must stop at courtX1
		// instead.
		for (int i = 0; i < 50; i++)
			Phone.key('4');
		assertEquals(BricksCanvas.courtX1, Paddle.x);
	}

	@Test
	public void fireReleasesBall() {
		BricksCanvas canvas = play();
		Phone.key('2');
		assertFalse(BricksCanvas.ball.crashed);
		Phone.waitFor(() -> BricksCanvas.ball.y < Paddle.y - 10);
		// Glue is set by hand after the ball has left the paddle, to show that UP releases a glued
		// ball.
		BricksCanvas.ball.glued = true;
		Phone.key(canvas.getKeyCode(Canvas.UP));
		assertFalse(BricksCanvas.ball.glued);
	}

	@Test
	public void soundKeySwitchesEffects() {
		BricksCanvas canvas = play();
		// The key toggles the flag, so the test reads its current value; the two presses, '8' and
		// DOWN, restore it.
		boolean on = BricksCanvas.specialEffects;
		Phone.key('8');
		assertEquals(!on, BricksCanvas.specialEffects);
		Phone.key(canvas.getKeyCode(Canvas.DOWN));
		assertEquals(on, BricksCanvas.specialEffects);
	}

	@Test
	public void missedBallCostsLife() {
		play();
		Phone.key('2');
		Phone.waitFor(() -> BricksCanvas.ball.speedY > 0);
		// Once the ball falls, the paddle is sent to the far side of it: a ball left of courtX2 /
		// 2 sends it right with '6', otherwise left with '4'.
		int away = BricksCanvas.ball.newX < BricksCanvas.courtX2 / 2 ? '6' : '4';
		for (int i = 0; i < 40; i++)
			Phone.key(away);
		Phone.waitFor(() -> Phone.canvas("lives") == 2);
		assertTrue(BricksCanvas.ball.crashed);
		// After a lost ball, the ball is put back on the paddle as at the start.
		Phone.waitFor(() -> BricksCanvas.ball.y == Paddle.y - Ball.BALL_SIZE);
	}

	@Test
	public void brickHitScoresAndChangesPaddle() {
		play();
		// Makes the whole last row ball bricks, so a hit there in any column gives the paddle that
		// type.
		for (Brick brick : Wall.bricks[Wall.Y_BRICKS - 1])
			brick.type = Brick.TYPE_BALL;
		Phone.key('2');
		// the paddle takes the type last, after the score
		Phone.waitFor(() -> Paddle.paddleType == Brick.TYPE_BALL);
		// One hit on a one-life brick scores 1, leaves 29 of 30, sends the ball down and puts the
		// second ball in play.
		assertEquals(1, Score.score);
		assertEquals(29, Wall.bricksNo);
		assertTrue(BricksCanvas.ball.speedY > 0);
		assertFalse(BricksCanvas.ball2.crashed);
	}

	@Test
	public void clearedWallBringsNextLevel() {
		play();
		// Zeroing the count makes the game treat the wall as cleared; the wait asks for at least
		// 30, since later levels can give bricks more lives.
		Wall.bricksNo = 0;
		Phone.waitFor(() -> Phone.canvas("level") == 2 && Wall.bricksNo >= 30);
		boolean mixed = false;
		for (Brick[] row : Wall.bricks)
			for (Brick brick : row)
				mixed |= brick.type != Brick.TYPE_NORMAL;
		assertTrue(mixed);
		assertEquals(3, Phone.canvas("lives"));
	}

	@Test
	public void backEndsGame() {
		play();
		Form form = scoreForm("Back");
		assertEquals("Game over", form.getTitle());
		// A score of 0 is no top score, so Back leads to the game-over form.
		assertTrue(text(form).endsWith("Your score: 0"));
		toIntro("continue");
	}

	@Test
	public void topScoreIsSavedAndReadAtNextStart() throws Exception {
		// The same game is run twice: cancel must leave the store without records, save must leave
		// one.
		for (String choice : new String[] {"cancel", "save"}) {
			play();
			Phone.key('2');
			// Any hit gives a score above the zeroed high score, which brings up the top score
			// form.
			Phone.waitFor(() -> Score.score > 0);
			Form form = scoreForm("Back");
			assertEquals("Top score", form.getTitle());
			assertTrue(text(form).startsWith("Congratulations!"));
			((TextField) form.get(1)).setString("Ann");
			toIntro(choice);
			RecordStore store = RecordStore.openRecordStore(Score.DB, true);
			assertEquals(choice.equals("save") ? 1 : 0, store.getNumRecords());
			store.closeRecordStore();
		}
		// Zeroing the in-memory values before startApp shows that both are read back from the
		// store.
		int saved = Score.score;
		Score.highScore = 0;
		Score.name = "";
		MIDletBridge.getMIDletAccess().startApp();
		assertEquals(saved, Score.highScore);
		assertEquals("Ann", Score.name);
	}

	@Test
	public void topScoreShowsStoredScore() {
		// Only the in-memory values are set; the form shows them as name ... score.
		Score.name = "Bob";
		Score.highScore = 7;
		Form form = scoreForm("Top score");
		assertEquals("Top score", form.getTitle());
		assertTrue(text(form).startsWith("Top score:\nBob ... 7\n\nYour score: "));
		toIntro("continue");
	}

	@Test
	public void helpInGermanOrEnglish() {
		Phone.command("Help");
		Phone.waitFor(() -> Phone.current() instanceof Alert);
		// With no locale property set, help is German; the second start, with "en", gives English.
		assertTrue(((Alert) Phone.current()).getString().contains("die Taste 2."));
		toIntro("OK");
		System.setProperty("microedition.locale", "en");
		Phone.start();
		Phone.command("Help");
		Phone.waitFor(() -> Phone.current() instanceof Alert);
		assertTrue(((Alert) Phone.current()).getString().contains("2 - fire ball"));
	}

	@Test
	public void exitEndsMidlet() {
		Phone.command("Exit");
		// Exit ends the MIDlet, so the bridge's current MIDlet is no longer a Bricks.
		Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Bricks));
	}
}
