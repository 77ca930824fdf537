/*
 * Moves one ball across the court, bounces it off the court edges and the paddle, and draws it in
 * black after erasing its last spot in white. moveBall computes the next position into newX and
 * newY, plus the far edges newX2 and newY2. showBall copies that position into x and y as it
 * draws, and hideBall erases at x and y, so paint must erase before it shows. While crashed or
 * glued, the ball rides centred on the paddle instead of moving.
 */
import com.siemens.mp.game.Sound;
import com.siemens.mp.game.Vibrator;

import javax.microedition.lcdui.Graphics;

public class Ball {
	
	/**
	 * Pixels added to newX each tick; this class only sets it to plus or minus START_SPEED_X, and
	 * Brick.hit flips its sign.
	 */
	public int speedX;

	public int speedY;

	/**
	 * x and y are where the ball was last drawn and where hideBall erases; newX and newY are the
	 * next position, and newX2 and newY2 are its right and bottom edges for brick hit tests.
	 */
	public int x;
	public int y;
	public int newX;
	public int newY;
	public int newX2;
	public int newY2;
	
	public int type;
	
	/**
	 * glued holds the ball on the paddle until it is released; crashed marks a ball that was lost
	 * or not yet launched, which also rides the paddle.
	 */
	public boolean glued;
	public boolean crashed;
	
	public static final int BALL_SIZE = 4;
	
	public static final int START_SPEED_X = 1;
	public static final int START_SPEED_Y = 2;

	public static final int TYPE_EMPTY = 1;
	public static final int TYPE_FILLED = 2;
	
	public Ball(int type_) {
		type = type_;
	}
	
	/**
	 * Returns false only on a miss, meaning the ball reaches the paddle line with no horizontal
	 * overlap. For example, with the paddle at x 40 and width 20, a ball at newX 65 is past 60 and
	 * misses. On a miss it erases the ball, parks it crashed above the paddle and plays the
	 * effects; a hit just turns it upward.
	 */
	public boolean checkPaddleBallCollision(Graphics g) {
		if (newY + BALL_SIZE + speedY > Paddle.y) {
			if ((newX + BALL_SIZE < Paddle.x) || (newX > Paddle.x + Paddle.width)) {
				// Brings x and y up to the current spot so hideBall erases the ball where it is
				// before it is moved onto the paddle.
				x = newX;
				y = newY;
				hideBall(g);
				newX = Paddle.x + (Paddle.width / 2);
				newY = Paddle.y - BALL_SIZE;
				speedY = -START_SPEED_Y;
				crashed = true;
				glued = false;
				if (BricksCanvas.specialEffects) {
					// Exceptions from the effects or sleeps are swallowed, so the miss is still
					// reported.
					try {
						Vibrator.triggerVibrator(70);
						Sound.playTone(400, 10);
						Thread.sleep(10);
						Sound.playTone(800, 10);
						Thread.sleep(10);
						Sound.playTone(1200, 10);
						Thread.sleep(10);
						Sound.playTone(1600, 10);
					}
					catch (Exception e) {}
				}
				return false;
			}
			if (Paddle.paddleType == Brick.TYPE_GLUE)
				glued = true;
			
			speedY = -START_SPEED_Y;
			if (BricksCanvas.specialEffects)
				Sound.playTone(400, 30);			
		}
		return true;
	}
	
	public void hideBall(Graphics g) {
		g.setColor(0xffffff);
		if (type == TYPE_EMPTY)
			g.drawArc(x, y, BALL_SIZE, BALL_SIZE, 0, 360);
		else
			g.fillArc(x, y, BALL_SIZE, BALL_SIZE, 0, 360);
	}
	
	public void initBall() {
		x = 1;
		y = Paddle.y - BALL_SIZE;
		newX = Paddle.x + Paddle.width / 2 - BALL_SIZE / 2;
		newX2 = newX + BALL_SIZE;
		newY = y;
		newY2 = newY + BALL_SIZE;
		speedX = START_SPEED_X;
		speedY = -START_SPEED_Y;
		glued = false;		
		crashed = true;
	}
	
	/**
	 * The wall checks form one else-if chain, bottom first, so at most one speed component changes
	 * per call. Each bounce sets a fixed speed instead of negating it, so a ball already heading
	 * away keeps going away.
	 */
	public void moveBall() {
		if (crashed || glued) {
			newX = Paddle.x + Paddle.width / 2 - BALL_SIZE / 2;
			newY = Paddle.y - BALL_SIZE;
		}
		else {
			newX += speedX;
			newY += speedY;
			newX2 = newX + BALL_SIZE;
			newY2 = newY + BALL_SIZE;

			if (newY >= BricksCanvas.courtY2) {
				speedY = -START_SPEED_Y;
				if (BricksCanvas.specialEffects)
					Sound.playTone(200, 30);
			}
			else if (newY <= BricksCanvas.courtY1) {
				speedY = START_SPEED_Y;
				if (BricksCanvas.specialEffects)
					Sound.playTone(200, 30);
			}
			else if (newX2 >= BricksCanvas.courtX2) {
				speedX = -START_SPEED_X;
				if (BricksCanvas.specialEffects)
					Sound.playTone(200, 30);
			}
			else if (newX <= BricksCanvas.courtX1) {
				speedX = START_SPEED_X;
				if (BricksCanvas.specialEffects)
					Sound.playTone(200, 30);
			}
		}
	}
	
	public void paint(Graphics g) {
		hideBall(g);
		showBall(g);
	}
	
	/**
	 * Commits newX and newY to x and y, which is the spot the next hideBall erases.
	 */
	public void showBall(Graphics g) {
		g.setColor(0);
		x = newX;
		y = newY;
		if (type == TYPE_EMPTY)
			g.drawArc(x, y, BALL_SIZE, BALL_SIZE, 0, 360);
		else
			g.fillArc(x, y, BALL_SIZE, BALL_SIZE, 0, 360);
	}	
}
