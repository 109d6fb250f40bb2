import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A placed tower: its image and top-left corner, then the columns 0 to 9 of its towerTable row,
 * with the range (column 4) already halved to a radius.
 */
public final class Tower {

	private Image image;
	private int x;
	private int y;
	private int type;
	private int level;
	private int cost;
	private int damage;
	private int range;
	private int reloadTicks;
	private int shotSpeed;
	private int status;
	private int variant;
	private int targetType;

	/**
	 * After y the arguments follow towerTable columns 0 to 9 in order; the caller halves column 4,
	 * the range, first.
	 */
	public Tower(Image image, int x, int y, int type, int level, int cost, int damage, int range,
			int reloadTicks, int shotSpeed, int status, int variant, int targetType) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.type = type;
		this.level = level;
		this.cost = cost;
		this.damage = damage;
		this.range = range;
		this.reloadTicks = reloadTicks;
		this.shotSpeed = shotSpeed;
		this.status = status;
		this.variant = variant;
		this.targetType = targetType;
	}

	public final Image getImage() {
		return image;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return image.getWidth();
	}

	public final int getHeight() {
		return image.getHeight();
	}

	//kind 0 to 6
	public final int getType() {
		return type;
	}

	public final int getLevel() {
		return level;
	}

	public final int getCost() {
		return cost;
	}

	public final int getDamage() {
		return damage;
	}

	//radius
	public final int getRange() {
		return range;
	}

	public final int getReloadTicks() {
		return reloadTicks;
	}

	//pixels a shot moves per tick
	public final int getShotSpeed() {
		return shotSpeed;
	}

	//1 on the last level of its kind
	public final int getStatus() {
		return status;
	}

	//its own towerTable row
	public final int getVariant() {
		return variant;
	}

	//0 ground, 1 air, 2 both
	public final int getTargetType() {
		return targetType;
	}

	public final void draw(Graphics g) {
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	// The point lies within the radius of the tower's centre.
	public final boolean inRange(int pointX, int pointY) {
		// Centre by halving the image size: a 12-pixel-wide image at x 100 centres at 106.
		int dx = pointX - (x + (getWidth() >> 1));
		int dy = pointY - (y + (getHeight() >> 1));
		// Squares spare a square root and the edge counts: with radius 45, offset (31, 31) is in
		// at 1922 <= 2025 and (32, 32) out at 2048.
		return dx * dx + dy * dy <= range * range;
	}
}
