/*
 * Holds one brick of the wall, with its box, remaining lives and kind; it reflects a ball that
 * hits it and draws itself. x2 and y2 are fixed at construction from BRICK_WIDTH, so the width
 * must be set before bricks are built. paint draws the brick's pattern while lives remain and
 * clears its box in white once they run out.
 */
import javax.microedition.lcdui.Graphics;

public class Brick {
	
	public int x;
	public int y;
	public int x2;
	public int y2;
	/**
	 * Lowered on every hit; the brick is drawn only while this stays positive.
	 */
	public int lives;
	public int type;

	public static final int BRICK_TYPES_NUMBER = 6;
	
	/**
	 * Not final because BricksCanvas sets it from the court width; HALF_WIDTH stays the half of 15,
	 * so showBrick centres its marks on the width in force instead.
	 */
	public static int BRICK_WIDTH = 15;
	public static final int BRICK_HEIGHT = 5;
	public static final int HALF_WIDTH = BRICK_WIDTH / 2;
	public static final int HALF_HEIGHT = 2;

	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_GLUE = 2;
	public static final int TYPE_FIRE = 3;
	public static final int TYPE_BIG = 4;
	public static final int TYPE_SMALL = 5;
	public static final int TYPE_BALL = 6;

	public Brick(int x_, int y_, int type_, int lives_) {
		x = x_;
		y = y_;
		x2 = x + BRICK_WIDTH;
		y2 = y + BRICK_HEIGHT;
		type = type_;
		lives = lives_;
	}
	
	private void hideBrick(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(x, y, BRICK_WIDTH + 1, BRICK_HEIGHT + 1);
	}
	
	/**
	 * Measures how deep the ball has entered the brick along each axis. It uses the ball's right
	 * or bottom edge (newX2, newY2) when moving right or down, and the left or top edge otherwise.
	 * For example, a ball moving right and down with newX2 = x + 1 and newY2 = y + 3 gives dx 1
	 * and dy 3, so speedX flips and the ball bounces off the side.
	 */
	public void hit(Ball ball) {
		lives--;
		int dy;
		if (ball.speedY > 0) {
			dy = ball.newY2 - y;
		}
		else {
			dy = y2 - ball.newY;
		}
		int dx;
		if (ball.speedX > 0) {
			dx = ball.newX2 - x;
		}
		else {
			dx = x2 - ball.newX;
		}
		
		// Bounce along the axis with the smaller overlap, both on a tie
		if (dx > dy)
			ball.speedY = -ball.speedY;
		else if (dy > dx)
			ball.speedX = -ball.speedX;
		else {
			ball.speedY = -ball.speedY;
			ball.speedX = -ball.speedX;
		}
	}
	
	public void paint(Graphics g) {
		if (lives > 0)
			showBrick(g);
		else
			hideBrick(g);	
	}
	
	/**
	 * Normal bricks show their lives as marks: three diagonal strokes at 3, two offset strokes at
	 * 2, and a single dot for any other count. The box is never cleared first, so each lower count
	 * paints the strokes of the count above it in white.
	 */
	private void showBrick(Graphics g) {
		int cx = x + BRICK_WIDTH / 2;
		int cy = y + HALF_HEIGHT;
		g.setColor(0);
		if (type == TYPE_NORMAL) {
			if (lives == 3) {
				g.drawRect(x, y, BRICK_WIDTH, BRICK_HEIGHT);
				g.drawLine(cx + 2, cy - 1, cx + 4, cy + 1);
				g.drawLine(cx - 1, cy - 1, cx + 1, cy + 1);
				g.drawLine(cx - 4, cy - 1, cx - 2, cy + 1);
			}
			else if (lives == 2) {
				g.drawRect(x, y, BRICK_WIDTH, BRICK_HEIGHT);
				g.drawLine(cx - 3, cy - 1, cx - 1, cy + 1);
				g.drawLine(cx, cy - 1, cx + 2, cy + 1);
				
				g.setColor(0xffffff);
				g.drawLine(cx + 2, cy - 1, cx + 4, cy + 1);
				g.drawLine(cx - 1, cy - 1, cx + 1, cy + 1);
				g.drawLine(cx - 4, cy - 1, cx - 2, cy + 1);
			}
			else {
				g.drawRect(x, y, BRICK_WIDTH, BRICK_HEIGHT);
				g.drawLine(cx, cy, cx, cy);
				g.setColor(0xffffff);
				g.drawLine(cx - 3, cy - 1, cx - 1, cy + 1);
				g.drawLine(cx, cy - 1, cx + 2, cy + 1);
			}
		}
		else if (type == TYPE_GLUE) {
			// Checkerboard stipple: a dot in every other column, shifted one pixel on odd rows,
			// over the rows y through y + BRICK_HEIGHT.
			for (int i = x; i < x + BRICK_WIDTH; i += 2) {
				for (int j = y; j < y + BRICK_HEIGHT + 1; j++) {
					if (j % 2 == 0)
						g.drawLine(i, j, i, j);
					else
						g.drawLine(i + 1, j, i + 1, j);
				}
			}
		}
		else if (type == TYPE_FIRE)
			g.drawRect(x, y, BRICK_WIDTH, BRICK_HEIGHT);
		else if (type == TYPE_SMALL) {
			g.drawRect(x, y, BRICK_WIDTH, BRICK_HEIGHT);
			g.drawLine(x + 5, cy, x + BRICK_WIDTH - 5, cy);
		}
		else if (type == TYPE_BIG) {
			g.drawRect(x, y, BRICK_WIDTH, BRICK_HEIGHT);
			g.drawLine(x + 3, cy, x + BRICK_WIDTH - 3, cy);
		}
		else if (type == TYPE_BALL) {
			g.drawRect(x, y, BRICK_WIDTH, BRICK_HEIGHT);
			g.drawArc(cx - 2, cy - 2, BRICK_HEIGHT - 1, BRICK_HEIGHT - 1, 0, 360);
		}
		else {		
			// Any type not listed above is drawn as a solid block.
			g.fillRect(x, y, BRICK_WIDTH, BRICK_HEIGHT);
		}
	}
}
