/*
 * Runs one game. It sets up the court from the screen size and handles keys. A background thread,
 * on each tick, moves the balls, resolves brick and paddle hits and redraws the ball, the brick
 * that was hit and the score. All drawing goes through the Graphics captured in the first paint
 * call (myG), and both the key handler and the thread lock on it so they do not draw at the same
 * time. Most state is static and is read by Ball as well. When lives reach zero, the thread shows
 * a score form.
 */
import com.siemens.mp.game.Sound;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BricksCanvas extends Canvas implements CommandListener {

	private static final int TIMER_DELAY = 40;
	
	private Bricks midlet;
	private Form form;

	private static int lives;
	private static int level;
	private static boolean gameCanceled;
	
	public static boolean specialEffects = true;

	public static int key;
	
	/**
	 * Court bounds in pixels, set in the constructor and read by Ball for wall bounces.
	 */
	public static int courtX1;
	public static int courtX2;
	public static int courtY1;
	public static int courtY2;

	private BallThread thread;
	
	public static Ball ball;
	/**
	 * Second, filled ball: it stays crashed, and the thread neither moves nor draws it, until a
	 * TYPE_BALL brick is hit.
	 */
	public static Ball ball2;
	
	public static Image img;
	
	private Font font;
	
	/**
	 * Volatile because it is written in paint and read by the ball thread.
	 */
	private static volatile Graphics myG;
	private Command backCommand;

	/**
	 * Set by initNewGame so the next paint captures the Graphics and draws the whole court once.
	 */
	private boolean bInitGC;
	private boolean pause;
	
	public BricksCanvas(Bricks midlet, Intro form) {
		this.midlet = midlet;
		this.form = form;
		backCommand = new Command("Back", Command.BACK, 1);
		addCommand(backCommand);
		setCommandListener(this);
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		courtX1 = 4;
		courtX2 = this.getWidth() - 6;
		courtY1 = 4;
		// Leaves room below the court for one line of small font plus margins, where the status
		// bar goes.
		courtY2 = this.getHeight() - font.getHeight() - 4;
		// Brick copies this width when built, so it must be set before Wall creates bricks.
		// Integer division drops any remainder, so the row can end a few pixels short of courtX2.
		Brick.BRICK_WIDTH = (courtX2 - courtX1) / Wall.X_BRICKS;
	}
			
	/**
	 * Called by the thread under the myG lock for each brick a ball hits. It bounces the ball,
	 * counts the brick off, adds one point and switches the paddle to the brick's type if that
	 * type differs. It then moves the ball one extra step in its new direction.
	 */
	public void actOnHit(Ball ball, Brick brick) {
		if (specialEffects)
			Sound.playTone(800, 20);
		brick.hit(ball);
		if (brick.type == Brick.TYPE_BALL) {
			ball2.crashed = false;
		}
		Wall.bricksNo--;
		brick.paint(myG);
		Score.score++;
		paintScore(myG);
		if (brick.type != Paddle.paddleType) {
			Paddle.changePaddleType(brick.type);
			Paddle.paint(myG);
		}
		ball.moveBall();
	}
	
	/**
	 * Back only sets lives to zero; the thread sees this at its next loop check and ends the game
	 * with the score form.
	 */
	public void commandAction(Command cmd, Displayable disp) {
        if (cmd.equals(backCommand)) {
			lives = 0;
		}
	}

	/**
	 * The balls must exist before initNewLevel initialises them. bInitGC is set before repaint so
	 * that paint draws the full court, and only then does the thread start.
	 */
	public void initNewGame() {
		lives = 3;
		level = 0;
		Score.score = 0;
		ball = new Ball(Ball.TYPE_EMPTY);
		ball2 = new Ball(Ball.TYPE_FILLED);
		pause = false;
		initNewLevel();
		bInitGC = true;
		repaint();
		thread = new BallThread();
		thread.start();
	}
	
	public void initNewLevel() {
		level++;
		Paddle.initPaddle();
		ball.initBall();
		ball2.initBall();
		Wall.init(level);
	}

	/**
	 * Positive codes are the digit keys 4, 6, 2 and 8 mapped to directions, and any other digit is
	 * ignored; other codes are translated by getGameAction.
	 */
	public void keyPressed(int key_) {
		if (key_ > 0) {
			if (key_ == '4')
				key = Canvas.LEFT;
			else if (key_ == '6')
				key = Canvas.RIGHT;
			else if (key_ == '2')
				key = Canvas.UP;
			else if (key_ == '8')
				key = Canvas.DOWN;
			else
				key = 0;
		}
		else
			key = getGameAction(key_);
		
		if ((key == Canvas.LEFT) || (key == Canvas.RIGHT)) {
			// Locking the shared Graphics keeps paddle drawing from mixing with a tick of the ball
			// thread.
			synchronized(myG) {
				Paddle.movePaddle();
				Paddle.paint(myG);
			}
		}
		else if (key == Canvas.UP) {
			// UP launches the first ball if it is waiting, or else frees it from the glue; ball2
			// is only freed from glue, because a brick launches it.
			if (ball.crashed)
				ball.crashed = false;
			else if (ball.glued)
				ball.glued = false;
			if (ball2.glued)
				ball2.glued = false;
		}
		else if (key == Canvas.DOWN) {
			specialEffects = !specialEffects;
		}		
	}

	public void keyReleased(int key) {
	}

	/**
	 * A held key repeats the press, so the paddle keeps moving.
	 */
	public void keyRepeated(int key) {
		keyPressed(key);
	}
	
	public void paint(Graphics g) {
		// Only the first paint after initNewGame draws; after that the thread and key handler draw
		// directly through myG.
		if (bInitGC) {
			// Held while the court is drawn: the ball thread starts drawing as soon as myG is set.
			synchronized(g) {
				myG = g;
				bInitGC = false;
				paintCourt(myG);
			}
		}
	}

	public void paintCourt(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(courtX1, courtY1, courtX2, courtY2);
		Paddle.paint(g);
		Wall.paintAll(g);
		ball.paint(g);
		g.setColor(0);
		// Dashed frame of two-pixel dashes every three pixels on the left, right and top; nothing
		// is drawn along the bottom.
		for (int i = courtY1 - 3; i < courtY2 - 5; i += 3) {
			g.drawLine(courtX1 - 3, i, courtX1 - 3, i + 1);
			g.drawLine(courtX2 + 3, i, courtX2 + 3, i + 1);
		}
		for (int i = courtX1 - 3; i < courtX2 + 3; i += 3) {
			g.drawLine(i, courtY1 - 3, i + 1, courtY1 - 3);
		}

		// The status-bar image sits below the court, and level, lives and score are printed at x
		// positions 19, 46 and 75.
		g.drawImage(img, 0, courtY2 + 8, Graphics.LEFT | Graphics.TOP);
		paintLevel(g);
		paintScore(g);
		paintLives(g);
	}

	/**
	 * Draws on myG rather than g, so myG must already be set; the old number is blanked in white
	 * first.
	 */
	public void paintLevel(Graphics g) {
		myG.setColor(0xffffff);
		myG.fillRect(19, courtY2 + 5, 8, 80);
		myG.setColor(0);
		myG.drawString(String.valueOf(level), 19, courtY2 + 5, Graphics.LEFT | Graphics.TOP);
	}

	public void paintLives(Graphics g) {
		myG.setColor(0xffffff);
		myG.fillRect(46, courtY2 + 5, 8, 80);
		myG.setColor(0);
		myG.drawString(String.valueOf(lives), 46, courtY2 + 5, Graphics.LEFT | Graphics.TOP);
	}

	public void paintScore(Graphics g) {
		myG.setColor(0xffffff);
		myG.fillRect(75, courtY2 + 5, 18, 80);
		myG.setColor(0);
		myG.drawString(String.valueOf(Score.score), 75, courtY2 + 5, Graphics.LEFT | Graphics.TOP);
	}
	
	/**
	 * One tick, then a sleep of TIMER_DELAY ms (40 ms, about 25 ticks a second), repeated while
	 * lives remain.
	 */
	private class BallThread extends Thread {
		public void run() {
			Brick brick;
			while (lives > 0) {
				if (!pause) {
					if (myG == null)
						continue;
					// Once every brick is cleared, the next level is set up and the whole court is
					// redrawn under the lock.
					if (Wall.bricksNo < 1) {
						synchronized(myG) {
							initNewLevel();
							paintCourt(myG);
						}
						repaint();
					}
					else {
						synchronized(myG) {
							// Each ball is moved, tested against the bricks and drawn. Only a miss
							// by the first ball costs a life; a missed ball2 goes back to crashed
							// and leaves play until another ball brick is hit.
							ball.moveBall();
							brick = Wall.checkHit(ball);
							if (brick != null) {
								actOnHit(ball, brick);
							}
							ball.paint(myG);

							if (!ball2.crashed) {
								ball2.moveBall();
								brick = Wall.checkHit(ball2);
								if (brick != null) {
									actOnHit(ball2, brick);
								}								
								ball2.paint(myG);
							}
							
							// The paddle test is skipped while a ball rides the paddle, since
							// moveBall already places it there.
							if (!ball.crashed && !ball.glued) {
								if (!ball.checkPaddleBallCollision(myG)) {
									lives--;
									paintLives(myG);
								}
							}
							
							if (!ball2.crashed && !ball2.glued) {
								ball2.checkPaddleBallCollision(myG);
							}
						}
						repaint();
					}
					try {
						sleep(TIMER_DELAY);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			HighScore highScore;
			// A score above the stored best opens the name-entry form (type 0); otherwise the
			// game-over summary (type 1) is shown. Both return to the intro form.
			if (Score.score > Score.highScore)
				highScore = new HighScore(midlet, form, "Top score", 0);
			else
				highScore = new HighScore(midlet, form, "Game over", 1);
			midlet.display.setCurrent(highScore);
			midlet.dispose(this);
		}
	}
	
}
