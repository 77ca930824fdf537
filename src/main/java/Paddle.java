/*
 * Keeps one paddle as static state: position, previous position, width and type. initPaddle places
 * it at the bottom of the court. movePaddle shifts it by the current key and clamps it to the
 * court walls. changePaddleType resizes it around its centre. paint erases the previous drawing
 * and then draws the current one, so oldX and oldY must be set by a move or resize before
 * painting.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Paddle {

	public static final int TYPE_NORMAL = 1, TYPE_GLUE = 2, TYPE_FIRE = 3,
			TYPE_BIG = 4, TYPE_SMALL = 5;

	public static final int PADDLE_SPEED = 4;

	public static final int PADDLE_WIDTH = 14;

	public static final int PADDLE_BIGWIDTH = 18;

	public static final int PADDLE_SMALLWIDTH = 10;

	public static final int PADDLE_HEIGHT = 3;

	public static int x, y, oldX, oldY;

	public static int height, width, oldWidth;

	public static int paddleType;

	public static boolean paddleCollision = false;

	/**
	 * The glue and fire types set no width, so they keep the current one.
	 */
	public static void changePaddleType(int type) {
		paddleType = type;

		// width depends on the type of Paddle
		oldWidth = width;
		if (paddleType == TYPE_NORMAL)
			width = PADDLE_WIDTH;
		else if (paddleType == TYPE_BIG)
			width = PADDLE_BIGWIDTH;
		else if (paddleType == TYPE_SMALL)
			width = PADDLE_SMALLWIDTH;

		// keep the Paddle centred on its old position
		oldX = x;
		// Shifts x by half the width change, so going from 14 to 18 wide moves x by 7 - 9 = -2.
		x = x + oldWidth / 2 - width / 2;

	}

	public static void hidePaddle(Graphics g) {
		g.setColor(0xffffff);
		// clear the old Paddle, wide enough for the biggest one
		g.fillRect(oldX, oldY, PADDLE_BIGWIDTH, height);
	}

	public static void initPaddle() {
		paddleType = TYPE_NORMAL;
		height = PADDLE_HEIGHT;
		width = PADDLE_WIDTH;
		// The y value puts the paddle's bottom edge on courtY2.
		x = (BricksCanvas.courtX2 - width) / 2;
		y = BricksCanvas.courtY2 - height;
		oldX = x;
		oldY = y;
	}

	public static void movePaddle() {

		oldX = x;
		oldY = y;
		oldWidth = width;

		if (BricksCanvas.key == Canvas.LEFT) {
			x -= PADDLE_SPEED;

		} else if (BricksCanvas.key == Canvas.RIGHT) {
			x += PADDLE_SPEED;
		}

		// border
		if (x <= BricksCanvas.courtX1) {
			x = BricksCanvas.courtX1;
			// Clearing the key stops further movement once the paddle reaches a wall.
			BricksCanvas.key = 0;
		} else if (x + width >= BricksCanvas.courtX2) {
			x = BricksCanvas.courtX2 - width;
			BricksCanvas.key = 0;
		}
	}

	public static void paint(Graphics g) {
		hidePaddle(g);
		showPaddle(g);
	}

	private static void showPaddle(Graphics g) {
		g.setColor(0x000000);

		// draw different kinds of paddles
		if (paddleType == TYPE_GLUE)
			g.drawRect(x, y, width - 1, height - 1);
		else if (paddleType == TYPE_FIRE)
			g.drawRect(x, y, width - 1, height - 1);
		else if (paddleType == TYPE_SMALL) {
			g.fillRect(x, y, width, height);

		} else if (paddleType == TYPE_BIG) {
			g.fillRect(x, y, width, height);

		} else
			g.fillRect(x, y, width, height);

	}

}
