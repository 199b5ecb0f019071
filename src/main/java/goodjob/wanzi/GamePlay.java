/*
 * Runs one level of a grid puzzle on an Android View. The player moves a cursor (sRemind) over a
 * 15-row by 10-column map, picks a start cell, and drags straight segments to lay a road that
 * costs one fuel unit per cell. A launched tractor then drives that road, and the dust it leaves
 * flips each cell it crosses between map codes 3 and 4; once all dust settles, judgeResult
 * compares the board with the level's answer grid. Touch events enter through control, which
 * routes them to touchReflect, judgeTouchGrid/markRoad and releaseReflect, while paint drives the
 * clock, the animations and the fade that leads to the next level or out of play. The path lives
 * in parallel arrays that share the same step counters, so adding (updateMarkRoadInfo), undoing
 * (returnRoad) and resetting (cancelChoose, repeatLevel, nextLevel) must keep them in step.
 */
package goodjob.wanzi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import goodjob.wanzi.MapData.MapData;
import goodjob.wanzi.MapData.MapData1;
import goodjob.wanzi.MapData.MapData2;
import goodjob.wanzi.MapData.MapData3;
import goodjob.wanzi.MapData.MapData4;
import goodjob.wanzi.MapData.MapData5;
import goodjob.wanzi.MapData.MapData6;
import goodjob.wanzi.MapData.MapData7;
import goodjob.wanzi.MapData.MapData8;
import goodjob.wanzi.MapData.MapData9;
import goodjob.wanzi.engine.CDisplay;
import goodjob.wanzi.engine.CollideManager;
import goodjob.wanzi.engine.LayerManager;
import goodjob.wanzi.engine.SoundManager;
import goodjob.wanzi.engine.Sprite;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds all level state in package-private fields and is also reachable through the static
 * GoodJob.gpGamePlay, which control reads and releaseResource clears. Drawing goes through the
 * plain method paint(Canvas), not an onDraw override, and the sprites belong to the LayerManager
 * lm until releaseResource destroys it.
 */
public class GamePlay extends View{
	
	Context context;
	LayerManager lm;
	CollideManager cmCollideManager = new CollideManager();

	Sprite bg;
	
	/**
	 * Map size in cells: 15 rows (first array index) by 10 columns (second). The arrays below are
	 * sized from these when the object is built, so changing the values later does not resize
	 * anything.
	 */
	int uHeight = 15,uWidth = 10;
	/**
	 * Current level, 1 to 99. initMap reads aOil[uLevel-1], so a value outside that range throws
	 * there.
	 */
	int uLevel = 0;
	/**
	 * aMap holds the live cell codes, aAnswer the target codes, and aVisitedMap a 0/1 mark for
	 * each cell on the planned path.
	 */
	MapData mdMap = new MapData();
	/**
	 * Road sprite of the chosen start cell. It stays null until a start is picked, and the cancel
	 * button only works once it is set.
	 */
	Sprite sStartGrid;
	Sprite[][] aGrid = new Sprite[uHeight][uWidth];  //地图上的方格，可以拖动
	Sprite[][] aRoadGrid = new Sprite[uHeight][uWidth];	//可行走方格
	Sprite[][] aSmoke = new Sprite[uHeight][uWidth];	//车轮压地后留下的尘土
	Sprite[][] aSmoke2 = new Sprite[uHeight][uWidth];	//车轮压地后留下的尘土
	/**
	 * Filled in path order by updateMarkRoadInfo, so index k is the dust of aPassedGrid[k].
	 * runTractor relies on this pairing when it calls reserveGrid(k).
	 */
	Sprite[] aAllSmoke = new Sprite[150];	//把所有尘土存储在一起
	/**
	 * judgeRoad fills this with uMidwayID (row, column) pairs. Fifteen rows are enough for the
	 * longest straight run, which is 14 cells on a 15-row board.
	 */
	int[][] aMidwayGridID = new int[15][2];//每一步中间选的点
	int uMidwayID = 0;
	/**
	 * Holds up to 15 smog sprites, written three at a time by createSmog.
	 */
	Sprite[] aSmog = new Sprite[15];  //车冒着白烟
	/**
	 * Next free slot in aSmog. It advances by 3 per burst and wraps to 0 after reaching 15.
	 */
	int uSmogID = 0;
	/**
	 * Counts createSmog calls since the last burst.
	 */
	int uCreateSmogTimeInterval = 0;
	/**
	 * Finger coordinates. A value of -1 in fFirstTouchX or fFirstTouchY means no drag is anchored,
	 * and moveViewSign then does nothing.
	 */
	float fFirstTouchX = -1,fFirstTouchY = -1,fCurrentX = -1,fCurrentY = -1,fReleaseX = -1,fReleaseY = -1;
	/**
	 * Cursor position captured at touch down; moveViewSign adds the snapped drag offset to it.
	 */
	int uCurrentPosX = 0,uCurrentPosY = 0;
	/**
	 * Grid sprite and road sprite of the path's current end cell, plus the road sprite that
	 * currently shows the end marker.
	 */
	Sprite sCurrentGrid,sCurrentRoadGrid,sEndRoadMark;
	/**
	 * Grid sprites to the left, above, right and below the current cell, in that order, or null
	 * past the board edge. Each slot index equals the direction code stored in uDirection.
	 */
	Sprite[] aNeighborGrid = new Sprite[4];
	/**
	 * Grid sprites of the path cells in order, start first. aPassedGridId holds their (row,
	 * column) pairs and uPassedId counts them.
	 */
	Sprite[] aPassedGrid = new Sprite[150];
	int[][] aPassedGridId = new int[150][2];
	/**
	 * Column and row where the latest judgeRoad walk stopped.
	 */
	int uEndX,uEndY;
	/**
	 * Sprites faded step by step by fadeOutRoadMark.
	 */
	ArrayList<Sprite> lmRoad = new ArrayList<Sprite>();
	/**
	 * Each cell's road sprite frame and visibility, captured by launchTractor when a run starts.
	 */
	int[][] aRoadRecord = new int[uHeight][uWidth];
	boolean[][] aRoadVisibleRecord = new boolean[uHeight][uWidth];
	int[][] aCurrentRoadRecord = new int[uHeight][uWidth];
	boolean[][] aCurrentRoadVisibleRecord = new boolean[uHeight][uWidth];
	/**
	 * Road sprites of the path cells in path order, parallel to aPassedGrid. Index 0 is the start,
	 * and during a run the tractor's target at step k is index k+1.
	 */
	Sprite[] aRoadMarkedGrid = new Sprite[150];
	/**
	 * Prop sprites for cells with code 14 or above; uPropCount says how many are filled.
	 */
	Sprite[] aProp = new Sprite[150];  //道具
	Sprite sLose,sWin;
	Sprite sSmallMap,sCancel,sLaunchBtn,sBack;
	Sprite sRemind,sRemind2;	//虚拟指示块
	Sprite sPointTo,sTractor;	//拖拉机
	Sprite sTimePoint,sSoundIcon,sVibrate;
	/**
	 * Six clock digits: two each for minutes, seconds and hundredths, placed at the x positions in
	 * aTimePos.
	 */
	Sprite[] aTimeNum = new Sprite[6];
	/**
	 * Tens and units digits of the fuel count.
	 */
	Sprite[] aOilNum = new Sprite[2];
	/**
	 * Tens and units digits of the level number.
	 */
	Sprite[] aLevelNum = new Sprite[2];
	Sprite sFadeBg,sOilIcon,sDirection;
	
	/**
	 * Animation tables passed to each Sprite constructor.
	 */
	SpriteData sData = new SpriteData();
	
	/**
	 * Made focusable in touch mode so the view can take focus for key input. No sprites exist
	 * until initGame runs.
	 */
	public GamePlay(Context context) {
		super(context);
		this.context = context;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}
	
