/*
 * Shows a multi-page help image and pages through it by shifting the sprite's x offset one scaled
 * 320-unit width at a time; only press events (code 5) are handled. Closing frees its images,
 * clears GoodJob.hmHelpMode and restores GoodJob.GAMESTATE to GAMEOLDSTATE3.
 */
package goodjob.wanzi;

import android.content.Context;
import android.graphics.Canvas;

import goodjob.wanzi.engine.CDisplay;
import goodjob.wanzi.engine.Sprite;

public class HelpMode {


	Context context;
	public HelpMode helpMode;
	
	public HelpMode(Context con)
	{
		
		context=con;
		initView(); 
	}

	Sprite sBg;
	float fFirstTouchX,fFirstTouchY;
	float fCurrentTouchX,fCurrentTouchY;
	
	SpriteData sData=new SpriteData();
	boolean bFirstPage=true,bMove=false;
	
	
	public void initView()
	{
		GoodJob.loadRs.loadHelpMode();
		
		sBg=new Sprite(context,GoodJob.loadRs.help,2,0,0,5,sData.ss);
		sBg.setFrame(GoodJob.LANGUAGE);
	}
	
	/**
	 * 绘图
	 * @param canvas
	 */
	public void paint(Canvas canvas)
	{
	

		sBg.paint(canvas);
		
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
			touchReflect(fTempX,fTempY);
			break;
		}
		
	}

	
	/**
	 * 触摸筛选
	 */
	public void touchReflect(float fTempX,float fTempY)
	{
		// Only touches in the bottom strip, y at least 408 scaled, count: x up to 60 pages back,
		// 125 to 194 closes, 273 or more pages forward.
		if(fTempY>=(int)(408*CDisplay.getScaleY()))
		{
			// With w=(int)(320*scaleX), nX runs over 0, -w, -2w and -3w, four pages; the edge
			// checks stop paging past the first or last.
			if(fTempX<=(int)(60*CDisplay.getScaleX())&&sBg.nX!=0)
			{
				GoodJob.sfSfxManager.play(1, 0);
				sBg.nX+=(int)(320*CDisplay.getScaleX());
				
			}
			else if((fTempX>=(int)(125*CDisplay.getScaleX()))&&(fTempX<=(int)(194*CDisplay.getScaleX())))
			{
				GoodJob.sfSfxManager.play(1, 0);
				// Background music is unmuted on close only when it exists, VOLUME is 0 and the
				// state being returned to is neither EXITCHOOSEMODE nor GAMEPAUSE.
				if (GoodJob.smBgSound != null&&GoodJob.VOLUME==0)
				{
					if(GoodJob.GAMEOLDSTATE3!=GoodJob.EXITCHOOSEMODE&&GoodJob.GAMEOLDSTATE3!=GoodJob.GAMEPAUSE)
					{
						GoodJob.smBgSound.setSilence(false);
					}
				}
				releaseResource();
				GoodJob.GAMESTATE=GoodJob.GAMEOLDSTATE3;
			}
			else if((fTempX>=(int)(273*CDisplay.getScaleX()))&&sBg.nX!=-3*(int)(320*CDisplay.getScaleX()))
			{
				GoodJob.sfSfxManager.play(1, 0);
				
				sBg.nX-=(int)(320*CDisplay.getScaleX());
			}
		}
	}
	

	/**
	 * 释放资源
	 */
	public void releaseResource()
	{
		GoodJob.loadRs.releaseHelpMode();
		
		sBg=null;
		GoodJob.hmHelpMode=null;
		System.gc();
		System.gc();
		System.gc();
	}
}
