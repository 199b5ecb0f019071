/*
 * Runs the free-play level selection screen. It builds sprite layers for 99 level boards in three
 * horizontally scrolling rows of 33, a 15 by 10 tile preview of the chosen level, a best-time
 * readout, and back and confirm buttons. Touch events arrive through control, which drags the rows
 * from a snapshot taken on press, starts an inertial slide that paint advances one step per frame,
 * and on a still tap selects an unlocked board, copying its map into mdMap and redrawing the
 * preview. The saved "finishLevel" becomes uLevel, and only level numbers below it can be
 * selected. Either button starts a fade-out by setting GoodJob.nFade to 1, and when it ends
 * judgeFade frees this screen's resources and switches game state.
 */
package goodjob.wanzi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;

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
import goodjob.wanzi.engine.Sprite;

import java.util.Random;

public class FreeMode {		//闯关模式界面
	//-----------动态图片资源----------------
	LayerManager layerManager;
	//-----------静态图片资源----------------
	Sprite sBg;
	Sprite sBg2;
	Sprite sTitle;
	/**
	 * Indexed [row][column]. Board (i, j) stands for level i*33+j+1, so row 0 holds levels 1 to 33
	 * and row 2 holds 67 to 99.
	 */
	Sprite[][] aLevelBoard;		//关卡板子
	/**
	 * Two digit sprites per board: the tens digit at index 0 and the units digit at index 1.
	 */
	Sprite[][][] aLevelNum;		//关卡数字
	Sprite[][] aPassedMark;		//过关标记
	Sprite sChooseBoard;		//选择框
	/**
	 * The board the chooser frame follows. It stays null until the first selection, and while it
	 * is null, drags and slides leave the chooser and time digits in place.
	 */
	Sprite sCurrentChoosedBoard;	//当前选中的关卡板子
	/**
	 * Six digits: two each for minutes, seconds and hundredths.
	 */
	Sprite[] aTimeNum;			//时间
	Sprite[] aBtn;				//按钮
	Sprite sComeSoon;			//未开放关卡提示
	Sprite sCopyRight;			//信息
	//----------色块图片资源---------------
	Sprite[][] aProp;
	Sprite[][] aGrid;
	SpriteData sData;
	
	int uHeight;
	int uWidth;
	MapData mdMap;
	/**
	 * The saved "finishLevel". Level numbers strictly below it are marked, selectable and
	 * confirmable; tapping any other board shows the come-soon prompt.
	 */
	int uLevel;
	int uRecordTime;
	/**
	 * The x of each board at the moment of the press. Dragging adds the finger offset to these
	 * values, so repeated move events don't accumulate.
	 */
	int[][] aLevelBoardPos;
	/**
	 * The next free layer depth. It grows on each append, so sprites appended later draw above
	 * earlier ones.
	 */
	int uTempDepths;
	/**
	 * uTempNum and uTempRemarkCount walk the boards in creation order. They equal i*33+j+1 and
	 * i*33+j only because initNum and initMark run once per board in row-major order.
	 */
	int uTempNum;
	int uTempRemarkCount;
	/**
	 * Paint frames since the last press or release, counted by addTime. A release within 5 frames
	 * of its press counts as a flick.
	 */
	int uTime;
	/**
	 * The level number shown by the time readout, set by updateTimeNum; 0 until a board is
	 * selected.
	 */
	int uCurrentLevel;
	/**
	 * Pixels per frame of the inertial slide. It drops by one each frame until the slide stops.
	 */
	int uSlipSpeed;
	/**
	 * Scaled x offsets of the six digits from the selected board's left edge.
	 */
	int[] aTimeNumPos;
	/**
	 * Set by the first press in the board area; from then on addTime counts frames.
	 */
	boolean bTouchBegin;
	boolean bSlipping;
	/**
	 * Cleared when a drag overshoots either end of the rows, so the rest of that gesture is
	 * ignored; set again on release.
	 */
	boolean bTouchAble;
	boolean bAllMove;
	boolean bInitOver;
	/**
	 * Decides where judgeFade goes after the fade-out: false returns to the game interface, true
	 * starts the chosen level.
	 */
	boolean bOkChoose;
	boolean bViewScoreNum;
	/**
	 * Stays 0 until the first press. Move and release treat a nonzero value as a sign that a press
	 * was recorded.
	 */
	float fFirstTouchX;
	float fFirstTouchY;
	/**
	 * Only its side relative to fFirstTouchX matters to slipBoard: to the left the boards slide
	 * left, to the right they slide right, and equal means no motion.
	 */
	float fReleaseScreenX;
	/**
	 * Set once a drag passes 10 pixels, so that the release doesn't also select a board.
	 */
	boolean bMoved;
	public Random rd1;
	