	/**
	 * Builds every sprite for the starting level and registers it with a new LayerManager; it must
	 * run before paint, control or any other method that touches sprites. The order of steps
	 * matters. initMap fills mdMap before the grid loop reads it, the prop loop sets uPropCount
	 * before the shift block uses it, the shift runs after all grid, smoke and prop sprites exist,
	 * and sortLayer follows the last append.
	 */
	public void initGame() {
		GoodJob.loadRs.loadGamePlayResources();
		
		lm = new LayerManager();
		
		// The background is placed 30 scaled px above the top edge.
		bg = new Sprite(context,GoodJob.loadRs.bg,1,0,(int)(-30.0f*CDisplay.getScaleY()),5,sData.ss);
		lm.append(bg, 0);
		
		// The saved next level is read with the current uLevel (0 at this point) as its default. A
		// fresh save therefore yields 0, which the next line turns into level 1.
		uLevel = loadSaveData();
		if(uLevel==0)uLevel = 1;
		else if(uLevel>99)uLevel = 99;
		// A nonzero free-mode level overrides saved progress.
		if(GoodJob.uFreeModeLevel!=0)uLevel = GoodJob.uFreeModeLevel;
		initMap(uLevel);
		sRemind = new Sprite(context,GoodJob.loadRs.viewsign,4,0,0,3,sData.sRemind);
		sRemind.setBlock((int)(-15*CDisplay.getScaleX()),(int)(-15*CDisplay.getScaleY()),(int)(-15*CDisplay.getScaleX()),(int)(-15*CDisplay.getScaleY()));
		lm.append(sRemind, 60000);
		for(int i=0;i<uHeight;i++){
			for(int j=0;j<uWidth;j++){
				// Cells sit 32 px apart across and 24 px down, starting 40 px from the top, all
				// scaled. For example, row 2, column 3 at scale 1 lands at (96, 88).
				aGrid[i][j] = new Sprite(context,GoodJob.loadRs.g0agame,20,(int)(j*32*CDisplay.getScaleX()),(int)((i*24+40)*CDisplay.getScaleY()),5,sData.ss);
				// Codes 5 and up keep the default action and show frame code+5. Codes 10 and 13
				// also set the cursor bounds.
				if(mdMap.aMap[i][j]>=5){
					// While uMinX still holds its -1000 sentinel, no code-10 cell has been seen,
					// so the first one in row-major order sets the minimum. Every code-13 cell
					// overwrites the maximum, so the last one wins.
					if(mdMap.aMap[i][j]==10 && uMinX == (int)(-1000.0f*CDisplay.getScaleX())){
						uMinX = aGrid[i][j].nX;
						uMinY = aGrid[i][j].nY;
					}
					else if(mdMap.aMap[i][j]==13){
						uMaxX = aGrid[i][j].nX;
						uMaxY = aGrid[i][j].nY;
					}
					aGrid[i][j].setFrame(mdMap.aMap[i][j]+5);
				}
				else{
					// Codes 1 to 4 select action code-1. Codes 2 to 4 then add a random 0 to 2 to
					// the frame, and code-1 cells are hidden.
					aGrid[i][j].changeAction(mdMap.aMap[i][j] - 1);
					if(mdMap.aMap[i][j]!=1)aGrid[i][j].setFrame(aGrid[i][j].uFrameID+rd1.nextInt(3));
					else aGrid[i][j].hide();
				}

				aGrid[i][j].stop();
				lm.append(aGrid[i][j], uTempDepths++);
			}         
		}
		
		for(int i=0;i<uHeight;i++){
			for(int j=0;j<uWidth;j++){
				// Road sprites sit 5 scaled px above their grid cell and start hidden; markRoad
				// shows them as the path is laid.
				aRoadGrid[i][j] = new Sprite(context,GoodJob.loadRs.lwan,10,(int)(j*32*CDisplay.getScaleX()),(int)((i*24+35)*CDisplay.getScaleY()),5,sData.ss);
				aRoadGrid[i][j].bVisible = false;
				lm.append(aRoadGrid[i][j], uTempDepths++);
				
				// Each cell gets two dust sprites, offset (-14, -16) from it, stopped and hidden
				// until launchTractor or createSmoke plays one. updateMarkRoadInfo uses aSmoke for
				// codes 3 and 4 and aSmoke2 for all others.
				aSmoke[i][j] = new Sprite(context,GoodJob.loadRs.smoke,10,(int)((j*32-14)*CDisplay.getScaleX()),(int)((i*24+40-16)*CDisplay.getScaleY()),1,sData.smoke);
				aSmoke[i][j].bStop = true;
				aSmoke[i][j].bVisible = false;
				aSmoke2[i][j] = new Sprite(context,GoodJob.loadRs.msmoke,10,(int)((j*32-14)*CDisplay.getScaleX()),(int)((i*24+40-16)*CDisplay.getScaleY()),1,sData.smoke);
				aSmoke2[i][j].bStop = true;
				aSmoke2[i][j].bVisible = false;
				lm.append(aSmoke[i][j], uTempDepths++);
				lm.append(aSmoke2[i][j], uTempDepths++);
				
				aRoadRecord[i][j] = 0;
				aRoadVisibleRecord[i][j] = false;
			}
		}
		
		// sPointTo marks the path end, with one action per direction 0 to 3. It stays hidden until
		// a start is chosen.
		sPointTo = new Sprite(context,GoodJob.loadRs.cractor,20,0,0,3,sData.car);
		sPointTo.setBlock(-10, -10, -10, -10);
		sPointTo.bVisible = false;
		lm.append(sPointTo, uTempDepths++);
		// The tractor starts above the screen at y -100 scaled; launchTractor moves it onto the
		// start cell.
		sTractor = new Sprite(context,GoodJob.loadRs.tractor,20,0,(int)(-100*CDisplay.getScaleY()),3,sData.car);
		lm.append(sTractor, uTempDepths++);
		
		// LANGUAGE 0 or 1 selects between two artworks for the small-map, cancel, back and launch
		// buttons.
		if(GoodJob.LANGUAGE==0)sSmallMap = new Sprite(context,GoodJob.loadRs.map,1,(int)(22*CDisplay.getScaleX()),(int)(387*CDisplay.getScaleY()),3,sData.sSmallMap);
		else if(GoodJob.LANGUAGE==1)sSmallMap = new Sprite(context,GoodJob.loadRs.map1,1,(int)(22*CDisplay.getScaleX()),(int)(387*CDisplay.getScaleY()),3,sData.sSmallMap);
		lm.append(sSmallMap, 60000+uTempDepths++);
		sSmallMap.setBlock(0, (int)(15*CDisplay.getScaleY()),(int)(15*CDisplay.getScaleX()),0);
		
		aLevelNum[0] = new Sprite(context,GoodJob.loadRs.fd_00_gp,10,(int)(106*CDisplay.getScaleX()),(int)(401*CDisplay.getScaleY()),5,sData.aNum);
		aLevelNum[1] = new Sprite(context,GoodJob.loadRs.fd_00_gp,10,(int)(119*CDisplay.getScaleX()),(int)(401*CDisplay.getScaleY()),5,sData.aNum);
		
		// For example, level 37 shows the digits 3 and 7.
		aLevelNum[0].setFrame(uLevel / 10);
		aLevelNum[1].setFrame(uLevel % 10);
		lm.append(aLevelNum[0], 60000+uTempDepths++);
		lm.append(aLevelNum[1], 60000+uTempDepths++);
		
		sSoundIcon = new Sprite(context,GoodJob.loadRs.sound,2,(int)(278*CDisplay.getScaleX()),(int)(13*CDisplay.getScaleY()),3,sData.sSoundIcon);
		lm.append(sSoundIcon, uTempDepths++);
		sSoundIcon.setBlock(-5, -5, -5, -5);
		// Frame 0 or 1 mirrors GoodJob.VOLUME; touchReflect flips it.
		sSoundIcon.setFrame(GoodJob.VOLUME);
		sVibrate = new Sprite(context,GoodJob.loadRs.vibrate,2,(int)(233*CDisplay.getScaleX()),(int)(13*CDisplay.getScaleY()),3,sData.sSoundIcon);
		lm.append(sVibrate, uTempDepths++);
		sVibrate.setBlock(-5, -5, -5, -5);
		sVibrate.setFrame(GoodJob.VIBRATE);
		
		if(GoodJob.LANGUAGE==0){
			sCancel = new Sprite(context,GoodJob.loadRs.cancela,2,(int)(189*CDisplay.getScaleX()),(int)(404*CDisplay.getScaleY()),3,sData.sCancel);
			sBack = new Sprite(context,GoodJob.loadRs.returnbtn0,2,(int)(259*CDisplay.getScaleX()),(int)(404*CDisplay.getScaleY()),3,sData.sBack);
		}
		else if(GoodJob.LANGUAGE==1){
			sCancel = new Sprite(context,GoodJob.loadRs.cancelb,2,(int)(189*CDisplay.getScaleX()),(int)(404*CDisplay.getScaleY()),3,sData.sCancel);
			sBack = new Sprite(context,GoodJob.loadRs.returnbtn1,2,(int)(259*CDisplay.getScaleX()),(int)(404*CDisplay.getScaleY()),3,sData.sBack);
		}
		lm.append(sBack, uTempDepths++);
		lm.append(sCancel, uTempDepths++);
		if(GoodJob.LANGUAGE==0)sLaunchBtn = new Sprite(context,GoodJob.loadRs.launcha,4,(int)(244*CDisplay.getScaleX()),(int)(323*CDisplay.getScaleY()),3,sData.sLaunchBtn);
		else if(GoodJob.LANGUAGE==1)sLaunchBtn = new Sprite(context,GoodJob.loadRs.launchb,4,(int)(244*CDisplay.getScaleX()),(int)(323*CDisplay.getScaleY()),3,sData.sLaunchBtn);
		sLaunchBtn.setBlock(10, 10, 10, 10);
		lm.append(sLaunchBtn, uTempDepths++);
		
		sTimePoint = new Sprite(context,GoodJob.loadRs.timepoint,1,(int)(131*CDisplay.getScaleX()),(int)(16*CDisplay.getScaleY()),5,sData.ss);
		lm.append(sTimePoint, uTempDepths++);
		// aTimePos gives the six x positions, paired for minutes, seconds and hundredths.
		for(int i=0;i<6;i++){
			aTimeNum[i] = new Sprite(context,GoodJob.loadRs.timenumgame,10,aTimePos[i],(int)(16*CDisplay.getScaleY()),5,sData.aNum);
			lm.append(aTimeNum[i], 600+uTempDepths++);
		}
		
		for(int i=0;i<uHeight;i++){
			for(int j=0;j<uWidth;j++){
				// Each cell with code 14 or above gets a prop sprite 16 scaled px above its grid
				// row (y offset 24 instead of 40). uPropCount counts them for the shift block and
				// for nextLevel's removal.
				if(mdMap.aMap[i][j]>=14){
					aProp[uPropCount] = new Sprite(context,GoodJob.loadRs.prop00,10,(int)(j*32*CDisplay.getScaleX()),(int)((i*24+24)*CDisplay.getScaleY()),5,sData.road);
					lm.append(aProp[uPropCount], 500+uTempDepths++);
					uPropCount++;
				}
			}
		}
		
		// Level 2 is drawn 16 scaled px left and levels 13, 30, 76 and 91 16 px right. Bounds
		// and props shift with the grid so cursor clamping stays aligned. nextLevel repeats this
		// block, so both must stay in step.
		if(uLevel==2){
			uMinX -= (int)(16*CDisplay.getScaleX());
			uMaxX -= (int)(16*CDisplay.getScaleX());
			for(int i=0;i<uHeight;i++){
				for(int j=0;j<uWidth;j++){
					aGrid[i][j].nX -= (int)(16*CDisplay.getScaleX());
					aRoadGrid[i][j].nX -= (int)(16*CDisplay.getScaleX());
					aSmoke[i][j].nX -= (int)(16*CDisplay.getScaleX());
					aSmoke2[i][j].nX -= (int)(16*CDisplay.getScaleX());
				}
			}
			if(uPropCount>0){
				for(int i=0;i<uPropCount;i++){
					aProp[i].nX -= (int)(16*CDisplay.getScaleX());
				}
			}
		}
		else if(uLevel==13||uLevel==30||uLevel==76||uLevel==91){
			uMinX += (int)(16*CDisplay.getScaleX());
			uMaxX += (int)(16*CDisplay.getScaleX());
			for(int i=0;i<uHeight;i++){
				for(int j=0;j<uWidth;j++){
					aGrid[i][j].nX += (int)(16*CDisplay.getScaleX());
					aRoadGrid[i][j].nX += (int)(16*CDisplay.getScaleX());
					aSmoke[i][j].nX += (int)(16*CDisplay.getScaleX());
					aSmoke2[i][j].nX += (int)(16*CDisplay.getScaleX());
				}
			}
			if(uPropCount>0){
				for(int i=0;i<uPropCount;i++){
					aProp[i].nX += (int)(16*CDisplay.getScaleX());
				}
			}
		}
		// The cursor starts on row 5, column 4. It is set after any shift so it lines up with the
		// shifted grid.
		sRemind.nX = aGrid[5][4].nX;
		sRemind.nY = aGrid[5][4].nY;
		
		sRemind2 = new Sprite(context,GoodJob.loadRs.viewsign,4,(int)(64*CDisplay.getScaleX()),(int)(64*CDisplay.getScaleY()),3,sData.sRemind);
		sRemind2.hide();
		lm.append(sRemind2, uTempDepths++);
		
		sOilIcon = new Sprite(context,GoodJob.loadRs.youtong,3,(int)(5*CDisplay.getScaleX()),(int)(3*CDisplay.getScaleY()),3,sData.sOil);
		lm.append(sOilIcon, 70000+uTempDepths++);
		aOilNum[0] = new Sprite(context,GoodJob.loadRs.oill,10,(int)(27*CDisplay.getScaleX()),(int)(21*CDisplay.getScaleY()),3,sData.aNum);
		lm.append(aOilNum[0], 70000+uTempDepths++);
		aOilNum[1] = new Sprite(context,GoodJob.loadRs.oill,10,(int)(43*CDisplay.getScaleX()),(int)(21*CDisplay.getScaleY()),3,sData.aNum);
		lm.append(aOilNum[1], 70000+uTempDepths++);
		sDirection = new Sprite(context,GoodJob.loadRs.direction,1,0,0,3,sData.aNum);
		lm.append(sDirection, 70000+uTempDepths++);
		sDirection.hide();
		
		// A zero step only refreshes the fuel digits and icon for the uOilNum that initMap loaded.
		updateOilNum(0);
		lm.sortLayer();
		
		GoodJob.vsViewSmallMap = new ViewSmallMap(context);
		
		// Starts the clock and loops the background music.
		bTimeAble = true;
		GoodJob.smBgSound = new SoundManager(context,R.raw.bgmusic);
		GoodJob.smBgSound.play(true);
		
		bNextLevel = false;
		bRepeatLevel = false;
		
		Log.i("gameplay","gameplay"+Runtime.getRuntime().freeMemory());
	}
	
