import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A mob (or the coin) cut from a sheet of equal frames, numbered left to right, then top to
 * bottom. GameScreen moves it by the flags: movingUp lowers x, movingLeft raises x, movingDown
 * raises y and movingRight lowers y. The collision checks turn it along the path of a TileMap.
 */
public final class Sprite {

	public int x;
	public int y;
	public int hitPoints;
	public int speed;
	public boolean movingUp;
	public boolean movingDown;
	public boolean movingLeft;
	public boolean movingRight;

	private Image image;
	private int columns;
	private int frameWidth;
	private int frameHeight;
	private int frameIndex;
	private int[] sequence;
	private int sequenceIndex;

	public Sprite(Image image, int columns, int rows) {
		this.image = image;
		this.columns = columns;
		// Integer division drops pixels left over past whole frames.
		frameWidth = image.getWidth() / columns;
		frameHeight = image.getHeight() / rows;
	}

	public final void setFrameIndex(int index) {
		frameIndex = index;
	}

	public final void setSequence(int[] frames) {
		sequence = frames;
		sequenceIndex = 0;
		// frames must not be empty: frames[0] and advanceFrame's modulo would throw.
		frameIndex = frames[0];
	}

	// Steps to the next frame of the sequence, back to its start after the last.
	public final void advanceFrame() {
		sequenceIndex = (sequenceIndex + 1) % sequence.length;
		frameIndex = sequence[sequenceIndex];
	}

	public final int getFrameWidth() {
		return frameWidth;
	}

	public final int getFrameHeight() {
		return frameHeight;
	}

	public final void draw(Graphics g) {
		// Frame 5 of a 4-column sheet is cut from column 1, row 1.
		g.drawRegion(image, (frameIndex % columns) * frameWidth, (frameIndex / columns) * frameHeight,
				frameWidth, frameHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
	}

	// movingRight walks up the screen.
	public final void checkRightCollision(TileMap map) {
		if (movingRight) {
			turn(map, 0, -1);
		}
	}

	// movingUp walks left.
	public final void checkUpCollision(TileMap map) {
		if (movingUp) {
			turn(map, -1, 0);
		}
	}

	// movingLeft walks right.
	public final void checkLeftCollision(TileMap map) {
		if (movingLeft) {
			turn(map, 1, 0);
		}
	}

	public final void checkDownCollision(TileMap map) {
		if (movingDown) {
			turn(map, 0, 1);
		}
	}

	/**
	 * Once the centre has reached the middle of its tile, a mob facing a tile off the path (dx,
	 * dy is the way it walks) turns to the side where the path goes on.
	 */
	private void turn(TileMap map, int dx, int dy) {
		int centreX = x + (frameWidth >> 1);
		int centreY = y + (frameHeight >> 1);
		int column = centreX / map.tileWidth;
		int row = centreY / map.tileHeight;
		// Signed distance of the centre past its tile's middle along the walk: 16-pixel tiles,
		// centreX 37 and dx 1 give 37 - 32 - 8 = -3, not there yet.
		int past = dx * (centreX - column * map.tileWidth - (map.tileWidth >> 1))
				+ dy * (centreY - row * map.tileHeight - (map.tileHeight >> 1));
		// Off the map reads PATH, so a mob leaving past an edge never turns.
		if (past < 0 || map.getTile(row + dy, column + dx) == TileMap.PATH) {
			return;
		}
		movingUp = false;
		movingDown = false;
		movingLeft = false;
		movingRight = false;
		// Exactly one flag is left set: a vertical walker goes left if that tile is path, else
		// right; a horizontal one goes up, else down.
		if (dx == 0) {
			if (map.getTile(row, column - 1) == TileMap.PATH) {
				movingUp = true;
			} else {
				movingLeft = true;
			}
		} else {
			if (map.getTile(row - 1, column) == TileMap.PATH) {
				movingRight = true;
			} else {
				movingDown = true;
			}
		}
	}
}
