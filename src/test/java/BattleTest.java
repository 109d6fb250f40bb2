/*
 * Plays the real game through the Game helpers, then checks the rules of Tower and Trail on their
 * own. startTheMidlet starts the MIDlet once and waits for the main menu. The tests then run in
 * name order against that one shared GameScreen: test01 enters the battle that test02 to test04 go
 * on playing, and each later battle test starts over with Game.newBattle. The testRules tests sort
 * after test12, because digits sort before letters, and they build their own objects. Watchers
 * hang on Game.everyFrame and run in the event thread after each frame.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 7 to 18, a game as a player plays it, and the rules of the battle classes they rest on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {

	private static GameScreen screen;

	/**
	 * Only this start waits for the main menu (state 5) with its opening animation done; each
	 * later test begins where the one before it stopped.
	 */
	@BeforeClass
	public static void startTheMidlet() throws Exception {
		screen = Game.start();
		Game.await(() -> Game.state() == 5 && ((SpriteAnimation) Game.get("menuA")).finished);
	}

	/**
	 * Clears the watcher so that a test's watcher does not keep reading its arrays during the next
	 * test.
	 */
	@After
	public void stopWatching() {
		Game.everyFrame = null;
	}

	private static ObjectList towers() {
		return (ObjectList) Game.get("alTowers");
	}

	private static ObjectList mobs() {
		return (ObjectList) Game.get("alMobs");
	}

	private static TileMap grid() {
		return (TileMap) Game.get("grid");
	}

	/**
	 * Scans pixels fromX to toX - 1 of row y in a 240-wide frame. It expects a frame from
	 * Game.frameAfter, with the alpha byte cleared, so that rgb >> 16 is the red channel alone.
	 */
	private static boolean reddishInRow(int[] frame, int y, int fromX, int toX) {
		for (int x = fromX; x < toX; x++) {
			int rgb = frame[y * 240 + x];
			if ((rgb >> 16) > 150 && ((rgb >> 8) & 0xFF) < 100) {
				return true;
			}
		}
		return false;
	}

	private static boolean whitish(int rgb) {
		return (rgb >> 16) > 150 && ((rgb >> 8) & 0xFF) > 150;
	}

	/**
	 * FIRE on the menu shows loading (state 10) and then the tips (state 11). Each FIRE moves
	 * menuIndex to the next tip. The fourth FIRE enters the battle (state 12), where music track 4
	 * plays.
	 */
	@Test
	public void test01PlayLoadsThenShowsFourTipsAndEntersTheBattleAfterTheLast() {
		Game.press(Game.FIRE);
		assertEquals(10, Game.state());
		Game.await(() -> Game.state() == 11);
		Game.press(Game.RIGHT);
		for (int tip = 1; tip < 4; tip++) {
			Game.press(Game.FIRE);
			assertEquals(tip, Game.number("menuIndex"));
			assertEquals(11, Game.state());
		}
		Game.press(Game.FIRE);
		assertEquals(12, Game.state());
		Game.await(() -> Game.playing((SoundPlayer) Game.get("music"), 4));
	}

	@Test
	public void test02CursorMovesWithTheArrowsWithinItsBounds() {
		Game.hold(Game.LEFT, 3);
		assertTrue(Game.number("cursorX") < 120);
		// Each start sits 8 pixels inside its stop, so five ticks end on the stop itself. This
		// shows that x stays within 12 to 220 and y within 24 to 292, and that '4' moves left like
		// LEFT.
		Game.between(() -> Game.set(screen, "cursorX", 20));
		Game.hold('4', 5);
		assertEquals(12, Game.number("cursorX"));
		Game.between(() -> Game.set(screen, "cursorY", 32));
		Game.hold(Game.UP, 5);
		assertEquals(24, Game.number("cursorY"));
		Game.between(() -> Game.set(screen, "cursorX", 212));
		Game.hold(Game.RIGHT, 5);
		assertEquals(220, Game.number("cursorX"));
		Game.between(() -> Game.set(screen, "cursorY", 284));
		Game.hold(Game.DOWN, 5);
		assertEquals(292, Game.number("cursorY"));
	}

	@Test
	public void test03BuildMenuShowsWhatMoneyAndPointsAllowAndSellsUpgradesAndLives() {
		// The menu opens with the money and points the battle started with. Buying the upgrade
		// unlocks tier 1 and spends the point.
		Game.press(Game.RIGHT_SOFT);
		assertTrue(Game.flag("inGameMenu"));
		assertTrue(Game.flag("option1Enabled") && Game.flag("option3Enabled") && Game.flag("extraLifeAvailable"));
		assertFalse(Game.flag("option4Enabled") || Game.flag("option7Enabled") || Game.flag("upgradeAvailable1"));
		Game.between(() -> Game.set(screen, "upgradePoints", 1));
		Game.press(Game.DOWN);
		assertTrue(Game.flag("upgradeAvailable1") && Game.flag("upgradeAvailable4"));
		Game.press(Game.FIRE);
		assertTrue(Game.flag("tier1Unlocked"));
		assertEquals(0, Game.number("upgradePoints"));
		Game.between(() -> Game.set(screen, "money", 60));
		Game.waitFrames(1);
		assertTrue(Game.flag("option4Enabled"));
		assertFalse(Game.flag("upgradeAvailable2"));
		for (int i = 0; i < 4; i++) {
			Game.press(Game.RIGHT);
		}
		// The extra life costs 40: money goes from 60 to 20 and lives from 20 to 21.
		Game.press(Game.FIRE);
		assertEquals(21, Game.number("lives"));
		assertEquals(20, Game.number("money"));
		// The upgrade row wraps: RIGHT after the life entry goes back to index 0.
		Game.press(Game.RIGHT);
		assertEquals(0, Game.number("menuIndex"));
		Game.press(Game.UP);
		Game.press(Game.LEFT);
		Game.press(Game.LEFT);
		assertEquals(0, Game.number("subMenuIndex"));
		assertEquals(6, Game.number("menuIndex"));
		Game.press(Game.RIGHT_SOFT);
		assertFalse(Game.flag("inGameMenu") || Game.flag("paused"));
	}

	@Test
	public void test04PlacingShowsWhiteOnGrassAndRedOnThePathOrATowerAndThreeCancels() {
		// The cursor at x 48 lies in column 3, the path, and y 100 lies in row 6. The placement
		// shows red there, and FIRE builds nothing.
		Game.between(() -> Game.set(screen, "money", 40));
		Game.press(Game.RIGHT_SOFT);
		Game.press(Game.FIRE);
		assertTrue(Game.flag("placingTower"));
		int[] onPath = Game.frameAfter(() -> {
			Game.set(screen, "cursorX", 48);
			Game.set(screen, "cursorY", 100);
		});
		assertTrue(reddishInRow(onPath, 106, 42, 64));
		Game.press(Game.FIRE);
		assertEquals(0, towers().size);
		int[] onGrass = Game.frameAfter(() -> Game.set(screen, "cursorX", 68));
		assertTrue(whitish(onGrass[106 * 240 + 74]));
		Game.press(Game.FIRE);
		assertEquals(1, towers().size);
		// At x 68, in column 4, the arrow tower is built for 7 of the 40. Tile (6, 4) holds 1,
		// which is its index 0 in alTowers plus one.
		assertEquals(33, Game.number("money"));
		assertEquals(1, grid().getTile(6, 4));
		Game.press(Game.RIGHT_SOFT);
		Game.press(Game.FIRE);
		// At x 72 the placement overlaps the new tower, so it shows red and FIRE does nothing.
		int[] onTower = Game.frameAfter(() -> Game.set(screen, "cursorX", 72));
		assertTrue(reddishInRow(onTower, 106, 66, 88));
		Game.press(Game.FIRE);
		assertEquals(1, towers().size);
		Game.press('3');
		assertFalse(Game.flag("placingTower"));
	}

	@Test
	public void test05WaveWalksThePathFromEverySpawnAndSpeedAndEachLeaverCostsALifeAndComesRound() {
		Game.newBattle();
		Game.press('1');
		assertTrue(Game.flag("waveActive"));
		assertEquals(GameData.rewardTable[0][1], mobs().size);
		assertEquals(GameData.rewardTable[0][0], ((Sprite) mobs().get(9)).hitPoints);
		Game.between(() -> {
			for (int k = 0; k < mobs().size; k++) {
				Sprite mob = (Sprite) mobs().get(k);
				// Spreads the mobs sideways over x 44 to 67, around the entrance column 48 to 63,
				// with speeds 2, 3 and 4. This way the turns are checked from off-centre positions
				// and at every speed.
				mob.x = 44 + k % (24 - mob.getFrameWidth());
				mob.speed = k < 3 ? 2 : k < 6 ? 3 : 4;
			}
		});
		Set<Sprite> offPath = new HashSet<>();
		Set<Sprite> onMap = new HashSet<>();
		Set<Sprite> cameRound = new HashSet<>();
		Game.everyFrame = () -> {
			for (int k = 0; k < mobs().size; k++) {
				Sprite mob = (Sprite) mobs().get(k);
				int centreX = mob.x + mob.getFrameWidth() / 2;
				int centreY = mob.y + mob.getFrameHeight() / 2;
				if (mob.y >= 0) {
					onMap.add(mob);
				}
				if (mob.y >= 0 && grid().getTile(centreY / 16, centreX / 16) != TileMap.PATH) {
					offPath.add(mob);
				}
				// A mob that has been on the map and shows at y = -60 in the entrance strip has
				// left by the exit and been sent round again.
				if (onMap.contains(mob) && mob.y == -60 && mob.x >= 44 && mob.x + mob.getFrameWidth() <= 67) {
					cameRound.add(mob);
				}
			}
		};
		Game.await(() -> cameRound.size() == 10);
		Game.everyFrame = null;
		assertTrue(offPath.isEmpty());
		// Each of the ten leavers costs one life and 5 money, so money drops from 40 to -10.
		assertEquals(10, Game.number("lives"));
		assertEquals(40 - 10 * 5, Game.number("money"));
	}

	private static boolean anyInRow(int[] frame, int y, int fromX, int toX, int rgb) {
		for (int x = fromX; x < toX; x++) {
			if (frame[y * 240 + x] == rgb) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void test06TowersShootTheMobsTheyCanHitKillThemForTheirMoneyAndWaterSlows() {
		Game.newBattle();
		Game.placeArrowTower(68, 60);
		Game.placeArrowTower(68, 120);
		Game.placeArrowTower(68, 180);
		int[] firstHit = new int[1];
		boolean[] seen = new boolean[3];
		Game.everyFrame = () -> {
			for (int k = 0; k < mobs().size; k++) {
				Sprite mob = (Sprite) mobs().get(k);
				if (mob.hitPoints < 20 && firstHit[0] == 0) {
					firstHit[0] = mob.hitPoints;
				}
			}
			// A fully opaque white pixel below row 20 is the arrow trail; these pixels keep their
			// alpha.
			for (int i = 20 * 240; i < 300 * 240; i++) {
				seen[0] |= Game.pixels[i] == 0xFFFFFFFF;
			}
		};
		Game.press('1');
		Game.await(() -> Game.number("level") == 1);
		assertEquals(20 - 6, firstHit[0]);
		assertTrue("an arrow shot is drawn", seen[0]);
		assertEquals(0, Game.number("upgradePoints"));
		// The last placeArrowTower left 1000 - 7 = 993. Leavers come round, so all ten mobs are
		// killed for 5 each, and each lost life took 5 more.
		assertEquals(993 + 10 * 5 - 5 * (20 - Game.number("lives")), Game.number("money"));
		// Level 7 sends air mobs: the cannon (ground only) leaves them alone, the water tower slows them.
		Game.between(() -> {
			Game.set(screen, "money", 1000);
			Game.set(screen, "tier1Unlocked", true);
			Game.set(screen, "level", (byte) 7);
		});
		Game.build(1, 28, 180);
		Game.build(3, 28, 100);
		assertEquals(1, ((Tower) towers().get(3)).getType());
		assertEquals(3, ((Tower) towers().get(4)).getType());
		int[] cannonTimer = new int[1];
		boolean[] passed = new boolean[1];
		Game.everyFrame = () -> {
			for (int k = 0; k < mobs().size; k++) {
				seen[1] |= ((Sprite) mobs().get(k)).speed == 1;
			}
			// The cannon's timer never leaves 0 while air mobs pass, so it never fires.
			cannonTimer[0] = Math.max(cannonTimer[0], ((int[]) Game.get("shootTimer"))[3]);
			for (int y = 80; y < 140; y++) {
				// The water trail colour, looked for just beside the water tower at 28, 100.
				seen[2] |= anyInRow(Game.pixels, y, 34, 48, 0xFF2060FF);
			}
			for (int k = 0; k < mobs().size; k++) {
				passed[0] |= ((Sprite) mobs().get(k)).y > 240;
			}
		};
		Game.press('1');
		assertEquals(1, ((int[]) Game.get("kdwTable"))[5]);
		Game.await(() -> seen[1] && seen[2]);
		Game.await(() -> passed[0]);
		assertEquals(0, cannonTimer[0]);
	}

	@Test
	public void test07ArrowUpgradeMakesArrowTowersHitTenPercentHarder() {
		Game.newBattle();
		Game.placeArrowTower(68, 100);
		Game.between(() -> Game.set(screen, "upgradePoints", 1));
		Game.press(Game.RIGHT_SOFT);
		Game.press(Game.DOWN);
		for (int i = 0; i < 3; i++) {
			Game.press(Game.RIGHT);
		}
		Game.press(Game.FIRE);
		assertTrue(Game.flag("upgradeBought4"));
		assertEquals(0, Game.number("upgradePoints"));
		Game.press(Game.RIGHT_SOFT);
		int[] hitPoints = new int[1];
		Game.everyFrame = () -> {
			for (int k = 0; k < mobs().size && hitPoints[0] == 0; k++) {
				int left = ((Sprite) mobs().get(k)).hitPoints;
				hitPoints[0] = left < 20 ? left : 0;
			}
		};
		Game.press('1');
		Game.await(() -> hitPoints[0] != 0);
		// Arrow damage 6 raised by ten per cent is 6.6, and the mob is left with 13 of 20, so the
		// raised damage comes to 7.
		assertEquals(20 - 7, hitPoints[0]);
	}

	@Test
	public void test08ClearingLevelSixRaisesTheLevelAndGivesAnUpgradePoint() {
		Game.newBattle();
		Game.clearWave(6);
		Game.await(() -> !Game.flag("waveActive"));
		// Clearing level 6 gives the point that test03 had to set by hand.
		assertEquals(1, Game.number("upgradePoints"));
		assertEquals(7, Game.number("level"));
	}

	@Test
	public void test09TowerPanelUpgradesToTheNextRowWhenAffordableAndSellsForThreeQuartersFreeingTheTile() {
		Game.newBattle();
		Game.placeArrowTower(68, 100);
		Game.between(() -> {
			Game.set(screen, "money", 10);
			Game.set(screen, "cursorX", 72);
		});
		Game.press(Game.FIRE);
		assertTrue(Game.flag("towerPanelOpen"));
		// The panel offers the next towerTable row; 10 money is too little for it.
		assertArrayEquals(GameData.towerTable[1], (int[]) Game.get("selectTur"));
		Game.press(Game.FIRE);
		assertEquals(0, ((Tower) towers().get(0)).getLevel());
		Game.between(() -> Game.set(screen, "money", 100));
		Game.press(Game.FIRE);
		Tower upgraded = (Tower) towers().get(0);
		assertEquals(16, upgraded.getDamage());
		// The upgrade cost 13 of the 100 and closes the panel.
		assertEquals(87, Game.number("money"));
		assertFalse(Game.flag("towerPanelOpen"));
		Game.press(Game.FIRE);
		Game.press(Game.FIRE);
		assertEquals(2, ((Tower) towers().get(0)).getVariant());
		assertEquals(55, Game.number("money"));
		Game.press(Game.FIRE);
		Game.press(Game.FIRE);
		// Row 2 costs 32 (87 to 55). Another upgrade from there leaves the variant at 2, the last
		// level of the kind.
		assertEquals(2, ((Tower) towers().get(0)).getVariant());
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		// Selling gives 75% of the current row's cost, 32 * 75 / 100 = 24.
		assertEquals(55 + 32 * 75 / 100, Game.number("money"));
		// The sold slot is nulled, not purged, so later towers keep their indices. The next tower
		// is appended at index 1 and marks its tile 2.
		assertNull(towers().get(0));
		assertEquals(0, grid().getTile(6, 4));
		Tower again = Game.placeArrowTower(68, 100);
		assertEquals(2, grid().getTile(6, 4));
		assertEquals(again, towers().get(1));
	}

	@Test
	public void test10PauseMenuResumesTogglesSoundAndGoesBackToTheMenuAndHidingPauses() {
		Game.newBattle();
		SoundPlayer music = (SoundPlayer) Game.get("music");
		Game.press(Game.LEFT_SOFT);
		assertTrue(Game.flag("paused") && Game.flag("exitRequested"));
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertFalse(Game.flag("sound"));
		assertFalse(Game.playing(music, 4));
		Game.press(Game.FIRE);
		assertTrue(Game.playing(music, 4));
		Game.press(Game.UP);
		Game.press(Game.FIRE);
		assertFalse(Game.flag("paused"));
		Game.display().setCurrent(new Form(""));
		Game.await(() -> Game.flag("paused") && Game.flag("exitRequested"));
		Game.display().setCurrent(screen);
		Game.await(() -> Game.current() == screen);
		Game.press(Game.LEFT_SOFT);
		assertFalse(Game.flag("paused"));
		Game.press(Game.LEFT_SOFT);
		Game.press(Game.DOWN);
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertEquals(5, Game.state());
	}

	@Test
	public void test11NoLivesLeftShowsTheLoseScreenAndANewGameStartsFresh() {
		Game.newBattle();
		Game.placeArrowTower(200, 24);
		// With one life the first leaver ends the game: the lose screen (state 15) with music
		// track 2.
		Game.between(() -> Game.set(screen, "lives", 1));
		Game.press('1');
		Game.between(() -> {
			for (int k = 0; k < mobs().size; k++) {
				((Sprite) mobs().get(k)).speed = 4;
			}
		});
		Game.await(() -> Game.state() == 15);
		Game.await(() -> Game.playing((SoundPlayer) Game.get("music"), 2));
		Game.press(Game.FIRE);
		assertEquals(5, Game.state());
		Game.await(() -> ((SpriteAnimation) Game.get("menuA")).finished);
		Game.press(Game.FIRE);
		Game.await(() -> Game.state() == 11);
		assertEquals(40, Game.number("money"));
		assertEquals(20, Game.number("lives"));
		assertEquals(0, Game.number("level"));
		assertEquals(0, towers().size);
		// Row 1, column 12 is the tile of the tower at 200, 24; a new game starts from a fresh map
		// without it.
		assertEquals(0, grid().getTile(1, 12));
	}

	@Test
	public void test12ClearingTheLastLevelShowsTheWinScreenAndFireGoesBackToTheMenu() {
		Game.newBattle();
		// Level 37 is the last: clearing it shows the win screen (state 14) with music track 3.
		Game.clearWave(37);
		Game.await(() -> Game.state() == 14);
		Game.await(() -> Game.playing((SoundPlayer) Game.get("music"), 3));
		Game.press(Game.FIRE);
		assertEquals(5, Game.state());
	}

	@Test
	public void testRulesRangeIsARadiusAroundTheTowerCentre() throws Exception {
		// The tower's centre is 106, 106 and its radius is 45. The diagonal 31, 31 gives 1922 <=
		// 2025, which is inside; 32, 32 gives 2048, which is outside.
		Tower tower = new Tower(Image.createImage("/arrow.png"), 100, 100, 0, 0, 7, 6, 45, 5, 12, 0, 0, 2);
		assertTrue(tower.inRange(106 + 45, 106));
		assertFalse(tower.inRange(106 + 46, 106));
		assertTrue(tower.inRange(106 - 31, 106 + 31));
		assertFalse(tower.inRange(106 - 32, 106 - 32));
	}

	@Test
	public void testRulesEveryTowerLandsAShotOnAStillMobAtTheEdgeOfItsRangeWithinItsReloadTicks() throws Exception {
		Image image = Image.createImage("/arrow.png");
		Image canvas = Image.createImage(240, 320);
		for (int row = 0; row < GameData.towerTable.length; row++) {
			int[] t = GameData.towerTable[row];
			Tower tower = new Tower(image, 100, 100, t[0], t[1], t[2], t[3], t[4] >> 1, t[5], t[6], t[7], t[8], t[9]);
			// A 3-4-5 triangle puts the target about one radius from the centre. Integer division
			// rounds it down to at most the radius, so inRange holds.
			int targetX = 106 - tower.getRange() * 3 / 5;
			int targetY = 106 + tower.getRange() * 4 / 5;
			assertTrue(tower.inRange(targetX, targetY));
			Trail shot = new Trail(106, 106, tower.getShotSpeed(), (byte) tower.getType());
			// Each draw is one tick, and the shot must land before the tower could reload.
			for (int tick = 0; tick < tower.getReloadTicks() && !shot.isFinished(); tick++) {
				shot.draw(canvas.getGraphics(), targetX, targetY);
			}
			assertTrue("row " + row, shot.isFinished());
		}
	}
}
