import javax.microedition.lcdui.Graphics;

/**
 * A shot from a tower's centre to a mob, drawn as a line in its tower's colour. Each draw moves
 * it speed pixels toward the mob's centre; it has landed once the mob is within its next step.
 */
public final class Trail {

	//by tower type: arrow, cannon, air, water, earth, fire, super
	private static final int[] colours = {0xFFFFFF, 0x303030, 0x80E0FF, 0x2060FF, 0x8B5A2B, 0xFF4000, 0xFF00FF};

	private int x;
	private int y;
	private int speed;
	private byte type;
	private boolean finished;

	public Trail(int x, int y, int speed, byte type) {
		this.x = x;
		this.y = y;
		this.speed = speed;
		this.type = type;
	}

	public final void draw(Graphics g, int targetX, int targetY) {
		int dx = targetX - x;
		int dy = targetY - y;
		int distance = (int) Math.sqrt(dx * dx + dy * dy);
		int fromX = x;
		int fromY = y;
		if (distance > speed) {
			// dx 30, dy 40, speed 10: distance 50, step (6, 8).
			x += dx * speed / distance;
			y += dy * speed / distance;
			distance -= speed;
		} else {
			x = targetX;
			y = targetY;
		}
		// distance is now what remains, so a shot finishes on the draw that leaves at most one
		// step to go.
		finished = distance <= speed;
		g.setColor(colours[type]);
		g.drawLine(fromX, fromY, x, y);
	}

	public final boolean isFinished() {
		return finished;
	}
}
