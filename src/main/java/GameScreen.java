/*
 * Runs a whole tower-defence game on one full-screen MIDP canvas, driven by a single state byte:
 * logo splash (0-4), the main menu with its options, help and about pages (5-8), loading (10),
 * tips (11), play (12), and the won and lost screens (14, 15). A thread started in the constructor
 * calls run about every 70 ms; run advances the game logic and then calls repaint and
 * serviceRepaints. paint draws the current state, but it also acts on input: it places, upgrades
 * and sells towers, resolves shots and switches states. keyPressed only records intent in shared
 * flags such as firePressed, lastKeys and the menu indices, which run and paint then consume and
 * clear, while the one difficulty byte is saved and loaded through a record store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Implements GameData, so its tables (rewardTable, towerTable, the region tables and the text
 * arrays) are reached through the GameData name. It implements Runnable so the constructor can
 * hand this object to the loop thread.
 */
public final class GameScreen extends Canvas implements GameData, Runnable {

	/**
	 * Values with behaviour are 0 to 8, 10 to 12, 14 and 15; 9, 13 and any value without a case
	 * make run and paint do nothing except keep looping.
	 */
	private byte state;//state of loop
	/**
	 * Counts loading steps 0 to 4 of state 10; when it reaches 5 it goes back to 0 and the tips
	 * start, and paint turns it into the progress bar width.
	 */
	private int subState;//loading step
	/**
	 * Starts at 1 and is reset to 1 on any key release; a single direction press in play shifts it
	 * to 2 (up), 4 (down), 8 (left) or 16 (right), which are the bits moveCursor tests.
	 */
	private int lastKeys = 1;//direction bits of the pressed key
	/**
	 * Set by the fire action, by key code -6 in the main menu and by any key on the won and lost
	 * screens; it is cleared by keyReleased or by the branch that acts on it, so a held key does
	 * not repeat that action.
	 */
	private boolean firePressed;
	/**
	 * While true, run skips mob movement and wave setup and paint skips shooting; exitRequested,
	 * inGameMenu and towerPanelOpen choose which overlay the paused play screen shows.
	 */
	boolean paused = false;//verify that game is paused or resumed
	private boolean running = false;// verify that game is running
	/**
	 * Checked before inGameMenu and towerPanelOpen in both keyPressed and paint, so it wins if
	 * several are true; hideNotify also sets it.
	 */
	boolean exitRequested = false;//pause menu is shown
	private boolean inGameMenu = false;//build/upgrade menu is shown
	/**
	 * Set by key 1 in play while no wave runs; on its next tick run builds the next wave's mobs
	 * and clears the flag.
	 */
	private boolean waveRequested = false;
	/**
	 * True from wave creation until the mob list is empty; it gates mob movement, mob drawing and
	 * tower fire, and stops key 1 from asking for another wave.
	 */
	private boolean waveActive = false;
	/**
	 * Shared by the menus: in the main menu it picks menuD frame 1 for one paint, and in options,
	 * help and about (key code -7) it plays the closing menuC animation and returns to state 5.
	 */
	private boolean leftRequested = false;
	/**
	 * Main-menu only: picks menuD frame 2 for one paint, after which paint clears it.
	 */
	private boolean rightRequested = false;
	/**
	 * Seven build-slot flags, recomputed by run each tick while the build/upgrade menu is open.
	 * Slots 1 to 3 need 7, 9 and 12 money; slots 4 to 6 need 50 money plus tier1Unlocked,
	 * tier2Unlocked and tier3Unlocked in turn; slot 7 needs 200 money and all three tiers.
	 */
	private boolean option1Enabled = false;
	private boolean option2Enabled = false;
	private boolean option3Enabled = false;
	private boolean option4Enabled = false;
	private boolean option5Enabled = false;
	private boolean option6Enabled = false;
	private boolean option7Enabled = false;
	//a tower is being placed
	private boolean placingTower = false;
	//the tower can be placed on the tiles under the cursor
	private boolean placementFree = false;
	/**
	 * upgradeAvailable1..4 show an unbought upgrade while at least one upgrade point is
	 * held. upgradeBought1..4 keep each upgrade from being bought twice in one run.
	 */
	private boolean upgradeAvailable1 = false;
	private boolean upgradeAvailable2 = false;
	private boolean upgradeAvailable3 = false;
	private boolean upgradeAvailable4 = false;
	/**
	 * True while money is at least 40, the price paid for one extra life in the upgrade row.
	 */
	private boolean extraLifeAvailable = false;
	private boolean upgradeBought1 = false;
	private boolean upgradeBought2 = false;
	private boolean upgradeBought3 = false;
	private boolean upgradeBought4 = false;
	/**
	 * Cleared only when the game returns to the main menu, so unlocks last across all levels of
	 * one run.
	 */
	private boolean tier1Unlocked = false;
	private boolean tier2Unlocked = false;
	private boolean tier3Unlocked = false;

	/**
	 * Reused by every menu: main menu 0-4, tip page 0-3, pause menu 0-2, build row 0-6, upgrade
	 * row 0-4 and tower panel 0-1. Because of this, each switch between menus resets it to 0.
	 */
	private int menuIndex;//index of the main menu
	/**
	 * Row of the build/upgrade menu: 0 is the build row and 1 the upgrade row; keyPressed clamps
	 * it to these two values.
	 */
	private int subMenuIndex;//index of submenu
	/**
	 * Reassigned from Font.getFont before each block of text in paint.
	 */
	private Font font;

	/**
	 * run compares the current thread with this one before every sleep.
	 */
	private Thread thread;//lopping thread
	private int cursorX;//cursor x coordinate
	private int cursorY;//cursor y coordinate
	private int cursorWidth;//cursor region width
	private int cursorHeight;//cursor region height

	/**
	 * Ranges from 0 to 110 in steps of 10; the help lines move up by this amount and the scroll
	 * thumb moves down by half of it.
	 */
	private int helpOffset;//text scroll offset of state 7
	/**
	 * Ranges from 0 to 140 in steps of 10 and is used the same way as helpOffset on the about
	 * page.
	 */
	private int aboutOffset;//text scroll offset of state 8
	/**
	 * 169 entries make 13 x 13 pixels; they are filled white or red each frame and drawn as the
	 * placement footprint at the cursor.
	 */
	private int[] pixelArray;//pixel array to draw different sized tiles
	/**
	 * Random value from 0 up to 23 minus a mob's frame width, added to x 44 so that mobs enter at
	 * slightly different columns.
	 */
	private int spawnOffset;//spawn offset
	/**
	 * Copied from rewardTable[level] when a wave starts. Entry 0 is the mob hit points, 1 the mob
	 * count, 2 the speed, 3 the extra gap between queued mobs, 4 the money per kill (also lost per
	 * leaked mob), and 5 the enemy kind matched against a tower's target type.
	 */
	private int[] kdwTable;//selected mob table from rewardtable
	/**
	 * Sized to the wave's mob count; the entry of each non-boss mob is set to 1.
	 */
	private int[] enemyFlags;
	//all mobs
	private  ObjectList alMobs = new ObjectList();
	//selected tower stat table (from tower table)
	private int[] selectTur = new int[GameData.towerTable[0].length];
	//enemies that has been already shot
	private boolean[] objectsShot;
	//shot counter for all enemies
	private int[] shootTimer;
	//number of placed towers, written into the tile map
	private int placedTowerCount;
	//tile value under the cursor (tower index + 1)
	private int selectedTile;
	//all of towers
	private ObjectList alTowers = new ObjectList();

	/**
	 * True while the panel for the tower under the cursor is open; fire on a tower in play opens
	 * it, and key code -7, an upgrade or a sale closes it.
	 */
	private boolean towerPanelOpen = false;
	//actual level number
	private byte level;
	//in  game money
	private int money;
	//lives in game
	private int lives;
	//upgrade points
	private int upgradePoints;

	/**
	 * Used for the spawn columns and for the coin frame shown on a kill.
	 */
	private Random random = new Random();
	
	/**
	 * Created during loading; its buildLevel result becomes grid.
	 */
	private LevelLoader levelLoader;
	/**
	 * Tile map shared by mob collision, placement and selection: 0 marks a free tile, and a placed
	 * tower writes its 1-based index in alTowers into its tile.
	 */
	private TileMap grid;
	/**
	 * Coin sprite rebuilt for each wave from the coin sheet; one of its frames is drawn where a
	 * mob dies.
	 */
	private Sprite moneyImage;
	/**
	 * One Trail per tower index, reallocated on each tower placement; a null entry means that
	 * tower has no shot in flight.
	 */
	private Trail[] boom;

	/**
	 * Owner used to shut the application down and to show the dialog at set levels.
	 */
	private MainMidlet midlet;
	//main menu animations
	private SpriteAnimation menuA;
	/**
	 * menuA to menuD share one sheet and one animation file but start different animations. menuA
	 * (0) opens the main menu, menuB (1) opens the options, help and about panels, and menuC (2)
	 * closes them. menuD (3) is shown one frame at a time under the main menu.
	 */
	private SpriteAnimation menuB;
	private SpriteAnimation menuC;
	private SpriteAnimation menuD;
	/**
	 * Splash logos drawn in states 1 to 3 and released in state 4.
	 */
	private Image logoA;
	private Image logoB;
	private Image logoC;
	private Image menuImage;
	private Image dialogImage;
	private Image coverImage;
	private Image towerImage;
	private Image missile;
	private Image coin;
	private Image loadingImage;
	private Image backgroundImage;
	private Image toolsMenuImage;
	private Image gameMenuImage;
	private Image menuText;
	private Image enemyS;
	private boolean sound = true;//if the sound is on 
	private boolean soundSwitchedOff = false;//music was switched off
	/**
	 * 0 means sound on and 1 means off; the pause menu's sound toggle keeps it in step with sound.
	 */
	private int optionCursor;//selected sound option
	/**
	 * Its enabled flag works as a one-shot latch: each start of a track sets it false so later
	 * ticks do not restart the track, and code sets it back to true before the next track may
	 * start.
	 */
	private SoundPlayer music;
	/**
	 * Written as one byte by saveGame and read by loadGame when a new game starts; at each wave
	 * end it is compared with the level to decide when midlet.showSmsDialog is called.
	 */
	public byte savedDifficulty;//value kept in the record store
	private RecordStore rms;//rms database
	/**
	 * Ranges from 0 to 10 and is stepped by updateFlash; it shifts the hint image and the
	 * blocked-placement square so that they wobble.
	 */
	private int flashOffset;//offset of the flashing hint
	private boolean flashReturning;//counting back down to 0

