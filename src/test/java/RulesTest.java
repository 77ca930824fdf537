/*
 * Checks the game's rules one class at a time, with no game running: ball bounces off a brick,
 * which brick a ball position selects, the walls of each level, paddle width and bounds, the ball
 * against the paddle, and the single stored score record. The emulator starts once for the class.
 * Before each test the court is reset to 4..170 by 4..160, with brick width 27 and a fresh paddle,
 * so the pixel numbers in the tests hold.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on, with no game running; MicroEmulator supplies Graphics and the
 * record store.
 */
public class RulesTest {

	@BeforeClass
	public static void startEmulator() {
		Phone.start();
	}

	@Before
	public void court() {
		BricksCanvas.courtX1 = 4;
		BricksCanvas.courtX2 = 170;
		BricksCanvas.courtY1 = 4;
		BricksCanvas.courtY2 = 160;
		Brick.BRICK_WIDTH = 27;
		// initPaddle gives every test the same normal paddle, which
		// paddleWidthFollowsTypeAroundItsCentre expects at x 78 with width 14.
		Paddle.initPaddle();
	}

	/**
	 * Sets only the ball's next position; newX2 and newY2 are its far corner, BALL_SIZE further
	 * on, and x and y stay as the constructor left them.
	 */
	private static Ball ball(int newX, int newY, int speedX, int speedY) {
		Ball ball = new Ball(Ball.TYPE_EMPTY);
		ball.newX = newX;
		ball.newY = newY;
		ball.newX2 = newX + Ball.BALL_SIZE;
		ball.newY2 = newY + Ball.BALL_SIZE;
		ball.speedX = speedX;
		ball.speedY = speedY;
		return ball;
	}

	@Test
	public void brickHitBouncesAlongShallowerAxis() {
		Brick brick = new Brick(10, 10, Brick.TYPE_NORMAL, 2);
		Ball fromBelow = ball(20, 14, 1, -2);
		// A ball at 20,14 moving up into the brick at 10,10 takes one of its two lives and flips
		// only speedY.
		brick.hit(fromBelow);
		assertEquals(1, brick.lives);
		assertEquals(1, fromBelow.speedX);
		assertEquals(2, fromBelow.speedY);
		Ball fromLeft = ball(8, 11, 1, -2);
		// From the left at 8,11 only speedX flips; at 8,13, on the corner, both flip.
		brick.hit(fromLeft);
		assertEquals(-1, fromLeft.speedX);
		assertEquals(-2, fromLeft.speedY);
		Ball onCorner = ball(8, 13, 1, -2);
		brick.hit(onCorner);
		assertEquals(-1, onCorner.speedX);
		assertEquals(2, onCorner.speedY);
	}

	@Test
	public void wallHitTriesBothCornersAndSkipsEmptyCells() {
		Wall.init(1);
		// A ball at 35,28 selects brick [4][1]; once [3][1] is emptied, a ball at 55,22 gets
		// [4][2] through its other corner, then nothing once that brick is gone too, and nothing
		// at y 100, below the wall.
		assertSame(Wall.bricks[4][1], Wall.checkHit(ball(35, 28, 1, -2)));
		Wall.bricks[3][1].lives = 0;
		assertSame(Wall.bricks[4][2], Wall.checkHit(ball(55, 22, 1, -2)));
		Wall.bricks[4][2].lives = 0;
		assertNull(Wall.checkHit(ball(55, 22, 1, -2)));
		assertNull(Wall.checkHit(ball(55, 100, 1, -2)));
	}

	@Test
	public void wallOfFirstAndLaterLevels() {
		Wall.init(1);
		assertEquals(30, Wall.bricksNo);
		for (Brick[] row : Wall.bricks)
			for (Brick brick : row)
				assertTrue(brick.type == Brick.TYPE_NORMAL && brick.lives == 1);
		Wall.init(2);
		int hits = 0;
		for (Brick[] row : Wall.bricks)
			for (Brick brick : row) {
				assertTrue(brick.type >= Brick.TYPE_NORMAL && brick.type <= Brick.TYPE_BALL);
				// Only normal bricks may have more than one life, up to 3; bricksNo counts the
				// hits left, that is the lives summed, not the bricks.
				assertTrue(brick.lives >= 1 && brick.lives <= (brick.type == Brick.TYPE_NORMAL ? 3 : 1));
				hits += brick.lives;
			}
		assertEquals(hits, Wall.bricksNo);
	}