	/**
	 * Copies the level's map and answer grids cell by cell into mdMap and loads its fuel budget
	 * from aOil. Levels 1 to 10 come from mdMap's own tables, and each further block of ten comes
	 * from MapData1 to MapData9, the last block holding levels 91 to 99; a level without a case
	 * leaves mdMap unchanged. It overwrites mdMap.aMap in place, so callers must redraw the grid
	 * sprites afterwards, as initGame, repeatLevel and nextLevel do.
	 */
	public void initMap(int uLevel){	
		// aOil has one entry per level. For example, level 1 starts with 15 units and level 99
		// with 54.
		uOilNum = aOil[uLevel-1];
		for(int i=0;i<uHeight;i++){
			for(int j=0;j<uWidth;j++){
				switch(uLevel){
					case 1:
						mdMap.aMap[i][j] = mdMap.aMap1[i][j];
						mdMap.aAnswer[i][j] = mdMap.aAnswer1[i][j];
						break;
					case 2:
						mdMap.aMap[i][j] = mdMap.aMap2[i][j];
						mdMap.aAnswer[i][j] = mdMap.aAnswer2[i][j];
						break;
					case 3:
						mdMap.aMap[i][j] = mdMap.aMap3[i][j];
						mdMap.aAnswer[i][j] = mdMap.aAnswer3[i][j];
						break;
					case 4:
						mdMap.aMap[i][j] = mdMap.aMap4[i][j];
						mdMap.aAnswer[i][j] = mdMap.aAnswer4[i][j];
						break;
					case 5:
						mdMap.aMap[i][j] = mdMap.aMap5[i][j];
						mdMap.aAnswer[i][j] = mdMap.aAnswer5[i][j];
						break;
					case 6:
						mdMap.aMap[i][j] = mdMap.aMap6[i][j];
						mdMap.aAnswer[i][j] = mdMap.aAnswer6[i][j];
						break;
					case 7:
						mdMap.aMap[i][j] = mdMap.aMap7[i][j];
						mdMap.aAnswer[i][j] = mdMap.aAnswer7[i][j];
						break;
					case 8:
						mdMap.aMap[i][j] = mdMap.aMap8[i][j];
						mdMap.aAnswer[i][j] = mdMap.aAnswer8[i][j];
						break;
					case 9:
						mdMap.aMap[i][j] = mdMap.aMap9[i][j];
						mdMap.aAnswer[i][j] = mdMap.aAnswer9[i][j];
						break;
					
					case 10:
						mdMap.aMap[i][j] = mdMap.aMap10[i][j];
						mdMap.aAnswer[i][j] = mdMap.aAnswer10[i][j];
						break;
					case 11:
						mdMap.aMap[i][j] = MapData1.aMap1[i][j];
						mdMap.aAnswer[i][j] = MapData1.aAnswer1[i][j];
						break;
					case 12:
						mdMap.aMap[i][j] = MapData1.aMap2[i][j];
						mdMap.aAnswer[i][j] = MapData1.aAnswer2[i][j];
						break;
					case 13:
						mdMap.aMap[i][j] = MapData1.aMap3[i][j];
						mdMap.aAnswer[i][j] = MapData1.aAnswer3[i][j];
						break;
					case 14:
						mdMap.aMap[i][j] = MapData1.aMap4[i][j];
						mdMap.aAnswer[i][j] = MapData1.aAnswer4[i][j];
						break;
					case 15:
						mdMap.aMap[i][j] = MapData1.aMap5[i][j];
						mdMap.aAnswer[i][j] = MapData1.aAnswer5[i][j];
						break;
					case 16:
						mdMap.aMap[i][j] = MapData1.aMap6[i][j];
						mdMap.aAnswer[i][j] = MapData1.aAnswer6[i][j];
						break;
					case 17:
						mdMap.aMap[i][j] = MapData1.aMap7[i][j];
						mdMap.aAnswer[i][j] = MapData1.aAnswer7[i][j];
						break;
					case 18:
						mdMap.aMap[i][j] = MapData1.aMap8[i][j];
						mdMap.aAnswer[i][j] = MapData1.aAnswer8[i][j];
						break;
					case 19:
						mdMap.aMap[i][j] = MapData1.aMap9[i][j];
						mdMap.aAnswer[i][j] = MapData1.aAnswer9[i][j];
						break;
					case 20:
						mdMap.aMap[i][j] = MapData1.aMap10[i][j];
						mdMap.aAnswer[i][j] = MapData1.aAnswer10[i][j];
						break;
					case 21:
						mdMap.aMap[i][j] = MapData2.aMap1[i][j];
						mdMap.aAnswer[i][j] = MapData2.aAnswer1[i][j];
						break;
					case 22:
						mdMap.aMap[i][j] = MapData2.aMap2[i][j];
						mdMap.aAnswer[i][j] = MapData2.aAnswer2[i][j];
						break;
					case 23:
						mdMap.aMap[i][j] = MapData2.aMap3[i][j];
						mdMap.aAnswer[i][j] = MapData2.aAnswer3[i][j];
						break;
					case 24:
						mdMap.aMap[i][j] = MapData2.aMap4[i][j];
						mdMap.aAnswer[i][j] = MapData2.aAnswer4[i][j];
						break;
					case 25:
						mdMap.aMap[i][j] = MapData2.aMap5[i][j];
						mdMap.aAnswer[i][j] = MapData2.aAnswer5[i][j];
						break;
					case 26:
						mdMap.aMap[i][j] = MapData2.aMap6[i][j];
						mdMap.aAnswer[i][j] = MapData2.aAnswer6[i][j];
						break;
					case 27:
						mdMap.aMap[i][j] = MapData2.aMap7[i][j];
						mdMap.aAnswer[i][j] = MapData2.aAnswer7[i][j];
						break;
					case 28:
						mdMap.aMap[i][j] = MapData2.aMap8[i][j];
						mdMap.aAnswer[i][j] = MapData2.aAnswer8[i][j];
						break;
					case 29:
						mdMap.aMap[i][j] = MapData2.aMap9[i][j];
						mdMap.aAnswer[i][j] = MapData2.aAnswer9[i][j];
						break;
					case 30:
						mdMap.aMap[i][j] = MapData2.aMap10[i][j];
						mdMap.aAnswer[i][j] = MapData2.aAnswer10[i][j];
						break;
						
					case 31:
						mdMap.aMap[i][j] = MapData3.aMap1[i][j];
						mdMap.aAnswer[i][j] = MapData3.aAnswer1[i][j];
						break;
					case 32:
						mdMap.aMap[i][j] = MapData3.aMap2[i][j];
						mdMap.aAnswer[i][j] = MapData3.aAnswer2[i][j];
						break;
					case 33:
						mdMap.aMap[i][j] = MapData3.aMap3[i][j];
						mdMap.aAnswer[i][j] = MapData3.aAnswer3[i][j];
						break;
					case 34:
						mdMap.aMap[i][j] = MapData3.aMap4[i][j];
						mdMap.aAnswer[i][j] = MapData3.aAnswer4[i][j];
						break;
					case 35:
						mdMap.aMap[i][j] = MapData3.aMap5[i][j];
						mdMap.aAnswer[i][j] = MapData3.aAnswer5[i][j];
						break;
					case 36:
						mdMap.aMap[i][j] = MapData3.aMap6[i][j];
						mdMap.aAnswer[i][j] = MapData3.aAnswer6[i][j];
						break;
					case 37:
						mdMap.aMap[i][j] = MapData3.aMap7[i][j];
						mdMap.aAnswer[i][j] = MapData3.aAnswer7[i][j];
						break;
					case 38:
						mdMap.aMap[i][j] = MapData3.aMap8[i][j];
						mdMap.aAnswer[i][j] = MapData3.aAnswer8[i][j];
						break;
					case 39:
						mdMap.aMap[i][j] = MapData3.aMap9[i][j];
						mdMap.aAnswer[i][j] = MapData3.aAnswer9[i][j];
						break;
					case 40:
						mdMap.aMap[i][j] = MapData3.aMap10[i][j];
						mdMap.aAnswer[i][j] = MapData3.aAnswer10[i][j];
						break;
						
					case 41:
						mdMap.aMap[i][j] = MapData4.aMap1[i][j];
						mdMap.aAnswer[i][j] = MapData4.aAnswer1[i][j];
						break;
					case 42:
						mdMap.aMap[i][j] = MapData4.aMap2[i][j];
						mdMap.aAnswer[i][j] = MapData4.aAnswer2[i][j];
						break;
					case 43:
						mdMap.aMap[i][j] = MapData4.aMap3[i][j];
						mdMap.aAnswer[i][j] = MapData4.aAnswer3[i][j];
						break;
					case 44:
						mdMap.aMap[i][j] = MapData4.aMap4[i][j];
						mdMap.aAnswer[i][j] = MapData4.aAnswer4[i][j];
						break;
					case 45:
						mdMap.aMap[i][j] = MapData4.aMap5[i][j];
						mdMap.aAnswer[i][j] = MapData4.aAnswer5[i][j];
						break;
					case 46:
						mdMap.aMap[i][j] = MapData4.aMap6[i][j];
						mdMap.aAnswer[i][j] = MapData4.aAnswer6[i][j];
						break;
					case 47:
						mdMap.aMap[i][j] = MapData4.aMap7[i][j];
						mdMap.aAnswer[i][j] = MapData4.aAnswer7[i][j];
						break;
					case 48:
						mdMap.aMap[i][j] = MapData4.aMap8[i][j];
						mdMap.aAnswer[i][j] = MapData4.aAnswer8[i][j];
						break;
					case 49:
						mdMap.aMap[i][j] = MapData4.aMap9[i][j];
						mdMap.aAnswer[i][j] = MapData4.aAnswer9[i][j];
						break;
					case 50:
						mdMap.aMap[i][j] = MapData4.aMap10[i][j];
						mdMap.aAnswer[i][j] = MapData4.aAnswer10[i][j];
						break;
						
					case 51:
						mdMap.aMap[i][j] = MapData5.aMap1[i][j];
						mdMap.aAnswer[i][j] = MapData5.aAnswer1[i][j];
						break;
					case 52:
						mdMap.aMap[i][j] = MapData5.aMap2[i][j];
						mdMap.aAnswer[i][j] = MapData5.aAnswer2[i][j];
						break;
					case 53:
						mdMap.aMap[i][j] = MapData5.aMap3[i][j];
						mdMap.aAnswer[i][j] = MapData5.aAnswer3[i][j];
						break;
					case 54:
						mdMap.aMap[i][j] = MapData5.aMap4[i][j];
						mdMap.aAnswer[i][j] = MapData5.aAnswer4[i][j];
						break;
					case 55:
						mdMap.aMap[i][j] = MapData5.aMap5[i][j];
						mdMap.aAnswer[i][j] = MapData5.aAnswer5[i][j];
						break;
					case 56:
						mdMap.aMap[i][j] = MapData5.aMap6[i][j];
						mdMap.aAnswer[i][j] = MapData5.aAnswer6[i][j];
						break;
					case 57:
						mdMap.aMap[i][j] = MapData5.aMap7[i][j];
						mdMap.aAnswer[i][j] = MapData5.aAnswer7[i][j];
						break;
					case 58:
						mdMap.aMap[i][j] = MapData5.aMap8[i][j];
						mdMap.aAnswer[i][j] = MapData5.aAnswer8[i][j];
						break;
					case 59:
						mdMap.aMap[i][j] = MapData5.aMap9[i][j];
						mdMap.aAnswer[i][j] = MapData5.aAnswer9[i][j];
						break;
					case 60:
						mdMap.aMap[i][j] = MapData5.aMap10[i][j];
						mdMap.aAnswer[i][j] = MapData5.aAnswer10[i][j];
						break;
						
					case 61:
						mdMap.aMap[i][j] = MapData6.aMap1[i][j];
						mdMap.aAnswer[i][j] = MapData6.aAnswer1[i][j];
						break;
					case 62:
						mdMap.aMap[i][j] = MapData6.aMap2[i][j];
						mdMap.aAnswer[i][j] = MapData6.aAnswer2[i][j];
						break;
					case 63:
						mdMap.aMap[i][j] = MapData6.aMap3[i][j];
						mdMap.aAnswer[i][j] = MapData6.aAnswer3[i][j];
						break;
					case 64:
						mdMap.aMap[i][j] = MapData6.aMap4[i][j];
						mdMap.aAnswer[i][j] = MapData6.aAnswer4[i][j];
						break;
					case 65:
						mdMap.aMap[i][j] = MapData6.aMap5[i][j];
						mdMap.aAnswer[i][j] = MapData6.aAnswer5[i][j];
						break;
					case 66:
						mdMap.aMap[i][j] = MapData6.aMap6[i][j];
						mdMap.aAnswer[i][j] = MapData6.aAnswer6[i][j];
						break;
					case 67:
						mdMap.aMap[i][j] = MapData6.aMap7[i][j];
						mdMap.aAnswer[i][j] = MapData6.aAnswer7[i][j];
						break;
					case 68:
						mdMap.aMap[i][j] = MapData6.aMap8[i][j];
						mdMap.aAnswer[i][j] = MapData6.aAnswer8[i][j];
						break;
					case 69:
						mdMap.aMap[i][j] = MapData6.aMap9[i][j];
						mdMap.aAnswer[i][j] = MapData6.aAnswer9[i][j];
						break;
					case 70:
						mdMap.aMap[i][j] = MapData6.aMap10[i][j];
						mdMap.aAnswer[i][j] = MapData6.aAnswer10[i][j];
						break;
						
					case 71:
						mdMap.aMap[i][j] = MapData7.aMap1[i][j];
						mdMap.aAnswer[i][j] = MapData7.aAnswer1[i][j];
						break;
					case 72:
						mdMap.aMap[i][j] = MapData7.aMap2[i][j];
						mdMap.aAnswer[i][j] = MapData7.aAnswer2[i][j];
						break;
					case 73:
						mdMap.aMap[i][j] = MapData7.aMap3[i][j];
						mdMap.aAnswer[i][j] = MapData7.aAnswer3[i][j];
						break;
					case 74:
						mdMap.aMap[i][j] = MapData7.aMap4[i][j];
						mdMap.aAnswer[i][j] = MapData7.aAnswer4[i][j];
						break;
					case 75:
						mdMap.aMap[i][j] = MapData7.aMap5[i][j];
						mdMap.aAnswer[i][j] = MapData7.aAnswer5[i][j];
						break;
					case 76:
						mdMap.aMap[i][j] = MapData7.aMap6[i][j];
						mdMap.aAnswer[i][j] = MapData7.aAnswer6[i][j];
						break;
					case 77:
						mdMap.aMap[i][j] = MapData7.aMap7[i][j];
						mdMap.aAnswer[i][j] = MapData7.aAnswer7[i][j];
						break;
					case 78:
						mdMap.aMap[i][j] = MapData7.aMap8[i][j];
						mdMap.aAnswer[i][j] = MapData7.aAnswer8[i][j];
						break;
					case 79:
						mdMap.aMap[i][j] = MapData7.aMap9[i][j];
						mdMap.aAnswer[i][j] = MapData7.aAnswer9[i][j];
						break;
					case 80:
						mdMap.aMap[i][j] = MapData7.aMap10[i][j];
						mdMap.aAnswer[i][j] = MapData7.aAnswer10[i][j];
						break;
						
						
					case 81:
						mdMap.aMap[i][j] = MapData8.aMap1[i][j];
						mdMap.aAnswer[i][j] = MapData8.aAnswer1[i][j];
						break;
					case 82:
						mdMap.aMap[i][j] = MapData8.aMap2[i][j];
						mdMap.aAnswer[i][j] = MapData8.aAnswer2[i][j];
						break;
					case 83:
						mdMap.aMap[i][j] = MapData8.aMap3[i][j];
						mdMap.aAnswer[i][j] = MapData8.aAnswer3[i][j];
						break;
					case 84:
						mdMap.aMap[i][j] = MapData8.aMap4[i][j];
						mdMap.aAnswer[i][j] = MapData8.aAnswer4[i][j];
						break;
					case 85:
						mdMap.aMap[i][j] = MapData8.aMap5[i][j];
						mdMap.aAnswer[i][j] = MapData8.aAnswer5[i][j];
						break;
					case 86:
						mdMap.aMap[i][j] = MapData8.aMap6[i][j];
						mdMap.aAnswer[i][j] = MapData8.aAnswer6[i][j];
						break;
					case 87:
						mdMap.aMap[i][j] = MapData8.aMap7[i][j];
						mdMap.aAnswer[i][j] = MapData8.aAnswer7[i][j];
						break;
					case 88:
						mdMap.aMap[i][j] = MapData8.aMap8[i][j];
						mdMap.aAnswer[i][j] = MapData8.aAnswer8[i][j];
						break;
					case 89:
						mdMap.aMap[i][j] = MapData8.aMap9[i][j];
						mdMap.aAnswer[i][j] = MapData8.aAnswer9[i][j];
						break;
					case 90:
						mdMap.aMap[i][j] = MapData8.aMap10[i][j];
						mdMap.aAnswer[i][j] = MapData8.aAnswer10[i][j];
						break;
						
						
					case 91:
						mdMap.aMap[i][j] = MapData9.aMap1[i][j];
						mdMap.aAnswer[i][j] = MapData9.aAnswer1[i][j];
						break;
					case 92:
						mdMap.aMap[i][j] = MapData9.aMap2[i][j];
						mdMap.aAnswer[i][j] = MapData9.aAnswer2[i][j];
						break;
					case 93:
						mdMap.aMap[i][j] = MapData9.aMap3[i][j];
						mdMap.aAnswer[i][j] = MapData9.aAnswer3[i][j];
						break;
					case 94:
						mdMap.aMap[i][j] = MapData9.aMap4[i][j];
						mdMap.aAnswer[i][j] = MapData9.aAnswer4[i][j];
						break;
					case 95:
						mdMap.aMap[i][j] = MapData9.aMap5[i][j];
						mdMap.aAnswer[i][j] = MapData9.aAnswer5[i][j];
						break;
					case 96:
						mdMap.aMap[i][j] = MapData9.aMap6[i][j];
						mdMap.aAnswer[i][j] = MapData9.aAnswer6[i][j];
						break;
					case 97:
						mdMap.aMap[i][j] = MapData9.aMap7[i][j];
						mdMap.aAnswer[i][j] = MapData9.aAnswer7[i][j];
						break;
					case 98:
						mdMap.aMap[i][j] = MapData9.aMap8[i][j];
						mdMap.aAnswer[i][j] = MapData9.aAnswer8[i][j];
						break;
					case 99:
						mdMap.aMap[i][j] = MapData9.aMap9[i][j];
						mdMap.aAnswer[i][j] = MapData9.aAnswer9[i][j];
						break;
				}
			}
		}
	}
	
