/*
 * Drives the level's small map overlay: a board sprite slides up into place and shakes, then a 12
 * by 8 grid of cell animations chosen from the level's answer data plays. The grid is then hidden
 * and the board slides back down to hand control to play or the reminder road. paint runs each
 * frame in the map or reminder states: viewSmallMap moves the board, the grid sprites advance, and
 * judgeSmallMap reads the top-left cell's frame to pause the grid or end it by setting the move
 * mode to -1. The move mode, board sprite, level-number sprites and game state are shared through
 * static GoodJob fields. control handles touches on the sound and vibrate toggles, resumes the
 * paused grid, and runs the back button that opens or closes the reminder road.
 */
package goodjob.wanzi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;

import goodjob.wanzi.engine.CDisplay;
import goodjob.wanzi.engine.CollideManager;
import goodjob.wanzi.engine.LayerManager;
import goodjob.wanzi.engine.SoundManager;
import goodjob.wanzi.engine.Sprite;

public class ViewSmallMap {
	Context context;
	LayerManager lm;
	/**
	 * Rows and columns come from the level size, but the loops here use 12 rows and drawn columns
	 * 0 to 7, so uHeight must be at least 12 and uWidth at least 8.
	 */
	Sprite aMapGrid[][];//方格精灵们
	SpriteData sData = new SpriteData();
	CollideManager cmCollideManager = new CollideManager();
	/**
	 * Counts shakeSmallMap calls from 0 up to 8 and resets when the ninth call ends the shake.
	 */
	int uShakeMapCount = 0;//晃动地图帧计数变量
	/**
	 * Frames since the last movement step; viewSmallMap moves only when this reaches its interval.
	 */
	int uViewSmallMapCount = 0;//游戏场景切换帧计数变量
	/**
	 * Next layer depth; each created cell takes one, giving 96 depths, 0 to 95, in row-major
	 * order.
	 */
	int uTempDepths = 0;
	Sprite bg;

	public ViewSmallMap(Context context) {
		aMapGrid = new Sprite[GoodJob.gpGamePlay.uHeight][GoodJob.gpGamePlay.uWidth];
		this.context = context;
		initView();
	}

