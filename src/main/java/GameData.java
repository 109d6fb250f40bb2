/**
 * Holds the game's fixed data as interface constants: five MIDI resource paths, a tower stat
 * table, a reward table grouped by stage, several tables of four-int regions, and the Chinese UI
 * strings. The larger tables are built by the static init methods below, which run once when the
 * interface is initialized, in field declaration order. None of these methods reads another field,
 * so that order does not change any result. Fields are implicitly public, static and final, but
 * final fixes only the array reference: elements stay writable, and any write is seen by every
 * reader.
 */
public interface GameData 
{
	/**
	 * The leading slash makes each path absolute when resolved against the classpath, as with
	 * Class.getResourceAsStream. The trailing comma adds no sixth element.
	 */
	static final String[] soundPaths = 
	{
		"/sound/logo.mid",
		"/sound/menu.mid",
		"/sound/lose.mid",
		"/sound/win.mid",
		"/sound/background.mid",
	};
	static final int[][] towerTable = initTowerTable();
	static final int[][] rewardTable = initRewardTable();
	static final int[][] menuRegions = initMenuRegions();
	/**
	 * Entries fit an x, y, width, height layout. In regions 0-9 each x is the previous x plus 8,
	 * one more than the width 7, so neighbours sit one unit apart; regions 10-19 step by 6 with
	 * width 5. The empty rows at 23-29 keep regions 30-32 at their numbers. Reading an element of
	 * an empty row throws ArrayIndexOutOfBoundsException, so callers must check length first.
	 */
	static final int[][] buttonRegions = 
	{
			/*regions 0-9*/
			new int[] {1, 1, 7, 10},new int[] {9, 1, 7, 10},new int[] {17, 1, 7, 10},new int[] {25, 1, 7, 10},new int[] {33, 1, 7,  10},
			new int[] {41, 1, 7, 10},new int[] {49, 1, 7, 10},new int[]{57, 1, 7, 10},new int[] {65, 1, 7, 10},new int[]{73, 1, 7, 10},
			/*regions 10-19*/
			
			new int[] {1,12, 5, 6, },new int[] {7,12, 5, 6},new int[] {13,12, 5, 6},new int[] {19,12, 5, 6},new int[] {25,12, 5,  6},
			new int[] {31,12, 5, 6},new int[] {37,12, 5, 6},new int[] {43,12, 5, 6},new int[] {49,12, 5, 6},new int[] {55,12, 5,  6},
			
			/*regions 20-29*/
			new int[] {65,12, 7, 8},
			new int[] {73,12, 8, 8},
			new int[] {68,30, 5, 9},new int[0],new int[0],new int[0],new int[0],
			new int[0],new int[0],new int[0],
			
			/*regions 30 - 32*/
			new int[] {1,19, 64, 18}, new int[] {1, 38, 64, 18}, new int[] {1, 58, 79, 108},
	};
	/**
	 * Regions 0-7 form two columns at x 1 and 42, each 41 wide, on rows 12 apart. Indexes 14-19
	 * are empty rows that hold no coordinates.
	 */
	static final int[][] upgradeRegions = 
	{
			
			/*regions 0-9*/
			new int[] {1, 1, 41, 11},new int[] {42, 1, 41, 11},new int[] {1, 13, 41, 11},new int[] {42, 13, 41, 11},new int[] {1, 25,  41, 11},
			new int[] {42, 25, 41, 11},new int[] {1, 37, 41, 11},new int[] {42, 37, 41, 11},new int[] {1, 67, 29, 11},new int[] {30, 67, 29, 11},
			
			/*regions 10 - 11*/
			new int[] {1, 79, 29, 11},new int[] {30, 79, 29, 11}, 
			
			/*regions 12 - 13*/
			new int[] {1, 91, 35, 11},new int[] {37, 91, 35, 11},
			
			/*regions 14-19*/
			new int[0],new int[0],new int[0],new int[0],
			new int[0],new int[0],
	};
	static final int[][] hudRegions = initHudRegions();
	static final int[][] panelRegions = initPanelRegions(); 
	static final int[][] dialogRegions = initDialogRegions();
	
