/*
 * Shows a hint over the road grid of GoodJob.gpGamePlay: construction saves each cell's current
 * frame and visibility, then draws the layout from aRoadRecord and aRoadVisibleRecord at alpha
 * 150. control handles press (5) and release (7): a press toggles sound or vibration, opens the
 * small map or starts a small-map back step. A release off the icons restores the saved grid,
 * clears GoodJob.srShowRemindRoad and picks VIEWSMALLMAP or GAMERUN from where sSmallMap sits. The
 * flag bSmallMapBack ties a press to its release.
 */
package goodjob.wanzi;

import android.content.Context;
import android.graphics.Canvas;

import goodjob.wanzi.engine.CDisplay;
import goodjob.wanzi.engine.CollideManager;
import goodjob.wanzi.engine.LayerManager;
import goodjob.wanzi.engine.SoundManager;
import goodjob.wanzi.engine.Sprite;

public class ShowRemindRoad {
	Context context;
	public ShowRemindRoad(Context con)
	{
		context=con;
			
		showRemindRoad();
	}
	Sprite bg;
	LayerManager lm;
	
	CollideManager cmCollideManager=new CollideManager();
	
	SpriteData sData=new SpriteData();
	
	public void initScreenRemind()
	{

	}


	
	public void paint(Canvas canvas)
	{

	}
	
	public void showRemindRoad()
	{
		// The save must come before the second loop overwrites the cells, since the release
		// handler restores from these arrays.
		for(int i=0;i<GoodJob.gpGamePlay.uHeight;i++)
		{
			for(int j=0;j<GoodJob.gpGamePlay.uWidth;j++)
			{
				GoodJob.gpGamePlay.aCurrentRoadRecord[i][j]=GoodJob.gpGamePlay.aRoadGrid[i][j].uFrameID;
				GoodJob.gpGamePlay.aCurrentRoadVisibleRecord[i][j]=GoodJob.gpGamePlay.aRoadGrid[i][j].bVisible;
			}
		}
		
		
		for(int i=0;i<GoodJob.gpGamePlay.uHeight;i++)
		{
			for(int j=0;j<GoodJob.gpGamePlay.uWidth;j++)
			{
				GoodJob.gpGamePlay.aRoadGrid[i][j].setFrame(GoodJob.gpGamePlay.aRoadRecord[i][j]);
				GoodJob.gpGamePlay.aRoadGrid[i][j].bVisible=GoodJob.gpGamePlay.aRoadVisibleRecord[i][j];
				// Alpha 150 marks hint cells; restoring sets 255 again.
				GoodJob.gpGamePlay.aRoadGrid[i][j].setAlpha(150);
			}
		}
	}
	
	/**
	 * 按键
	 * @param uDirect
	 * @param fTempX
	 * @param fTempY
	 */
	public void control(int uDirect,float fTempX,float fTempY)
	{
		
		
		switch(uDirect)
		{
			case 5://按下
				// The branches form an else-if chain, so the sound icon wins over the vibrate icon
				// and both win over the small map; the saved volume ends equal to the flipped
				// frame, matching VOLUME.
				if(cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sSoundIcon))//音效图标
				{
					GoodJob.sfSfxManager.play(1, 0);
					if(GoodJob.gpGamePlay.sSoundIcon.uFrameID==0)
					{
						GoodJob.VOLUME=1;
						GoodJob.sfSfxManager.setAllSilence(true);
						SoundManager.setAllSilence(true);
						GoodJob.mySaveFile.updateData("volume",1 );
					}
					else
					{
						GoodJob.VOLUME=0;
						GoodJob.sfSfxManager.setAllSilence(false);
						SoundManager.setAllSilence(false);
						GoodJob.mySaveFile.updateData("volume",0 );
					}
					
					GoodJob.gpGamePlay.sSoundIcon.setFrame(1-GoodJob.gpGamePlay.sSoundIcon.uFrameID);
					GoodJob.mySaveFile.updateData("volume", GoodJob.gpGamePlay.sSoundIcon.uFrameID);
				}
	
				
				else if(cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sVibrate))//震动图标
				{
					GoodJob.sfSfxManager.play(1, 0);
					
					GoodJob.gpGamePlay.sVibrate.setFrame(1-GoodJob.gpGamePlay.sVibrate.uFrameID);
					GoodJob.VIBRATE=GoodJob.gpGamePlay.sVibrate.uFrameID;
					GoodJob.mySaveFile.updateData("vibrate",GoodJob.VIBRATE);
					
					
				}
				else if((GoodJob.gpGamePlay.sSmallMap.nY>=(int)(387*CDisplay.getScaleY())&&(cmCollideManager.judgeTouch(fTempX, fTempY,GoodJob.gpGamePlay.sSmallMap))))//调用小地图
				{
					// The small map counts as lowered when its y is at least 387 scaled; touching
					// it then switches to VIEWSMALLMAP with move mode 1.
					GoodJob.sfSfxManager.play(1, 0);
					
					GoodJob.GAMESTATE=GoodJob.VIEWSMALLMAP;
					GoodJob.gpGamePlay.uSmallMapMoveMode=1;
				}
				 