	@Test
	public void paddleWidthFollowsTypeAroundItsCentre() {
		assertEquals(78, Paddle.x);
		Paddle.changePaddleType(Paddle.TYPE_BIG);
		assertEquals(18, Paddle.width);
		// Going from 14 to 18 wide moves x left by 2, which keeps the centre; small and glue make
		// the paddle 10 wide, and normal brings back 14 at 78.
		assertEquals(76, Paddle.x);
		Paddle.changePaddleType(Paddle.TYPE_SMALL);
		assertEquals(10, Paddle.width);
		Paddle.changePaddleType(Paddle.TYPE_GLUE);
		assertEquals(10, Paddle.width);
		Paddle.changePaddleType(Paddle.TYPE_NORMAL);
		assertEquals(14, Paddle.width);
		assertEquals(78, Paddle.x);
		// a new level's paddle is a normal one, so a big brick widens it again
		Paddle.changePaddleType(Paddle.TYPE_BIG);
		Paddle.initPaddle();
		assertEquals(Paddle.TYPE_NORMAL, Paddle.paddleType);
	}

	@Test
	public void paddleStopsAtRightWall() {
		BricksCanvas.key = Canvas.RIGHT;
		Paddle.x = BricksCanvas.courtX2 - Paddle.width - 2;
		Paddle.movePaddle();
		// With RIGHT set, a paddle 2 pixels from the wall stops flush at courtX2 minus its width,
		// and the key is cleared to 0.
		assertEquals(BricksCanvas.courtX2 - Paddle.width, Paddle.x);
		assertEquals(0, BricksCanvas.key);
	}

	@Test
	public void ballBouncesOffPaddleOrIsLost() {
		BricksCanvas.specialEffects = false;
		// checkPaddleBallCollision needs a Graphics, which an off-screen 176 by 176 image
		// supplies.
		Graphics g = Image.createImage(176, 176).getGraphics();
		Ball high = ball(Paddle.x, 50, 1, 2);
		assertTrue(high.checkPaddleBallCollision(g));
		assertEquals(2, high.speedY);
		Ball hit = ball(Paddle.x + 2, Paddle.y - 5, 1, 2);
		assertTrue(hit.checkPaddleBallCollision(g));
		assertEquals(-2, hit.speedY);
		assertFalse(hit.glued);
		Paddle.changePaddleType(Paddle.TYPE_GLUE);
		Ball glued = ball(Paddle.x + 2, Paddle.y - 5, 1, 2);
		glued.checkPaddleBallCollision(g);
		assertTrue(glued.glued);
		Ball missed = ball(Paddle.x + Paddle.width + 1, Paddle.y - 5, 1, 2);
		// A ball just past the paddle's right end returns false, is marked crashed and is set on
		// the paddle top.
		assertFalse(missed.checkPaddleBallCollision(g));
		assertTrue(missed.crashed);
		assertEquals(Paddle.y - Ball.BALL_SIZE, missed.newY);
		BricksCanvas.specialEffects = true;
	}

	@Test
	public void scoreKeepsOneRecord() throws Exception {
		Score.highScore = 3;
		Score.name = "X";
		// With no record stored yet, getHighScore keeps the in-memory values.
		Score.getHighScore();
		assertEquals(3, Score.highScore);
		assertEquals("X", Score.name);
		Score.postScore(5, "A");
		Score.postScore(9, "B");
		RecordStore store = RecordStore.openRecordStore(Score.DB, false);
		// Two posts leave one record, the last one, and reading it sets the high score, the name
		// and the score.
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
		Score.getHighScore();
		assertEquals(9, Score.highScore);
		assertEquals("B", Score.name);
		assertEquals(9, Score.score);
	}
}
