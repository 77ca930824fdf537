/*
 * Holds the grid of bricks, lays them out for a level and counts their total lives. It also finds
 * which brick a ball overlaps and paints them all. init must run before checkHit or paintAll,
 * because both read every grid cell.
 */
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Wall {

	// 砖头个数
	public static int X_BRICKS = 6, Y_BRICKS = 5;
	
	public static int bricksNo;

	public static Brick[][] bricks = new Brick[Y_BRICKS][X_BRICKS];

	public static Brick checkHit(Ball ball) {
		int column, row;

		// column and row of the brick under the ball's first corner
		column = (ball.newX - 2) / (Brick.BRICK_WIDTH + 1);  
		// Rows are 6 pixels apart, so a newY of 14 gives row (14 - 2) / 6 = 2.
		row = (ball.newY - 2) / 6;
		if (column<X_BRICKS && row<Y_BRICKS && row>-1 && bricks[row][column].lives>0) 
			return bricks[row][column];
		
		column = (ball.newX2 - 2) / (Brick.BRICK_WIDTH + 1);  
		row = (ball.newY2 - 2) / 6;
		if (column<X_BRICKS && row<Y_BRICKS && row>-1 && bricks[row][column].lives>0) 
			return bricks[row][column];
		// Null means neither tested point lies on a brick with lives left.
		return null;
	}

	public static void init(int level) {

		Random random = new Random();
		random.setSeed((new Date()).getTime());// 获取当前时间的随机起点
		int type, life;
		bricksNo = 0;
		for (int i = 0; i < Y_BRICKS; i++) {
			for (int j = 0; j < X_BRICKS; j++) {
				if (level == 1) { //第一关
					type = Brick.TYPE_NORMAL;
					life = 1;
				} else {
					//nextInt and abs 像一个random 但是他是bad way
					type = Math.abs(random.nextInt()) % Brick.BRICK_TYPES_NUMBER + 1;
					if (type == Brick.TYPE_NORMAL) {
						life = Math.abs(random.nextInt()) % 3 + 1; //life from 1-3
					} else {
						life = 1;
					}
				}
				Brick brick = new Brick((Brick.BRICK_WIDTH + 1) * j + BricksCanvas.courtX1 - 2, 6*i + BricksCanvas.courtY1 - 2,
						type, life);
				bricks[i][j] = brick;
				// bricksNo sums lives, so it counts the hits needed to clear the wall rather than
				// the number of bricks.
				bricksNo = bricksNo + life;
			}

		}

	}

	public static void paintAll(Graphics g) {
		for (int i = 0; i < Y_BRICKS; i++) {
			for (int j = 0; j < X_BRICKS; j++) {
				bricks[i][j].paint(g);
			}
		}
	}
}
