/**
 * The battle map as rows and columns of tiles. 0 is grass, where towers may be built; 1 to 255
 * is a tower, its index in GameScreen's tower list plus one; PATH is the road the mobs walk.
 */
public final class TileMap {

	/**
	 * Negative, so it never clashes with grass at 0 or tower numbers from 1 up.
	 */
	public static final int PATH = -1;

	public final int tileWidth;
	public final int tileHeight;
	private final int[][] tiles;

	public TileMap(int[][] tiles, int tileWidth, int tileHeight) {
		this.tiles = tiles;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
	}

	/**
	 * Takes (row, column). Outside the map it reads PATH, so the entrance and the exit open onto
	 * the top edge.
	 */
	public final int getTile(int row, int column) {
		if (row < 0 || row >= tiles.length || column < 0 || column >= tiles[row].length) {
			return PATH;
		}
		return tiles[row][column];
	}

	// Takes (column, row), the other way round from getTile.
	public final void setTile(int column, int row, int value) {
		// Unlike getTile, nothing is checked: outside the map this throws.
		tiles[row][column] = value;
	}
}