	/**
	 * Advances the clock once for each paint call. The argument is not read.
	 */
	public void timeRun(int uInterval){
		// The clock runs only with no fade in progress and in GAMERUN, SHOWREMINDROAD,
		// VIEWSMALLMAP or RUNTRACTOR.
		if(GoodJob.nFade==0&&bTimeAble){
			if(GoodJob.GAMESTATE==GoodJob.GAMERUN||GoodJob.GAMESTATE==GoodJob.SHOWREMINDROAD||GoodJob.GAMESTATE==GoodJob.VIEWSMALLMAP||GoodJob.GAMESTATE==GoodJob.RUNTRACTOR){
				// On level 1 outside free mode, the first running tick shows the guide and pauses
				// the clock instead of counting. The clock stays paused until bTimeAble is set
				// again.
				if(GoodJob.uFreeModeLevel==0&&uLevel==1&&bViewGuide==false){
					GoodJob.gamerun.showGuidText1();
					bViewGuide = true;
					bTimeAble = false;
				}
				else{
					// Each tick adds 4 hundredths of a second. The cap 359999 shows as 59:59.99.
					uGameTime += 4;
					if(uGameTime>=359999)uGameTime = 359999;
					updateTimeNum(uGameTime);
				}
				// While no finger is down, the cursor is pulled back onto the path's end cell.
				if(sCurrentGrid!=null&&bTouchScreen==false){
					sRemind.nX = sCurrentGrid.nX;
					sRemind.nY = sCurrentGrid.nY;
				}
			}
		}
	}
	
	/**
	 * Splits a count of hundredths into two-digit minutes, seconds and hundredths. For 12345, the
	 * 123 whole seconds give 2 minutes and 3 seconds, plus 45 hundredths, shown as 02 03 45.
	 * timeRun's cap keeps minutes at 59 or below, so two digits are enough.
	 */
	public void updateTimeNum(int uGameTime){
		Log.i("uGameTime","uGameTime"+uGameTime);
		int uTempMin = uGameTime / 100 / 60;
		int uTempSec = uGameTime / 100 % 60;
		int uTempMillSec = uGameTime % 100;
		aTimeNum[0].setFrame(uTempMin/10);
		aTimeNum[1].setFrame(uTempMin%10);
		aTimeNum[2].setFrame(uTempSec/10);
		aTimeNum[3].setFrame(uTempSec%10);
		aTimeNum[4].setFrame(uTempMillSec/10);
		aTimeNum[5].setFrame(uTempMillSec%10);
	}
	
	/**
	 * Finds the grid cell under the cursor and extends the path to it. A cell matches within 2 px
	 * across and 3 px down, since the cursor is snapped to cell positions. With uType 1 and no
	 * path yet, a touch on the cursor picks the start cell, the same way releaseReflect does from
	 * the launch button. Otherwise, once the cursor is hidden (a start exists), a matched cell
	 * other than the current end goes to markRoad, and on success the pointer moves to the new
	 * end.
	 */
	public void judgeTouchGrid(float nTempX,float nTempY,int uType){
		if(sCurrentGrid==null&&uType==1){
			if(cmCollideManager.judgeTouch(nTempX, nTempY, sRemind)){
				for(int i=0;i<uHeight;i++){
					for(int j=0;j<uWidth;j++){
						// Code-14 cells cannot be chosen as the start.
						if(mdMap.aMap[i][j]!=14&&Math.abs(sRemind.nX-aGrid[i][j].nX)<2&&Math.abs(sRemind.nY-aGrid[i][j].nY)<3){
								GoodJob.sfSfxManager.play(1, 0);
								sRemind.hide();
								sStartGrid = aRoadGrid[i][j];
								
								updateMarkRoadInfo(i, j);
								
								sPointTo.changeAction(3);
								sPointTo.nX = sCurrentGrid.nX - (int)(10*CDisplay.getScaleX());
								sPointTo.nY = sCurrentGrid.nY - (int)(19*CDisplay.getScaleY());
								sPointTo.bVisible = true;
						}
					}
				}
			}
		}
		else{
			for(int i=0;i<uHeight;i++){
				for(int j=0;j<uWidth;j++){
					Log.e("aGrid[i][j].nX","aGrid[i][j].nX+++"+aGrid[6][4].nX);
					Log.e("aGrid[i][j].nY","aGrid[i][j].nY+++"+aGrid[6][4].nY);
					Log.e("sRemind.nX","sRemind.nX+++"+sRemind.nX);
					Log.e("sRemind.nY","sRemind.nY+++"+sRemind.nY);
					// At scale 1, cells are 32 by 24 px apart, well beyond the tolerance, so one
					// cell matches.
					if(sRemind.bVisible==false&&Math.abs(sRemind.nX-aGrid[i][j].nX)<2&&Math.abs(sRemind.nY-aGrid[i][j].nY)<3){
						Log.i("trace","sCurrentGrid = "+sCurrentGrid);
						Log.i("trace","aGrid[i][j] = "+aGrid[i][j]);
						Log.i("trace","i = "+i);
						Log.i("trace","j = "+j);
						if(aGrid[i][j]!=sCurrentGrid){
							Log.e("aGrid","*************aGrid*******************8");
							// When markRoad fails (the target is not in line with the end cell),
							// the pointer stays where it is.
							if(markRoad(i,j)==false){
								return;
							}
							
						}
						sPointTo.nX = sCurrentGrid.nX - (int)(10*CDisplay.getScaleX());
						sPointTo.nY = sCurrentGrid.nY - (int)(19*CDisplay.getScaleY());
					}
				}
			}
		}
	}

	/**
	 * Appends cell (i, j) to the path. It becomes the current end, and its grid sprite, road
	 * sprite and dust go into the parallel path arrays at matching indexes. It is marked visited
	 * so judgeRoad will not cross it again, and its neighbours are found for the next markRoad
	 * step. Both counters rise together, and the arrays hold 150 entries.
	 */
	public void updateMarkRoadInfo(int i,int j){
		Log.e("sCurrentGrid","******sCurrentGrid*******");
		sCurrentGrid = aGrid[i][j];
		aPassedGrid[uPassedId]  = sCurrentGrid;
		aPassedGridId[uPassedId][0] = i;
		aPassedGridId[uPassedId][1] = j;
		uPassedId++;
		
		Log.e("you","zzzzzzzzzzzzzzzzzzzzzzzzz");
		sCurrentRoadGrid = aRoadGrid[i][j];
		aRoadMarkedGrid[uRoadMarkedId]  = sCurrentRoadGrid;
		// Codes 3 and 4 get the aSmoke dust; every other code gets aSmoke2.
		if(mdMap.aMap[i][j]==3||mdMap.aMap[i][j]==4)aAllSmoke[uRoadMarkedId] = aSmoke[i][j];
		else aAllSmoke[uRoadMarkedId] = aSmoke2[i][j];
		uRoadMarkedId++;
		
		mdMap.aVisitedMap[i][j] = 1;
		// uCurrentX is the column and uCurrentY the row.
		uCurrentX = j;
		uCurrentY = i;
				
		judgeNeighborGrid(i,j);
	}
	
	/**
	 * Extends the path from the current end toward (m, n), one cell at a time along the cells
	 * judgeRoad lists. For each cell it finds the direction by matching it against aNeighborGrid,
	 * and redraws the road piece of the cell being left from the old and new direction. It then
	 * spends one fuel unit and makes the cell the new end through updateMarkRoadInfo, which also
	 * refreshes the neighbours for the next cell. It returns false when the target is not in line
	 * or a listed cell is not adjacent; steps already taken stay in place.
	 */
	public boolean markRoad(int m,int n){
		int temp = 0;
		Log.e("markRoad","***************markRoad*****************");
		if(judgeRoad(m,n)==false){
			return false;
		}
		else{
			Log.e("judgeRoad","***************judgeRoad*****************");
			while(true){
				
				// temp walks through aMidwayGridID. If judgeRoad listed no cell, the loop ends at
				// once and true is returned with nothing changed.
				if(temp<uMidwayID){
					// The previous end marker is hidden before each step; a new one is placed
					// below.
					if(sEndRoadMark!=null)sEndRoadMark.hide();
					int i = aMidwayGridID[temp][0];
					int j = aMidwayGridID[temp][1];
					Log.e("tempCount","***************temp*****************");
					if(aGrid[i][j]==aNeighborGrid[0]&&aNeighborGrid[0]!=null){
						Log.e("Left","()()()(Left()()()()(");
						// The frame of the cell being left depends on the pair (previous
						// direction, new direction). For example, going left after up uses frame
						// 4, and going left after left uses frame 1.
						if(uDirection == 0)sCurrentRoadGrid.setFrame(1);	
						else if(uDirection == 1)sCurrentRoadGrid.setFrame(4);
						else if(uDirection == 2)sCurrentRoadGrid.setFrame(4);
						else if(uDirection == 3)sCurrentRoadGrid.setFrame(2);
						uDirection = 0;
						sPointTo.changeAction(uDirection);
					}
					else if(aGrid[i][j]==aNeighborGrid[1]&&aNeighborGrid[1]!=null){
						Log.e("UP","()()()(UP()()()()(");
						if(uDirection == 0)sCurrentRoadGrid.setFrame(3);
						else if(uDirection == 1)sCurrentRoadGrid.setFrame(0);
						else if(uDirection == 2)sCurrentRoadGrid.setFrame(2);
						else if(uDirection == 3)sCurrentRoadGrid.setFrame(4);
						uDirection = 1;
					}
					else if(aGrid[i][j]==aNeighborGrid[2]&&aNeighborGrid[2]!=null){
						Log.e("Right","()()()(Right()()()()(");
						if(uDirection == 0)sCurrentRoadGrid.setFrame(1);
						else if(uDirection == 1)sCurrentRoadGrid.setFrame(5);
						else if(uDirection == 2)sCurrentRoadGrid.setFrame(1);
						else if(uDirection == 3)sCurrentRoadGrid.setFrame(3);
						uDirection = 2;
					}
					else if(aGrid[i][j]==aNeighborGrid[3]&&aNeighborGrid[3]!=null){
						Log.e("DOWN","()()()(DOWN()()()()(");
						if(uDirection == 0)sCurrentRoadGrid.setFrame(5);
						else if(uDirection == 1)sCurrentRoadGrid.setFrame(2);
						else if(uDirection == 2)sCurrentRoadGrid.setFrame(4);
						else if(uDirection == 3)sCurrentRoadGrid.setFrame(0);
						uDirection = 3;
					}
					else return false;
					sPointTo.changeAction(uDirection);
					// aDirection[k] keeps the direction of step k for the tractor run and for
					// undo.
					aDirection[uDirectionId++] = uDirection;
					updateOilNum(-1);
					
					// On the first step out of the start cell, its road sprite is still hidden. It
					// then takes frame 6 plus the step's direction (6 left, 7 up, 8 right, 9 down)
					// instead of the piece frame set above, and the next line shows it.
					if(sStartGrid.bVisible==false)sStartGrid.setFrame(uDirection+6);
					sCurrentRoadGrid.bVisible = true;
					sCurrentRoadGrid.setAlpha(255);
					Log.e("sRemind.nX","sRemind.nX+++"+sRemind.nX);
					Log.e("sRemind.nY","sRemind.nY+++"+sRemind.nY);
					updateMarkRoadInfo(i, j);
					temp++;
					// Laying road cancels a launch armed at touch down.
					bRunReady = false;
					// The end marker goes on judgeRoad's stopping cell with frame 6 + ((direction
					// + 2) mod 4), the start frame of the opposite direction. A leftward end (0)
					// shows frame 8, an upward end (1) frame 9.
					aRoadGrid[uEndY][uEndX].bVisible = true;
					sEndRoadMark = aRoadGrid[uEndY][uEndX];
					switch(sPointTo.uActionID){
						case 0:
							sEndRoadMark.setFrame(8);
							break;
						case 1:
							sEndRoadMark.setFrame(9);
							break;
						case 2:
							sEndRoadMark.setFrame(6);
							break;
						case 3:
							sEndRoadMark.setFrame(7);
							break;
					}
				}
				else break;
			}
			return true;
		}
	}
	