	public void initView() {
		GoodJob.loadRs.loadViewSmallMap();
		lm = new LayerManager();
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 9; j++) {
				if (j != 8) {
					// Cells sit 12 scaled units apart across and 8 down from (47, 343); at scale
					// 1.5, column 3 row 2 lands at x = 124, y = 538.
					aMapGrid[i][j] = new Sprite(context, GoodJob.loadRs.map_grid, 20, (int) ((47 + j * 12) * CDisplay.getScaleX()),
							(int) ((343 + i * 8) * CDisplay.getScaleY()), 1, sData.aMapGrid);
					// Cells start hidden and stopped; viewSmallMap shows and plays them once the
					// board has finished shaking.
					aMapGrid[i][j].hide();
					aMapGrid[i][j].stop();
					lm.append(aMapGrid[i][j], uTempDepths++);	
					Log.i("iii", "iii" + i);
					Log.i("jjj", "jjj" + j);
					// These levels shift the whole grid 6 scaled units; at scale 1.5 that is 9
					// pixels, so on level 2 the column 3 cell moves from 124 to 115.
					if (GoodJob.gpGamePlay.uLevel == 2) {
						aMapGrid[i][j].nX -= (int) (CDisplay.getScaleX() * 6);	
					} else if (GoodJob.gpGamePlay.uLevel == 13 || GoodJob.gpGamePlay.uLevel == 114
							|| GoodJob.gpGamePlay.uLevel == 30 || GoodJob.gpGamePlay.uLevel == 76
							|| GoodJob.gpGamePlay.uLevel == 91) {
						aMapGrid[i][j].nX += (int) (CDisplay.getScaleX() * 6);	
					}
				}
				
				// Answer column j sets the action of the cell one column to the left, so the eight
				// drawn columns follow answer columns 1 to 8. Values 14, 4 and 3 choose actions 2,
				// 1 and 3, other values of 6 or more choose action 0, and anything else leaves the
				// action unchanged.
				switch (GoodJob.gpGamePlay.mdMap.aAnswer[i][j]) {
					case 14:
						aMapGrid[i][j - 1].changeAction(2);
						break;
					case 4:
						aMapGrid[i][j - 1].changeAction(1);
						break;
					case 3:
						aMapGrid[i][j - 1].changeAction(3);
						break;
					default:
						if (GoodJob.gpGamePlay.mdMap.aAnswer[i][j] >= 6) {
							aMapGrid[i][j - 1].changeAction(0); 
						}
				}
			}
		}
	}
	
	/**
	 * Only the x position and action are reset, not y, visibility or play state. Column j is reset
	 * to action 0 before the switch writes column j - 1, which was reset on the previous pass, so
	 * the answer-driven action always wins.
	 */
	public void initSmallMap() {//重置方格的位置和动作
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 9; j++) {
				if (j != 8) {
					aMapGrid[i][j].changeAction(0);
					aMapGrid[i][j].nX = (int) ((47 + j * 12) * CDisplay.getScaleX());
					if (GoodJob.gpGamePlay.uLevel == 2) {
						aMapGrid[i][j].nX -= (int) (CDisplay.getScaleX() * 6);	
					} else if (GoodJob.gpGamePlay.uLevel == 13 || GoodJob.gpGamePlay.uLevel == 114
							|| GoodJob.gpGamePlay.uLevel == 30 || GoodJob.gpGamePlay.uLevel == 76
							|| GoodJob.gpGamePlay.uLevel == 91) {
						aMapGrid[i][j].nX += (int) (CDisplay.getScaleX() * 6);	
					} 
				}
				
				switch (GoodJob.gpGamePlay.mdMap.aAnswer[i][j]) {
					case 14:
						aMapGrid[i][j - 1].changeAction(2);
						break;
					case 4:
						aMapGrid[i][j - 1].changeAction(1);
						break;
					case 3:
						aMapGrid[i][j - 1].changeAction(3);
						break;
					default:
						if (GoodJob.gpGamePlay.mdMap.aAnswer[i][j] >= 6) {
							aMapGrid[i][j - 1].changeAction(0);
						}
				}
			}
		}
	}
	
	public void paint(Canvas c) {
		// Only VIEWSMALLMAP and SHOWREMINDROAD animate the grid; other states just draw the
		// layers.
		if (GoodJob.GAMESTATE == GoodJob.VIEWSMALLMAP || GoodJob.GAMESTATE == GoodJob.SHOWREMINDROAD) {
			// With an interval of 0 the counter check always passes, so the board moves one step
			// every frame.
			viewSmallMap(0);
			
			// Cell [0][0] stands for the whole grid here and in judgeSmallMap.
			if (aMapGrid[0][0] != null) {
				for (int i = 0; i < 12; i++) {
					for (int j = 0; j < 8; j++) {
						aMapGrid[i][j].FrameProc();
					}
				}
				lm.paint(c);
				judgeSmallMap();//方格选中判断
			}
		}else {
			lm.paint(c);
		}
	}
	
	public void viewSmallMap(int uInterval) {//选中方格后，游戏切换
		// At scale 1 the board moves 25 units a frame; from the 387 rest position it passes 362,
		// 337 and 312, then 287 is clamped to 300.
		int uSpeed = (int)(25 * CDisplay.getScaleY());
	    uViewSmallMapCount++;
	    if (uViewSmallMapCount >= uInterval) {
	      uViewSmallMapCount = 0;
	      // Mode 1 slides up, mode -1 slides down and mode 0 holds still; the level numbers move
	      // with the board and stay 14 scaled units below it.
	      if (GoodJob.gpGamePlay.uSmallMapMoveMode == 1) {
	        GoodJob.gpGamePlay.sSmallMap.nY -= uSpeed;
	        //更新棋盘上的其他图标坐标
			GoodJob.gpGamePlay.aLevelNum[0].nY -= uSpeed;
			GoodJob.gpGamePlay.aLevelNum[1].nY -= uSpeed;
	        if (GoodJob.gpGamePlay.sSmallMap.nY <= (int)(300 * CDisplay.getScaleY())) {
	          GoodJob.gpGamePlay.sSmallMap.nY = (int)(300 * CDisplay.getScaleY());
	          GoodJob.gpGamePlay.aLevelNum[0].nY = (int)(314 * CDisplay.getScaleY());
			  GoodJob.gpGamePlay.aLevelNum[1].nY = (int)(314 * CDisplay.getScaleY());
	          // The board stays clamped while shakeSmallMap runs for nine frames; only when it
	          // returns true is the grid revealed and the mode cleared.
	          if (shakeSmallMap()) {
	            GoodJob.gpGamePlay.uSmallMapMoveMode = 0;
	            for (int i=0; i < 12; i++) {
	              for (int j=0; j < 9; j++) {
	                // Same column offset as initView: an answer value other than 1 in column j
	                // shows the cell in column j - 1.
	                if (GoodJob.gpGamePlay.mdMap.aAnswer[i][j] != 1) {
	                  aMapGrid[i][j - 1].show(); 
	                }
	                if (j != 8) {
	                  aMapGrid[i][j].play(); 
	                } 
	              }
	            }
	          }
	        }
	      }
	      else if ((GoodJob.gpGamePlay.uSmallMapMoveMode == -1) && 
					!aMapGrid[0][0].bVisible) {
	        // The slide down waits until judgeSmallMap has hidden the grid.
	        GoodJob.gpGamePlay.sSmallMap.nY += uSpeed;
	        //更新棋盘上的其他图标坐标
			GoodJob.gpGamePlay.aLevelNum[0].nY += uSpeed;
			GoodJob.gpGamePlay.aLevelNum[1].nY += uSpeed;
	        if (GoodJob.gpGamePlay.sSmallMap.nY >= (int)(387 * CDisplay.getScaleY())) {
	          GoodJob.gpGamePlay.sSmallMap.nY = (int)(387 * CDisplay.getScaleY());
	          //更新棋盘上的其他图标坐标
			  GoodJob.gpGamePlay.aLevelNum[0].nY = (int)(401 * CDisplay.getScaleY());
			  GoodJob.gpGamePlay.aLevelNum[1].nY = (int)(401 * CDisplay.getScaleY());
			  // Once the board is back at 387, play resumes in the reminder road state if one is
			  // open, otherwise in normal play.
			  if (GoodJob.srShowRemindRoad != null) {
	        	GoodJob.GAMESTATE = GoodJob.SHOWREMINDROAD;
	          } else {
	        	GoodJob.GAMESTATE = GoodJob.GAMERUN;  
	          }
	          GoodJob.gpGamePlay.uSmallMapMoveMode = 0;
	        }
	      } 
	    } 
	}
	public void judgeSmallMap() {//方格选中判断
		if (aMapGrid[0][0] != null) {
			// Each action uses a block of five frame ids starting at action times 5. For action 1
			// the grid pauses at frame 7, and a touch handled in control plays it on to frame 9,
			// which hides it.
			if (aMapGrid[0][0].uFrameID == 2 + (aMapGrid[0][0].uActionID * 5)) {
				for (int i = 0; i < 12; i++) {
					for (int j = 0; j < 8; j++) {
						aMapGrid[i][j].stop();
					} 
				}
				}
			if (aMapGrid[0][0].uFrameID == 4 + (aMapGrid[0][0].uActionID * 5)) {
				for (int i = 0; i < 12; i++) {
					for (int j = 0; j < 8; j++) {
						aMapGrid[i][j].hide();
			            aMapGrid[i][j].stop();
			            // Rewinds each cell to the first frame of its action so the next showing
			            // starts from the beginning.
			            aMapGrid[i][j].setFrame(aMapGrid[i][j].aAction[aMapGrid[i][j].uActionID][0]);
					} 
				}
				// Lets viewSmallMap start sliding the board down on the next frame.
				GoodJob.gpGamePlay.uSmallMapMoveMode = -1;
			} 
		} 
	}
	
	public boolean shakeSmallMap() {
	    if (uShakeMapCount < 7) {
	    	// For counts 0 to 6 the board alternates between 300 and 302 scaled units; counts 7
	    	// and 8 hold it at 300 before the ninth call returns true.
	    	GoodJob.gpGamePlay.sSmallMap.nY = (int)((300 + (2 * (uShakeMapCount % 2))) * CDisplay.getScaleY());
	        //修改棋盘上的其他图标坐标
			GoodJob.gpGamePlay.aLevelNum[0].nY = (int)((314 + (2 * (uShakeMapCount % 2))) * CDisplay.getScaleY());	
			GoodJob.gpGamePlay.aLevelNum[1].nY = (int)((314 + (2 * (uShakeMapCount % 2))) * CDisplay.getScaleY());
	    }
	    else {
	    	GoodJob.gpGamePlay.sSmallMap.nY = (int)(300 * CDisplay.getScaleY());
	      //修改棋盘上的其他图标坐标
			GoodJob.gpGamePlay.aLevelNum[0].nY = (int)(314 * CDisplay.getScaleY());
			GoodJob.gpGamePlay.aLevelNum[1].nY = (int)(314 * CDisplay.getScaleY());
	    }
	    uShakeMapCount++;
	    boolean bEnd = false;
	    if (uShakeMapCount == 9) {
	      bEnd = true;
	      uShakeMapCount = 0;
	    }
	    return bEnd;
	  }
	
	public void control(int uDirection, float fTempX, float fTempY) {
		switch(uDirection) {
			case 5:
				if (cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sSoundIcon)) {
					GoodJob.sfSfxManager.play(1, 0);
					// Frame 0 is the unmuted look: touching it mutes everything and stores VOLUME
					// 1, and the frame then flips to 1.
					if (GoodJob.gpGamePlay.sSoundIcon.uFrameID == 0) {
						GoodJob.VOLUME = 1;
						GoodJob.sfSfxManager.setAllSilence(true);
						SoundManager.setAllSilence(true);
						GoodJob.mySaveFile.updateData("volume", GoodJob.VOLUME);
					} else {
						GoodJob.VOLUME = 0;
						GoodJob.sfSfxManager.setAllSilence(false);
						SoundManager.setAllSilence(false);
						GoodJob.mySaveFile.updateData("volume", GoodJob.VOLUME);
					}	
					GoodJob.gpGamePlay.sSoundIcon.setFrame(1 - GoodJob.gpGamePlay.sSoundIcon.uFrameID);
					// After the flip the frame id equals VOLUME, so this writes the same value
					// again.
					GoodJob.mySaveFile.updateData("volume", GoodJob.gpGamePlay.sSoundIcon.uFrameID);
				}
				if (cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sVibrate)) {
					GoodJob.sfSfxManager.play(1, 0);
					GoodJob.gpGamePlay.sVibrate.setFrame(1 - GoodJob.gpGamePlay.sVibrate.uFrameID);
					// The vibrate setting mirrors the icon's new frame id.
					GoodJob.VIBRATE = GoodJob.gpGamePlay.sVibrate.uFrameID;
					GoodJob.mySaveFile.updateData("vibrate", GoodJob.VIBRATE);
				}
				// A touch off both icons, either at the scaled 400 line or above or on the map, restarts
				// the grid animation. The break skips the back-button check.
				if (!cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sVibrate)
						&& !cmCollideManager.judgeTouch(fTempX, fTempY, 
						GoodJob.gpGamePlay.sSoundIcon)
						&& (fTempY <= (int)(400 * CDisplay.getScaleY()) || cmCollideManager.judgeTouch(fTempX, fTempY, 
						GoodJob.gpGamePlay.sSmallMap))) {
					GoodJob.sfSfxManager.play(1, 0);//播放音效
					GoodJob.gpGamePlay.bSmallMapBack = true;
					GoodJob.gpGamePlay.bTouchScreen = false;
					//若方格存在则刷新方格的动画
					for (int i = 0; i < 12; i++) {
						for (int j = 0; j < 8; j++) {
							 GoodJob.vsViewSmallMap.aMapGrid[i][j].play();
						}
					}
					break;
				}
				//按回退计步的回退按钮
				if (GoodJob.gpGamePlay.bRepeatLevel && GoodJob.gpGamePlay.uLastDirectionId > 0
						&& cmCollideManager.judgeTouch(fTempX, fTempY, 
						GoodJob.gpGamePlay.sBack)
						&& GoodJob.gpGamePlay.sBack.uFrameID == 0) {
					// Reached only for touches below the 400 line that are off the board, or on an
					// icon. Frame 1 marks the button as pressed, so a release on it in case 7
					// opens the reminder road.
					GoodJob.sfSfxManager.play(1, 0);
					GoodJob.gpGamePlay.sBack.setFrame(1);
				}
				break;
			case 6:
				// While the reminder road is open the back button keeps frame 1, so sliding off it
				// does not unpress it.
				if (GoodJob.srShowRemindRoad == null) {
					//按回退计步的回退按钮
					if (!cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sBack)
							&& GoodJob.gpGamePlay.sBack.uFrameID == 1) {
						// Moving off the pressed back button cancels the press before release.
						GoodJob.gpGamePlay.sBack.setFrame(0);
					}
				}
				break;
			case 7://屏幕触摸处理
				// Any release clears the request set in case 5.
				GoodJob.gpGamePlay.bSmallMapBack = false;
				if (fTempY > (int)(400 * CDisplay.getScaleY())
						&& GoodJob.srShowRemindRoad == null) {
					//按回退计步的回退按钮
					if ( GoodJob.gpGamePlay.uLastDirectionId>0 && GoodJob.gpGamePlay.bRepeatLevel
							&& cmCollideManager.judgeTouch(fTempX, fTempY, 
							GoodJob.gpGamePlay.sBack)
							&& GoodJob.gpGamePlay.sBack.uFrameID == 1) {

						// The button stays at frame 1, which lets the next release on it close the
						// reminder.
						GoodJob.srShowRemindRoad = new ShowRemindRoad(context);
						GoodJob.GAMEOLDSTATE = GoodJob.GAMESTATE;
						GoodJob.GAMESTATE = GoodJob.SHOWREMINDROAD;
					}
					
				} else if (fTempY > (int)(400 * CDisplay.getScaleY())
						&& GoodJob.srShowRemindRoad != null) {
					//按回退计步的回退按钮
					if (GoodJob.gpGamePlay.uLastDirectionId>0 && GoodJob.gpGamePlay.bRepeatLevel
							&& cmCollideManager.judgeTouch(fTempX, fTempY, 
							GoodJob.gpGamePlay.sBack)
							&& GoodJob.gpGamePlay.sBack.uFrameID == 1) {
						GoodJob.gpGamePlay.sBack.setFrame(0);
						// Restores every road cell's frame and visibility from the records and
						// resets alpha to 255, undoing what the reminder road drew.
						for (int i = 0; i < GoodJob.gpGamePlay.uHeight; i++) {
							for (int j = 0; j < GoodJob.gpGamePlay.uWidth; j++) {
								GoodJob.gpGamePlay.aRoadGrid[i][j].setFrame(
										GoodJob.gpGamePlay.aCurrentRoadRecord[i][j]);
								GoodJob.gpGamePlay.aRoadGrid[i][j].bVisible = 
										GoodJob.gpGamePlay.aCurrentRoadVisibleRecord[i][j];
								GoodJob.gpGamePlay.aRoadGrid[i][j].setAlpha(255);
							}
						}						
						// With the reference cleared, cases 6 and 7 treat the back button as idle
						// again.
						GoodJob.srShowRemindRoad = null;
					}
				}
				break;
			default:break;
		}
	}
	
	//释放资源
	public void releaseResource() {
		// lm is null afterwards, so paint must not be called on this instance again; the static
		// reference to it is cleared too.
		GoodJob.loadRs.releaseViewSmall();
		lm.destroy();
		lm = null;
		GoodJob.vsViewSmallMap = null;
		
		
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
	}
}
