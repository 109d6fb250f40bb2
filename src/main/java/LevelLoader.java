/**
 * Builds the one battle map, the one drawn in /background.png: 15 x 20 tiles of 16 pixels. '#'
 * is the path: in at the top of column 3, down to row 15, right to column 11, up to row 5, left
 * to column 7 and out at the top.
 */
public final class LevelLoader {

	private static final String[] rows = {
		"...#...#.......",
		"...#...#.......",
		"...#...#.......",
		"...#...#.......",
		"...#...#.......",
		"...#...#####...",
		"...#.......#...",
		"...#.......#...",
		"...#.......#...",
		"...#.......#...",
		"...#.......#...",
		"...#.......#...",
		"...#.......#...",
		"...#.......#...",
		"...#.......#...",
		"...#########...",
		"...............",
		"...............",
		"...............",
		"...............",
	};

	// Each call gives a fresh map, so the towers of one game are not in the next.
	public final TileMap buildLevel() {
		// Every row string must be as long as the first; cells other than '#' stay 0, which
		// TileMap reads as grass.
		int[][] tiles = new int[rows.length][rows[0].length()];
		for (int row = 0; row < tiles.length; row++) {
			for (int column = 0; column < tiles[row].length; column++) {
				if (rows[row].charAt(column) == '#') {
					tiles[row][column] = TileMap.PATH;
				}
			}
		}
		// 16-pixel tiles make the 15 by 20 map 240 by 320 pixels.
		return new TileMap(tiles, 16, 16);
	}
}