	/**
	 * Lists the cells from the current end toward (m, n) in aMidwayGridID and sets uEndX/uEndY to
	 * where the walk stops, without changing the path. The target must share the row or the column
	 * of the current end, or it returns false. The walk stops before the first cell that would
	 * need more fuel than uOilNum, has code 1 or 14, or is already on the path. Example: with the
	 * end at row 3, column 2, a target in column 6 and a code-1 cell in column 5, columns 3 and 4
	 * are listed, the end becomes (3, 4), and true is returned. A target equal to the end lists
	 * nothing.
	 */
	public boolean judgeRoad(int m,int n){
		// A local copy, so only markRoad actually spends fuel.
		int uTempOilNum = uOilNum;
		uMidwayID = 0;
		int i;
		// -1 marks unused slots.
		for(i=0;i<15;i++){
			for(int j=0;j<2;j++){
				aMidwayGridID[i][j] = -1;
			}
		}
		
		if(m==uCurrentY){
			if(n>uCurrentX){
				for(i=uCurrentX+1;i<=n;i++){
					if(uTempOilNum<=0||mdMap.aMap[m][i]==1||mdMap.aVisitedMap[m][i]!=0||mdMap.aMap[m][i]==14){
						uEndY = m;
						uEndX = i-1;
						return true;
					}
					aMidwayGridID[uMidwayID][0] = m;
					aMidwayGridID[uMidwayID][1] = i;
					uMidwayID++;
					uTempOilNum--;
				}
			}
			else if(n<uCurrentX){
				for(i=uCurrentX-1;i>=n;i--){
					if(uTempOilNum<=0||mdMap.aMap[m][i]==1||mdMap.aVisitedMap[m][i]!=0||mdMap.aMap[m][i]==14){
						uEndY = m;
						uEndX = i + 1;
						return true;
					}
					aMidwayGridID[uMidwayID][0] = m;
					aMidwayGridID[uMidwayID][1] = i;
					uMidwayID++;
					uTempOilNum--;
				}
			}
		}
		else if(n==uCurrentX){
			if(m>uCurrentY){
				for(i=uCurrentY+1;i<=m;i++){
					if(uTempOilNum<=0||mdMap.aMap[i][n]==1||mdMap.aVisitedMap[i][n]!=0||mdMap.aMap[i][n]==14){
						uEndY = i-1;
						uEndX = n;
						return true;
					}
					aMidwayGridID[uMidwayID][0] = i;
					aMidwayGridID[uMidwayID][1] = n;
					uMidwayID++;
					uTempOilNum--;
				}
			}
			else if(m<uCurrentY){
				for(i=uCurrentY-1;i>=m;i--){
					if(uTempOilNum<=0||mdMap.aMap[i][n]==1||mdMap.aVisitedMap[i][n]!=0||mdMap.aMap[i][n]==14){
						uEndY = i+1;
						uEndX = n;
						return true;
					}
					aMidwayGridID[uMidwayID][0] = i;
					aMidwayGridID[uMidwayID][1] = n;
					uMidwayID++;
					uTempOilNum--;
				}
			}
		}
		else return false;
		uEndY = m;
		uEndX = n;
		return true;
	}
	
	/**
	 * Each slot index equals a direction code: 0 left, 1 up, 2 right, 3 down. Slots past the edge
	 * stay null, so markRoad cannot match a cell outside the board.
	 */
	public void judgeNeighborGrid(int i,int j){
		aNeighborGrid[0] = null;
		aNeighborGrid[1] = null;
		aNeighborGrid[2] = null;
		aNeighborGrid[3] = null;
		if(j-1>=0) aNeighborGrid[0] = aGrid[i][j-1];	//x-1,y
		if(i-1>=0) aNeighborGrid[1] = aGrid[i-1][j];	//x,y-1
		if(j+1<=uWidth-1) aNeighborGrid[2] = aGrid[i][j+1];	//x+1,y
		if(i+1<=uHeight-1) aNeighborGrid[3] = aGrid[i+1][j];	//x,y+1
	}
	
	/**
	 * Clears the visited marks after a run so judgeRoad again treats every cell as free.
	 */
	public void updateGrid(){
		for(int i=0;i<uHeight;i++){
			for(int j=0;j<uWidth;j++){
				mdMap.aVisitedMap[i][j] = 0;
			}
		}
	}
	
	/**
	 * Decides the level after a run. Only cells whose answer code is 3 or 4 are checked, and each
	 * must have grid action equal to that code minus 1 (action 3 for an answer of 4); one mismatch
	 * stops the scan and loses. On a win in campaign mode, the next level number and this run's
	 * time are saved. In free mode, the stored time for the level is replaced only when the new
	 * time is lower.
	 */
	public void judgeResult(){
		boolean bLose = false;
		for(int i=0;i<uHeight;i++){
			for(int j=0;j<uWidth;j++){
				int uTempID = aGrid[i][j].uActionID+1;
				if((mdMap.aAnswer[i][j]==3||mdMap.aAnswer[i][j]==4)&&(uTempID!=mdMap.aAnswer[i][j])){
					bLose = true;
					break;
				}
			}
			if(bLose) break;
		}
		if(bLose){
			GoodJob.smBgSound.stop();
			GoodJob.sfSfxManager.play(3, 0);
			bTimeAble = false;
			GoodJob.glGameLose = new GameLose(context);
			GoodJob.GAMESTATE = GoodJob.GAMELOSE;
		}
		// The win branch keys off the state assigned just above, so the lose branch must set
		// GAMELOSE before this test.
		if(GoodJob.GAMESTATE!=GoodJob.GAMELOSE){
			GoodJob.smBgSound.stop();
			GoodJob.sfSfxManager.play(2, 0);
			bTimeAble = false;
			GoodJob.gwGameWin = new GameWin(context);
			GoodJob.GAMESTATE = GoodJob.GAMEWIN;
			// saveData(uLevel+1) stores the time under index uLevel-1, the same zero-based index
			// free mode uses. Finishing level 7 saves finishLevel 8 and levelTime6.
			if(GoodJob.uFreeModeLevel==0)saveData(uLevel+1);
			else{
				int uTempTime = 0;
				
				int uTempLevel = GoodJob.uFreeModeLevel-1;
				uTempTime = GoodJob.mySaveFile.getData("levelTime"+uTempLevel,uTempTime);

				if(uGameTime<uTempTime){
					GoodJob.mySaveFile.updateData("levelTime"+uTempLevel,uGameTime);
				}
			}
		}
	}

	/**
	 * Adds uStep to the fuel count and shows it as two digits, which covers 0 to 99. The icon
	 * action follows the count: above 6 it is action 0, 4 to 6 action 1, 1 to 3 action 3, and 0
	 * action 4; for example, 5 units gives action 1. Each branch runs changeAction only when the
	 * icon is on a different action, and a negative count matches no branch.
	 */
	public void updateOilNum(int uStep){
		uOilNum += uStep;
		aOilNum[0].setFrame(uOilNum/10);
		aOilNum[1].setFrame(uOilNum%10);
		Log.i("sOilIcon","sOilIcon "+" "+sOilIcon.bStop);
		if(uOilNum<=6&&uOilNum>3&&sOilIcon.uActionID!=1)sOilIcon.changeAction(1);
		else if(uOilNum<=3&&uOilNum!=0&&sOilIcon.uActionID!=3)sOilIcon.changeAction(3);
		else if(uOilNum==0&&sOilIcon.uActionID!=4)sOilIcon.changeAction(4);
		else if(uOilNum>6&&sOilIcon.uActionID!=0)sOilIcon.changeAction(0);
	}
	
	/**
	 * Path step the tractor is driving; its target is road mark uRunTractorId+1.
	 */
	int uRunTractorId = 0;
	/**
	 * Advances the tractor run by one frame. While steps remain, it moves the tractor, releases
	 * smog every fifth call, removes smog that has reached frame 4, flips the cell under any dust
	 * at frame 4 through reserveGrid, and resets dust that has reached frame 8. After the last
	 * step it keeps draining these animations. Once no smog is left and all dust has stopped, it
	 * parks the tractor, clears the visited marks and calls judgeResult.
	 */
	public void runTractor(){
		// uRoadMarkedId is always uDirectionId + 1 (the start cell plus one per step). So while
		// uRunTractorId < uDirectionId, the index uRunTractorId + 1 used by moveTractor and
		// createSmoke points at a filled road-mark slot.
		if(uRunTractorId<uDirectionId){
			moveTractor();
			createSmog(5);
			for(int j=0;j<15;j++){
				if(aSmog[j]!=null&&aSmog[j].uFrameID>=4){
					lm.remove(aSmog[j]);
					aSmog[j] = null;
				}
			}
			for(int i=0;i<uRoadMarkedId;i++){
				// Dust index i pairs with aPassedGrid[i], so the flipped cell is the one the dust
				// sits on.
				if(aAllSmoke[i]!=null&&aAllSmoke[i].uFrameID==4) reserveGrid(i);
				if(aAllSmoke[i]!=null&&aAllSmoke[i].uFrameID>=8){
					// Reset to frame 0 and stopped, so the drain phase below counts this dust as
					// finished.
					aAllSmoke[i].bVisible = false;
					aAllSmoke[i].setFrame(0);
					aAllSmoke[i].stop();
				}
			}
		}
		else{
			boolean bSmokeOver = true;
			for(int j=0;j<15;j++){
				if(aSmog[j]!=null&&aSmog[j].uFrameID>=4){
					lm.remove(aSmog[j]);
					aSmog[j] = null;
				}
				else if(aSmog[j]!=null)bSmokeOver = false;
			}
			for(int i=0;i<uRoadMarkedId;i++){
				// Any dust still playing keeps the run open.
				if(aAllSmoke[i]!=null&&!aAllSmoke[i].bStop){
					if(aAllSmoke[i].uFrameID==4) reserveGrid(i);
					if(aAllSmoke[i].uFrameID>=8){
						aAllSmoke[i].bVisible = false;
						aAllSmoke[i].setFrame(0);
						aAllSmoke[i].stop();
					}
					bSmokeOver = false;
				}
				
			}
			if(bSmokeOver==true){
				for(int j=0;j<15;j++){
					if(aSmog[j]!=null){
						lm.remove(aSmog[j]);
						aSmog[j] = null;
					}
				}
				System.gc();System.gc();System.gc();System.gc();System.gc();
				// The tractor is parked at the pointer's position on the last cell.
				sTractor.nX = sPointTo.nX;
				sTractor.nY = sPointTo.nY;
				// Reset before judgeResult so a repeat or the next level starts its run from the
				// first step.
				uRunTractorId = 0;
				updateGrid();
				judgeResult();
			}
		}
	}

	public void moveTractor(){
		int uStep = 9;
		// The tractor closes the gap on one axis per call, 9 scaled px at a time, checking left,
		// up, right, then down. For example, at scale 1.5 it moves 13 px per call. Overshoot snaps
		// onto the target, offset (-10,-14) from the cell, and createSmoke then moves on to the
		// next cell.
		if(aRoadMarkedGrid[uRunTractorId+1].nX-(int)(10*CDisplay.getScaleX())<sTractor.nX){
			sTractor.nX -= (int)(uStep*CDisplay.getScaleX());
			if(sTractor.nX<=aRoadMarkedGrid[uRunTractorId+1].nX-(int)(10*CDisplay.getScaleX())){
				sTractor.nX = aRoadMarkedGrid[uRunTractorId+1].nX-(int)(10*CDisplay.getScaleX());
				createSmoke();
			}
		}
		else if(aRoadMarkedGrid[uRunTractorId+1].nY-(int)(14*CDisplay.getScaleY())<sTractor.nY){
			sTractor.nY -= (int)(uStep*CDisplay.getScaleY());
			if(sTractor.nY<=aRoadMarkedGrid[uRunTractorId+1].nY-(int)(14*CDisplay.getScaleY())){
				sTractor.nY = aRoadMarkedGrid[uRunTractorId+1].nY-(int)(14*CDisplay.getScaleY());
				createSmoke();
			}
		}
		else if(aRoadMarkedGrid[uRunTractorId+1].nX-(int)(10*CDisplay.getScaleX())>sTractor.nX){
			sTractor.nX += (int)(uStep*CDisplay.getScaleX());
			if(sTractor.nX>=aRoadMarkedGrid[uRunTractorId+1].nX-(int)(10*CDisplay.getScaleX())){
				sTractor.nX = aRoadMarkedGrid[uRunTractorId+1].nX-(int)(10*CDisplay.getScaleX());
				createSmoke();
			}
		}
		else if(aRoadMarkedGrid[uRunTractorId+1].nY-(int)(14*CDisplay.getScaleY())>sTractor.nY){
			sTractor.nY += (int)(uStep*CDisplay.getScaleY());
			if(sTractor.nY>=aRoadMarkedGrid[uRunTractorId+1].nY-(int)(14*CDisplay.getScaleY())){
				sTractor.nY = aRoadMarkedGrid[uRunTractorId+1].nY-(int)(14*CDisplay.getScaleY());
				createSmoke();
			}
		}
	}
	
