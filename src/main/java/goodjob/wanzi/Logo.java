/*
 * Fades the logo sprite in by 10 alpha per paint, holds it while uTimeCount climbs to 100, then
 * fades it out by 10 per paint; at zero it frees itself and sets GoodJob.GAMESTATE to GAMEINIT.
 */
package goodjob.wanzi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;

import goodjob.wanzi.engine.LayerManager;
import goodjob.wanzi.engine.Sprite;

public class Logo {
	Context context;
	public Logo(Context con)
	{
		context=con;
		initView(); 
	}

	Sprite bg;
	LayerManager lm;
	
	SpriteData sData=new SpriteData();
	
	
	int uTimeCount=0;
	int uTempAlpha=255;
	int uTempAlpha2=0;
	
	public void initView()
	{
		Log.i("TEEEEE","*************8");
		GoodJob.loadRs.loadLogo();
		
		uTimeCount=1;
		lm=new LayerManager();
		bg=new Sprite(context,GoodJob.loadRs.slogo,1,0,0,5,sData.ss);
		bg.setAlpha(0);
		
		lm.append(bg, 3000);
		
	}
	
	public void paint(Canvas canvas)
	{

		lm.paint(canvas);
		logoMovie();
		
	}
	
	public void logoMovie()
	{
		// From 0 the alpha reaches 260 after 26 paints; only then does uTimeCount, which starts at
		// 1, advance, so the hold lasts 99 paints.
		if(uTempAlpha2<255)
		{
			uTempAlpha2+=10;
		}
		bg.setAlpha(uTempAlpha2);
		if(uTempAlpha2>=255)
		{
			uTimeCount++;
		}
		
		if(uTimeCount>=100)
		{
			uTempAlpha-=10;
			bg.setAlpha(uTempAlpha);
			
			// From 255 the 26th step gives -5 and ends the fade; the counters are then reset.
			if(uTempAlpha<=0)
			{
				GoodJob.sLoading.show();
				GoodJob.aFadeBg[0].nY=0;
				bg.hide();
				bg.setAlpha(255);
				releaseResource();
				GoodJob.GAMESTATE=GoodJob.GAMEINIT;
				GoodJob.bFirstEnter=true;
				uTimeCount=0;
				uTempAlpha=255;
			}	
		}
	}
	


	/**
	 * 按键
	 * @param uDirect
	 */
	public void control(int uDirect)
	{
		
		switch(uDirect)
		{

		}

		
	}

	

	/**
	 * 释放资源
	 */
	public void releaseResource()
	{
		GoodJob.loadRs.releaseLogo();
		lm.destroy();
		lm=null;
		
		GoodJob.logo=null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
	}
	
}