				else if(GoodJob.gpGamePlay.sSmallMap.nY<(int)(387*CDisplay.getScaleY())&&(cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sSoundIcon)==false)&&(cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sVibrate)==false)&&((fTempY<=(int)(400*CDisplay.getScaleY()))||(cmCollideManager.judgeTouch(fTempX, fTempY,GoodJob.gpGamePlay.sSmallMap))))
				{

					// With the map raised, y below 387 scaled, a press above y 400 scaled or on
					// the map sets bSmallMapBack, clears bTouchScreen and plays every cell of the
					// 12 by 8 small-map grid.
					GoodJob.sfSfxManager.play(1, 0);
					
					GoodJob.gpGamePlay.bSmallMapBack=true;
					GoodJob.gpGamePlay.bTouchScreen=false;
					
					for(int i=0;i<12;i++)
					{
						for(int j=0;j<8;j++)
						{
							GoodJob.vsViewSmallMap.aMapGrid[i][j].play();
						}
					}
				}
				else if((cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sSoundIcon)==false)&&(cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sVibrate)==false)&&(cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sSoundIcon)==false))
				{

					// Any other press off both icons only gives the click sound.
					GoodJob.sfSfxManager.play(1, 0);
				}

				break;
			case 7://抬起
				// A release that ends a small-map back press only clears the flag and keeps the
				// hint shown.
				if(GoodJob.gpGamePlay.bSmallMapBack)
				{
					GoodJob.gpGamePlay.bSmallMapBack=false;
					
				}
				else
				{
					GoodJob.gpGamePlay.bSmallMapBack=false;
					
					// Releases on the sound or vibrate icon keep the hint; any other release
					// restores the grid.
					if(((cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sSoundIcon)==false)&&(cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sVibrate)==false)&&(cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sSoundIcon)==false)))
					{
						GoodJob.gpGamePlay.sBack.setFrame(0);
						
						//恢复提示前的道路
						for(int i=0;i<GoodJob.gpGamePlay.uHeight;i++)
						{
							for(int j=0;j<GoodJob.gpGamePlay.uWidth;j++)
							{
								// Puts back the frames and visibility saved at construction and
								// full alpha, undoing showRemindRoad.
								GoodJob.gpGamePlay.aRoadGrid[i][j].setFrame(GoodJob.gpGamePlay.aCurrentRoadRecord[i][j]);
								GoodJob.gpGamePlay.aRoadGrid[i][j].bVisible=GoodJob.gpGamePlay.aCurrentRoadVisibleRecord[i][j];
								GoodJob.gpGamePlay.aRoadGrid[i][j].setAlpha(255);
							}
						}
						
						GoodJob.srShowRemindRoad=null;

						// The same 387 scaled threshold picks the next state: a raised map returns
						// to VIEWSMALLMAP, a lowered one to GAMERUN.
						if(GoodJob.gpGamePlay.sSmallMap.nY<(int)(387*CDisplay.getScaleY()))
						{
							GoodJob.GAMESTATE=GoodJob.VIEWSMALLMAP;
						}
						else
						{
							GoodJob.GAMESTATE=GoodJob.GAMERUN;
						}
					}
				}

				
				
				
				break;
		
		}
	}
	

	
	
	public void releaseResource()
	{
		
		lm.destroy();
		lm=null;
		GoodJob.srShowRemindRoad=null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
	}
	
}