	/**
	 * On every uTimeInterval-th call (every 5th from runTractor), drops three smog sprites at the
	 * tractor into consecutive aSmog slots: one on it and two offset diagonally by 2 scaled px.
	 * uSmogID goes 0, 3, 6, 9, 12 and wraps to 0 after the fifth burst, so the 15 slots are reused
	 * in turn.
	 */
	public void createSmog(int uTimeInterval){
		uCreateSmogTimeInterval++;
		if(uCreateSmogTimeInterval>=uTimeInterval){
			uCreateSmogTimeInterval = 0;
			aSmog[uSmogID] = new Sprite(context,GoodJob.loadRs.s0a,5,sTractor.nX,sTractor.nY,3,sData.smog);
			// Depth 500 plus the slot plus 1 to 3 puts smog in the 500 range, alongside the props.
			lm.append(aSmog[uSmogID], uSmogID+500+1);
			uSmogID++;
			aSmog[uSmogID] = new Sprite(context,GoodJob.loadRs.s0a,5,sTractor.nX+(int)(2*CDisplay.getScaleX()),sTractor.nY+(int)(2*CDisplay.getScaleY()),3,sData.smog);
			lm.append(aSmog[uSmogID], uSmogID+500+2);
			uSmogID++;
			aSmog[uSmogID] = new Sprite(context,GoodJob.loadRs.s0a,5,sTractor.nX-(int)(2*CDisplay.getScaleX()),sTractor.nY-(int)(2*CDisplay.getScaleY()),3,sData.smog);
			lm.append(aSmog[uSmogID], uSmogID+500+3);
			uSmogID++;
			if(uSmogID>14)uSmogID = 0;
		}
	}
	
	/**
	 * Runs when the tractor reaches road mark uRunTractorId+1. It starts that cell's dust, hides
	 * its road mark, turns the tractor and spends one fuel unit.
	 */
	public void createSmoke(){
		int uTempRunTractorId = uRunTractorId+1;
		aAllSmoke[uTempRunTractorId].bVisible = true;
		aAllSmoke[uTempRunTractorId].play();
		aRoadMarkedGrid[uTempRunTractorId].bVisible = false;
		// aDirection[k] is the direction from path cell k to cell k+1. On arriving at cell k+1
		// the tractor turns to aDirection[k+1]. The pre-increment advances the run index before
		// indexing. At the final cell there is no further direction, so the index only advances.
		if(uTempRunTractorId<uDirectionId)sTractor.changeAction(aDirection[++uRunTractorId]);
		else uRunTractorId++;
		updateOilNum(-1);
	}
	
	/**
	 * Flips path cell ID between actions 2 and 3, that is between codes 3 and 4, then adds a
	 * random 0 to 2 to its frame; cells on other actions are left alone. For example, a code-3
	 * cell (action 2) becomes action 3, which judgeResult reads as code 4.
	 */
	public void reserveGrid(int ID){
		if(aPassedGrid[ID].uActionID==2){
			aPassedGrid[ID].changeAction(3);
			aPassedGrid[ID].setFrame(aPassedGrid[ID].uFrameID+rd1.nextInt(3));
		}	
		else if(aPassedGrid[ID].uActionID==3){
			aPassedGrid[ID].changeAction(2);
			aPassedGrid[ID].setFrame(aPassedGrid[ID].uFrameID+rd1.nextInt(3));
		}
			
	}
	
	/**
	 * Lowers each lmRoad sprite's alpha by 10 per call. At 0 or below it resets the alpha to 255
	 * and hides the sprite, so a fade from 255 takes 26 calls.
	 */
	public void fadeOutRoadMark(){
		int size = lmRoad.size();
		for(int i=0;i<size;i++){
			lmRoad.get(i).uAlpha-=10;
			lmRoad.get(i).setAlpha(lmRoad.get(i).uAlpha);
			if(lmRoad.get(i).uAlpha<=0){
				lmRoad.get(i).uAlpha = 255;
				lmRoad.get(i).bVisible = false;
			}
		}
	}
	
	/**
	 * Random source for the cell frame variants.
	 */
	public Random rd1 = new Random();
	/**
	 * Next depth handed out in initGame. It keeps rising, so each sprite gets its own value.
	 */
	int uTempDepths = 1;
	/**
	 * Elapsed time in hundredths of a second.
	 */
	int uGameTime = 0;
	int timeCount = 0;
	/**
	 * Clock gate: off during the guide, after a result, and before initGame.
	 */
	boolean bTimeAble = false;
	/**
	 * When true at the end of a fade-out, judgeFade advances the level, or ends the game after
	 * level 99.
	 */
	boolean bNextLevel = false;
	int uPropCount = 0;
	/**
	 * Set to 1 by touchSmallMap.
	 */
	int uSmallMapMoveMode = 0;
	//游戏局部变量
	boolean bTouchScreen = false;
	/**
	 * Direction of the last step: 0 left, 1 up, 2 right, 3 down.
	 */
	int uDirection;
	int uCurrentX,uCurrentY;
	int uPassedId,uRoadMarkedId;
	int uDirectionId = 0;
	/**
	 * Step count of the previous attempt, kept by repeatLevel. A value above 0 enables the back
	 * button that opens ShowRemindRoad.
	 */
	int uLastDirectionId = 0;
	int[] aDirection = new int[150];
	int uOilNum;
	/**
	 * Fuel budget per level: 99 entries, indexed by level minus 1.
	 */
	int[] aOil = new int[]{
			15,10,19,31,25,
			29,28,40,23,27,
			49,20,19,26,36,
			39,27,29,32,38,
			
			38,40,32,32,26,
			20,27,30,44,33,
			51,25,31,26,47,
			33,42,43,40,26,
			
			38,33,32,35,45,
			28,47,35,38,33,
			39,43,30,34,36,
			39,32,41,37,45,
			
			33,36,36,31,42,
			30,36,43,32,40,
			44,38,42,49,38,
			14,43,42,42,45,
			
			47,43,49,32,40,
			44,42,48,48,51,
			41,47,42,40,44,
			49,47,49,54
	};
	/**
	 * Each level-1 guide text is shown once per GamePlay instance.
	 */
	boolean bViewGuide = false;
	boolean bViewGuide2 = false;
	
	/**
	 * Restarts the same level. It reloads the map and fuel, redraws every cell, clears the path
	 * counters and dust list, removes the loss banner, and restarts the clock and music.
	 */
	public void repeatLevel(){
		bRepeatLevel = true;
		initMap(uLevel);
		updateOilNum(0);
		for(int i=0;i<uHeight;i++){
			for(int j=0;j<uWidth;j++){
				// The action is reset first so cells with code 5 and up, which never set an
				// action, drop any action reserveGrid gave them during the last run.
				aGrid[i][j].changeAction(0);
				aGrid[i][j].show();
				if(mdMap.aMap[i][j]>=5){
					aGrid[i][j].setFrame(mdMap.aMap[i][j]+5);
				}
				else{
					aGrid[i][j].changeAction(mdMap.aMap[i][j] - 1);
					if(mdMap.aMap[i][j]!=1)aGrid[i][j].setFrame(aGrid[i][j].uFrameID+rd1.nextInt(3));
					else aGrid[i][j].hide();
				}
			}
		}
		sStartGrid = null;
		sCurrentGrid = null;sCurrentRoadGrid = null;
		// The last attempt's step count is saved before clearing, so releaseReflect can offer the
		// back button.
		uLastDirectionId = uDirectionId;
		uDirectionId = 0;
		uPassedId = 0;uRoadMarkedId = 0;uDirection = 0;
		uCurrentX = 0;uCurrentY = 0;
		bTouch = false;
		lm.remove(sLose);
		sLose = null;
		sPointTo.bVisible = false;
		sTractor.hide();
		for(int i=0;i<150;i++){
			aAllSmoke[i] = null;
		}
		
		uGameTime = 0;
		bTimeAble = true;
		sRemind.show();
		sRemind.nX = aGrid[5][4].nX;sRemind.nY = aGrid[5][4].nY;
		
		fFirstTouchX = -1;fFirstTouchY = -1;
		System.gc();System.gc();System.gc();System.gc();System.gc();
		GoodJob.smBgSound.play(true);
		
		sLaunchBtn.setFrame(0);
	}

	/**
	 * Moves to uLevel+1 after a win. It removes the old props and reloads map and fuel. It then
	 * recomputes every cell's x position from scratch (y does not change between levels), rebuilds
	 * props and cursor bounds, and applies the same per-level shift as initGame. Finally it resets
	 * the path, clock and buttons. Grid, road and dust sprites are reused rather than recreated.
	 */
	public void nextLevel(){
		bRepeatLevel = false;
		for(int i=0;i<uPropCount;i++){
			lm.remove(aProp[i]);
			aProp[i] = null;
		}
		for(int i=0;i<uHeight;i++){
			for(int j=0;j<uWidth;j++){
				
			}
		}
		uLevel++;
		initMap(uLevel);
		aLevelNum[0].setFrame(uLevel / 10);
		aLevelNum[1].setFrame(uLevel % 10);
		// Prop depths restart at 502.
		int temp = 2;
		updateOilNum(0);
		uPropCount = 0;

		// The sentinel is restored so the first code-10 cell of the new map sets the minimum
		// again.
		uMinX = (int)(-1000.0f*CDisplay.getScaleX());
		for(int i=0;i<uHeight;i++){
			for(int j=0;j<uWidth;j++){
				Log.e("aRoadGrid","789");
				
				// x positions are rebuilt because the previous level may have shifted them by 16
				// scaled px.
				aGrid[i][j].nX = (int)(j*32*CDisplay.getScaleX());
				aRoadGrid[i][j].nX = (int)(j*32*CDisplay.getScaleX());
				aSmoke[i][j].nX = (int)((j*32-14)*CDisplay.getScaleX());
				aSmoke2[i][j].nX = (int)((j*32-14)*CDisplay.getScaleX());
				// Resets the action for the same reason as in repeatLevel.
				aGrid[i][j].changeAction(0);
				aGrid[i][j].show();
				if(mdMap.aMap[i][j]>=5){
					if(mdMap.aMap[i][j]==10 && uMinX == (int)(-1000.0f*CDisplay.getScaleX())){
						uMinX = aGrid[i][j].nX;
						uMinY = aGrid[i][j].nY;
					}
					else if(mdMap.aMap[i][j]==13){
						uMaxX = aGrid[i][j].nX;
						uMaxY = aGrid[i][j].nY;
					}
					aGrid[i][j].setFrame(mdMap.aMap[i][j]+5);
				}
				else{
					aGrid[i][j].changeAction(mdMap.aMap[i][j] - 1);
					if(mdMap.aMap[i][j]!=1)aGrid[i][j].setFrame(aGrid[i][j].uFrameID+rd1.nextInt(3));
					else aGrid[i][j].hide();
				}
				
				if(mdMap.aMap[i][j]>=14){
					aProp[uPropCount] = new Sprite(context,GoodJob.loadRs.prop00,10,(int)(j*32*CDisplay.getScaleX()),(int)((i*24+24)*CDisplay.getScaleY()),5,sData.road);
					lm.append(aProp[uPropCount], 500+temp++);
					uPropCount++;
				}
			}
		}
		if(uLevel==2){
			uMinX -= (int)(16*CDisplay.getScaleX());
			uMaxX -= (int)(16*CDisplay.getScaleX());
			for(int i=0;i<uHeight;i++){
				for(int j=0;j<uWidth;j++){
					aGrid[i][j].nX -= (int)(16*CDisplay.getScaleX());
					aRoadGrid[i][j].nX -= (int)(16*CDisplay.getScaleX());
					aSmoke[i][j].nX -= (int)(16*CDisplay.getScaleX());
					aSmoke2[i][j].nX -= (int)(16*CDisplay.getScaleX());
				}
			}
			if(uPropCount>0){
				for(int i=0;i<uPropCount;i++){
					aProp[i].nX -= (int)(16*CDisplay.getScaleX());
				}
			}
		}
		else if(uLevel==13||uLevel==30||uLevel==76||uLevel==91){
			uMinX += (int)(16*CDisplay.getScaleX());
			uMaxX += (int)(16*CDisplay.getScaleX());
			for(int i=0;i<uHeight;i++){
				for(int j=0;j<uWidth;j++){
					aGrid[i][j].nX += (int)(16*CDisplay.getScaleX());
					aRoadGrid[i][j].nX += (int)(16*CDisplay.getScaleX());
					aSmoke[i][j].nX += (int)(16*CDisplay.getScaleX());
					aSmoke2[i][j].nX += (int)(16*CDisplay.getScaleX());
				}
			}
			if(uPropCount>0){
				for(int i=0;i<uPropCount;i++){
					aProp[i].nX += (int)(16*CDisplay.getScaleX());
				}
			}
		}
		// The small map is rebuilt from the new mdMap.
		GoodJob.vsViewSmallMap.initSmallMap();
		lm.sortLayer();
		
		sStartGrid = null;
		sCurrentGrid = null;sCurrentRoadGrid = null;
		uDirectionId = 0;
		uPassedId = 0;uRoadMarkedId = 0;uDirection = 0;
		uCurrentX = 0;uCurrentY = 0;
		bTouch = false;
		lm.remove(sWin);
		sWin = null;
		sPointTo.bVisible = false;
		sTractor.hide();
		for(int i=0;i<150;i++){
			aAllSmoke[i] = null;
		}
		
		uGameTime = 0;
		bTimeAble = true;
		sRemind.show();
		sRemind.nX = aGrid[5][4].nX;sRemind.nY = aGrid[5][4].nY;
		
		fFirstTouchX = -1;fFirstTouchY = -1;
		System.gc();System.gc();System.gc();System.gc();System.gc();
		GoodJob.smBgSound.play(true);
		sLaunchBtn.setFrame(0);
	}
	