	/**
	 * Switches to full screen, sets the loop counts of the music tracks and starts the loop
	 * thread, so run begins in state 0 as soon as the object exists.
	 */
	public GameScreen(MainMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		music = new SoundPlayer();
		music.enabled = true;
		// Tracks 1 and 4, started by playMenuSound and playBattleSound, get a loop count of -1;
		// tracks 0, 2 and 3, the splash, lost and won tunes, get 1.
		music.setLoopCount(0, 1);
		music.setLoopCount(1, -1);
		music.setLoopCount(2, 1);
		music.setLoopCount(3, 1);
		music.setLoopCount(4, -1);
		// running state
		running = true;
		// running must be true before the thread starts, because run returns as soon as it reads
		// false.
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Each pass advances the current state's logic, repaints synchronously and then sleeps out the
	 * rest of a 70 ms frame. State changes made inside paint take effect on the next pass.
	 */
	public final void run() {
		// states loops
		while (running) {
			// Taken before the work, so the sleep below also accounts for the state logic and the
			// synchronous paint.
			long startTime = System.currentTimeMillis();//elapsedTime calculation
			switch (state) {
			// Loads the splash logos and the menu art once, starts the four menu animations and
			// moves on to the timed splash states.
			case 0:
				logoA = loadImage("/logo/1.png");
				logoB = loadImage("/logo/3.png");
				logoC = loadImage("/logo/2.png");
				//main cover picture
				coverImage = loadImage("/cover.png");
				// main title
				menuImage = loadImage("/main_menu.png");
				// menu animations
				menuA = new SpriteAnimation(
						loadImage("/main_menu.png"),
						"/main_menu_animation.bin",
						(short) 100, true);
				menuB = new SpriteAnimation(
						loadImage("/main_menu.png"),
						"/main_menu_animation.bin",
						(short) 100, true);
				menuC = new SpriteAnimation(
						loadImage("/main_menu.png"),
						"/main_menu_animation.bin",
						(short) 100, true);
				menuD = new SpriteAnimation(
						loadImage("/main_menu.png"),
						"/main_menu_animation.bin",
						(short) 100, true);

				menuA.start(0, false);
				menuB.start(1, false);
				menuC.start(2, false);
				menuD.start(3, false);
				state = 1;
				break;
			case 1:
				// Sleeps only on the loop thread; if the sleep is interrupted the state stays the
				// same and the pass is repeated on the next tick.
				if (Thread.currentThread() == thread) {

					try {
						Thread.sleep(2000);
						state = 2;
					} catch (InterruptedException ie) {
					}
				}
				break;
			case 2:
				if (Thread.currentThread() == thread) {
					try {
						Thread.sleep(2000);
						state = 3;
					} catch (InterruptedException ie) {

					}
				}
				break;
			case 3:
				//music;
				if (sound && music.enabled) {
					// Plays track 0 once; clearing music.enabled keeps later passes from starting
					// it again until the release below sets the flag back.
					music.play(0);
					music.enabled = false;
				}
				if (Thread.currentThread() == thread) {
					try {
						Thread.sleep(3000);
						//release sound;
						music.release(0);
						music.enabled = true;
						state = 4;
					} catch (InterruptedException ie) {
					}
				}
				break;
			// The logos are not drawn after state 3, so they are dropped before the one-second
			// cover display.
			case 4:
				//release memory
				logoA = null;
				logoB = null;
				logoC = null;
				if (Thread.currentThread() == thread) {
					try {
						Thread.sleep(1000);
						state = 5;
					} catch (InterruptedException ie) {
					}
				}
				break;
			// The main menu stays in this state; keyPressed and paint handle the choices and leave
			// it.
			case 5:
				// loadingImage also holds the cursor and the tower hint used in play, so it must
				// be loaded before state 10 runs.
				loadingImage = loadImage("/loading.png");
				playMenuSound();
				break;
			// Loading is spread over five passes so that paint can draw a growing progress bar
			// between the steps.
			case 10:
				if (subState == 0) {
					//clear main menu components
					coverImage = null;
					menuImage = null;
					menuA = null;
					menuB = null;
					menuC = null;
					menuD = null;
					// A new game starts with an empty tower list.
					alTowers.clear();
					//call garbage collector
					System.gc();
					// spawn cursor
					cursorX = 194;
					// Places the cursor on the next-tip button of state 11, the position paint
					// checks for.
					cursorY = 156;

					menuIndex = 0;

					// Backing array for the 13 x 13 placement square drawn in paint.
					pixelArray = new int[169];
					subState++;
				} else if (subState == 1) {
					//load battle menu;
					backgroundImage = loadImage("/background.png");
					// Both values come from index 3 of the cursor region, so the cursor area is
					// square; placement adds half of each to the cursor position to find the tile
					// the new tower is written into.
					cursorWidth = GameData.hudRegions[4][3];
					cursorHeight = GameData.hudRegions[4][3];
					subState++;
				} else if (subState == 2) {

					toolsMenuImage = loadImage("/game_tools_menu.png");
					gameMenuImage = loadImage("/game_menu.png");
					menuText = loadImage("/game_menu_text.png");
					subState++;
				} else if (subState == 3) {
					missile = loadImage("/bomb.png");

					coin = loadImage("/moneyAnimation.png");

					dialogImage = loadImage("/win_lose.png");
					// Starting money, lives and upgrade points are set when the level is 0, which
					// a new game from the main menu guarantees.
					if (this.level == 0) {
						money = 40;
						lives = 20;
						upgradePoints = 0;
					}
					subState++;
				} else if (subState == 4) {
					//load level
					levelLoader = new LevelLoader();
					grid = levelLoader.buildLevel();
					subState++;
				}
				// Checked after the chain rather than as another else-if, so step 4 and the switch
				// to the tips happen in the same pass.
				if (subState == 5) {
					subState = 0;
					paused = false;
					state = 11;
				}
				break;
			case 11:
				// In the tips state run only moves the cursor; paint reads the fire key and leaves
				// for play.
				moveCursor();
				break;
			// Play tick: the battle track starts once per open latch, then, unless paused, the
			// cursor and the mobs move and a requested wave is built. While paused with the build
			// menu open, the menu's flags are refreshed instead.
			case 12:

				// do music;
				playBattleSound();
				if (!paused) {

					//move virtual cursor
					moveCursor();
					//check enemies-path collision
					if (waveActive) {
						// Moves every mob one step and then tests it against the tile map.
						for (int i = 0; i < alMobs.size; i++) {

							Sprite mob;

							// A negative y means the mob is still above the map, either queued or
							// just leaked. Only mobs with x between 41 and 63 step down onto the
							// map, and mobs spawned at 44 plus the random offset lie in that band.
							mob = (Sprite) alMobs.get(i);
							//this enemy didn't leave the area, yet
							if (mob.y < 0) {

								//the enemy is above the entrance, so it walks in
								if (mob.x > 40 && mob.x < 64) {
									// Ordinary mobs show their walking-down frame here; the boss
									// levels 10, 21, 32 and 37 keep their own sequence.
									if (this.level != 10
											&& this.level != 21
											&& this.level != 32
											&& this.level != 37) {
										//show mob sprite
										mob.setFrameIndex(4);
									}

									mob.y += mob.speed;
									mob.movingDown = true;
								}//the enemy left through the exit, so it takes a life
								else if (mob.y < 0 && mob.x > 85
										&& mob.x < 130) {
									//take one lives   		
									lives--;                
									// A mob above the map with x between 86 and 129 has walked out
									// through the exit. It costs one life and the wave's reward in
									// money, then it is put back 60 pixels above the entrance so
									// the wave keeps it.
									money -= this.kdwTable[4];
									//spawn at the top of the map...
									//again
									spawnOffset = (random.nextInt() >>> 1)
											% (24 - mob.getFrameWidth());
									// nextInt()>>>1 drops the sign bit, so the remainder is never
									// negative; with a 16-pixel frame the offset is 0 to 7 and x
									// becomes 44 to 51. The frame width must stay below 24,
									// otherwise the divisor is zero or negative.
									mob.x = 44 + spawnOffset;
									mob.y = -60;
									// Clears movingRight, the flag that moved the mob up and out,
									// so from now on only the entrance branch moves it down.
									mob.movingRight = false;
								}
							} else {
								//enemies are now moving onscreen
								if (this.level != 10 && this.level != 21
										&& this.level != 32
										&& this.level != 37) {
									// Each flag adds or subtracts speed on one axis: movingUp
									// subtracts from x, movingDown adds to y, movingLeft adds to x
									// and movingRight subtracts from y. For ordinary mobs each
									// flag also shows frame 2, 4, 6 or 0.
									if (mob.movingUp) {
										//show mob sprite
										mob.setFrameIndex(2);
										mob.x -= mob.speed;
									}
									if (mob.movingDown) {
										//show mob sprite
										mob.setFrameIndex(4);
										mob.y += mob.speed;
									}
									if (mob.movingLeft) {
										//show mob sprite
										mob.setFrameIndex(6);
										mob.x += mob.speed;
									}
									if (mob.movingRight) {
										//show mob sprite
										mob.setFrameIndex(0);
										mob.y -= mob.speed;
									}
								} else {
									//boss units;
									//enemies are now moving onscreen
									if (mob.movingUp) {
										// Boss sprites step through their sequence 0 to 3 on every
										// move instead of using one frame per flag.
										mob.advanceFrame();
										mob.x -= mob.speed;
									}
									if (mob.movingDown) {
										mob.y += mob.speed;
										mob.advanceFrame();

									}
									if (mob.movingLeft) {
										mob.advanceFrame();
										mob.x += mob.speed;
									}
									if (mob.movingRight) {
										mob.advanceFrame();
										mob.y -= mob.speed;
									}

								}
								// Runs after the move on every tick, so the next tick's step uses
								// whatever direction flags these grid checks leave behind.
								mob.checkRightCollision(grid);
								mob.checkUpCollision(grid);
								mob.checkLeftCollision(grid);
								mob.checkDownCollision(grid);

							}
						}
					}
					// Wave setup drops the previous wave's sheet, table, mobs and coin and asks
					// for garbage collection before the new sheet loads.
					if (waveRequested) {
						//start new wave
						enemyS = null;
						kdwTable = null;
						alMobs.clear();
						moneyImage = null;
						enemyFlags = null;
						System.gc();
						// The arraycopy calls below copy this many entries from the level's own
						// row.
						kdwTable = new int[GameData.rewardTable[0].length];

						// Levels 0 to 37 each choose an enemy sheet and copy their own rewardTable
						// row. Levels 10, 21, 32 and 37 use the boss sheet, which the spawn and
						// movement code handle differently.
						switch (this.level) {
						case 0:
							enemyS = loadImage("/enemy_sheep.png");
							System
									.arraycopy(
											GameData.rewardTable[0],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 1:
							enemyS = loadImage("/enemy_pig.png");
							System
									.arraycopy(
											GameData.rewardTable[1],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 2:
							enemyS = loadImage("/enemy_atomy.png");
							System
									.arraycopy(
											GameData.rewardTable[2],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 3:
							enemyS = loadImage("/enemy_atomy.png");
							System
									.arraycopy(
											GameData.rewardTable[3],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 4:
							enemyS = loadImage("/enemy_sheep.png");
							System
									.arraycopy(
											GameData.rewardTable[4],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;

						case 5:
							enemyS = loadImage("/enemy_scorpion.png");
							System
									.arraycopy(
											GameData.rewardTable[5],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;

						case 6:
							enemyS = loadImage("/enemy_pig.png");
							System
									.arraycopy(
											GameData.rewardTable[6],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 7:
							enemyS = loadImage("/enemy_air.png");
							System
									.arraycopy(
											GameData.rewardTable[7],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;

						case 8:
							enemyS = loadImage("/enemy_atomy.png");
							System
									.arraycopy(
											GameData.rewardTable[8],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 9:
							enemyS = loadImage("/enemy_belial.png");
							System
									.arraycopy(
											GameData.rewardTable[9],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 10:
							enemyS = loadImage("/enemy_boss.png");
							System
									.arraycopy(
											GameData.rewardTable[10],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 11:
							enemyS = loadImage("/enemy_water_element.png");
							System
									.arraycopy(
											GameData.rewardTable[11],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 12:
							enemyS = loadImage("/enemy_scorpion.png");
							System
									.arraycopy(
											GameData.rewardTable[12],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 13:
							enemyS = loadImage("/enemy_sheep.png");
							System
									.arraycopy(
											GameData.rewardTable[13],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 14:
							enemyS = loadImage("/enemy_atomy.png");
							System
									.arraycopy(
											GameData.rewardTable[14],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 15:
							enemyS = loadImage("/enemy_pig.png");
							System
									.arraycopy(
											GameData.rewardTable[15],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 16:
							enemyS = loadImage("/enemy_air.png");
							System
									.arraycopy(
											GameData.rewardTable[16],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 17:
							enemyS = loadImage("/enemy_deer.png");
							System
									.arraycopy(
											GameData.rewardTable[17],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 18:
							enemyS = loadImage("/enemy_scorpion.png");
							System
									.arraycopy(
											GameData.rewardTable[18],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 19:
							enemyS = loadImage("/enemy_belial.png");
							System
									.arraycopy(
											GameData.rewardTable[19],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 20:
							enemyS = loadImage("/enemy_belial.png");
							System
									.arraycopy(
											GameData.rewardTable[20],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 21:
							enemyS = loadImage("/enemy_boss.png");
							System
									.arraycopy(
											GameData.rewardTable[21],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 22:
							enemyS = loadImage("/enemy_water_element.png");
							System
									.arraycopy(
											GameData.rewardTable[22],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;

						case 23:
							enemyS = loadImage("/enemy_pig.png");
							System
									.arraycopy(
											GameData.rewardTable[23],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 24:
							enemyS = loadImage("/enemy_deer.png");
							System
									.arraycopy(
											GameData.rewardTable[24],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 25:
							enemyS = loadImage("/enemy_scorpion.png");
							System
									.arraycopy(
											GameData.rewardTable[25],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 26:
							enemyS = loadImage("/enemy_air.png");
							System
									.arraycopy(
											GameData.rewardTable[26],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;

						case 27:
							enemyS = loadImage("/enemy_deer.png");
							System
									.arraycopy(
											GameData.rewardTable[27],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;

						case 28:
							enemyS = loadImage("/enemy_pig.png");
							System
									.arraycopy(
											GameData.rewardTable[28],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 29:
							enemyS = loadImage("/enemy_sheep.png");
							System
									.arraycopy(
											GameData.rewardTable[29],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 30:
							enemyS = loadImage("/enemy_atomy.png");
							System
									.arraycopy(
											GameData.rewardTable[30],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;

						case 31:
							enemyS = loadImage("/enemy_scorpion.png");
							System
									.arraycopy(
											GameData.rewardTable[31],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;

						case 32:
							enemyS = loadImage("/enemy_boss.png");
							System
									.arraycopy(
											GameData.rewardTable[32],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 33:
							enemyS = loadImage("/enemy_water_element.png");
							System
									.arraycopy(
											GameData.rewardTable[33],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 34:
							enemyS = loadImage("/enemy_water_element.png");
							System
									.arraycopy(
											GameData.rewardTable[34],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 35:
							enemyS = loadImage("/enemy_water_element.png");
							System
									.arraycopy(
											GameData.rewardTable[35],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 36:
							enemyS = loadImage("/enemy_belial.png");
							System
									.arraycopy(
											GameData.rewardTable[36],
											0,
											kdwTable, 0,
											kdwTable.length);
							break;
						case 37:
							enemyS = loadImage("/enemy_boss.png");
							System
									.arraycopy(GameData.rewardTable[37], 0, kdwTable, 0, kdwTable.length);
							break;
						default:
							break;
						}

						moneyImage = new Sprite(coin, 1,
								3);
						// One entry for each mob of the wave.
						enemyFlags = new int[kdwTable[1]];

						// Creates kdwTable[1] mobs, all queued above the map.
						for (int n = 0; n < kdwTable[1]; n++) {

							Sprite mob;

							// Ordinary mobs are built with the arguments 8 and 1 and start on
							// frame 4, the frame used for walking in; boss mobs are built with 1
							// and 4 and loop through the sequence 0 to 3.
							if (this.level != 10
									&& this.level != 21
									&& this.level != 32
									&& this.level != 37) {
								//linear;
								mob = new Sprite(
										enemyS, 8,
										1);
								enemyFlags[n] = 1;
								//show mob sprite
								mob.setFrameIndex(4);
							} else {
								//boss units;
								mob = new Sprite(
										enemyS, 1,
										4);
								mob.setSequence(new int[] {0, 1, 2, 3});                        
							}
							int frW = mob
									.getFrameWidth();
							int frH = mob
									.getFrameHeight();
							//mobs
							mob.hitPoints = kdwTable[0];
							mob.speed = kdwTable[2];
							spawnOffset = (random.nextInt() >>> 1)
									% (24 - frW);
							mob.x = 44 + spawnOffset;
							// Stacks the mobs in a column above the map: mob n sits n frame
							// heights plus n gaps above y -50. With a 16-pixel frame and a gap of
							// 10, mobs 0, 1 and 2 start at -50, -76 and -102, so they walk in one
							// after another.
							mob.y = -50 - n
									* frH
									- n
									* kdwTable[3];
							alMobs.add(mob);
						}
						//start to move wave
						waveRequested = false;
						// Movement and shooting start on the next pass; clearing waveRequested
						// makes sure the wave is built once.
						waveActive = true;

					}
				} else {
					// Prices and unlocks are recomputed every tick while the menu is open, so the
					// icons and the fire checks in paint follow money and upgrade points as they
					// change.
					if (inGameMenu) {
						if (money >= 7) {
							option1Enabled = true;
						} else {
							option1Enabled = false;
						}
						if (money >= 9) {
							option2Enabled = true;
						} else {
							option2Enabled = false;
						}
						if (money >= 12) {
							option3Enabled = true;
						} else {
							option3Enabled = false;
						}
						if (money >= 50 && tier1Unlocked) {
							option4Enabled = true;
						} else {
							option4Enabled = false;
						}
						if (money >= 50 && tier2Unlocked) {
							option5Enabled = true;
						} else {
							option5Enabled = false;
						}
						if (money >= 50 && tier3Unlocked) {
							option6Enabled = true;
						} else {
							option6Enabled = false;
						}
						if (money >= 200 && tier1Unlocked && tier2Unlocked && tier3Unlocked) {
							option7Enabled = true;
						} else {
							option7Enabled = false;
						}
						// Upgrade points are shared: with one point held, every unbought upgrade
						// shows at once, and buying one spends the point so the next tick hides
						// the rest.
						if (upgradePoints >= 1) {
							if (!upgradeBought1) {
								upgradeAvailable1 = true;
							} else {
								upgradeAvailable1 = false;
							}
							if (!upgradeBought2) {
								upgradeAvailable2 = true;
							} else {
								upgradeAvailable2 = false;
							}
							if (!upgradeBought3) {
								upgradeAvailable3 = true;
							} else {
								upgradeAvailable3 = false;
							}
							if (!upgradeBought4) {
								upgradeAvailable4 = true;
							} else {
								upgradeAvailable4 = false;
							}
						} else {
							upgradeAvailable1 = false;
							upgradeAvailable2 = false;
							upgradeAvailable3 = false;
							upgradeAvailable4 = false;
						}
						if (money >= 40) {
							extraLifeAvailable = true;
						} else {
							extraLifeAvailable = false;
						}
					}
				}
				break;
			default:
				break;
			}

			repaint();//redraw screen
			serviceRepaints();//update screen
			long elapsedTime =
					System.currentTimeMillis()
							- startTime;//loopping thread running delay
			// Sleeps out the rest of the 70 ms frame: a pass that took 25 ms sleeps 45 ms, and a
			// pass of 70 ms or more goes straight on.
			if (elapsedTime < 70 && Thread.currentThread() == thread) {
				try {
					Thread.sleep(70 - elapsedTime);
				} catch (InterruptedException ie) {
				}
			}
		}
	}

	//keyboard control

	public final void keyPressed(int keyCode) {
		// Only records intent as flags, indices and cursor jumps that run and paint act on. The
		// splash and loading states ignore keys, and any key on the won or lost screen counts as
		// fire.
		switch (state) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 4:
			break;

		case 5:
			//menu
			switch (keyCode) {
			// Key code -6 also confirms in the main menu, in addition to the fire action.
			case -6:
				firePressed = true;
				break;
			default:
				break;
			}
			switch (getGameAction(keyCode)) {
			case FIRE:

				firePressed = true;

				break;
			case LEFT:
				// The flag picks menuD's left frame for one paint, and the index wraps over the
				// five entries 0 to 4.
				leftRequested = true;
				menuIndex--;
				if (menuIndex < 0) {
					menuIndex = 4;
				}

				break;
			case RIGHT:

				rightRequested = true;
				menuIndex = (menuIndex + 1) % 5;

				break;
			default:
				break;
			}
			break;
		case 6:
			switch (keyCode) {
			// In options, help and about, key code -7 starts the closing animation that leads back
			// to the main menu.
			case -7:
				leftRequested = true;
				break;
			default:
				break;
			}

			switch (getGameAction(keyCode)) {
			// optionCursor wraps between 0 and 1 in both directions.
			case UP:
				optionCursor--;
				if (optionCursor < 0) {
					optionCursor = 1;
				}
				break;
			case DOWN:

				optionCursor = (optionCursor + 1) % 2;
				break;
			default:
				break;
			}
			break;
		case 7:
			switch (keyCode) {
			case -7:
				leftRequested = true;
				break;
			default:
				break;
			}

			switch (getGameAction(keyCode)) {
			case UP:
				// Scroll in steps of 10, from 0 to 110. The about screen allows up to 140.
				if (helpOffset > 0) {
					helpOffset -= 10;
				}
				break;
			case DOWN:
				if (helpOffset < 110) {
					helpOffset += 10;
				}
				break;
			default:
				break;
			}
			break;
		case 8:
			switch (keyCode) {
			case -7:
				leftRequested = true;
				break;
			default:
				break;
			}

			switch (getGameAction(keyCode)) {
			case UP:
				if (aboutOffset > 0) {
					aboutOffset -= 10;
				}
				break;
			case DOWN:
				if (aboutOffset < 140) {
					aboutOffset += 10;
				}
				break;
			default:
				break;
			}
			break;
		case 9:
			break;
		case 10:
			break;
		case 11:
			// The tip dialog has two buttons: RIGHT jumps the cursor to the one at x 194 and LEFT
			// to the one at x 39. paint compares cursorX with exactly these values.
			switch (getGameAction(keyCode)) {
			case RIGHT:
				cursorX = 194;
				cursorY = 156;
				break;
			case FIRE:
				firePressed = true;
				break;
			case LEFT:
				cursorX = 39;
				cursorY = 156;
				break;
			default:
				break;
			}
			break;
		case 12:
			//game
			if (!paused) {

				// Raw key codes are handled first and game actions separately below, so one key
				// can trigger both.
				switch (keyCode) {
				case -7:
					//open the build/upgrade menu
					paused = true;
					inGameMenu = true;
					exitRequested = false;
					// falls through: leave the placing mode as well
				case Canvas.KEY_NUM3:
					placingTower = false;
					break;
				case -6:
					//open the pause menu
					paused = true;
					exitRequested = true;
					inGameMenu = false;
					break;
				// A wave can be asked for only when none is running.
				case Canvas.KEY_NUM1:

					if (!waveActive) {
						waveRequested = true;
					}

					break;

				default:
					break;
				}
				switch (getGameAction(keyCode)) {
				case FIRE:

					firePressed = true;

					break;

				default:
					break;
				}
				switch (getGameAction(keyCode)) {

				// Shifting the reset value 1 gives one bit per direction for moveCursor, and
				// keyReleased puts it back to 1.
				case UP:
					lastKeys <<= 1;
					break;
				case LEFT:
					lastKeys <<= 3;
					break;
				case DOWN:
					lastKeys <<= 2;
					break;
				case RIGHT:
					lastKeys <<= 4;
					break;
				default:
					break;
				}
			} else if (exitRequested) {
				// Pause menu: key code -6 closes it again like the resume entry, and UP and DOWN
				// wrap menuIndex over 0 to 2.
				switch (keyCode) {

				case -6:
					firePressed = false;
					exitRequested = false;
					paused = false;
					menuIndex = 0;
					break;
				default:
					break;

				}

				switch (getGameAction(keyCode)) {
				case FIRE:
					firePressed = true;
					break;
				case UP:
					menuIndex--;
					if (menuIndex < 0) {
						menuIndex = 2;
					}
					break;
				case DOWN:
					menuIndex = (menuIndex + 1) % 3;

					break;
				default:
					break;
				}
			} else if (inGameMenu) {

				switch (keyCode) {

				// Key code -7 closes the build/upgrade menu and resumes play.
				case -7:

					inGameMenu = false;
					paused = false;
					menuIndex = 0;

					break;

				default:
					break;

				}
				switch (getGameAction(keyCode)) {
				case FIRE:
					firePressed = true;
					break;
				// The build row has seven slots and the upgrade row five; LEFT and RIGHT wrap
				// within the current row.
				case LEFT:
					if (subMenuIndex == 0) {
						menuIndex--;
						if (menuIndex < 0) {
							menuIndex = 6;
						}
					} else {
						if (subMenuIndex == 1) {
							menuIndex--;
							if (menuIndex < 0) {

								menuIndex = 4;
							}
						}
					}
					break;

				case RIGHT:
					if (subMenuIndex == 0) {
						menuIndex = (menuIndex + 1) % 7;
					} else {
						if (subMenuIndex == 1) {
							menuIndex = (menuIndex + 1) % 5;
						}
					}
					break;

				// Moving down shifts menuIndex by one, and moving up shifts it back, because
				// upgrade slot i sits under build slot i + 1. Build slot 3, with its selector at x
				// 112, becomes upgrade slot 2 at x 114. Index 0 stays 0 going down, and 4 or more
				// becomes 5 going up.
				case DOWN:
					subMenuIndex++;
					if (subMenuIndex > 1) {
						subMenuIndex = 1;
					}
					if (menuIndex == 1) {
						menuIndex = 0;
						break;
					}
					if (menuIndex == 2) {
						menuIndex = 1;
						break;
					}
					if (menuIndex == 3) {
						menuIndex = 2;
						break;
					}
					if (menuIndex == 4) {
						menuIndex = 3;
						break;
					}
					if (menuIndex >= 5) {
						menuIndex = 4;
						break;
					}
					break;

				case UP:
					subMenuIndex--;
					if (subMenuIndex < 0) {
						subMenuIndex = 0;
					}
					if (menuIndex == 0) {
						menuIndex = 1;
						break;
					}
					if (menuIndex == 1) {
						menuIndex = 2;
						break;
					}
					if (menuIndex == 2) {
						menuIndex = 3;
						break;
					}
					if (menuIndex == 3) {
						menuIndex = 4;
						break;
					}
					if (menuIndex >= 4) {
						menuIndex = 5;
						break;
					}
					break;

				default:
					break;
				}

			} else if (towerPanelOpen) {
				// Tower panel: key code -7 closes it, and UP and DOWN wrap between upgrade (0) and
				// sell (1).
				switch (keyCode) {
				case -7:

					towerPanelOpen = false;
					paused = false;
					menuIndex = 0;

					break;
				default:
					break;
				}
				switch (getGameAction(keyCode)) {
				case FIRE:
					firePressed = true;
					break;
				case UP:
					menuIndex--;
					if (menuIndex < 0) {
						menuIndex = 1;
					}
					break;
				case DOWN:
					menuIndex = (menuIndex + 1) % 2;
					break;
				default:
					break;
				}
			}
			break;
		case 13:
			break;
		case 14:
			// Any key on the won and lost screens counts as fire, which paint uses to return to
			// the main menu.
			firePressed = true;
			break;
		case 15:
			firePressed = true;
			break;
		default:
			break;
		}
	}

	/**
	 * 2, 4, 6, 8 and 5 work as the arrows and fire, as the control help says, also on devices
	 * that map only their navigation keys.
	 */
	public int getGameAction(int keyCode) {
		switch (keyCode) {
		case KEY_NUM2:
			return UP;
		case KEY_NUM4:
			return LEFT;
		case KEY_NUM6:
			return RIGHT;
		case KEY_NUM8:
			return DOWN;
		case KEY_NUM5:
			return FIRE;
		default:
			// Every other key keeps the device's own mapping.
			return super.getGameAction(keyCode);
		}
	}

	/**
	 * Releasing any key stops the cursor and drops a fire press that no branch has consumed, so
	 * fire must be seen by a pass while the key is still down.
	 */
	public final void keyReleased(int keyCode) {
		//reset detecting keys
		lastKeys = 1;
		firePressed = false;
	}

	/**
	 * Moves the cursor 4 pixels per tick in the held direction, one axis at a time, testing up,
	 * down, left and right in that order. Each step checks the limit before moving, so from the
	 * play start at 120,160 the cursor stops at x 12 and 220 and at y 24 and 292.
	 */
	private void moveCursor() {
		if ((lastKeys & 2) != 0) {
			if (cursorY > 25) {
				cursorY -= 4;
			}
		} else if ((lastKeys & 4) != 0) {
			if (cursorY < 290) {
				cursorY += 4;
			}
		} else if ((lastKeys & 8) != 0) {
			if (cursorX > 12) {
				cursorX -= 4;
			}

		} else if ((lastKeys & 0x10) != 0) {
			if (cursorX < 220) {
				cursorX += 4;
			}

		}
	}

	/**
	 * Starts the looping menu track only while the music.enabled latch is open. It is called every
	 * tick of state 5 and by the options screen, and plays once until some code opens the latch
	 * again.
	 */
	private void playMenuSound() {
		if (sound && music.enabled) {
			music.stopAll();
			music.play(1);
			music.enabled = false;
		}
	}

	/**
	 * Same latch as the menu track but for the battle track 4; it is called every play tick.
	 */
	private void playBattleSound() {
		if (sound && music.enabled) {
			music.stopAll();
			music.play(4);
			music.enabled = false;
		}
	}

	//all drawing happens here

	public final void paint(final Graphics g) {
		// Draws the current state and, in menus and play, also acts on firePressed and the
		// selection indices; several branches change state, and run picks that up on its next
		// pass.
		switch (state) {
		case 0:
			break;
		case 1:
			// Each splash state fills the 240 x 320 screen white and centres one logo.
			g.setClip(0, 0, 240, 320);
			g.setColor(0xffffff);
			g.fillRect(0, 0, 240, 320);
			g.drawImage(logoA, 120,
					160, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case 2:
			g.setClip(0, 0, 240, 320);
			g.setColor(0xffffff);
			g.fillRect(0, 0, 240, 320);

			g.drawImage(logoB, 115,
					160,
					Graphics.HCENTER | Graphics.VCENTER);

			break;
		case 3:
			g.setClip(0, 0, 240, 320);
			g.setColor(0xffffff);
			g.fillRect(0, 0, 240, 320);
			g.drawImage(logoC, 120,
					160, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case 4:
			g.setClip(0, 0, 240, 320);
			g.drawImage(coverImage, 0, 0, 0);
			break;
		case 5:
			//main menu
			g.setClip(0, 0, 240, 320);
			g.setColor(0x000000);//clear background
			g.fillRect(0, 0, 240, 320);
			g.drawImage(coverImage, 0, 0, 0);
			// menuA plays once; the bar and the current entry are drawn, and fire accepted, only
			// after it has finished.
			menuA.paint(g, 73, 320, 0);
			menuA.advance();
			if (menuA.finished) {
				// menuD shows frame 0 at rest and frame 1 or 2 for one paint after LEFT or RIGHT;
				// the flags are cleared here.
				if (!leftRequested && !rightRequested) {
					menuD.showFrame((short) 0);
					menuD.paint(g, 73, 320, 0);
				}
				if (leftRequested) {
					menuD.showFrame((short) 1);
					menuD.paint(g, 73, 320, 0);
					leftRequested = false;
				}
				if (rightRequested) {
					menuD.showFrame((short) 2);
					menuD.paint(g, 73, 320, 0);
					rightRequested = false;
				}

				switch (menuIndex) {
				case 0:
					drawRegion(g, menuImage, 95, 298, GameData.panelRegions[5][0], GameData.panelRegions[5][1], GameData.panelRegions[5][2], GameData.panelRegions[5][3]);

					// New game: releases the menu track and reopens the latch, starts at level 0,
					// and reads the saved difficulty before the loading state runs.
					if (firePressed) {
						music.enabled = true;
						music.release(1);
						firePressed = false;
						menuIndex = 0;
						this.level = 0;
						state = 10;
						loadGame();
					}
					break;
				case 1:
					drawRegion(g, menuImage, 94, 298, GameData.panelRegions[6][0], GameData.panelRegions[6][1], GameData.panelRegions[6][2], GameData.panelRegions[6][3]);
					//options
					if (firePressed) {
						state = 6;
						firePressed = false;
					}
					break;
				case 2:
					drawRegion(g, menuImage, 94, 297, GameData.panelRegions[7][0], GameData.panelRegions[7][1], GameData.panelRegions[7][2], GameData.panelRegions[7][3]);
					//help
					if (firePressed) {
						state = 7;
						firePressed = false;
					}
					break;
				case 3:
					drawRegion(g, menuImage, 94, 298, GameData.panelRegions[8][0], GameData.panelRegions[8][1], GameData.panelRegions[8][2], GameData.panelRegions[8][3]);
					//about
					if (firePressed) {

						state = 8;

						firePressed = false;
					}
					break;
				case 4:
					drawRegion(g, menuImage, 94, 298, GameData.panelRegions[9][0], GameData.panelRegions[9][1], GameData.panelRegions[9][2], GameData.panelRegions[9][3]);
					//exit
					if (firePressed) {
						// Exit stops all sound, ends the loop by clearing running and destroys the
						// MIDlet.
						music.stopAll();//stop sounds
						music = null;
						running = false;
						midlet.destroyApp(true);
						midlet.notifyDestroyed();
					}
					break;
				default:
					break;
				}
			}
			break;
		case 6:
			//options
			g.setClip(0, 0, 240, 320);
			g.drawImage(coverImage, 0, 0, 0);
			// menuB opens the panel; leftRequested swaps it for menuC, and when menuC finishes the
			// screen returns to state 5 with both animations restarted for the next visit.
			if (!leftRequested) {
				menuB.paint(g, 0, 112, 0);
				menuB.advance();
				if (menuB.finished) {
					//draw bg
					drawRegion(g, menuImage, 84, 120, GameData.panelRegions[11][0], GameData.panelRegions[11][1], GameData.panelRegions[11][2], GameData.panelRegions[11][3]);
					//draw option
					font = Font.getFont(
							Font.FACE_SYSTEM,
							Font.STYLE_PLAIN,
							Font.SIZE_SMALL);
					g.setFont(font);
					g.setColor(0x000000);
					g.drawString(GameData.aboutTexts[4],
							120,
							175,
							Graphics.BASELINE | Graphics.HCENTER);
					g.drawString(GameData.aboutTexts[5],
							120,
							200,
							Graphics.BASELINE | Graphics.HCENTER);
					g.setColor(0xffffff);

					// The chosen option is applied on every paint, not only on a key press. Choice
					// 0 reopens the latch after a switch-off and starts the menu track; choice 1
					// stops all sound.
					switch (optionCursor) {
					case 0:
						//enabled effect
						g.drawString(GameData.aboutTexts[4],
								120,
								175,
								Graphics.BASELINE | Graphics.HCENTER);

						//switch on- toggled back
						if (soundSwitchedOff) {
							music.enabled = true;
							soundSwitchedOff = false;
						}
						sound = true;
						playMenuSound();
						break;
					case 1:
						//enabled effect
						g.drawString(GameData.aboutTexts[5],
								120,
								200,
								Graphics.BASELINE | Graphics.HCENTER);

						//switch off
						music.stopAll();
						sound = false;
						soundSwitchedOff = true;
						break;
					default:
						break;
					}
				}
			} else {
				menuC.paint(g, 0, 112, 0);
				menuC.advance();
				if (menuC.finished) {
					leftRequested = false;
					menuC.start(2, false);
					menuB.start(1, false);
					menuB.finished = false;
					state = 5;
				}
			}
			break;
		case 7:
			//help
			g.setClip(0, 0, 240, 320);
			g.drawImage(coverImage, 0, 0, 0);
			if (!leftRequested) {
				menuB.paint(g, 0, 112, 0);
				menuB.advance();
				if (menuB.finished) {
					//draw bg
					drawRegion(g, menuImage, 84, 120, GameData.panelRegions[10][0], GameData.panelRegions[10][1], GameData.panelRegions[10][2], GameData.panelRegions[10][3]);
					//draw line
					for (int line = 0; line < 10; line++) {
						drawRegion(g, menuImage, 205, 142 + line * 9, GameData.panelRegions[14][0], GameData.panelRegions[14][1], GameData.panelRegions[14][2], GameData.panelRegions[14][3]);
					}
					// The thumb sits over a track of ten segments 9 pixels apart and moves down
					// half as far as the text moves up, so helpOffset 110 puts it at y 203.
					drawRegion(g, menuImage, 203, 148 + (helpOffset >> 1), GameData.panelRegions[13][0], GameData.panelRegions[13][1], GameData.panelRegions[13][2], GameData.panelRegions[13][3]);
					//draw text
					font = Font.getFont(
							Font.FACE_SYSTEM,
							Font.STYLE_PLAIN,
							Font.SIZE_SMALL);
					g.setFont(font);
					// Clips to the text box so lines scrolled above or below it are cut off; the
					// ten lines are 20 pixels apart, starting at y 140, and at offset 110 the last
					// one sits at y 210.
					g.setClip(10, 138, 200, 110);

					g.drawString(GameData.controlHelpTexts[0],
							25,
							140 - helpOffset,
							0);
					g.drawString(GameData.controlHelpTexts[1],
							25,
							160 - helpOffset,
							0);
					g.drawString(GameData.controlHelpTexts[2],
							25,
							180 - helpOffset,
							0);
					g.drawString(GameData.controlHelpTexts[3],
							25,
							200 - helpOffset,
							0);
					g.drawString(GameData.controlHelpTexts[4],
							25,
							220 - helpOffset,
							0);

					g.drawString(GameData.controlHelpTexts[5],
							25,
							240 - helpOffset,
							0);
					g.drawString(GameData.controlHelpTexts[6],
							25,
							260 - helpOffset,
							0);

					g.drawString(GameData.controlHelpTexts[7],
							25,
							280 - helpOffset,
							0);

					g.drawString(GameData.controlHelpTexts[8],
							25,
							300 - helpOffset,
							0);

					g.drawString(GameData.controlHelpTexts[9],
							25,
							320 - helpOffset,
							0);
				}
			} else {
				menuC.paint(g, 0, 112, 0);
				menuC.advance();
				if (menuC.finished) {
					leftRequested = false;
					menuC.start(2, false);
					menuB.start(1, false);
					menuB.finished = false;
					state = 5;
				}
			}
			break;
		case 8:
			//about
			g.setClip(0, 0, 240, 320);
			g.drawImage(coverImage, 0, 0, 0);

			if (!leftRequested) {
				menuB.paint(g, 0, 112, 0);
				menuB.advance();
				if (menuB.finished) {
					//draw bg
					drawRegion(g, menuImage, 84, 120, GameData.panelRegions[12][0], GameData.panelRegions[12][1], GameData.panelRegions[12][2], GameData.panelRegions[12][3]);
					//draw line
					for (int line = 0; line < 10; line++) {
						drawRegion(g, menuImage, 205, 142 + line * 9, GameData.panelRegions[14][0], GameData.panelRegions[14][1], GameData.panelRegions[14][2], GameData.panelRegions[14][3]);
					}
					drawRegion(g, menuImage, 203, 144 + (aboutOffset >> 1), GameData.panelRegions[13][0], GameData.panelRegions[13][1], GameData.panelRegions[13][2], GameData.panelRegions[13][3]);
					//draw text
					font = Font.getFont(
							Font.FACE_SYSTEM,
							Font.STYLE_PLAIN,
							Font.SIZE_SMALL);
					g.setFont(font);
					// About lines are 15 pixels apart and move up by aboutOffset inside this clip.
					g.setClip(20, 140, 240, 310);
					g.drawString(GameData.aboutTexts[0],
							40,
							140 - aboutOffset,
							0);
					g.drawString(GameData.aboutTexts[1],
							40,
							155 - aboutOffset,
							0);
					g.drawString(GameData.aboutTexts[2],
							40,
							170 - aboutOffset,
							0);
					g.drawString(GameData.aboutTexts[6],
							40,
							185 - aboutOffset,
							0);
					g.drawString(GameData.aboutTexts[7],
							40,
							200 - aboutOffset,
							0);
					g.drawString(GameData.aboutTexts[8],
							40,
							215 - aboutOffset,
							0);
					g.drawString(GameData.aboutTexts[3],
							40,
							230 - aboutOffset,
							0);
					g.drawString(GameData.aboutTexts[9],
							40,
							245 - aboutOffset,
							0);
					g.drawString(GameData.aboutTexts[10],
							40,
							260 - aboutOffset,
							0);
				}
			} else {
				menuC.paint(g, 0, 112, 0);
				menuC.advance();
				if (menuC.finished) {
					leftRequested = false;
					menuC.start(2, false);
					menuB.start(1, false);
					menuB.finished = false;
					state = 5;
				}
			}
			break;
		case 9:
			break;
		case 10:
			//loading

			g.setClip(0, 0, 240, 320);
			// Loading screen: the bar grows by 20 pixels per finished step, from 0 to 80.
			g.setColor(0x4E29);
			g.fillRect(0, 0, 240, 320);
			g.setColor(0xffffff);
			drawRegion(g, loadingImage, 72, 146, GameData.hudRegions[0][0], GameData.hudRegions[0][1], GameData.hudRegions[0][2], GameData.hudRegions[0][3]);

			drawRegion(g, loadingImage, 82, 161, GameData.hudRegions[2][0], GameData.hudRegions[2][1], subState * 20, GameData.hudRegions[2][3]);
			break;
		case 11:
			//tips before the game
			g.setClip(0, 0, 240, 320);
			g.drawImage(backgroundImage, 0, 0, 0);
			drawRegion(g, dialogImage, 32, 134, GameData.dialogRegions[0][0], GameData.dialogRegions[0][1], GameData.dialogRegions[0][2], GameData.dialogRegions[0][3]);

			drawRegion(g, dialogImage, 37, 155, GameData.dialogRegions[5][0], GameData.dialogRegions[5][1], GameData.dialogRegions[5][2], GameData.dialogRegions[5][3]);

			drawRegion(g, dialogImage, 184, 154, GameData.dialogRegions[7][0], GameData.dialogRegions[7][1], GameData.dialogRegions[7][2], GameData.dialogRegions[7][3]);

			g.setColor(0x000000);
			font = Font.getFont(
					Font.FACE_SYSTEM,
					Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			g.setFont(font);

			// menuIndex selects which of the four tips is shown.
			switch (menuIndex) {
			case 0:
				g
						.drawString(
								GameData.tipTexts[0],
								120,
								144,
								Graphics.TOP | Graphics.HCENTER);
				break;
			case 1:
				g
						.drawString(
								GameData.tipTexts[1],
								120,
								144,
								Graphics.TOP | Graphics.HCENTER);
				break;
			case 2:
				g
						.drawString(
								GameData.tipTexts[2],
								120,
								144,
								Graphics.TOP | Graphics.HCENTER);
				break;
			case 3:
				g
						.drawString(
								GameData.tipTexts[3],
								120,
								144,
								Graphics.TOP | Graphics.HCENTER);
				break;
			default:
				break;
			}
			drawPointer(g);
			// Fire on the left button (x 39) skips the tips. Fire on the right button (x 194)
			// shows the next tip, and once the fourth tip has passed play starts anyway.
			if (cursorX == 39) {
				if (firePressed) {

					// Entering play centres the cursor, drops the dialog art and resets menuIndex
					// for the in-game menus.
					cursorX = 120;
					cursorY = 160;

					state = 12;
					dialogImage = null;
					menuIndex = 0;
					firePressed = false;

				}
			} else {
				if (cursorX == 194) {
					if (firePressed) {
						menuIndex++;
						firePressed = false;
					}
					if (menuIndex > 3) {
						cursorX = 120;
						cursorY = 160;

						state = 12;
						dialogImage = null;
						menuIndex = 0;
					}
				}
			}
			break;
		case 12:
			//game
			g.setClip(0, 0, 240, 320);
			g.drawImage(backgroundImage, 0, 0, 0);
			g.setStrokeStyle(Graphics.DOTTED);

			// Placement needs a free footprint (placementFree, set on the previous frame by
			// checkTileState) and fire. The tower is then locked into the tile map and paid for.
			if (placementFree && placingTower) {
				if (firePressed) {
					int tileWidth = grid.tileWidth;
					int tileHeight = grid.tileHeight;
					//lock choosed tile
					placedTowerCount++;
					// The tile under the cursor's centre receives the new count, which is this
					// tower's 1-based index in alTowers: towers are only appended, and a sold
					// tower's slot is set to null rather than removed.
					grid.setTile((cursorX + (cursorWidth >> 1)) / tileWidth, (cursorY + (cursorHeight >> 1))/ tileHeight, placedTowerCount);                                    
					//add choosed tower to screen
					Tower tower = new Tower(
							towerImage,
							cursorX,
							cursorY,
							selectTur[0],
							selectTur[1],
							selectTur[2],
							selectTur[3],
							selectTur[4] >> 1,
							selectTur[5],
							selectTur[6],
							selectTur[7],
							selectTur[8],
							selectTur[9]);
					alTowers.add(tower);                
					money -= tower.getCost();                
					// The per-tower shot arrays are reallocated at the new size, which also clears
					// every tower's timer and any shot in flight.
					boom = new Trail[alTowers.size];                
					shootTimer = new int[alTowers.size];                
					objectsShot = new boolean[alTowers.size];

					placingTower = false;
					firePressed = false;
				}
			}

			//draw enemies if there are any
			if (waveActive) {
				for (int i = 0; i < alMobs.size; i++) {
					//get mob
					Sprite mob = (Sprite) alMobs.get(i);
					mob.draw(g);
				}
				// Losing is checked only while a wave runs, since lives drop only when mobs leak.
				if (lives <= 0) {

					dialogImage = loadImage("/win_lose.png");

					music.enabled = true;
					state = 15;

				}

			}
			drawRegion(g, toolsMenuImage, 32, 302, GameData.menuRegions[31][0], GameData.menuRegions[31][1], GameData.menuRegions[31][2], GameData.menuRegions[31][3]);

			if (alTowers.size != 0) {
				for (int i = 0; i < alTowers.size; i++) {
					Tower tower = (Tower) alTowers.get(i);
					if (tower != null) {
						tower.draw(g);
					}
					// Shooting happens inside drawing. Each tower starts the frame free to fire
					// and handles at most one mob: the first in list order that it can hit and
					// that is in range.
					if (waveActive && !paused) {

						objectsShot[i] = false;

						if (tower != null) {

							for (int j = 0; j < alMobs.size; j++) {
								// Target rule: tower target type 0 hits enemy kind kdwTable[5] 0,
								// type 1 hits kind 1, and type 2 hits either.
								Sprite mob = (Sprite) alMobs.get(j);
								//the tower must be able to hit this kind of enemy
								if ((!objectsShot[i] && ((tower
										.getTargetType() == 0 && kdwTable[5] == 0) || (tower
										.getTargetType() == 1 && (kdwTable[5] == 1)) || (tower
										.getTargetType() == 2 && (kdwTable[5] == 0 || kdwTable[5] == 1))))) {
									// Range is tested from the mob's centre.
									int mobCX = mob.x
											+ (mob.getFrameWidth() >> 1);
									//enemy height center
									int mobCY = mob.y
											+ (mob.getFrameHeight() >> 1);
									if (tower.inRange(mobCX, mobCY)) {

										// shootTimer counts frames with a target in range and runs
										// in cycles of 2 x reload + 1 frames. With reload 5,
										// frames 6 to 11 create a fresh Trail from the tower
										// centre each frame, and frame 11 resets the count. Frames
										// 1 to 5 then draw the last Trail toward the current
										// target and apply its hit once it finishes.
										shootTimer[i]++;
										if (shootTimer[i] > tower.getReloadTicks()) {

											//start a new shot
											boom[i] =
													new Trail(
															tower.getX()
																	+ (tower
																			.getWidth() >> 1),
															tower.getY()
																	+ (tower
																			.getHeight() >> 1),
															tower
																	.getShotSpeed(),
															(byte) tower
																	.getType());
										} else {
											// A null entry means this cycle's hit has already been
											// applied.
											if (boom[i] != null) {
												boom[i].draw(g,
														mob.x
																+ (mob.getFrameWidth() >> 1),
														mob.y
																+ (mob.getFrameHeight() >> 1));
												if (boom[i].isFinished()) {
													// Type 3 towers lower the hit mob's speed by 1 per
													// hit; the speed goes back to the wave's kdwTable[2]
													// when the tower's cycle resets.
													if (tower.getType() == 3) {

														mob.speed--; //slowing effect
													}
													g
															.drawImage(
																	missile,
																	mob.x - 4,
																	mob.y - 4,
																	0); //explosion     
													int damage = tower.getDamage();
													// Upgrade 4 adds a tenth of the arrow damage,
													// rounded half up: 12 becomes 13 and 25 becomes 28.
													if (upgradeBought4 && tower.getType() == 0) {
														damage += (damage + 5) / 10; //arrow upgrade, rounded
													}
													mob.hitPoints = mob.hitPoints
															- damage; //hit target  
													// The shot is spent, so the next hit needs a new
													// Trail from the next cycle.
													boom[i] = null;
													if (mob.hitPoints <= 0) {
														//apply money
														int randomImg = (random
																.nextInt())
																>>> 1 & 2;
														// >>> binds tighter than &, so the frame index is
														// bit 1 of the shifted random value, which gives 0
														// or 2.
														moneyImage
																.setFrameIndex(randomImg);
														moneyImage.x = mob.x + 2;
														moneyImage.y = mob.y - 5;

														moneyImage.draw(g);

														money += kdwTable[4]; //get money 
														
														// Removes the dead mob from the wave; the wave ends
														// when the list is empty.
														alMobs.purge(mob);                                                                                                           
													}
												}
											}
										}
										// After twice the reload time the cycle restarts, and a
										// slowed mob gets the wave's speed back.
										if (shootTimer[i] > tower
												.getReloadTicks() * 2) {
											shootTimer[i] = 0;
											if (tower.getType() == 3) {
												mob.speed = kdwTable[2];
											}
										}
										// Marks this tower as busy for the rest of the mob loop,
										// even if no shot resolved this frame.
										objectsShot[i] = true;
									}
								}
							}
						}    
						//go to next wave
						if (alMobs.size == 0) {
							// Runs inside the tower loop, so a cleared wave is noticed only while
							// alTowers has entries; once waveActive turns false, the later towers
							// skip this block.
							if (this.level == 6 || this.level == 13 || this.level == 20 || this.level == 27 || this.level == 34) {
								// Clearing levels 6, 13, 20, 27 and 34 (shown as 7, 14, 21, 28 and
								// 35) earns one upgrade point.
								upgradePoints++;
							}

							level++;
							waveActive = false;
							// Level 38 comes after the last wave, level 37, so the game is won.
							if (this.level == 38) {
								alMobs.clear();
								alTowers.clear();
								dialogImage = loadImage("/win_lose.png");

								music.enabled = true;
								state = 14;
							}
							waveActive = false;                           
							// For savedDifficulty 0 to 5, the midlet dialog appears on reaching
							// level 5, 11, 17, 23, 29 or 35 respectively.
							if (this.level == 5 && this.savedDifficulty == 0) {
								midlet
										.showSmsDialog(GameData.dialogTexts[0]);

							} else if (this.level == 11 && this.savedDifficulty == 1) {
								midlet
										.showSmsDialog(GameData.dialogTexts[0]);

							} else if (this.level == 17 && this.savedDifficulty == 2) {
								midlet
										.showSmsDialog(GameData.dialogTexts[0]);

							} else if (this.level == 23 && this.savedDifficulty == 3) {
								midlet
										.showSmsDialog(GameData.dialogTexts[0]);

							} else if (this.level == 29 && this.savedDifficulty == 4) {
								midlet
										.showSmsDialog(GameData.dialogTexts[0]);

							} else if (this.level == 35 && this.savedDifficulty == 5) {
								midlet
										.showSmsDialog(GameData.dialogTexts[0]);

							}
						}
					}
				}
			}

			g.setGrayScale(0x000000);
			font = Font.getFont(
					Font.FACE_SYSTEM,
					Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			g.setFont(font);
			g.setColor(0xffffff);
			g.drawString(GameData.towerNames[14], 70, 2, 0);
			// The level is stored from 0 but shown from 1.
			g.drawString(level + 1 + "", 90, 2, 0);
			g.setColor(0xFFC202);
			drawRegion(g, gameMenuImage, 4, 4, GameData.buttonRegions[21][0], GameData.buttonRegions[21][1], GameData.buttonRegions[21][2], GameData.buttonRegions[21][3]);
			g.drawString(money + "", 20, 2, 0);
			g.setColor(0x03B102);
			// DRAW UPGRADE POINTS
			drawRegion(g, gameMenuImage, 125, 4, GameData.buttonRegions[20][0], GameData.buttonRegions[20][1], GameData.buttonRegions[20][2], GameData.buttonRegions[20][3]);
			g.drawString(upgradePoints + "", 150, 2, 0);
			g.setColor(0x2DD5FC);
			//DRAW LIVES
			drawRegion(g, gameMenuImage, 190, 4, GameData.buttonRegions[22][0], GameData.buttonRegions[22][1], GameData.buttonRegions[22][2], GameData.buttonRegions[22][3]);
			g.drawString(lives + "", 210, 2, 0);

			if (!paused) {
				if (!placingTower) {
					drawPointer(g);
					//check whether the cursor is over a tower
					if (alTowers.size != 0 && checkTileState() == 1) {
						// checkTileState returning 1 means the cursor's top-left corner is on a
						// tower tile; this loop then finds the tower whose box holds the cursor.
						for (int i = 0; i < alTowers.size; i++) {
							Tower towerONCursor =
									(Tower) alTowers.get(i);
							if (towerONCursor != null) {
								if (!placingTower) {
									if (cursorX > towerONCursor.getX()
											&& cursorX <= (towerONCursor
													.getX() + towerONCursor
													.getWidth())
											&& cursorY >= towerONCursor
													.getY()
											&& cursorY <= (towerONCursor
													.getY() + towerONCursor
													.getHeight())) {

										// Reads the tower number under the cursor, so the panel
										// can fetch alTowers entry selectedTile - 1.
										selectedTile =
												grid.getTile(
														cursorY / grid.tileHeight,
														cursorX / grid.tileWidth);
										drawPointer(g);
										updateFlash(); //show msg img
										g.setColor(0xFFFFFF);

										font = Font.getFont(
												Font.FACE_SYSTEM,
												Font.STYLE_PLAIN,
												Font.SIZE_SMALL);
										g.setFont(font);

										drawRegion(g, loadingImage, cursorX + cursorWidth, (cursorY - cursorHeight) + flashOffset, GameData.hudRegions[3][0], GameData.hudRegions[3][1], GameData.hudRegions[3][2], GameData.hudRegions[3][3]);

										// Fire over a tower opens its panel and pauses play.
										if (firePressed) {

											firePressed = false;

											towerPanelOpen = true;
											paused = true;

											menuIndex = 0;

										}

									}
								}
							}
						}
					}
				} else {
					// 0 = footprint free: white square and white range circle, placement allowed.
					// Above 0 = blocked: red square, wobbled by flashOffset, and placement refused.
					int tileState = checkTileState();
					if (tileState == 0) {
						// Refilled every frame, because the blocked branch reuses the same array
						// in red.
						int p = pixelArray.length;
						while (--p >= 0) {

							pixelArray[p] = 0x90FFFFFF;//translucent white
						}
						//draw thick square on screen
						g.drawRGB(pixelArray, 0, 13, cursorX, cursorY, 13, 13, true);
						g.setColor(0xffffff);
						// Range preview: a circle of diameter selectTur[4] centred 6 pixels into
						// the square.
						g.drawArc(cursorX - (selectTur[4] >> 1) + 6, cursorY - (selectTur[4] >> 1) + 6, selectTur[4], selectTur[4], 0, 360);
						// Stored for the placement check at the top of state 12 on the next paint.
						placementFree = true;
					} else if (tileState > 0) {
						updateFlash(); //show msg img
						int p = pixelArray.length;
						while (--p >= 0) {

							pixelArray[p] = 0x90FF0000;//red color
						}
						//draw thick square on screen
						g.drawRGB(pixelArray, 0, 13, cursorX - 6
								+ flashOffset, cursorY, 13, 13, true);
						g.setColor(0xFF0000);
						g.drawArc(cursorX
								- (selectTur[4] >> 1) + flashOffset, cursorY
								- (selectTur[4] >> 1) + 6, selectTur[4],
								selectTur[4], 0, 360);
						placementFree = false;
					}
				}
			} else if (exitRequested) {
				//pause menu
				drawRegion(g, gameMenuImage, 81, 96, GameData.buttonRegions[32][0], GameData.buttonRegions[32][1], GameData.buttonRegions[32][2], GameData.buttonRegions[32][3]);
				drawRegion(g, gameMenuImage, 88, 114, GameData.buttonRegions[30][0], GameData.buttonRegions[30][1], GameData.buttonRegions[30][2], GameData.buttonRegions[30][3]);
				drawRegion(g, gameMenuImage, 88, 137, GameData.buttonRegions[30][0], GameData.buttonRegions[30][1], GameData.buttonRegions[30][2], GameData.buttonRegions[30][3]);
				drawRegion(g, gameMenuImage, 88, 160, GameData.buttonRegions[30][0], GameData.buttonRegions[30][1], GameData.buttonRegions[30][2], GameData.buttonRegions[30][3]);
				drawRegion(g, menuText, 99, 117, GameData.upgradeRegions[0][0], GameData.upgradeRegions[0][1], GameData.upgradeRegions[0][2], GameData.upgradeRegions[0][3]);
				drawRegion(g, menuText, 99, 140, GameData.upgradeRegions[2][0], GameData.upgradeRegions[2][1], GameData.upgradeRegions[2][2], GameData.upgradeRegions[2][3]);
				drawRegion(g, menuText, 99, 163, GameData.upgradeRegions[6][0], GameData.upgradeRegions[6][1], GameData.upgradeRegions[6][2], GameData.upgradeRegions[6][3]);
				g.setColor(0xFFFFFF);
				// Pause menu entries: 0 resumes, 1 toggles sound and 2 quits to the main menu.
				switch (menuIndex) {
				case 0:
					drawRegion(g, gameMenuImage, 88, 114, GameData.buttonRegions[31][0], GameData.buttonRegions[31][1], GameData.buttonRegions[31][2], GameData.buttonRegions[31][3]);
					drawRegion(g, menuText, 99, 117, GameData.upgradeRegions[1][0], GameData.upgradeRegions[1][1], GameData.upgradeRegions[1][2], GameData.upgradeRegions[1][3]);
					if (firePressed) {

						firePressed = false;
						exitRequested = false;
						paused = false;
						menuIndex = 0;
						break;
					}
					break;
				case 1:
					drawRegion(g, gameMenuImage, 88, 137, GameData.buttonRegions[31][0], GameData.buttonRegions[31][1], GameData.buttonRegions[31][2], GameData.buttonRegions[31][3]);
					drawRegion(g, menuText, 99, 140, GameData.upgradeRegions[3][0], GameData.upgradeRegions[3][1], GameData.upgradeRegions[3][2], GameData.upgradeRegions[3][3]);
					if (firePressed) {
						//toggle the music
						if (sound) {
							// Switching off sets soundSwitchedOff, so that switching on can reopen
							// the music latch before the battle track restarts; optionCursor
							// follows, keeping the options screen in step.
							music.stopAll();
							sound = false;
							optionCursor = 1;
							firePressed = false;
							soundSwitchedOff = true;
						} else {
							if (soundSwitchedOff) {
								music.enabled = true;
								soundSwitchedOff = false;

							}

							playBattleSound();
							sound = true;
							optionCursor = 0;

							firePressed = false;

						}
						break;
					}
					break;
				case 2:
					drawRegion(g, gameMenuImage, 88, 160, GameData.buttonRegions[31][0], GameData.buttonRegions[31][1], GameData.buttonRegions[31][2], GameData.buttonRegions[31][3]);
					drawRegion(g, menuText, 99, 163, GameData.upgradeRegions[7][0], GameData.upgradeRegions[7][1], GameData.upgradeRegions[7][2], GameData.upgradeRegions[7][3]);
					if (firePressed) {
						//back to the main menu
						resetGame();
					}
					break;
				default:
					break;
				}
			} else if (inGameMenu) {
				//build/upgrade menu
				drawRegion(g, toolsMenuImage, 32, 215, GameData.menuRegions[34][0], GameData.menuRegions[34][1], GameData.menuRegions[34][2], GameData.menuRegions[34][3]);

				drawRegion(g, toolsMenuImage, 35, 222, GameData.menuRegions[29][0], GameData.menuRegions[29][1], GameData.menuRegions[29][2], GameData.menuRegions[29][3]);

				drawRegion(g, toolsMenuImage, 37, 259, GameData.menuRegions[30][0], GameData.menuRegions[30][1], GameData.menuRegions[30][2], GameData.menuRegions[30][3]);

				g.setColor(0xffffff);
				// A build icon appears only when that slot is affordable and unlocked. Slots 2 and
				// 3 also require slot 1's flag, which holds whenever they do, because slot 1 costs
				// less.
				if (option1Enabled) {
					drawRegion(g, toolsMenuImage, 48, 225, GameData.menuRegions[1][0], GameData.menuRegions[1][1], GameData.menuRegions[1][2], GameData.menuRegions[1][3]);
				}
				if (option2Enabled && option1Enabled) {
					drawRegion(g, toolsMenuImage, 70, 225, GameData.menuRegions[2][0], GameData.menuRegions[2][1], GameData.menuRegions[2][2], GameData.menuRegions[2][3]);
				}
				if (option3Enabled && option1Enabled) {
					drawRegion(g, toolsMenuImage, 92, 225, GameData.menuRegions[3][0], GameData.menuRegions[3][1], GameData.menuRegions[3][2], GameData.menuRegions[3][3]);
				}
				if (option4Enabled) {
					drawRegion(g, toolsMenuImage, 114, 225, GameData.menuRegions[4][0], GameData.menuRegions[4][1], GameData.menuRegions[4][2], GameData.menuRegions[4][3]);
				}
				if (option5Enabled) {
					drawRegion(g, toolsMenuImage, 138, 225, GameData.menuRegions[5][0], GameData.menuRegions[5][1], GameData.menuRegions[5][2], GameData.menuRegions[5][3]);
				}
				if (option6Enabled) {
					drawRegion(g, toolsMenuImage, 158, 225, GameData.menuRegions[6][0], GameData.menuRegions[6][1], GameData.menuRegions[6][2], GameData.menuRegions[6][3]);
				}
				if (option7Enabled) {
					drawRegion(g, toolsMenuImage, 180, 225, GameData.menuRegions[7][0], GameData.menuRegions[7][1], GameData.menuRegions[7][2], GameData.menuRegions[7][3]);
				}
				if (upgradeAvailable1) {
					drawRegion(g, toolsMenuImage, 74, 246, GameData.menuRegions[14][0], GameData.menuRegions[14][1], GameData.menuRegions[14][2], GameData.menuRegions[14][3]);
				}
				if (upgradeAvailable2) {
					drawRegion(g, toolsMenuImage, 95, 246, GameData.menuRegions[15][0], GameData.menuRegions[15][1], GameData.menuRegions[15][2], GameData.menuRegions[15][3]);
				}
				if (upgradeAvailable3) {
					drawRegion(g, toolsMenuImage, 116, 246, GameData.menuRegions[16][0], GameData.menuRegions[16][1], GameData.menuRegions[16][2], GameData.menuRegions[16][3]);
				}
				if (upgradeAvailable4) {
					drawRegion(g, toolsMenuImage, 137, 246, GameData.menuRegions[17][0], GameData.menuRegions[17][1], GameData.menuRegions[17][2], GameData.menuRegions[17][3]);
				}
				if (extraLifeAvailable) {
					drawRegion(g, toolsMenuImage, 158, 246, GameData.menuRegions[19][0], GameData.menuRegions[19][1], GameData.menuRegions[19][2], GameData.menuRegions[19][3]);


				}
				// Selector boxes step 22 pixels along the build row and 21 pixels along the
				// upgrade row.
				if (subMenuIndex == 0) {
					drawRegion(g, toolsMenuImage, 46
							+ (menuIndex * 22), 223, GameData.menuRegions[27][0], GameData.menuRegions[27][1], GameData.menuRegions[27][2], GameData.menuRegions[27][3]);

				} else if (subMenuIndex == 1) {
					drawRegion(g, toolsMenuImage, 72
							+ (menuIndex * 21), 244, GameData.menuRegions[8][0], GameData.menuRegions[8][1], GameData.menuRegions[8][2], GameData.menuRegions[8][3]);
				}
				drawRegion(g, toolsMenuImage, 32, 193, GameData.menuRegions[31][0], GameData.menuRegions[31][1], GameData.menuRegions[31][2], GameData.menuRegions[31][3]);

				g.setColor(0x000000);
				font = Font.getFont(
						Font.FACE_SYSTEM,
						Font.STYLE_PLAIN,
						Font.SIZE_SMALL);
				g.setFont(font);
				//game menu
				switch (subMenuIndex) {
				case 0:
					//build screen
					switch (menuIndex) {
					case 0:
						g.drawString(GameData.towerDescriptions[0], 47, 269, 0);
						g.drawString(GameData.towerDescriptions[1], 47, 290, 0);
						// A build choice loads that tower's image, copies its base towerTable row
						// into selectTur and enters placing mode; money is taken only when the
						// tower is actually placed.
						if (firePressed && option1Enabled) {
							towerImage = loadImage("/arrow.png");                                        
							System.arraycopy(GameData.towerTable[0], 0, selectTur, 0, selectTur.length);
							firePressed = false;

							placingTower = true;
							inGameMenu = false;
							paused = false;

						}
						break;
					case 1:
						g.drawString(GameData.towerDescriptions[2], 47, 269, 0);
						g.drawString(GameData.towerDescriptions[3], 47, 290, 0);
						if (firePressed && option2Enabled) {
							towerImage = loadImage("/cannon.png");
							// The seven build slots use towerTable rows 0, 3, 6, 9, 13, 17 and 21;
							// the tower panel reads row getVariant() + 1 as a tower's upgrade.
							System.arraycopy(GameData.towerTable[3], 0, selectTur, 0, selectTur.length);
							firePressed = false;

							placingTower = true;

							inGameMenu = false;
							paused = false;

						}
						break;
					case 2:
						g.drawString(GameData.towerDescriptions[4], 47, 269, 0);
						g.drawString(GameData.towerDescriptions[5], 47, 290, 0);
						if (firePressed && option3Enabled) {
							towerImage = loadImage("/air.png");
							System.arraycopy(GameData.towerTable[6], 0, selectTur, 0, selectTur.length);

							firePressed = false;

							placingTower = true;

							inGameMenu = false;
							paused = false;

						}
						break;
					case 3:
						g.drawString(GameData.towerDescriptions[6], 47, 269, 0);
						g.drawString(GameData.towerDescriptions[7], 47, 290, 0);
						if (firePressed && option4Enabled) {
							towerImage = loadImage("/water.png");                                        
							System.arraycopy(GameData.towerTable[9], 0, selectTur, 0, selectTur.length);
							firePressed = false;

							placingTower = true;

							inGameMenu = false;
							paused = false;

						}
						break;
					case 4:
						g.drawString(GameData.towerDescriptions[9], 47, 269, 0);
						g.drawString(GameData.towerDescriptions[10], 47, 290, 0);
						if (firePressed && option5Enabled) {
							towerImage = loadImage("/earth.png");
							System.arraycopy(GameData.towerTable[13], 0, selectTur, 0, selectTur.length);
							firePressed = false;

							placingTower = true;

							inGameMenu = false;
							paused = false;

						}
						break;

					case 5:
						g.drawString(GameData.towerDescriptions[11], 47, 269, 0);
						g.drawString(GameData.towerDescriptions[12], 47, 290, 0);
						if (firePressed && option6Enabled) {
							towerImage = loadImage("/fire.png");
							System.arraycopy(GameData.towerTable[17], 0, selectTur, 0, selectTur.length);
							firePressed = false;
							placingTower = true;

							inGameMenu = false;
							paused = false;

						}
						break;
					case 6:
						g.drawString(GameData.towerDescriptions[13], 47, 269, 0);
						g.drawString(GameData.towerDescriptions[14], 47, 290, 0);
						if (firePressed && option7Enabled) {
							towerImage = loadImage("/rocket.png");
							System.arraycopy(GameData.towerTable[21], 0, selectTur, 0, selectTur.length);
							firePressed = false;

							placingTower = true;

							inGameMenu = false;
							paused = false;

						}
						break;
					default:
						break;
					}
					break;
				case 1:
					//upgrade screen
					switch (menuIndex) {
					case 0:
						g.drawString(GameData.towerDescriptions[16], 47, 269, 0);
						g.drawString(GameData.towerDescriptions[17], 47, 290, 0);
						// Upgrades 1 to 3 unlock build slots 4 to 6. Upgrade 4 makes arrow towers
						// hit 10% harder.
						if (firePressed && upgradeAvailable1) {                                        
							drawRegion(g, toolsMenuImage, 40, 132, GameData.menuRegions[9][0], GameData.menuRegions[9][1], GameData.menuRegions[9][2],                                                GameData.menuRegions[9][3]);
							// The unlock takes effect on the next tick, when run re-enables build
							// slot 4 if the money allows it.
							tier1Unlocked = true;                                        
							upgradePoints--;
							upgradeBought1 = true;                                        
							firePressed = false;                                        
						}
						break;
					case 1:
						g.drawString(GameData.towerDescriptions[18], 47, 269, 0);
						g.drawString(GameData.towerDescriptions[19], 47, 290, 0);
						if (firePressed && upgradeAvailable2) {                                        
							drawRegion(g, toolsMenuImage, 61, 132, GameData.menuRegions[9][0], GameData.menuRegions[9][1], GameData.menuRegions[9][2],                                                GameData.menuRegions[9][3]);
							tier2Unlocked = true;                                        
							upgradePoints--;
							upgradeBought2 = true;                                        
							firePressed = false;                                        
						}
						break;
					case 2:
						g.drawString(GameData.towerDescriptions[20], 47, 269, 0);
						g.drawString(GameData.towerDescriptions[21], 47, 290, 0);
						if (firePressed && upgradeAvailable3) {                                        
							drawRegion(g, toolsMenuImage, 82, 132, GameData.menuRegions[9][0], GameData.menuRegions[9][1], GameData.menuRegions[9][2],                                                GameData.menuRegions[9][3]);
							tier3Unlocked = true;                                        
							upgradePoints--;
							upgradeBought3 = true;                                        
							firePressed = false;                                        

						}
						break;
					case 3:
						g.drawString(GameData.towerDescriptions[22], 47, 269, 0);
						g.drawString(GameData.towerDescriptions[23], 47, 290, 0);
						if (firePressed && upgradeAvailable4) {                                        
							drawRegion(g, toolsMenuImage, 103, 132, GameData.menuRegions[9][0], GameData.menuRegions[9][1], GameData.menuRegions[9][2],                                                GameData.menuRegions[9][3]);                                        
							upgradePoints--;
							upgradeBought4 = true;                                        
							firePressed = false;                                        

						}
						break;
					case 4:
						g.drawString(GameData.towerDescriptions[24], 47, 269, 0);
						g.drawString(GameData.towerDescriptions[25], 47, 290, 0);
						if (firePressed && extraLifeAvailable) {
							drawRegion(g, toolsMenuImage, 124, 132, GameData.menuRegions[9][0], GameData.menuRegions[9][1], GameData.menuRegions[9][2],                                                GameData.menuRegions[9][3]);                                        
							// An extra life costs a flat 40 money, charged each time it is bought.
							lives++;
							money -= 40;
							firePressed = false;                                        
						}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}

			} else if (towerPanelOpen) {
				//selected tower panel
				drawRegion(g, toolsMenuImage, 32, 215, GameData.menuRegions[34][0], GameData.menuRegions[34][1], GameData.menuRegions[34][2], GameData.menuRegions[34][3]);
				drawRegion(g, toolsMenuImage, 32, 197, GameData.menuRegions[31][0], GameData.menuRegions[31][1], GameData.menuRegions[31][2], GameData.menuRegions[31][3]);

				g.setColor(0x000000);
				font = Font.getFont(
						Font.FACE_SYSTEM,
						Font.STYLE_PLAIN,
						Font.SIZE_SMALL);
				g.setFont(font);

				//then the options will appear and draw selectable tower                            
				final Tower selectedTower = (Tower) alTowers.get(selectedTile - 1);

				// selectedTower is alTowers entry selectedTile - 1, because tile numbers are
				// 1-based; its type indexes towerNames.
				g.drawString(GameData.towerNames[selectedTower.getType()], 120, 227, Graphics.TOP | Graphics.HCENTER);

				drawRegion(g, toolsMenuImage, 77, 241, GameData.menuRegions[0][0], GameData.menuRegions[0][1], GameData.menuRegions[0][2], GameData.menuRegions[0][3]);                                  
				drawRegion(g, toolsMenuImage, 77, 258, GameData.menuRegions[0][0], GameData.menuRegions[0][1], GameData.menuRegions[0][2],GameData.menuRegions[0][3]);
				drawRegion(g, toolsMenuImage, 157, 241, GameData.menuRegions[0][0], GameData.menuRegions[0][1], GameData.menuRegions[0][2],GameData.menuRegions[0][3]);                                  
				drawRegion(g, toolsMenuImage, 157, 258, GameData.menuRegions[0][0], GameData.menuRegions[0][1], GameData.menuRegions[0][2],GameData.menuRegions[0][3]);
				drawRegion(g, toolsMenuImage, 82, 275, GameData.menuRegions[20][0], GameData.menuRegions[20][1], GameData.menuRegions[20][2], GameData.menuRegions[20][3]);
				drawRegion(g, toolsMenuImage, 82, 294, GameData.menuRegions[20][0], GameData.menuRegions[20][1], GameData.menuRegions[20][2], GameData.menuRegions[20][3]);
				//item explaining                                 
				g.drawString(GameData.towerNames[8], 47, 241, 0);
				g.drawString(selectedTower.getLevel()
						+ 1 + "", 87, 242, 0);
				g.drawString(GameData.towerNames[9], 122, 241, 0);
				g.drawString(selectedTower.getDamage()
						+ "", 162, 242, 0);
				g.drawString(GameData.towerNames[10], 47, 258, 0);
				g.drawString(selectedTower.getRange()
						+ "", 87, 260, 0);
				g.drawString(GameData.towerNames[11], 122, 258, 0);
				g.drawString(selectedTower.getReloadTicks()
						+ "", 167, 260, 0);

				//draw selector
				drawRegion(g, toolsMenuImage, 82, 275
						+ (menuIndex * 19), GameData.menuRegions[23][0], GameData.menuRegions[23][1], GameData.menuRegions[23][2], GameData.menuRegions[23][3]);
				drawRegion(g, toolsMenuImage, 160, 275
						+ (menuIndex * 19), GameData.menuRegions[21][0], GameData.menuRegions[21][1], GameData.menuRegions[21][2], GameData.menuRegions[21][3]);
				drawRegion(g, toolsMenuImage, 65, 275
						+ (menuIndex * 19), GameData.menuRegions[22][0], GameData.menuRegions[22][1], GameData.menuRegions[22][2], GameData.menuRegions[22][3]);

				// checking current tower mode                                
				if (selectedTower.getStatus() != 1) {
					// Status 1 marks a tower with no further upgrade. Otherwise the next row is
					// copied into selectTur and its entry 2 is shown as the price.
					System.arraycopy(GameData.towerTable[selectedTower.getVariant() + 1], 0, selectTur, 0, selectTur.length);
					drawRegion(g, menuText, 92, 279, GameData.upgradeRegions[8][0], GameData.upgradeRegions[8][1], GameData.upgradeRegions[8][2], GameData.upgradeRegions[8][3]);
					g.drawString(selectTur[2]
							+ "", 127, 280, 0);
				} else {
					//max tower reached
					drawRegion(g, menuText, 102, 279, GameData.upgradeRegions[12][0], GameData.upgradeRegions[12][1], GameData.upgradeRegions[12][2], GameData.upgradeRegions[12][3]);
				}
				drawRegion(g, menuText, 92, 298, GameData.upgradeRegions[10][0], GameData.upgradeRegions[10][1], GameData.upgradeRegions[10][2], GameData.upgradeRegions[10][3]);
				// The sell price is three quarters of the tower's cost, rounded down, so a tower
				// costing 12 sells for 9.
				g.drawString((selectedTower.getCost() * 75 / 100)
						+ "", 127, 298, 0);

				switch (menuIndex) {
				case 0:
					//upgrade                                        
					if (selectedTower.getStatus() != 1 && firePressed) {
						// An upgrade needs money for the new row's entry 2. The new tower keeps
						// the old one's image and position and takes its place at the same index,
						// so the tile number still points to it.
						if (money >= selectTur[2]) {
							Tower upgradedTower =
									new Tower(
											selectedTower.getImage(),
											selectedTower.getX(),
											selectedTower.getY(),
											selectTur[0],
											selectTur[1],
											selectTur[2],
											selectTur[3],
											selectTur[4] >> 1,
											selectTur[5],
											selectTur[6],
											selectTur[7],
											selectTur[8],
											selectTur[9]);
							alTowers.set(upgradedTower, selectedTile - 1);
							money -= upgradedTower.getCost();

							firePressed = false;
							towerPanelOpen = false;
							paused = false;
						}
					}
					break;
				case 1:
					//sell
					if (firePressed) {
						int tileWidth = grid.tileWidth;
						int tileHeight = grid.tileHeight;
						// Frees the tile for new towers and sets the list slot to null instead of
						// removing it, so the other towers' tile numbers stay valid.
						grid.setTile(
								cursorX / tileWidth,
								cursorY / tileHeight, 0);
						//getMoney
						money += selectedTower.getCost() * 75 / 100;
						alTowers.set(null, selectedTile - 1);
						firePressed = false;

						towerPanelOpen = false;
						paused = false;

					}
					break;
				default:
					break;
				}

			}
			break;
		case 13:
			break;
		case 14:
			//all levels passed
			if (sound && music.enabled) {
				// Plays the won track once, using the same latch as the menu and battle music.
				music.stopAll();
				music.play(3);
				music.enabled = false;
			}

			g.setClip(0, 0, 240, 320);
			g.drawImage(backgroundImage, 0, 0, 0);
			drawRegion(g, dialogImage, 32, 134, GameData.dialogRegions[0][0], GameData.dialogRegions[0][1], GameData.dialogRegions[0][2],GameData.dialogRegions[0][3]);                
			drawRegion(g, dialogImage, 92, 140, GameData.dialogRegions[3][0], GameData.dialogRegions[3][1], GameData.dialogRegions[3][2],GameData.dialogRegions[3][3]);                            
			// Fire returns to the main menu: the play assets are dropped, the menu art and
			// animations rebuilt, and the play flags and indices cleared, as in resetGame.
			if (firePressed) {
				//clear game data
				levelLoader = null;
				grid = null;
				dialogImage = null;                            
				objectsShot = null;
				backgroundImage = null;
				toolsMenuImage = null;
				missile = null;
				coin = null;
				dialogImage = null;
				towerImage = null;
				coverImage = loadImage("/cover.png");
				menuImage = loadImage("/main_menu.png");
				menuA = new SpriteAnimation(
						loadImage("/main_menu.png"),
						"/main_menu_animation.bin", (short) 100,
						true);
				menuB = new SpriteAnimation(
						loadImage("/main_menu.png"),
						"/main_menu_animation.bin", (short) 100,
						true);
				menuC = new SpriteAnimation(
						loadImage("/main_menu.png"),
						"/main_menu_animation.bin", (short) 100,
						true);
				menuD = new SpriteAnimation(
						loadImage("/main_menu.png"),
						"/main_menu_animation.bin", (short) 100,
						true);
				music.enabled = true;
				music.prepare(1);
				menuA.start(0, false);
				menuB.start(1, false);
				menuC.start(2, false);
				menuD.start(3, false);
				firePressed = false;
				exitRequested = false;
				inGameMenu = false;
				paused = false;
				placingTower = false;
				placementFree = false;
				waveActive = false;
				waveRequested = false;

				option1Enabled = false;
				option2Enabled = false;
				option3Enabled = false;
				option4Enabled = false;
				option5Enabled = false;
				option6Enabled = false;
				option7Enabled = false;
				placingTower = false;
				placementFree = false;
				upgradeAvailable1 = false;
				upgradeAvailable2 = false;
				upgradeAvailable3 = false;
				upgradeAvailable4 = false;
				extraLifeAvailable = false;
				upgradeBought1 = false;
				upgradeBought2 = false;
				upgradeBought3 = false;
				upgradeBought4 = false;
				tier1Unlocked = false;
				tier2Unlocked = false;
				tier3Unlocked = false;

				menuIndex = 0;
				subMenuIndex = 0;
				placedTowerCount = 0;
				selectedTile = 0;
				state = 5;
			}
			break;
		case 15:
			//no lives left
			if (sound && music.enabled) {
				music.stopAll();
				music.play(2);
				music.enabled = false;
			}

			// Mobs and towers are dropped as soon as the game is lost.
			alMobs.clear();
			alTowers.clear();
			g.setClip(0, 0, 240, 320);
			g.drawImage(backgroundImage, 0, 0, 0);
			drawRegion(g, dialogImage, 32, 134, GameData.dialogRegions[1][0], GameData.dialogRegions[1][1], GameData.dialogRegions[1][2], GameData.dialogRegions[1][3]);
			drawRegion(g, dialogImage, 73, 140, GameData.dialogRegions[2][0], GameData.dialogRegions[2][1], GameData.dialogRegions[2][2], GameData.dialogRegions[2][3]);

			if (firePressed) {
				//clear game data
				levelLoader = null;
				grid = null;
				dialogImage = null;                            
				objectsShot = null;
				backgroundImage = null;
				toolsMenuImage = null;
				missile = null;
				coin = null;
				dialogImage = null;
				towerImage = null;
				coverImage = loadImage("/cover.png");
				menuImage = loadImage("/main_menu.png");
				menuA = new SpriteAnimation(
						loadImage("/main_menu.png"),
						"/main_menu_animation.bin", (short) 100,
						true);
				menuB = new SpriteAnimation(
						loadImage("/main_menu.png"),
						"/main_menu_animation.bin", (short) 100,
						true);
				menuC = new SpriteAnimation(
						loadImage("/main_menu.png"),
						"/main_menu_animation.bin", (short) 100,
						true);
				menuD = new SpriteAnimation(
						loadImage("/main_menu.png"),
						"/main_menu_animation.bin", (short) 100,
						true);

				music.enabled = true;
				music.prepare(1);
				menuA.start(0, false);
				menuB.start(1, false);
				menuC.start(2, false);
				menuD.start(3, false);
				firePressed = false;
				exitRequested = false;
				inGameMenu = false;
				paused = false;
				placingTower = false;
				placementFree = false;
				waveActive = false;
				waveRequested = false;

				option1Enabled = false;
				option2Enabled = false;
				option3Enabled = false;
				option4Enabled = false;
				option5Enabled = false;
				option6Enabled = false;
				option7Enabled = false;
				placingTower = false;
				placementFree = false;
				upgradeAvailable1 = false;
				upgradeAvailable2 = false;
				upgradeAvailable3 = false;
				upgradeAvailable4 = false;
				extraLifeAvailable = false;
				upgradeBought1 = false;
				upgradeBought2 = false;
				upgradeBought3 = false;
				upgradeBought4 = false;
				tier1Unlocked = false;
				tier2Unlocked = false;
				tier3Unlocked = false;

				menuIndex = 0;
				subMenuIndex = 0;
				placedTowerCount = 0;
				selectedTile = 0;
				state = 5;
			}
			break;
		default:
			break;
		}
	}

	//draws a region of an image at the given position
	private static void drawRegion(
			final Graphics g,
			final Image image,
			final int regionDstX,
			final int regionDstY,
			int regionSrcX,
			int regionSrcY,
			int regionWidth,
			int regionHeight) {
		// Draws a sub-rectangle of a sheet by clipping to the destination and drawing the whole
		// sheet shifted by the source offset. For source 30,10 at destination 100,50, the sheet is
		// drawn at 70,40 with the clip starting at 100,50. The clip is then reset to the full 240
		// x 320 screen.
		g.setClip(
				regionDstX,
				regionDstY,
				regionWidth,
				regionHeight);
		g.drawImage(
				image,
				regionDstX - regionSrcX,
				regionDstY - regionSrcY,
				0);
		g.setClip(0, 0, 240, 320);
	}

	//draws the cursor
	private void drawPointer(final Graphics g) {
		// The cursor is hudRegions row 4 of loadingImage, drawn with its top-left corner at the
		// cursor position.
		drawRegion(
				g,
				loadingImage,
				cursorX,
				cursorY,
				GameData.hudRegions[4][0],
				GameData.hudRegions[4][1],
				GameData.hudRegions[4][2],
				GameData.hudRegions[4][3]);
	}

	/**
	 * Stores savedDifficulty as a one-byte record 1 in store MTD, adding the record the first time
	 * and overwriting it afterwards; any failure is printed and the save is skipped.
	 */
	public final void saveGame() {
		try {
			rms =
					RecordStore.openRecordStore("MTD", true);
			ByteArrayOutputStream stored =
					new ByteArrayOutputStream();
			DataOutputStream store = new DataOutputStream(stored);
			store.writeByte(savedDifficulty);
			store.flush();
			byte[] var = stored.toByteArray();
			if (rms.getNumRecords() == 0) {
				//add first record
				rms.addRecord(var, 0, var.length);
			} else {
				//update record
				rms.setRecord(1, var, 0, var.length);
			}
			store.close();
			stored.close();
			rms.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Save error!");
		}
	}

	/**
	 * Reads savedDifficulty back from record 1 of store MTD; an empty store leaves the current
	 * value unchanged. Read errors are printed, and the finally block closes the store.
	 */
	private void loadGame() {
		try {
			//open record store
			rms = RecordStore.openRecordStore("MTD", true);
			//there is no record
			if (rms.getNumRecords() == 0) {
				rms.closeRecordStore();
				return;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {

			byte[] rms1 = rms.getRecord(1);
			ByteArrayInputStream varStore =
					new ByteArrayInputStream(rms1);
			DataInputStream load = new DataInputStream(varStore);
			// Only the first byte of the record is read, matching what saveGame writes.
			savedDifficulty = load.readByte();
			load.close();
			varStore.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Read error 2!");
		} finally {
			try {
				rms.closeRecordStore();
			} catch (Exception ex) {
			}
		}
	}

	//0: all four corners are on empty tiles, 1: the top-left corner is on a tower tile, 2: otherwise
	private int checkTileState() {
		int tileWidth = grid.tileWidth;
		int tileHeight = grid.tileHeight;

		// Samples the corners of a 12 x 12 box that starts 2 pixels inside the cursor: with
		// 16-pixel tiles and the cursor at 30,30, the corners at 32 and 44 both fall in column 2
		// and row 2.
		int left = cursorX + 2;
		int top = cursorY + 2;
		int bottom = top + 12;
		int right = left + 12;
		int topLeft = grid.getTile(top / tileHeight, left / tileWidth);
		int bottomLeft = grid.getTile(bottom / tileHeight, left / tileWidth);
		int topRight = grid.getTile(top / tileHeight, right / tileWidth);
		int bottomRight = grid.getTile(bottom / tileHeight, right / tileWidth);
		if ((topLeft == 0) && (bottomLeft == 0) && (topRight == 0) && (bottomRight == 0)) {
			return 0;
		}
		// Only the top-left corner decides between a tower tile (1 to 255) and any other blocked
		// case (2).
		if ((topLeft > 0) && (topLeft < 256)) {
			return 1;
		}
		return 2;
	}

	/**
	 * Returns null instead of throwing when the resource cannot be read.
	 */
	private static Image loadImage(final String string) {
		try {
			return Image.createImage(string);
		} catch (final IOException exception) {
			exception.printStackTrace();
			System.out.println("Image is not created");
			return null;
		}
	}

	/**
	 * Ping-pongs flashOffset 0 -> 10 -> 0, one step per call.
	 */
	private void updateFlash() {
		// Called once per frame while a hint shows: the value climbs from 0 to 10 over ten calls,
		// then falls back to 0 over ten more.
		if (flashOffset < 10 && !flashReturning) {
			flashOffset++;
			if (flashOffset == 10) {
				flashReturning = true;
			}
		} else if (flashReturning) {
			flashOffset--;
			if (flashOffset == 0) {
				flashReturning = false;
			}
		}
	}

	//called when the canvas is hidden
	public final void hideNotify() {
		// Opens the pause menu, so play stays halted after the canvas returns until the player
		// resumes.
		paused = true;
		exitRequested = true;
	}

	//reset game for other starts
	public final void resetGame() {
		//clear game data
		alMobs.clear();
		// Used by the pause menu's quit entry. It drops the play assets, rebuilds the main-menu
		// art and animations, reopens the music latch with track 1 prepared, clears the play flags
		// and indices, and returns to state 5. level, money and lives are left alone, because a
		// new game sets them again.
		alTowers.clear();
		levelLoader = null;
		grid = null;
		dialogImage = null;
		objectsShot = null;
		backgroundImage = null;
		toolsMenuImage = null;
		missile = null;
		coin = null;
		dialogImage = null;
		towerImage = null;
		coverImage = loadImage("/cover.png");
		menuImage = loadImage("/main_menu.png");
		menuA = new SpriteAnimation(
				loadImage("/main_menu.png"),
				"/main_menu_animation.bin", (short) 100,
				true);
		menuB = new SpriteAnimation(
				loadImage("/main_menu.png"),
				"/main_menu_animation.bin", (short) 100,
				true);
		menuC = new SpriteAnimation(
				loadImage("/main_menu.png"),
				"/main_menu_animation.bin", (short) 100,
				true);
		menuD = new SpriteAnimation(
				loadImage("/main_menu.png"),
				"/main_menu_animation.bin", (short) 100,
				true);

		menuA.start(0, false);
		menuB.start(1, false);
		menuC.start(2, false);
		menuD.start(3, false);
		// Reopening the latch lets playMenuSound start the menu track on the first tick of state
		// 5.
		music.enabled = true;
		music.prepare(1);
		firePressed = false;
		exitRequested = false;
		inGameMenu = false;
		paused = false;
		placingTower = false;
		placementFree = false;
		waveActive = false;
		waveRequested = false;

		option1Enabled = false;
		option2Enabled = false;
		option3Enabled = false;
		option4Enabled = false;
		option5Enabled = false;
		option6Enabled = false;
		option7Enabled = false;
		placingTower = false;
		placementFree = false;
		upgradeAvailable1 = false;
		upgradeAvailable2 = false;
		upgradeAvailable3 = false;
		upgradeAvailable4 = false;
		extraLifeAvailable = false;
		upgradeBought1 = false;
		upgradeBought2 = false;
		upgradeBought3 = false;
		upgradeBought4 = false;
		tier1Unlocked = false;
		tier2Unlocked = false;
		tier3Unlocked = false;

		menuIndex = 0;
		subMenuIndex = 0;
		// Tower numbering restarts at 1 together with the emptied tower list.
		placedTowerCount = 0;
		selectedTile = 0;
		state = 5;
	}

}