	int uPropCount;
	
	CollideManager cmCollideManager;
	
	Context context;
	
	
	//--------------构造函数------------------
	public FreeMode(Context context){
		// 15 rows by 10 columns; this must match the size of the map arrays that initMap copies.
		uHeight = 15;
		uWidth = 10;
		mdMap = new MapData();
		uLevel = 0;
		uRecordTime = 0;
		cmCollideManager = new CollideManager();
		// 3 rows of 33 gives 99 boards, one per level that initMap can load.
		aLevelBoard = new Sprite[3][33];		
		aLevelNum = new Sprite[3][33][2];
		aPassedMark = new Sprite[3][33];
		aTimeNum = new Sprite[6];
		aBtn = new Sprite[2];
		aProp = new Sprite[uHeight][uWidth];
		aGrid = new Sprite[uHeight][uWidth];
		sData = new SpriteData();
		aLevelBoardPos = new int[3][33];
		uTempDepths = 1;
		uTempNum = 1;
		uTempRemarkCount = 0;
		uTime = 0;
		uCurrentLevel = 0;
		bTouchBegin = false;
		bSlipping = false;
		bTouchAble = true;
		// Three digit pairs. Within a pair the digits are 9 units apart, and pairs are 15 units
		// apart (-8/1, 16/25, 40/49) before scaling.
		aTimeNumPos = new int[]{(int)(-8*CDisplay.getScaleX()),(int)(1*CDisplay.getScaleX()),(int)(16*CDisplay.getScaleX()),
				(int)(25*CDisplay.getScaleX()),(int)(40*CDisplay.getScaleX()),(int)(49*CDisplay.getScaleX())};
		bAllMove = false;
		bInitOver = false;
		bOkChoose = false;
		uPropCount = 0;
		bViewScoreNum = false;
		rd1 = new Random();
		bMoved = false;
		this.context = context;
		// Must run after every array above is allocated and the counters hold their start values.
		initFreeMode();
	}
	//---------------初始化闯关模式----------------
	public void initFreeMode(){
		// Loads the bitmaps first, because every Sprite below takes one from loadRs.
		GoodJob.loadRs.loadFreeModeResources();
		// Stays 0 until confirm writes the chosen level number into it.
		GoodJob.uFreeModeLevel = 0;		//重置选中的关卡
		// Has to run before the board loop, because initMark compares each board against uLevel.
		uLevel = loadSaveData();
		
		layerManager = new LayerManager(); 
		
		sBg = new Sprite(context,GoodJob.loadRs.bg_free,1,0,(int)(-25*CDisplay.getScaleY()),5,sData.ss);
		// The background takes depth 0; every later sprite takes depth 1 and up.
		layerManager.append(sBg,0);
		
		// Creates one hidden tile and one hidden prop per map cell; createLevelGrid later shows
		// and positions them. Cells are 32 units apart across and 24 down, and props sit 16 units
		// above their tiles (y 44 against 60).
		for(int i = 0;i < uHeight;i++){
			for(int j = 0;j < uWidth;j++){
				aGrid[i][j] = new Sprite(context,GoodJob.loadRs.g0a,20,(int)(j*32*CDisplay.getScaleX()),(int)((i*24+60)*CDisplay.getScaleY()),5,sData.ss);
				aGrid[i][j].hide();
				layerManager.append(aGrid[i][j],uTempDepths++);
				aProp[i][j] = new Sprite(context,GoodJob.loadRs.prop00,10,(int)(j*32*CDisplay.getScaleX()),(int)((i*24+44)*CDisplay.getScaleY()),5,sData.road);
				aProp[i][j].hide();
				layerManager.append(aProp[i][j],uTempDepths++);
				uPropCount++;
			}
		}
		
		sBg2 = new Sprite(context,GoodJob.loadRs.fadebg,1,0,(int)(-25*CDisplay.getScaleY()),5,sData.ss);
		// Appended after all preview sprites, so this overlay draws above them at alpha 75.
		sBg2.setAlpha(75);
		layerManager.append(sBg2,uTempDepths++);
		
		sTitle = new Sprite(context,GoodJob.loadRs.free_title,2,0,(int)(10*CDisplay.getScaleY()),5,sData.ss);
		layerManager.append(sTitle, uTempDepths++);
		// LANGUAGE 1 selects the title's second frame; sComeSoon below uses LANGUAGE directly as
		// its frame.
		if(GoodJob.LANGUAGE == 1){
			sTitle.setFrame(1);
		}
		
		for(int i = 0;i < 3;i++){
			for(int j = 0;j < 33;j++){
				// Boards are 88 units apart horizontally and 89 vertically, starting at (31, 96).
				// For example, board (1, 2) sits at (207, 185) before scaling.
				aLevelBoard[i][j] = new Sprite(context,GoodJob.loadRs.free_levelboard01,1,(int)((j*88+31)*CDisplay.getScaleX()),(int)((i*89+96)*CDisplay.getScaleY()),5,sData.ss);
				layerManager.append(aLevelBoard[i][j], uTempDepths++);
				aPassedMark[i][j] = new Sprite(context,GoodJob.loadRs.free_pass,2,aLevelBoard[i][j].nX+(int)(14*CDisplay.getScaleX()),aLevelBoard[i][j].nY+(int)(32*CDisplay.getScaleY()),5,sData.ss);
				layerManager.append(aPassedMark[i][j], uTempDepths++);
				// Order matters, because each of these calls advances its own counter by one per
				// board.
				initNum(i,j);
				initMark(i,j);
			}
		}
		
		
		// The chooser and the time digits start at y -150 scaled. judgeConfirmBtn takes a chooser
		// y above that value to mean a board has been chosen.
		sChooseBoard = new Sprite(context,GoodJob.loadRs.free_chooseboard,4,0,(int)(-150*CDisplay.getScaleY()),8,sData.sChooseBoard);
		layerManager.append(sChooseBoard, uTempDepths++);
		
		for(int i = 0;i < 6;i++){
			aTimeNum[i] = new Sprite(context,GoodJob.loadRs.timenum,10,0,(int)(-150*CDisplay.getScaleY()),5,sData.ss);
			layerManager.append(aTimeNum[i], uTempDepths++);
		}
		
		aBtn[0] = new Sprite(context,GoodJob.loadRs.menu_cancelf,2,0,(int)(372*CDisplay.getScaleY()),5,sData.aBtn);
		layerManager.append(aBtn[0], uTempDepths++);
		aBtn[1] = new Sprite(context,GoodJob.loadRs.menu_donef,2,(int)(159*CDisplay.getScaleX()),(int)(372*CDisplay.getScaleY()),5,sData.aBtn);
		layerManager.append(aBtn[1], uTempDepths++);
		
		sCopyRight = new Sprite(context,GoodJob.loadRs.copyright,1,0,(int)(439*CDisplay.getScaleY()),5,sData.aBtn);
		layerManager.append(sCopyRight, uTempDepths++);
		
		// Stays hidden until a tap on a locked board. While it is visible, control ignores press
		// and move, and the next release only hides it.
		sComeSoon = new Sprite(context,GoodJob.loadRs.comesoon,2,(int)(42*CDisplay.getScaleX()),(int)(180*CDisplay.getScaleY()),5,sData.aBtn);
		layerManager.append(sComeSoon,uTempDepths++);
		sComeSoon.setFrame(GoodJob.LANGUAGE);
		sComeSoon.hide();
		
		bInitOver = true;
		bViewScoreNum = false;
		Log.i("freemode", "freemode"+Runtime.getRuntime().freeMemory());
	}
	//-----------根据选择的层数选择对应的关卡地图----------------
	public void initMap(int uLevel){
		// Copies the level's map and answer cell by cell into mdMap. Levels 1-10 come from mdMap's
		// own arrays, and each later block of ten comes from one of MapData1 to MapData9; for
		// example, level 47 reads MapData4.aMap7. A number outside 1-99 matches no case and leaves
		// the previous contents.
		for(int i = 0;i < uHeight;i++){
			for(int j = 0;j < uWidth;j++){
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
	//-----------生成选择的关卡网格------------
	public void createLevelGrid(int uCurrentChooseLevel){
		// Every cell's tile is shown, its prop hidden and both x values reset to the column
		// position, so offsets from a previous selection don't pile up.
		for(int i = 0;i < uHeight;i++){
			for(int j = 0;j < uWidth;j++){
				aGrid[i][j].show();
				aProp[i][j].hide();
				aProp[i][j].nX = (int)(j*32*CDisplay.getScaleX());
				aGrid[i][j].nX = (int)(j*32*CDisplay.getScaleX());
				// Values of 5 and up pick frame value+5 (7 gives frame 12). Smaller values pick
				// action value-1, and unless the value is 1 they add a random offset of 0 to 2 to
				// that action's frame; value 1 hides the tile.
				if(mdMap.aMap[i][j] >= 5){
					aGrid[i][j].setFrame(mdMap.aMap[i][j]+5);
				}else{
					aGrid[i][j].changeAction(mdMap.aMap[i][j]-1);
					if(mdMap.aMap[i][j] != 1){
						aGrid[i][j].setFrame(aGrid[i][j].uFrameID+rd1.nextInt(3));
					}else{
						aGrid[i][j].hide();
					}
				}
				// Stopping keeps the chosen frame from advancing.
				aGrid[i][j].stop();
				// For the level numbers listed, the whole preview shifts half a column (16 units)
				// left or right; tile and prop get the same shift.
				if(uCurrentChooseLevel == 2){
					aGrid[i][j].nX -= (int)(16*CDisplay.getScaleX());
				}else if(uCurrentChooseLevel == 13 || uCurrentChooseLevel == 114 || uCurrentChooseLevel == 30 || uCurrentChooseLevel == 76 || uCurrentChooseLevel == 91){
					aGrid[i][j].nX += (int)(16*CDisplay.getScaleX());
				}
				// Values of 14 and up also show the prop sprite in that cell.
				if(mdMap.aMap[i][j] >= 14){
					aProp[i][j].show();
					if(uCurrentChooseLevel == 2){
						aProp[i][j].nX -= (int)(16*CDisplay.getScaleX());
					}else if(uCurrentChooseLevel == 13 || uCurrentChooseLevel == 114 || uCurrentChooseLevel == 30 || uCurrentChooseLevel == 76 || uCurrentChooseLevel == 91){
						aProp[i][j].nX += (int)(16*CDisplay.getScaleX());
					}
				}
			}
		}
	}
	//--------------初始化关卡号--------------
	public void initNum(int i,int j){
		// Example: uTempNum 47 gives tens frame 4 and units frame 7, and level 5 gives 0 and 5.
		aLevelNum[i][j][0] = new Sprite(context,GoodJob.loadRs.fd_00_0,10,aLevelBoard[i][j].nX+(int)(8*CDisplay.getScaleX()),aLevelBoard[i][j].nY+(int)(16*CDisplay.getScaleY()),
				5,sData.aNum);		//实现两位数字的关卡显示
		layerManager.append(aLevelNum[i][j][0],uTempDepths++);
		aLevelNum[i][j][0].setFrame(uTempNum/10);
		aLevelNum[i][j][1] = new Sprite(context,GoodJob.loadRs.fd_00_0,10,aLevelBoard[i][j].nX+(int)(24*CDisplay.getScaleX()),aLevelBoard[i][j].nY+(int)(16*CDisplay.getScaleY()),
				5,sData.aNum);
		layerManager.append(aLevelNum[i][j][1],uTempDepths++);
		aLevelNum[i][j][1].setFrame(uTempNum%10);
		uTempNum++;
	}
	//----------------初始化过关标记------------
	public void initMark(int i,int j){
		// Boards with index below uLevel-1 keep frame 0, and all others get frame 1. With uLevel
		// 4, levels 1-3 keep frame 0; with uLevel 0 or 1, every board gets frame 1.
		if(uTempRemarkCount >= uLevel-1){
			aPassedMark[i][j].setFrame(1);
		}
		uTempRemarkCount++;
	}
	//----------------绘制方法------------------
	public void paint(Canvas canvas){
		// Each frame runs in this order: count touch time, animate the chooser, advance any slide,
		// draw, then check the fade.
		addTime();
		if(sChooseBoard != null){
			sChooseBoard.FrameProc();
		}
		slipBoard(fReleaseScreenX);
		layerManager.paint(canvas);
		// Runs last because it may call releaseResource, which sets layerManager to null; drawing
		// after that call would fail.
		judgeFade();
	}
	//---------------判断各种渐入/渐出------------
	public void judgeFade(){
		// The screen switch happens only when a fade-out started here (nFade 1) has finished. Back
		// builds a new GameInterface and starts a fade-in. Confirm switches to GAMESTART and leaves
		// nFade as it is.
		if(GoodJob.bFadeOutOver && GoodJob.nFade == 1){		//渐出完毕
			// Resources are freed before the state switch.
			releaseResource();
			if(bOkChoose == false){
				// A fresh GameInterface is created, and nFade -1 starts its fade-in.
				GoodJob.giGameInterface = new GameInterface(context);
				GoodJob.GAMESTATE = GoodJob.GAMEINTERFACE;
				GoodJob.nFade = -1;
			}else{
				GoodJob.GAMESTATE = GoodJob.GAMESTART;
			}
		}else if(GoodJob.bFadeInOver && GoodJob.nFade == -1){	//渐入完毕
			// Clearing the flag makes sure the end of the fade-in is handled only once.
			GoodJob.bFadeInOver = false;
		}
	}
	//-----------控制---------------
	public void control(int uDirection,float fTempX,float fTempY){
		// Codes: 5 is press, 6 is move, 7 is release. y 370 scaled divides the board area above
		// from the buttons below.
		switch(uDirection){
	    case 5:		//按下
	    	// While the come-soon prompt is visible, presses are ignored.
	    	if(sComeSoon.bVisible == true) break;
	    	fFirstTouchY = fTempY;
	    	if(fTempY < (int)(CDisplay.getScaleY()*370)){
	    		uTime = 0;
	    		bTouchBegin = true;
	    		fFirstTouchX = fTempX;
	    		bMoved = false;
	    		// Snapshots every board's x so moveLevelBoard can offset from the press position.
	    		for(int i = 0;i < 3;i++){
		    		for(int j = 0;j < 33;j++){
		    			aLevelBoardPos[i][j] = aLevelBoard[i][j].nX;
		    		}
		    	}
	    	}else{
	    		judgeConfirmBtn(fTempX,fTempY,0);
	    	}
	    	break;
	    case 6:	//移动
	    	if(sComeSoon.bVisible == true) break;
	        // Once the finger leaves a button, its highlight is removed, so its release won't
	        // trigger it.
	        if(!cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[0])) aBtn[0].setFrame(0);
	    	if(!cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[1])) aBtn[1].setFrame(0);
	    	if(bTouchAble == true){
	    		// Dragging happens only when both the press and the current point lie in the board
	    		// area.
	    		if(fFirstTouchY < (int)(CDisplay.getScaleY()*370) && fFirstTouchY != 0 && fTempY < (int)(CDisplay.getScaleY()*370)){
	    			moveLevelBoard(fTempX);
	    		}
	    	}
	        break;
	    case 7:	//抬起
	        if(sComeSoon.bVisible == true){
	        	sComeSoon.hide();
	        	break;
	        }
	        if(fFirstTouchY < (int)(CDisplay.getScaleY()*370) && fFirstTouchY != 0 && fTempY < (int)(CDisplay.getScaleY()*370)){
	        	// If an overshoot cleared bTouchAble during this gesture, focusing and flicking
	        	// are skipped, so the snap-back slide keeps going.
	        	if(bTouchAble == true){
	        		// Does nothing if the gesture moved 10 pixels or more.
	        		focusBoard(fTempX,fTempY);	//获取焦点
		            fReleaseScreenX = fTempX;
		            // Example: a 150-pixel swipe released within 5 frames gives speed 20, so the
		            // rows travel 20+19+...+1 = 210 pixels.
		            if(uTime <= 5){
		            	uSlipSpeed = Math.abs((int)((fReleaseScreenX-fFirstTouchX)/7.5));
		            	bSlipping = true;
		            }
	        	}
	            uTime = 0;
	            bTouchAble = true;
	        }
	        // A release on a board that moved under 10 pixels from the press ends handling here,
	        // so buttons aren't checked. On a locked level it also plays a sound and shows the
	        // prompt.
	        for(int i = 0;i < 3;i++){
	        	for(int j = 0;j < 33;j++){
	        		if(cmCollideManager.judgeTouch(fTempX, fTempY, aLevelBoard[i][j])){
	        			if(Math.abs(fFirstTouchX - fTempX) < 10){
	        				if(i*33+j+1 >= uLevel){
	        					GoodJob.sfSfxManager.play(1, 0);
	        					sComeSoon.show();
	        				}
	        				return;
	        			}
	        		}
	        	}
	        }
	        // Any other release is treated as a possible button release.
	        judgeConfirmBtn(fTempX,fTempY,1);
	        break;
	    }
	}
	//-----------------移动关卡板子-------------------
	public void moveLevelBoard(float fCurrentX){
		// The horizontal finger offset from the press.
		float fTempX = fCurrentX - fFirstTouchX;
		if(Math.abs(fTempX) >= 10){
			bMoved = true;
		}
		// Moves under 5 pixels leave the boards in place, so small jitter during a tap doesn't
		// shift them.
		if(Math.abs(fTempX) >= 5){
			for(int i = 0;i < 3;i++){
	    		for(int j = 0;j < 33;j++){
	    			aLevelBoard[i][j].nX = (int)(aLevelBoardPos[i][j]+fTempX);
	    			aPassedMark[i][j].nX = aLevelBoard[i][j].nX + (int)(CDisplay.getScaleX()*14);
	    			aLevelNum[i][j][0].nX = aLevelBoard[i][j].nX + (int)(CDisplay.getScaleX()*8);
	    			aLevelNum[i][j][1].nX = aLevelBoard[i][j].nX + (int)(CDisplay.getScaleX()*24);
	    		}
	    	}
			// The chooser and time digits follow the selected board with the same offsets
			// focusBoard used.
			if(sCurrentChoosedBoard != null){
				sChooseBoard.nX = sCurrentChoosedBoard.nX - (int)(23*CDisplay.getScaleX());
				sChooseBoard.nY = sCurrentChoosedBoard.nY - (int)(11*CDisplay.getScaleY());
				for(int m = 0;m < 6;m++){
					aTimeNum[m].nX = sCurrentChoosedBoard.nX + aTimeNumPos[m];
					aTimeNum[m].nY = sCurrentChoosedBoard.nY + (int)(62*CDisplay.getScaleY());
				}
			}
		}
		// When board [0][2] passes x 295, the rows snap to the layout shifted one board width (88)
		// right, which puts that board exactly at 295. Touch is locked, and a slide to the left
		// begins at speed 15, covering 15+14+...+1 = 120 pixels.
		if(aLevelBoard[0][2].nX > (int)(295*CDisplay.getScaleX())){
			bTouchAble = false;
			fReleaseScreenX = (int)(-500*CDisplay.getScaleX());
			bSlipping = true;
			uSlipSpeed = 15;
			for(int i = 0;i < 3;i++){
	    		for(int j = 0;j < 33;j++){
	    			aLevelBoard[i][j].nX = (int)(((j*88+31)+88)*CDisplay.getScaleX());
	    			aPassedMark[i][j].nX = aLevelBoard[i][j].nX + (int)(CDisplay.getScaleX()*14);
	    			aLevelNum[i][j][0].nX = aLevelBoard[i][j].nX + (int)(CDisplay.getScaleX()*8);
	    			aLevelNum[i][j][1].nX = aLevelBoard[i][j].nX + (int)(CDisplay.getScaleX()*24);
	    		}
			}
		}
		// When board [0][30] passes -23, the rows snap to the layout shifted 2694 left, which puts
		// it at 30*88+31-2694 = -23. A slide to the right then begins.
		if(aLevelBoard[0][30].nX < (int)(-23*CDisplay.getScaleX())){
			bTouchAble = false;
			fReleaseScreenX = (int)(500*CDisplay.getScaleX());
			bSlipping = true;
			uSlipSpeed = 15;
			for(int i = 0;i < 3;i++){
	    		for(int j = 0;j < 33;j++){
	    			aLevelBoard[i][j].nX = (int)(((j*88+31)-2694)*CDisplay.getScaleX());
	    			aPassedMark[i][j].nX = aLevelBoard[i][j].nX + (int)(CDisplay.getScaleX()*14);
	    			aLevelNum[i][j][0].nX = aLevelBoard[i][j].nX + (int)(CDisplay.getScaleX()*8);
	    			aLevelNum[i][j][1].nX = aLevelBoard[i][j].nX + (int)(CDisplay.getScaleX()*24);
	    		}
			}
			return;
		}
	}
	//----------------滑动关卡板子--------------
	public void slipBoard(float fTempX){
		if(bSlipping == true){
			int uTempSpeed = 0;
			// The direction comes from the release side relative to the press; equal positions
			// leave the speed at 0 while the countdown still runs.
			if(fTempX < fFirstTouchX){
				uTempSpeed = -uSlipSpeed;
			}else if(fTempX > fFirstTouchX){
				uTempSpeed = uSlipSpeed;
			}
			for(int i = 0;i < 3;i++){
				for(int j = 0;j < 33;j++){
					// Numbers and marks are recomputed from each board's x, so they stay aligned
					// with it.
					aLevelBoard[i][j].nX += uTempSpeed;
					aPassedMark[i][j].nX = aLevelBoard[i][j].nX + (int)(14*CDisplay.getScaleX());
					aLevelNum[i][j][0].nX = aLevelBoard[i][j].nX + (int)(8*CDisplay.getScaleX());
					aLevelNum[i][j][1].nX = aLevelBoard[i][j].nX + (int)(24*CDisplay.getScaleX());
				}
			}
			if(sCurrentChoosedBoard != null){
				sChooseBoard.nX = sCurrentChoosedBoard.nX - (int)(23*CDisplay.getScaleX());
				sChooseBoard.nY = sCurrentChoosedBoard.nY - (int)(11*CDisplay.getScaleY());
				for(int m = 0;m < 6;m++){
					aTimeNum[m].nX = sCurrentChoosedBoard.nX + aTimeNumPos[m];
					aTimeNum[m].nY = sCurrentChoosedBoard.nY + (int)(62*CDisplay.getScaleY());
				}
			}
			// Reaching either end during a slide reverses the direction by moving fReleaseScreenX
			// to the other side of the press, and keeps the current speed. -500 scaled lies left
			// of any touch at x of 0 or more.
			if(aLevelBoard[0][2].nX > (int)(295*CDisplay.getScaleX())){
				fReleaseScreenX = (int)(-500*CDisplay.getScaleX());
				uSlipSpeed = Math.abs(uTempSpeed);
			}
			if(aLevelBoard[0][30].nX < (int)(-23*CDisplay.getScaleX())){
				fReleaseScreenX = (int)(500*CDisplay.getScaleX());
				uSlipSpeed = Math.abs(uTempSpeed);
			}
			// Example: a speed of 3 moves the rows 3, 2, then 1 pixel, and then the slide stops.
			uSlipSpeed--;
			if(uSlipSpeed <= 0){
				bSlipping = false;
			}
		}
	}
	//------------------获取焦点-----------------
	public void focusBoard(float fTempX,float fTempY){
		// Only a release that wasn't a drag can select a board, and only a level below uLevel;
		// locked levels are handled by control's come-soon check.
		if(bMoved == false){
			for(int i = 0;i < 3;i++){
				for(int j = 0;j < 33;j++){
					if(cmCollideManager.judgeTouch(fTempX, fTempY, aLevelBoard[i][j])){
						if(i*33+j+1 < uLevel){
							// If the chooser already sits on this board, nothing happens, so the
							// sound doesn't replay and the random tile frames aren't regenerated.
							if(sChooseBoard.nX != aLevelBoard[i][j].nX - (int)(CDisplay.getScaleX()*23) || sChooseBoard.nY != aLevelBoard[i][j].nY - (int)(CDisplay.getScaleY()*11)){
								GoodJob.sfSfxManager.play(1, 0);	//选中音效
								sChooseBoard.nX = aLevelBoard[i][j].nX - (int)(CDisplay.getScaleX()*23);
								sChooseBoard.nY = aLevelBoard[i][j].nY - (int)(CDisplay.getScaleY()*11);
								for(int m = 0;m < 6;m++){
									aTimeNum[m].nX = aLevelBoard[i][j].nX + aTimeNumPos[m];
									aTimeNum[m].nY = aLevelBoard[i][j].nY + (int)(62*CDisplay.getScaleY());
								}
								// The order matters: createLevelGrid reads the mdMap.aMap that
								// initMap has just filled.
								updateTimeNum(i,j);
								initMap(i*33+j+1);
								createLevelGrid(i*33+j+1);
								sCurrentChoosedBoard = aLevelBoard[i][j];
								// Stops at the first board hit.
								return;
							}
						}
					}
				}
			}
		}
	}
	//-------------增加时间-------------
	public void addTime(){
		// Once the first press has happened, this counts every frame.
		if(bTouchBegin == true){
			uTime++;
		}
	}
	//-------------更新时间表-------------
	public void updateTimeNum(int i,int j){
		// The level number; confirm later compares it against uLevel.
		uCurrentLevel = i*33+j+1;
		// A cleared level's record is in hundredths of a second. Example: 12345 gives 2 minutes,
		// (123 % 60) = 3 seconds and 45 hundredths, shown as 0 2 0 3 4 5.
		if(i*33+j < uLevel-1){		//若已通此关
			// This local variable hides the field uTime.
			int uTime = GoodJob.aTimeRecord[i*33+j];
			int uTempMin = uTime/6000;
			int uTempSec = (uTime/100)%60;
			int uTempMillSec = uTime%100;
			aTimeNum[0].setFrame(uTempMin/10);
			aTimeNum[1].setFrame(uTempMin%10);
			
			aTimeNum[2].setFrame(uTempSec/10);
			aTimeNum[3].setFrame(uTempSec%10);
			
			aTimeNum[4].setFrame(uTempMillSec/10);
			aTimeNum[5].setFrame(uTempMillSec%10);
		}else{
			// A level without a cleared record shows all zeros.
			aTimeNum[0].setFrame(0);
			aTimeNum[1].setFrame(0);
				
			aTimeNum[2].setFrame(0);
			aTimeNum[3].setFrame(0);
				
			aTimeNum[4].setFrame(0);
			aTimeNum[5].setFrame(0);
		}
	}
	//-------------确定操作-------------
	public void judgeConfirmBtn(float fTempX,float fTempY,int uType){
		// uType 0 is a press, which highlights a button with frame 1. uType 1 is a release, which
		// acts only if that highlight is still there, meaning the press began on the button and
		// the finger never left it.
		for(int i = 0;i < 2;i++){
			if(cmCollideManager.judgeTouch(fTempX,fTempY,aBtn[i])){
				if(uType == 0){		//按下
					if(i == 0){
						GoodJob.sfSfxManager.play(1, 0);
						aBtn[0].setFrame(1);
					}
					// Confirm only highlights once the chooser has moved onto a board and the
					// shown level is below uLevel.
					if(i == 1 && sChooseBoard.nY > (int)(CDisplay.getScaleY()*-150) && uCurrentLevel < uLevel){
						GoodJob.sfSfxManager.play(1, 0);
						aBtn[1].setFrame(1);
					}
				}else{		//抬起
					switch(i){
					case 0:		//返回
						if(aBtn[0].uFrameID == 1){
							for(int m = 0;m < uHeight;m++){
								for(int n = 0;n < uWidth;n++){
									aGrid[m][n].hide();
									aProp[m][n].hide();
								}
							}
							bOkChoose = false;
							// nFade 1 starts the fade-out; judgeFade makes the switch once it
							// ends.
							GoodJob.nFade = 1;
						}
						break;
					case 1:		//确定
						// The same conditions as the press, so a release can't confirm a level
						// that was never selected.
						if(sChooseBoard.nY > (int)(CDisplay.getScaleY()*-150) && uCurrentLevel < uLevel){	//只有在成功选择正确的关卡后点确定才有效
							if(aBtn[1].uFrameID == 1){
								for(int m = 0;m < uHeight;m++){
									for(int n = 0;n < uWidth;n++){
										aGrid[m][n].hide();
										aProp[m][n].hide();
									}
								}
								GoodJob.sfSfxManager.play(4, 0);
								// Vibrates for 1200 ms only when VIBRATE is 0.
								if(GoodJob.VIBRATE == 0){
									GoodJob.vibrator.vibrate(1200);
								}
								// Passes the chosen level number on through GoodJob for the next
								// state.
								GoodJob.uFreeModeLevel = uCurrentLevel;
								bOkChoose = true;
								bViewScoreNum = true;
								GoodJob.nFade = 1;
							}
						}
						break;
					}
				}
			}
		}
		// Every release clears both highlights, whether or not a button was hit.
		if(uType == 1){
			aBtn[0].setFrame(0);
			aBtn[1].setFrame(0);
		}
	}
	//--------------所有元素移动-----------------
	public void allMove(int uSpeed){
		// Shifts the background, title, boards and buttons by uSpeed scaled units, with marks and
		// digits following their boards. The preview, chooser and time digits are not moved.
		sBg.nX += (int)(uSpeed*CDisplay.getScaleX());
		sTitle.nX += (int)(uSpeed*CDisplay.getScaleX());
		for(int i = 0;i < 3;i++){
			for(int j = 0;j < 33;j++){
				aLevelBoard[i][j].nX += (int)(uSpeed*CDisplay.getScaleX());
				aPassedMark[i][j].nX = aLevelBoard[i][j].nX + (int)(14*CDisplay.getScaleX());
				aLevelNum[i][j][0].nX = aLevelBoard[i][j].nX + (int)(8*CDisplay.getScaleX());
				aLevelNum[i][j][1].nX = aLevelBoard[i][j].nX + (int)(24*CDisplay.getScaleX());
			}
		}
		aBtn[0].nX += (int)(uSpeed*CDisplay.getScaleX());
		aBtn[1].nX += (int)(uSpeed*CDisplay.getScaleX());
	}
	//--------------读取存档数据--------------
	public int loadSaveData(){
		// Each of the 99 times falls back on its current in-memory value when the key is absent.
		for(int i = 0;i < 99;i++){	//读取紀錄
			GoodJob.aTimeRecord[i] = GoodJob.mySaveFile.getData("levelTime"+i,GoodJob.aTimeRecord[i]);
		}
		// Falls back on uLevel, which is 0 when called from the constructor.
		return GoodJob.mySaveFile.getData("finishLevel",uLevel);
	}
	//--------------释放资源--------------
	public void releaseResource(){
		// Afterwards layerManager is null and GoodJob.fmFreeMode no longer points here, so this
		// object must not be painted again.
		GoodJob.loadRs.releaseFreeMode();
		sBg2.setAlpha(255);
		layerManager.destroy();
		layerManager = null;
		GoodJob.fmFreeMode = null;
		// Asks the runtime to collect garbage, with the request repeated twenty times.
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
	}
}