	/**
	 * Digit x positions at scale 1 are 130, 139, 154, 163, 178 and 187: 9 px apart within a pair
	 * and 15 px between pairs.
	 */
	int[] aTimePos = new int[]{(int)(130*CDisplay.getScaleX()),(int)(139*CDisplay.getScaleX()),(int)(154*CDisplay.getScaleX()),
			(int)(163*CDisplay.getScaleX()),(int)(178*CDisplay.getScaleX()),(int)(187*CDisplay.getScaleX())};
	/**
	 * A touch on the small-map button saves the current state in GAMEOLDSTATE and switches to
	 * VIEWSMALLMAP.
	 */
	public void touchSmallMap(float fTempX,float fTempY){
		if(cmCollideManager.judgeTouch(fTempX, fTempY, sSmallMap)){
			GoodJob.sfSfxManager.play(1, 0);
			GoodJob.GAMEOLDSTATE = GoodJob.GAMESTATE;
			GoodJob.GAMESTATE = GoodJob.VIEWSMALLMAP;
			uSmallMapMoveMode = 1;
		}
	}
	
	/**
	 * Writes the next level to play and this run's time; the time's key index is the finished
	 * level minus 1.
	 */
	public void saveData(int uTempLevel){
    	int uLevel = uTempLevel - 2;
		GoodJob.mySaveFile.updateData("finishLevel", uTempLevel);
		GoodJob.mySaveFile.updateData("levelTime"+uLevel, uGameTime);
    }
    
    /**
     * Returns the saved next level, using the current uLevel as the default.
     */
    public int loadSaveData(){
    	return GoodJob.mySaveFile.getData("finishLevel", uLevel);
    }
    
    /**
     * Cursor bounds taken from the code-10 and code-13 cells. They start at a -1000 scaled
     * sentinel, which initGame and nextLevel test for.
     */
    int uMinX = (int)(CDisplay.getScaleX()*-1000.0f),uMinY = (int)(CDisplay.getScaleY()*-1000.0f),
    		uMaxX = (int)(CDisplay.getScaleX()*-1000.0f),uMaxY = (int)(CDisplay.getScaleY()*-1000.0f);
    /**
     * Set at touch down so the first move event skips judgeTouchGrid.
     */
    boolean bTouch = false;
    /**
     * True when touch down landed on the launch button with a start chosen; release launches only
     * while it is still set.
     */
    boolean bRunReady = false;
    boolean bSmallMapBack = false;
    
    /**
     * Set when touch down hits the sound or vibrate icon. While it is true, control ignores move
     * events and skips releaseReflect; touch up clears it.
     */
    boolean bTouchOption = false;
    /**
     * Dispatches touch events by code; the parameter named uDirection carries the event code.
     * Touch down and move are skipped while bSmallMapBack or bTouchOption is set, and touch up
     * clears both flags at the end of the gesture.
     */
    public void control(int uDirection,float fTempX,float fTempY){
    	switch (uDirection) {
    	case 5:	// touch down
    		bTouchScreen = true;
    		if(GoodJob.gpGamePlay.bSmallMapBack==true||bTouchOption == true)break;
    		// Drag anchor: the cursor and finger positions at touch down, which moveViewSign
    		// measures from.
    		uCurrentPosX = sRemind.nX;
    		uCurrentPosY = sRemind.nY;
    		fFirstTouchX = fTempX;
    		fFirstTouchY = fTempY;
    		touchReflect(fTempX, fTempY);
    		break;
    	case 6:	// touch move
    		if(GoodJob.gpGamePlay.bSmallMapBack==true||bTouchOption == true)break;
    		// Drags move the cursor only above the button strip, at y 400 scaled.
    		if(fTempY<=(int)(400*CDisplay.getScaleY())){
    			fCurrentX = fTempX;
    			fCurrentY = fTempY;
    			// bTouch is set on touch down, so the first move skips the grid check already done
    			// by touchReflect. The check uses the cursor position from the previous move,
    			// because moveViewSign runs after it.
    			if(bTouch==false&&sRemind.bVisible==false){
    				Log.e("judgeTouchGrid.nY","********judgeTouchGrid******");
    				judgeTouchGrid(fTempX, fTempY, 0);
    			}
    			bTouch = false;
    			moveViewSign();
    		}
    		
    		// Sliding off a button drops its pressed frame; sBack does so only while no
    		// ShowRemindRoad screen exists.
    		if(cmCollideManager.judgeTouch(fTempX, fTempY, sCancel)==false)sCancel.setFrame(0);
    		if(GoodJob.srShowRemindRoad==null&&cmCollideManager.judgeTouch(fTempX, fTempY, sBack)==false&&sBack.uFrameID==1)sBack.setFrame(0);

    		if(cmCollideManager.judgeTouch(fTempX, fTempY, sLaunchBtn)==false){
				// Off the button, launch shows frame 2 once a start exists and frame 0 before.
				if(sRemind.bVisible==false)sLaunchBtn.setFrame(2);
				else sLaunchBtn.setFrame(0);
			}
    		break;
    	case 7:	// touch up
    		bTouchScreen = false;
    		if(GoodJob.gpGamePlay.bSmallMapBack==false&&bTouchOption == false){
    			releaseReflect(fTempX, fTempY);
    			
    			// On release, the path is extended to the cursor once more and the cursor snaps
    			// back to the path end.
    			if(sCurrentGrid!=null&&fTempY<=(int)(400*CDisplay.getScaleY())){
    				judgeTouchGrid(fTempX, fTempY, 0);
    				sRemind.nX = sCurrentGrid.nX;
    				sRemind.nY = sCurrentGrid.nY;
    				fReleaseX = fTempX;fReleaseY = fTempY;
    			}
    		}
    		bSmallMapBack = false;
    		bTouchOption = false;
    		break;
    	}
    }
    /**
     * True from repeatLevel until nextLevel. Together with uLastDirectionId it enables the back
     * button.
     */
    boolean bRepeatLevel = false;
    /**
     * Acts on a finger lift over a button. In order, it picks a start when launch was pressed with
     * none chosen, launches when armed, opens the remembered path on a repeated level, or cancels
     * the path. A button acts only if the pressed frame set by touchReflect is still showing, so
     * sliding off it cancels the press. Afterwards it resets the button frames, clears the touch
     * and launch flags, and hides the direction indicator.
     */
    public void releaseReflect(float fTempX, float fTempY){
    	if(sCurrentGrid==null&&cmCollideManager.judgeTouch(fTempX, fTempY, sLaunchBtn)){
			// Frame 1 means touch down hit launch before any start was chosen.
			if(sLaunchBtn.uFrameID==1)
			{
				if(GoodJob.uFreeModeLevel==0&&uLevel==1&&!bViewGuide2){
					GoodJob.gamerun.showGuidText2();
					bViewGuide2 = true;
				}
				for(int i=0;i<uHeight;i++){
					for(int j=0;j<uWidth;j++){
						// The start is the cell under the cursor; code-14 cells are refused.
						if(mdMap.aMap[i][j]!=14&&Math.abs(aGrid[i][j].nX-sRemind.nX)<2&&Math.abs(aGrid[i][j].nY-sRemind.nY)<3){
								GoodJob.sfSfxManager.play(1, 0);
								sRemind.hide();
								sStartGrid = aRoadGrid[i][j];
								Log.e("update","RRRRRRRRRRRRRR");
								updateMarkRoadInfo(i, j);
								
								sPointTo.changeAction(3);
								sPointTo.nX = sCurrentGrid.nX - (int)(10*CDisplay.getScaleX());
								sPointTo.nY = sCurrentGrid.nY - (int)(19*CDisplay.getScaleY());
								sPointTo.bVisible = true;
								Log.e("sPointTo.nY","sCurrentGrid.nY - (int)(19*CDisplay.getScaleY())"+sPointTo.nY);
						}
					}
				}
			}
		}
    	if(bRunReady&&cmCollideManager.judgeTouch(fTempX, fTempY, sLaunchBtn)&&sLaunchBtn.uFrameID==3){
			launchTractor();
		}
    	else if(bRepeatLevel&&uLastDirectionId>0&&cmCollideManager.judgeTouch(fTempX, fTempY, sBack)&&sBack.uFrameID==1){
    		GoodJob.srShowRemindRoad = new ShowRemindRoad(context);
			GoodJob.GAMEOLDSTATE = GoodJob.GAMESTATE;
    		GoodJob.GAMESTATE = GoodJob.SHOWREMINDROAD;
		}
    	else if(cmCollideManager.judgeTouch(fTempX, fTempY, sCancel)&&sCancel.uFrameID==1&&sStartGrid!=null){
    		cancelChoose();
		}
		sCancel.setFrame(0);
		if(sRemind.bVisible==true)sLaunchBtn.setFrame(0);
		else sLaunchBtn.setFrame(2);
		bTouch = false;bRunReady = false;
		sDirection.hide();
		uDirectionTimeCount = 0;
    }
    
    /**
     * Handles touch down. It arms or presses the launch button, extends the path to the cursor and
     * checks the small map. It then tests cancel, back, sound and vibrate in that order. A touch
     * on open grid above y 400 scaled shows the direction indicator 110 scaled px up and left of
     * the finger, and paint hides it after 15 calls.
     */
    public void touchReflect(float fTempX, float fTempY){
    	bTouch = true;bRunReady = false;
    	
    	if(bTouch&&cmCollideManager.judgeTouch(fTempX, fTempY, sLaunchBtn)){
			if(sRemind.bVisible==false)bRunReady = true;
			// Frame 1 is the press before a start exists; frame 3 is the press that can launch.
			if(sRemind.bVisible==true)sLaunchBtn.setFrame(1);
			else sLaunchBtn.setFrame(3);
		}
    	
    	Log.e("judgeTouchGrid","*(*(*(*judgeTouchGrid*(*(*(*(");
    	judgeTouchGrid(fTempX, fTempY, 0);
    	touchSmallMap(fTempX, fTempY);
    	
		if(cmCollideManager.judgeTouch(fTempX, fTempY, sCancel)&&sStartGrid!=null){
    		GoodJob.sfSfxManager.play(1, 0);
    		sCancel.setFrame(1);
		}
		else if(bRepeatLevel&&uLastDirectionId>0&&cmCollideManager.judgeTouch(fTempX, fTempY, sBack)&&sBack.uFrameID==0){
			GoodJob.sfSfxManager.play(1, 0);
			sBack.setFrame(1);
		}
		else if(cmCollideManager.judgeTouch(fTempX, fTempY, sSoundIcon)){
			bTouchOption = true;
			GoodJob.sfSfxManager.play(1, 0);
			if(sSoundIcon.uFrameID==0){
				// Frame 0 means sound is on. Touching it sets VOLUME to 1 and silences both
				// effects and music, and the flipped frame is saved as "volume".
				GoodJob.VOLUME = 1;
				GoodJob.sfSfxManager.setAllSilence(true);
				SoundManager.setAllSilence(true);
			}
			else {
				GoodJob.VOLUME = 0;
				GoodJob.sfSfxManager.setAllSilence(false);
				SoundManager.setAllSilence(false);
			}
			sSoundIcon.setFrame(1-sSoundIcon.uFrameID);
			GoodJob.mySaveFile.updateData("volume",sSoundIcon.uFrameID);
		}
		else if(cmCollideManager.judgeTouch(fTempX, fTempY, sVibrate)){
			bTouchOption = true;
			GoodJob.sfSfxManager.play(1, 0);
			// Vibrate frame 0 means on; launchTractor vibrates only when VIBRATE is 0.
			sVibrate.setFrame(1-sVibrate.uFrameID);
			GoodJob.VIBRATE = sVibrate.uFrameID;
			GoodJob.mySaveFile.updateData("vibrate",GoodJob.VIBRATE);
		}
		else if(fTempY<(int)(400*CDisplay.getScaleY())&&!cmCollideManager.judgeTouch(fTempX, fTempY, sLaunchBtn)){
			sDirection.show();
			sDirection.nX = (int)fTempX - (int)(CDisplay.getScaleX()*110);
			sDirection.nY = (int)fTempY - (int)(CDisplay.getScaleY()*110);
		}
    }
    /**
     * Starts the run. It records road frames and visibility, starts the start cell's dust, and
     * places the tractor on the start cell facing the first step. It then switches to RUNTRACTOR,
     * after which runTractor drives it.
     */
    public void launchTractor(){
    	GoodJob.sfSfxManager.play(4, 0);
		// A 1200 ms vibration through the Android Vibrator.
		if(GoodJob.VIBRATE==0)GoodJob.vibrator.vibrate(1200);
    	for(int i=0;i<uHeight;i++){
		 	for(int j=0;j<uWidth;j++){
		 		aRoadRecord[i][j] = aRoadGrid[i][j].uFrameID;
		 		aRoadVisibleRecord[i][j] = aRoadGrid[i][j].bVisible;
		 	}
		}
		// Index 0 of the path arrays is the start cell.
		aAllSmoke[0].bVisible = true;
		aAllSmoke[0].play();
		aRoadMarkedGrid[0].bVisible = false;
		sTractor.show();
		sTractor.changeAction(aDirection[0]);
    	// With no steps planned the tractor faces the pointer direction instead of aDirection[0].
    	if(uDirectionId==0)sTractor.changeAction(sPointTo.uActionID);
	    // The tractor is drawn 10 scaled px left and 14 up from its cell, the same offset
	    // moveTractor aims for.
	    sTractor.nX = aRoadMarkedGrid[0].nX-(int)(10*CDisplay.getScaleX());
	    sTractor.nY = aRoadMarkedGrid[0].nY-(int)(14*CDisplay.getScaleY());
	    GoodJob.GAMESTATE = GoodJob.RUNTRACTOR;
	    // The run counts fuel down again, one unit per cell in createSmoke, so the planning total
	    // is restored first.
	    uOilNum = aOil[uLevel-1];
	    sOilIcon.changeAction(0);
    }
    