	/**
	 * Indexes 0-6 hold seven tower names, one for each of the values 0-6 in column 0 of
	 * towerTable. Later entries are labels for level, attack, range, rate of fire and upgrade. The
	 * empty strings keep the other labels at fixed indexes.
	 */
	static final String[] towerNames = 
	{
			"箭塔","炮塔","防空塔","水塔","土塔","火塔","超级塔","",
			"等级","攻击","射程","射速","升级 [","","Lv",
	};
	
	/**
	 * Lines come in pairs. Indexes 0-7 cover four towers, 9-14 three more, and 16-25 the three
	 * element upgrades, the damage upgrade and buying a life, each as a requirement line followed
	 * by its effect. The empty strings at 8 and 15 fill positions, so inserting or removing any
	 * line shifts every later index.
	 */
	static final String[] towerDescriptions = 
	{
			"箭塔[7]攻6空地","射程100射速快","炮台[9]攻9地","射程80射速快",
			"防空塔[12]攻20空","射程110射速快","水塔[50]攻25空地","射程80射速快减速",
			"",
			
			"土塔[50]攻144地","射程100射速慢","火塔[50]攻击75空地","射程110射速中等",
			"超级塔[200]攻2000","空地射程160射速慢","","水元素升级需要木[1]","升级后可建水塔",
			"土元素升级需要木[1]","升级后可建土塔","火元素升级需要木[1]","升级后可建火塔",
			"伤害升级需要木[1]",
			"箭塔加10%伤害","生命购买[40金]","增加1个生命"
	};
	/**
	 * The last two lines form one sentence split in two: monsters appear every 8 waves, air
	 * monsters, be prepared.
	 */
	static final String[] tipTexts =
	{
		"按1键怪物开始入侵",
		"请在出怪前建好炮塔",
		"每隔8波怪物会出现",
		"空中怪物,请做好准备",
	};
	/**
	 * After the build-on-grass rule, each line pairs an action with its keys: number keys 2, 8, 4
	 * and 6 for directions, 5 to confirm, 3 to cancel building, 1 to start the invasion, plus the
	 * left and right soft keys for the menus.
	 */
	static final String[] controlHelpTexts = 
	{
			"只能在草地上建造炮塔",
			"上:方向键上 或 2","下:方向键下 或 8",
			"左:方向键左 或 4","右:方向键右 或 6",
			"确认:确认键 或 5",
			"弹出,关闭菜单:左软键","弹出,关闭箭塔菜单:右软键",
			"取消建造:3","怪物入侵:1"
	};
	/**
	 * Indexes 4 and 5 are alternative sound-on and sound-off labels. The contact details are split
	 * across several entries.
	 */
	static final String[] aboutTexts = 
	{
			"游戏名称:魔界封锁","游戏版本:1.0.0","客服邮箱:","示例工作室",
			"声音  开","声音  关","support@mail.example","示例市示例路1号,",
			"示例大厦A座101","详情访问:","www.studio.example"
	};
	/**
	 * Index 0 offers going on to the next level, and index 1 offers one revival. In both,
	 * cancelling returns to the main menu.
	 */
	static final String[] dialogTexts = 
	{
		"尊敬的用户，您将可以继续进行下一关的游戏。取消则返回主菜单。游戏由[sample-crew]破解",
		"尊敬的用户，您将可以复活一次。取消则返回主菜单。游戏由[sample-crew]破解",
	};
	/**
	 * Returns 23 rows of 10 ints. Column 0 is a tower kind from 0 to 6, and column 1 is the level
	 * within that kind, counting from 0. Rows of one kind are consecutive, so a row whose column 7
	 * is 0 has its next level in the next row. Column 7 is 1 only on each kind's last row: 2, 5,
	 * 8, 12, 16, 20 and 22. Column 8 equals the row's own index in every row.
	 */
	static int[][] initTowerTable()
	{	
		int[][] result = new int[23][];
		// new int[10] is zero-filled, so unassigned columns read as 0. For this row that gives
		// kind 0, level 0, column 7 at 0 and index 0.
		int[] tower0 = new int[10];
		tower0[2] = 7;//cost
		tower0[3] = 6;//attack
		tower0[4] = 90;//range
		tower0[5] = 5;
		tower0[6] = 12;
		tower0[9] = 2;
		result[0] = tower0;
		int[] tower1 = new int[10];
		tower1[1] = 1;
		tower1[2] = 13;
		tower1[3] = 16;
		tower1[4] = 95;
		tower1[5] = 5;
		tower1[6] = 12;
		tower1[8] = 1;
		tower1[9] = 2;
		result[1] = tower1;
		int[] tower2 = new int[10];
		tower2[1] = 2;
		tower2[2] = 32;
		tower2[3] = 32;
		tower2[4] = 100;
		tower2[5] = 5;
		tower2[6] = 12;
		tower2[7] = 1;
		tower2[8] = 2;
		tower2[9] = 2;
		result[2] = tower2;
		int[] tower3 = new int[10];
		tower3[0] = 1;
		tower3[2] = 9;
		tower3[3] = 9;
		tower3[4] = 80;
		tower3[5] = 5;
		tower3[6] = 10;
		// Column 9 is never set in rows 3-5 and 13-16, so it stays 0 there. It is 1 in rows 6-8
		// and 2 in all other rows.
		tower3[8] = 3;
		result[3] = tower3;
			
			
		int[] tower4 = new int[10];
		tower4[0] = 1;
		tower4[1] = 1;
		tower4[2] = 15;
		tower4[3] = 24;
		tower4[4] = 80;
		tower4[5] = 5;
		tower4[6] = 10;
		tower4[8] = 4;
		result[4] = tower4;
		int[] tower5 = new int[10];
		tower5[0] = 1;
		tower5[1] = 2;
		tower5[2] = 26;
		tower5[3] = 50;
		tower5[4] = 80;
		tower5[5] = 5;
		tower5[6] = 10;
		tower5[7] = 1;
		tower5[8] = 5;
		result[5] = tower5;
			
		int[] tower6 = new int[10];
		tower6[0] = 2;
		tower6[2] = 12;
		tower6[3] = 26;
		tower6[4] = 90;
		tower6[5] = 5;
		tower6[6] = 12;
		tower6[8] = 6;
		tower6[9] = 1;
		result[6] = tower6;
		int[] tower7 = new int[10];
		tower7[0] = 2;
		tower7[1] = 1;
		tower7[2] = 20;
		tower7[3] = 35;
		tower7[4] = 100;
		tower7[5] = 5;
		tower7[6] = 12;
		tower7[8] = 7;
		tower7[9] = 1;
		result[7] = tower7;
		// Literal rows give all ten columns in order: kind 2, level 2, cost 30, attack 60, range
		// 110, then 5, 12, 1, 8 and 1 for columns 5-9.
		result[8] = new int[]{2, 2, 30, 60, 110, 5, 12, 1, 8, 1};
		int[] tower9 = new int[10];
		tower9[0] = 3;
		tower9[2] = 50;
		tower9[3] = 25;
		tower9[4] = 80;
		tower9[5] = 5;
		tower9[6] = 10;
		tower9[8] = 9;
		tower9[9] = 2;
		result[9] = tower9;
		int[] tower10 = new int[10];
		tower10[0] = 3;
		tower10[1] = 1;
		tower10[2] = 25;
		tower10[3] = 50;
		tower10[4] = 80;
		tower10[5] = 5;
		tower10[6] = 10;
		tower10[8] = 10;
		tower10[9] = 2;
		result[10] = tower10;
		int[] tower11 = new int[10];
		tower11[0] = 3;
		tower11[1] = 2;
		tower11[2] = 25;
		tower11[3] = 75;
		tower11[4] = 90;
		tower11[5] = 5;
		tower11[6] = 10;
		tower11[8] = 11;
		tower11[9] = 2;
		result[11] = tower11;
		result[12] = new int[]{3, 3, 25, 100, 100, 5, 10, 1, 12, 2};
		int[] tower13 = new int[10];
		tower13[0] = 4;
		tower13[2] = 50;
		tower13[3] = 144;
		tower13[4] = 100;
		// Kind 4 doubles attack at each level (144, 288, 576, 1152). Over the same levels cost
		// rises 50, 75, 100, 150, and range gains 10 per level.
		tower13[5] = 9;
		tower13[6] = 18;
		tower13[8] = 13;
		result[13] = tower13;
		int[] tower14 = new int[10];
		tower14[0] = 4;
		tower14[1] = 1;
		tower14[2] = 75;
		tower14[3] = 288;
		tower14[4] = 110;
		tower14[5] = 9;
		tower14[6] = 18;
		tower14[8] = 14;
		result[14] = tower14;
		int[] tower15 = new int[10];
		tower15[0] = 4;
		tower15[1] = 2;
		tower15[2] = 100;
		tower15[3] = 576;
		tower15[4] = 120;
		tower15[5] = 9;
		tower15[6] = 18;
		tower15[8] = 15;
		result[15] = tower15;
		int[] tower16 = new int[10];
		tower16[0] = 4;
		tower16[1] = 3;
		tower16[2] = 150;
		tower16[3] = 1152;
		tower16[4] = 130;
		tower16[5] = 9;
		tower16[6] = 18;
		tower16[7] = 1;
		tower16[8] = 16;
		result[16] = tower16;
			
		int[] tower17 = new int[10];
		tower17[0] = 5;
		tower17[2] = 50;
		tower17[3] = 75;
		tower17[4] = 110;
		tower17[5] = 5;
		tower17[6] = 10;
		tower17[8] = 17;
		tower17[9] = 2;
		result[17] = tower17;
		int[] tower18 = new int[10];
		tower18[0] = 5;
		tower18[1] = 1;
		tower18[2] = 75;
		tower18[3] = 175;
		tower18[4] = 110;
		tower18[5] = 5;
		tower18[6] = 10;
		tower18[8] = 18;
		tower18[9] = 2;
		result[18] = tower18;
		int[] tower19 = new int[10];
		tower19[0] = 5;
		tower19[1] = 2;
		tower19[2] = 100;
		tower19[3] = 300;
		tower19[4] = 110;
		tower19[5] = 5;
		tower19[6] = 10;
		tower19[8] = 19;
		tower19[9] = 2;
		result[19] = tower19;
		result[20] = new int[]{5, 3, 150, 450, 110, 5, 10, 1, 20, 2};
		int[] tower21 = new int[10];
		tower21[0] = 6;
		tower21[2] = 200;
		tower21[3] = 2000;
		tower21[4] = 160;
		tower21[5] = 10;
		tower21[6] = 20;
		tower21[8] = 21;
		tower21[9] = 2;
		result[21] = tower21;
		// Kind 6 has only two levels, rows 21 and 22. This row sets columns 5 and 6 to 7 and 14,
		// where row 21 has 10 and 20.
		result[22] = new int[]{6, 1, 190, 2500, 160, 7, 14, 1, 22, 2};
		return result;
	}
	/**
	 * Returns 38 rows of 6 ints, grouped by the stage comments: stage 1 is rows 0-10, stage 2 rows
	 * 11-21, stage 3 rows 22-32 and stage 4 rows 33-37. Each stage's last row (10, 21, 32, 37)
	 * sets column 1 to 1 and raises column 4 to 50, 150, 300 and 500. Column 5 is 1 only in the
	 * literal rows 7, 16 and 26; every other row leaves it at 0.
	 */
	static int[][] initRewardTable()
	{
		int[][] rewardTable = new int[38][];
		/*stage 1*/
		int[] reward0 = new int[6];
		// Column 0 does not rise steadily: row 3 has 150, then row 4 has 140 and row 5 has 125.
		reward0[0] = 20;
		reward0[1] = 10;
		reward0[2] = 2;
		reward0[3] = 5;
		reward0[4] = 5;
		rewardTable[0] = reward0;
		int[] reward1 = new int[6];
		reward1[0] = 80;
		reward1[1] = 10;
		reward1[2] = 2;
		reward1[3] = 8;
		reward1[4] = 5;
		rewardTable[1] = reward1;
		int[] reward2 = new int[6];
		reward2[0] = 120;
		reward2[1] = 10;
		reward2[2] = 2;
		reward2[3] = 7;
		reward2[4] = 5;
		rewardTable[2] = reward2;
		int[] reward3 = new int[6];
		reward3[0] = 150;
		reward3[1] = 10;
		reward3[2] = 2;
		reward3[3] = 7;
		reward3[4] = 5;
		rewardTable[3] = reward3;
		int[] reward4 = new int[6];
		reward4[0] = 140;
		reward4[1] = 10;
		reward4[2] = 2;
		reward4[3] = 7;
		reward4[4] = 5;
		rewardTable[4] = reward4;
		int[] reward5 = new int[6];
		reward5[0] = 125;
		reward5[1] = 14;
		reward5[2] = 4;
		reward5[3] = 12;
		reward5[4] = 5;
		rewardTable[5] = reward5;
		int[] reward6 = new int[6];
		reward6[0] = 220;
		reward6[1] = 14;
		reward6[2] = 3;
		reward6[3] = 7;
		reward6[4] = 5;
		rewardTable[6] = reward6;
		rewardTable[7] = new int[]{250, 14, 2, 5, 5, 1};
		int[] reward8 = new int[6];
		reward8[0] = 290;
		reward8[1] = 14;
		reward8[2] = 3;
		reward8[3] = 7;
		reward8[4] = 5;
		rewardTable[8] = reward8;
		int[] reward9 = new int[6];
		reward9[0] = 300;
		reward9[1] = 14;
		reward9[2] = 3;
		reward9[3] = 7;
		reward9[4] = 5;
		rewardTable[9] = reward9;
		int[] reward10 = new int[6];
		// Column 0 jumps from 300 to 2000 on this stage-closing row. Even the largest value,
		// 700000 in row 37, is far inside the int range.
		reward10[0] = 2000;
		reward10[1] = 1;
		reward10[2] = 2;
		reward10[3] = 7;
		reward10[4] = 50;
		rewardTable[10] = reward10;
		/*stage 2*/
		int[] reward11 = new int[6];
		reward11[0] = 350;
		reward11[1] = 18;
		reward11[2] = 3;
		reward11[3] = 7;
		reward11[4] = 5;
		rewardTable[11] = reward11;
		int[] reward12 = new int[6];
		reward12[0] = 320;
		reward12[1] = 18;
		reward12[2] = 4;
		reward12[3] = 10;
		reward12[4] = 5;
		rewardTable[12] = reward12;
		int[] reward13 = new int[6];
		reward13[0] = 330;
		reward13[1] = 18;
		reward13[2] = 3;
		reward13[3] = 7;
		reward13[4] = 5;
		rewardTable[13] = reward13;
		int[] reward14 = new int[6];
		reward14[0] = 440;
		reward14[1] = 18;
		reward14[2] = 3;
		reward14[3] = 7;
		reward14[4] = 5;
		rewardTable[14] = reward14;
		int[] reward15 = new int[6];
		reward15[0] = 520;
		reward15[1] = 18;
		reward15[2] = 3;
		reward15[3] = 7;
		reward15[4] = 5;
		rewardTable[15] = reward15;
		rewardTable[16] = new int[]{560, 15, 3, 7, 5, 1};
		int[] reward17 = new int[6];
		reward17[0] = 700;
		reward17[1] = 20;
		reward17[2] = 3;
		reward17[3] = 7;
		reward17[4] = 8;
		rewardTable[17] = reward17;
		int[] reward18 = new int[6];
		reward18[0] = 720;
		reward18[1] = 16;
		reward18[2] = 4;
		reward18[3] = 10;
		reward18[4] = 8;
		rewardTable[18] = reward18;
		int[] reward19 = new int[6];
		reward19[0] = 850;
		reward19[1] = 20;
		reward19[2] = 3;
		reward19[3] = 7;
		reward19[4] = 8;
		rewardTable[19] = reward19;
		int[] reward20 = new int[6];
		reward20[0] = 1200;
		reward20[1] = 20;
		reward20[2] = 3;
		reward20[3] = 7;
		reward20[4] = 8;
		rewardTable[20] = reward20;
		int[] reward21 = new int[6];
		reward21[0] = 14000;
		reward21[1] = 1;
		reward21[2] = 2;
		reward21[3] = 7;
		reward21[4] = 150;
		rewardTable[21] = reward21;
		/*stage 3*/
		int[] reward22 = new int[6];
		reward22[0] = 2800;
		reward22[1] = 24;
		reward22[2] = 3;
		reward22[3] = 7;
		reward22[4] = 8;
		rewardTable[22] = reward22;
		int[] reward23 = new int[6];
		reward23[0] = 3600;
		reward23[1] = 24;
		reward23[2] = 3;
		reward23[3] = 7;
		reward23[4] = 8;
		rewardTable[23] = reward23;
		int[] reward24 = new int[6];
		reward24[0] = 4800;
		reward24[1] = 24;
		reward24[2] = 3;
		reward24[3] = 7;
		reward24[4] = 8;
		rewardTable[24] = reward24;
		int[] reward25 = new int[6];
		reward25[0] = 5400;
		reward25[1] = 24;
		reward25[2] = 4;
		reward25[3] = 10;
		reward25[4] = 8;
		rewardTable[25] = reward25;
		rewardTable[26] = new int[]{6400, 24, 3, 7, 12, 1};
		int[] reward27 = new int[6];
		reward27[0] = 8000;
		reward27[1] = 26;
		reward27[2] = 3;
		reward27[3] = 7;
		reward27[4] = 12;
		rewardTable[27] = reward27;
		int[] reward28 = new int[6];
		reward28[0] = 10000;
		reward28[1] = 26;
		reward28[2] = 3;
		reward28[3] = 7;
		reward28[4] = 12;
		rewardTable[28] = reward28;
		int[] reward29 = new int[6];
		reward29[0] = 14000;
		reward29[1] = 26;
		reward29[2] = 3;
		reward29[3] = 7;
		reward29[4] = 12;
		rewardTable[29] = reward29;
		int[] reward30 = new int[6];
		reward30[0] = 18000;
		reward30[1] = 26;
		reward30[2] = 3;
		reward30[3] = 7;
		reward30[4] = 12;
		rewardTable[30] = reward30;
		int[] reward31 = new int[6];
		reward31[0] = 18000;
		reward31[1] = 26;
		reward31[2] = 4;
		reward31[3] = 10;
		reward31[4] = 12;
		rewardTable[31] = reward31;
		int[] reward32 = new int[6];
		reward32[0] = 200000;
		reward32[1] = 1;
		reward32[2] = 2;
		reward32[3] = 7;
		reward32[4] = 300;
		rewardTable[32] = reward32;
		/*stage 4*/
		int[] reward33 = new int[6];
		reward33[0] = 22000;
		reward33[1] = 28;
		reward33[2] = 3;
		reward33[3] = 10;
		reward33[4] = 15;
		rewardTable[33] = reward33;
		int[] reward34 = new int[6];
		reward34[0] = 27000;
		reward34[1] = 30;
		reward34[2] = 3;
		reward34[3] = 12;
		reward34[4] = 15;
		rewardTable[34] = reward34;
		int[] reward35 = new int[6];
		reward35[0] = 32000;
		reward35[1] = 35;
		reward35[2] = 3;
		reward35[3] = 12;
		reward35[4] = 15;
		rewardTable[35] = reward35;
		int[] reward36 = new int[6];
		reward36[0] = 40000;
		reward36[1] = 40;
		reward36[2] = 3;
		reward36[3] = 15;
		reward36[4] = 18;
		rewardTable[36] = reward36;
		int[] reward37 = new int[6];
		reward37[0] = 700000;
		reward37[1] = 1;
		reward37[2] = 2;
		reward37[3] = 7;
		reward37[4] = 500;
		rewardTable[37] = reward37;
		return rewardTable;
	}
	/**
	 * Returns 35 regions. Regions 1-7 sit edge to edge along the top, each x equal to the previous
	 * x plus the width 14 (34, 48, ..., 118); regions 8 and 9 shrink to 13. Indexes 10-13 and 18
	 * are empty rows that keep later indexes fixed.
	 */
	static int[][] initMenuRegions()
	{
		int[][] menuRegions = new int[35][];
		/*region 0*/
		menuRegions[0] = new int[]{0, 0, 33, 15};
			/*regions 1-9*/
		menuRegions[1] = new int[]{34, 0, 14, 14};
		menuRegions[2] = new int[]{48, 0, 14, 14};
		menuRegions[3] = new int[]{62, 0, 14, 14};
		menuRegions[4] = new int[]{76, 0, 14, 14};
		menuRegions[5] = new int[]{90, 0, 14, 14};
		menuRegions[6] = new int[]{104, 0, 14, 14};
		menuRegions[7] = new int[]{118, 0, 14, 14};
		menuRegions[8] = new int[]{133, 0, 13, 13};
		menuRegions[9] = new int[]{147, 0, 13, 13};
			/*regions 10-13*/
		menuRegions[10] = new int[0];
		menuRegions[11] = new int[0];
		menuRegions[12] = new int[0];
		menuRegions[13] = new int[0];
		/*  region 14 */
		menuRegions[14] = new int[]{42, 14, 9, 9};
		/*  region 15 */
		menuRegions[15] = new int[]{51, 14, 9, 9};
		/*  region 16 */
		menuRegions[16] = new int[]{60, 14, 9, 9};
		/*  region 17 */
		menuRegions[17] = new int[]{69, 14, 9, 9};
		/*region 18*/
		menuRegions[18] = new int[0];
		/*region 19*/
		menuRegions[19] = new int[]{69, 23, 9, 9};
		/*region 20*/
		menuRegions[20] = new int[]{79, 15, 77, 19};
		/*regions 21,22,23,24*/
		menuRegions[21] = new int[]{157, 15, 16, 19};
		menuRegions[22] = new int[]{157, 35, 16, 19};
		menuRegions[23] = new int[]{79, 36, 77, 18};
		menuRegions[24] = new int[]{1, 35, 77, 19};
		/*region25,26*/
		menuRegions[25] = new int[]{1, 55, 27, 26};
		// Regions 25, 32, 26 and 33 are 27-wide cells at x 1, 28, 57 and 85 on y 55, so their
		// left-to-right order is not their index order.
		menuRegions[26] = new int[]{57, 55, 27, 26};
		/*region27*/
		menuRegions[27] = new int[]{113, 56, 18, 18};
		/*region28*/
		menuRegions[28] = new int[]{132, 56, 16, 16};
		/*region 29*/
		menuRegions[29] = new int[]{2,82,170,37};
		/*region 30*/
		menuRegions[30] = new int[]{3, 119, 167, 53};
		/*region 31*/
		menuRegions[31] = new int[]{0, 172, 176, 34};
		/*region 32*/
		menuRegions[32] = new int[]{28, 55, 27, 26};
		/*region 33*/
		menuRegions[33] = new int[]{85, 55, 27, 26};
		/*region 34*/
		menuRegions[34] = new int[]{0, 207, 176, 105};
		return menuRegions;
	}
	/**
	 * Five regions. Region 0 ends at x 95, and regions 3 and 4 start just to its right at 96 and
	 * 97. Region 2 is a 75 by 3 strip.
	 */
	static int[][] initHudRegions()
	{
		int[][] hudRegions = new int[5][];
		/*region 0*/
		hudRegions[0] = new int[]{0, 0, 95, 20};
		/*region 1*/
		hudRegions[1] = new int[]{1, 20, 6, 6};
		/*region 2*/
		hudRegions[2] = new int[]{10, 21, 75, 3};
		/*region 3*/
		hudRegions[3] = new int[]{96, 2, 12, 12};
		/*region 4*/
		hudRegions[4] = new int[]{97, 15, 11, 11};
		return hudRegions;
	}
	/**
	 * Regions 0 and 1 are both 240 wide and stacked with a one-unit gap: 0 + 151 = 151, and the
	 * next y is 152. Regions 3 and 4 run right to left, at x 105 then 93. Region 14 lies left of
	 * region 13, within its rows 182 to 201.
	 */
	static int[][] initPanelRegions()
	{
		int[][] panelRegions = new int[15][];
		/*region 0*/
		panelRegions[0] = new int[]{0, 0, 240, 151};
		/*region 1*/
		panelRegions[1] = new int[]{0, 152, 240, 28};
		/*region 2*/
		panelRegions[2] = new int[]{0, 180, 93, 28};
		/*regions 3-4*/
		panelRegions[3] = new int[]{105, 186, 11, 15};
		panelRegions[4] = new int[]{93, 186, 11, 15};
		/*regions 5-9*/
		panelRegions[5] = new int[]{2, 208, 49, 11};
		panelRegions[6] = new int[]{2, 220, 50, 12};
		panelRegions[7] = new int[]{2, 233, 50, 13};
		panelRegions[8] = new int[]{2, 247, 50, 11};
		panelRegions[9] = new int[]{2, 259, 50, 11};
		/*regions 10-12*/
		panelRegions[10] = new int[]{55, 209, 68, 17};
		panelRegions[11] = new int[]{54, 227, 68, 17};
		panelRegions[12] = new int[]{54, 245, 67, 16};
		/*regions 13-14*/
		panelRegions[13] = new int[]{169, 182, 7, 20};
		panelRegions[14] = new int[]{166, 188, 2, 9};
		return panelRegions;
	}
	/**
	 * Regions 0 and 1 are equal 176 by 34 strips at y 0 and 35. Regions 5-7 form a small row near
	 * y 92.
	 */
	static int[][] initDialogRegions()
	{
		int[][] dialogRegions = new int[8][];
		/*region 0*/
		dialogRegions[0] = new int[]{0, 0, 176, 34};
		/*region 1*/
		dialogRegions[1] = new int[]{0, 35, 176, 34};
		/*region 2*/
		dialogRegions[2] = new int[]{1, 70, 94, 22};
		/*region 3*/
		dialogRegions[3] = new int[]{97, 71, 56, 22};
		/*region 4*/
		dialogRegions[4] = new int[]{156, 73, 15, 14};
		/*regions 5-7*/
		dialogRegions[5] = new int[]{1,93,10,10};
		dialogRegions[6] = new int[]{13, 92, 18, 12};
		dialogRegions[7] = new int[]{32,92,18,12};
		return dialogRegions;
	}
	
}