    /**
     * Discards the planned path. It hides all road sprites and clears the visited marks, path
     * arrays and counters. It also hides the pointer and tractor, returns the cursor to row 5,
     * column 4, and restores the full fuel budget. Grid cells and the clock are left as they are.
     */
    public void cancelChoose(){
    	for(int i=0;i<uHeight;i++){
    	 	for(int j=0;j<uWidth;j++){
    	 		aRoadGrid[i][j].bVisible = false;
    	 		mdMap.aVisitedMap[i][j] = 0;
    	 	}
    	}
    	// the inner loops advance i, so only the first column of rows 0 and 1 is cleared;
    	// judgeRoad and updateMarkRoadInfo rewrite these entries before they are read
    	for(int i=0;i<15;i++){
			for(int j=0;i<2;i++){
				aMidwayGridID[i][j] = 0;
			}
		}
    	uMidwayID = 0;uSmogID = 0;uCreateSmogTimeInterval = 0;
		sStartGrid = null;
		sCurrentGrid = null;sCurrentRoadGrid = null;sWin = null;sLose = null;
		for(int i=0;i<4;i++){
			aNeighborGrid[i] = null;
		}
		sPointTo.bVisible = false;
		sTractor.hide();
		for(int i=0;i<150;i++){
			aPassedGrid[i] = null;
			aRoadMarkedGrid[i] = null;
			aDirection[i] = 0;
		}
		for(int i=0;i<150;i++){
			for(int j=0;i<2;i++){
				aPassedGridId[i][j] = 0;
			}
		}
		uDirectionId = 0;
		uPassedId = 0;uRoadMarkedId = 0;uDirection = 0;
		uCurrentX = 0;uCurrentY = 0;
		bTouch = false;
		for(int i=0;i<150;i++){
			aAllSmoke[i] = null;
		}
		System.gc();
		uRunTractorId = 0;
		sRemind.show();
		sRemind.nX = aGrid[5][4].nX;
		sRemind.nY = aGrid[5][4].nY;
		uOilNum = aOil[uLevel-1];
		updateOilNum(0);
		sLaunchBtn.setFrame(0);
    }

    int uDirectionTimeCount = 0;
    /**
     * Moves the cursor by the drag since touch down, snapped to whole cells. The drag is cut to a
     * multiple of 48 scaled px across or 36 down, then divided by 1.5, which gives 32 and 24, the
     * cell pitch. At scale 1, a 100 px drag right becomes 96, then 64: two cells. A -100 px drag
     * becomes -96, because Java's % keeps the sign: two cells left. The cursor is then clamped to
     * the code-10 and code-13 bounds, and if it has come back onto or past the previous path cell
     * in line with it, the last step is undone.
     */
    public void moveViewSign(){
    	if(fFirstTouchX==-1||fFirstTouchY==-1) return;
    	sRemind.nX = (int)(uCurrentPosX + (int)(fCurrentX - fFirstTouchX - (fCurrentX - fFirstTouchX)%(48*CDisplay.getScaleX()))/1.5);
    	sRemind.nY = (int)(uCurrentPosY + (int)(fCurrentY - fFirstTouchY - (fCurrentY - fFirstTouchY)%(36*CDisplay.getScaleY()))/1.5);
    	if(sRemind.nX<=uMinX) sRemind.nX=uMinX;
    	if(sRemind.nX>=uMaxX) sRemind.nX=uMaxX;
    	if(sRemind.nY<=uMinY) sRemind.nY=uMinY;
    	if(sRemind.nY>=uMaxY) {Log.e("trace","y0 = "+sRemind.nY);sRemind.nY=uMaxY;Log.e("trace","y1 = "+sRemind.nY);}
    	
    	// The previous cell lies between the cursor and the current end, on a shared row or
    	// column.
    	if(sRemind.bVisible==false&&uPassedId>=2&&aPassedGrid[uPassedId-2]!=null&&((sRemind.nX<=aPassedGrid[uPassedId-2].nX&&sCurrentGrid.nX>=aPassedGrid[uPassedId-2].nX||sRemind.nX>=aPassedGrid[uPassedId-2].nX&&sCurrentGrid.nX<=aPassedGrid[uPassedId-2].nX)&&sRemind.nY==aPassedGrid[uPassedId-2].nY
    			||(sRemind.nY<=aPassedGrid[uPassedId-2].nY&&sCurrentGrid.nY>=aPassedGrid[uPassedId-2].nY||sRemind.nY>=aPassedGrid[uPassedId-2].nY&&sCurrentGrid.nY<=aPassedGrid[uPassedId-2].nY)&&sRemind.nX==aPassedGrid[uPassedId-2].nX)){
    		Log.e("returnRoad","QQQQQ");
    		returnRoad();
			bRunReady = false;
		}
    }
    
    /**
     * Key version of the cursor move: one cell per press in direction 0 to 3, followed by the same
     * clamp and undo test as moveViewSign.
     */
    public void keyMoveViewSign(int uKeyDirection){
    	switch(uKeyDirection){
    		case 0:
    			sRemind.nX -= (int)(CDisplay.getScaleX()*32);
    			break;
    		case 1:
    			sRemind.nY -= (int)(CDisplay.getScaleY()*24);
    			break;
    		case 2:
    			sRemind.nX += (int)(CDisplay.getScaleX()*32);
    			break;
    		case 3:
    			sRemind.nY += (int)(CDisplay.getScaleY()*24);
    			break;
    	}
    	
    	if(sRemind.nX<=uMinX) sRemind.nX=uMinX;
    	if(sRemind.nX>=uMaxX) sRemind.nX=uMaxX;
    	if(sRemind.nY<=uMinY) sRemind.nY=uMinY;
    	if(sRemind.nY>=uMaxY) sRemind.nY=uMaxY;
    	
    	if(sRemind.bVisible==false&&uPassedId>=2&&aPassedGrid[uPassedId-2]!=null&&((sRemind.nX<=aPassedGrid[uPassedId-2].nX&&sCurrentGrid.nX>=aPassedGrid[uPassedId-2].nX||sRemind.nX>=aPassedGrid[uPassedId-2].nX&&sCurrentGrid.nX<=aPassedGrid[uPassedId-2].nX)&&sRemind.nY==aPassedGrid[uPassedId-2].nY
    			||(sRemind.nY<=aPassedGrid[uPassedId-2].nY&&sCurrentGrid.nY>=aPassedGrid[uPassedId-2].nY||sRemind.nY>=aPassedGrid[uPassedId-2].nY&&sCurrentGrid.nY<=aPassedGrid[uPassedId-2].nY)&&sRemind.nX==aPassedGrid[uPassedId-2].nX)){
    		returnRoad();
			bRunReady = false;
		}
    }
    
    /**
     * Undoes the last path step. The end cell is unmarked as visited, the previous cell becomes
     * current, one fuel unit is refunded, and the pointer and cursor move to the new end. That
     * cell's road sprite becomes the end marker, hidden when the end is back at the start. The
     * path counters and the direction count each drop by one, and the neighbours are recomputed so
     * markRoad can continue from here. uPassedId must be at least 2, which both callers check.
     */
    public void returnRoad(){
    	mdMap.aVisitedMap[uCurrentY][uCurrentX] = 0;
		uCurrentX = aPassedGridId[uPassedId-2][1];
		uCurrentY = aPassedGridId[uPassedId-2][0];  
		
		uPassedId--;
		sCurrentGrid = aPassedGrid[uPassedId-1];
		Log.e("returnRoad","TTTTT");
			sPointTo.nX = sCurrentGrid.nX - (int)(10*CDisplay.getScaleX());
			sPointTo.nY = sCurrentGrid.nY - (int)(19*CDisplay.getScaleY());

		sRemind.nX = sCurrentGrid.nX;
		sRemind.nY = sCurrentGrid.nY;
		
		aAllSmoke[uRoadMarkedId] = null;
		uRoadMarkedId--;
		
		sEndRoadMark.hide();
		// After the decrement, this is the road sprite of the new end cell.
		sCurrentRoadGrid = aRoadMarkedGrid[uRoadMarkedId-1];
		sCurrentRoadGrid.bVisible = false;
		// When the only step is undone, uDirection keeps its value. Otherwise it becomes the
		// direction of the last remaining step.
		if(uDirectionId==1)
		{
			uDirectionId=0;
		}
		if(uDirectionId>=2){
			uDirectionId--;
			uDirection = aDirection[uDirectionId-1];
		}
		sPointTo.changeAction(uDirection);
		sEndRoadMark = sCurrentRoadGrid;
		switch(sPointTo.uActionID){
			case 0:
				sEndRoadMark.setFrame(8);
				break;
			case 1:
				sEndRoadMark.setFrame(9);
				break;
			case 2:
				sEndRoadMark.setFrame(6);
				break;
			case 3:
				sEndRoadMark.setFrame(7);
				break;
		}
		sEndRoadMark.show();
		if(sEndRoadMark==sStartGrid)sEndRoadMark.hide();
		
		judgeNeighborGrid(uCurrentY, uCurrentX);
		updateOilNum(1);
    }
    
	/**
	 * Per-frame update and draw. It syncs sRemind2 to the cursor, loops the music, times out the
	 * direction indicator and ticks the clock. It then advances the animations, draws every layer,
	 * and finally checks whether a fade has finished.
	 */
	public void paint(Canvas canvas) {
    	sRemind2.nX = sRemind.nX;sRemind2.nY = sRemind.nY;
    	// MediaPlayer positions are in milliseconds, so past 15.8 s the music jumps back to 50 ms.
    	if(GoodJob.smBgSound.mMediaPlayer.getCurrentPosition()>=15800)GoodJob.smBgSound.mMediaPlayer.seekTo(50);
    	if(sDirection.bVisible){
    		uDirectionTimeCount++;
    		// The indicator hides 15 paint calls after it is shown.
    		if(uDirectionTimeCount>=15){
    			uDirectionTimeCount = 0;
    			sDirection.hide();
    		}
    	}
    	timeRun(0);
    	if(sRemind.bVisible)sRemind.FrameProc();
    	if(sPointTo!=null){
    		sPointTo.FrameProc();
    		// The pointer is drawn at alpha 130 out of 255.
    		sPointTo.setAlpha(130);
    	}
    	// Smog and dust animate only while the tractor runs (RUNTRACTOR).
    	if(GoodJob.GAMESTATE==GoodJob.RUNTRACTOR){
    		for(int i=0;i<15;i++){
    			if(aSmog[i]!=null)aSmog[i].FrameProc();
    		}
    		for(int i=0;i<150;i++){
    			if(aAllSmoke[i]!=null)aAllSmoke[i].FrameProc();
    		}
    	}
    	sOilIcon.FrameProc();
    	lm.paint(canvas);
    	
    	judgeFade();
    }
    
    /**
     * Acts when a fade-out finishes (nFade 1). After a level-99 win it opens the end movie. After
     * any other win it loads the next level; otherwise it moves to the GameInterface screen, or to
     * FreeMode in free mode. nFade is then set to -1, and bFadeInOver is cleared once the
     * following fade-in ends.
     */
    public void judgeFade(){
    	if(GoodJob.bFadeOutOver&&GoodJob.nFade==1){
    		if(uLevel==99&&bNextLevel==true){
    			releaseResource();
    			GoodJob.emEndMovie = new EndMovie(context);
    			GoodJob.GAMESTATE = GoodJob.ENDMOVIE;
    			GoodJob.nFade = -1;
    		}
    		else {
    			if(bNextLevel==true){
    				bNextLevel = false;
    				nextLevel();
    			}
    			else {
    				if(GoodJob.uFreeModeLevel==0){
    					releaseResource();
    					GoodJob.giGameInterface = new GameInterface(context);
    					GoodJob.GAMESTATE = GoodJob.GAMEINTERFACE;
    				}
    				else{
    					releaseResource();
    					GoodJob.fmFreeMode = new FreeMode(context);
    					GoodJob.GAMESTATE = GoodJob.FREEMODE;
    				}
    			}
    			GoodJob.nFade = -1;
    		}
		}
		else if(GoodJob.bFadeInOver&&GoodJob.nFade==-1)GoodJob.bFadeInOver = false;
    }
    
    /**
     * Frees the play resources and the LayerManager and clears GoodJob.gpGamePlay. After this, lm
     * is null, so paint and control must not be called on this object again.
     */
    public void releaseResource(){
    	Log.e("!!!reback!!! ","^***********^");
    	GoodJob.loadRs.releaseGamePlayResources();
		lm.destroy();
		lm = null;
    	GoodJob.vsViewSmallMap.releaseResource();
    	GoodJob.gpGamePlay = null;
    	System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
    	System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
    }
}
