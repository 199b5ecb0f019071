/*
 * Runs the level-won screen: initView loads its images and builds a title and two buttons in a
 * LayerManager, paint advances a drop-in animation and then draws, and control handles touch codes
 * 5, 6 and 7 (press, move, release) only after that animation ends. A button acts only when the
 * release lands on a button that still shows its pressed frame, so that frame doubles as the press
 * state. Both button actions free this screen and set GoodJob.GAMESTATE back to GAMERUN.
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

public class GameWin {

	Context context;
	public GameWin(Context con)
	{
		context=con;
		initView(); 
	}

	Sprite sTitle;	
	Sprite[] aBtn=new Sprite[2];
	LayerManager lm;
	Sprite bg;
	CollideManager cmCollideManager=new CollideManager();
	
	/**
	 * Counts shake steps; while it is 0 the sprites keep sliding, and any nonzero value stops the
	 * slide.
	 */
	int uShakeMapCount=0;
	
	/**
	 * Becomes true after the fifth shake step; until then control ignores every touch.
	 */
	boolean bKeyAble=false;
	
	SpriteData sData=new SpriteData();
	
	public void initView()
	{

		GoodJob.loadRs.loadGameWin();
		lm=new LayerManager();		
		
		// The start Y values are negative and scaled, so moveEffect slides the sprites down from
		// there.
		sTitle=new Sprite(context,GoodJob.loadRs.wintitle,2,0,(int)(-191*CDisplay.getScaleY()),5,sData.ss);
		aBtn[0]=new Sprite(context,GoodJob.loadRs.tryagainwin,4,0,(int)(-62*CDisplay.getScaleY()),5,sData.aBtn);
		// In free mode (uFreeModeLevel not 0) the second button uses the exitbtnwin image,
		// otherwise the nextlevel image.
		if(GoodJob.uFreeModeLevel!=0)
		{
			aBtn[1]=new Sprite(context,GoodJob.loadRs.exitbtnwin,4,(int)(159*CDisplay.getScaleX()),(int)(-62*CDisplay.getScaleY()),5,sData.aBtn);
		}
		else
		{
			aBtn[1]=new Sprite(context,GoodJob.loadRs.nextlevel,4,(int)(159*CDisplay.getScaleX()),(int)(-62*CDisplay.getScaleY()),5,sData.aBtn);
		}
		
		sTitle.setFrame(GoodJob.LANGUAGE);
		// Later setFrame calls treat frame 2*LANGUAGE as idle and 2*LANGUAGE+1 as pressed, so
		// LANGUAGE 1 gives idle 2 and pressed 3.
		aBtn[0].changeAction(GoodJob.LANGUAGE);
		aBtn[1].changeAction(GoodJob.LANGUAGE);
		
		lm.append(sTitle, 1);
		lm.append(aBtn[0], 2);
		lm.append(aBtn[1], 3);
		
	}
	
	public void paint(Canvas canvas)
	{
		moveEffect();

		lm.paint(canvas);
	}
	

	public void moveEffect()
	{
		// Moves 40 scaled units per paint; once the title reaches 73 scaled, shakeEffect runs
		// every frame and, by making uShakeMapCount nonzero, stops this slide.
		int uSpeed=(int)(40*CDisplay.getScaleY());
		if(uShakeMapCount==0)
		{
			sTitle.nY+=uSpeed;
			aBtn[0].nY+=uSpeed;
			aBtn[1].nY+=uSpeed;
		}
		if(!bKeyAble&&sTitle.nY>=(int)(73*CDisplay.getScaleY()))
		{
			if(shakeEffect()==true)
			{
				bKeyAble=true;
			}

		}

	}
	
	public boolean shakeEffect()
	{

		uShakeMapCount++;

		// Odd counts put the sprites 4 scaled units below their rest line and even counts on it;
		// counts 1 to 5 give offsets 4, 0, 4, 0, 4, so the title ends at 77 scaled.
		sTitle.nY=(int)((73+4*(uShakeMapCount%2))*CDisplay.getScaleY());
		aBtn[0].nY=(int)((238+4*(uShakeMapCount%2))*CDisplay.getScaleY());
		aBtn[1].nY=(int)((238+4*(uShakeMapCount%2))*CDisplay.getScaleY());

		
		if(uShakeMapCount==5)
		{

			return true;
			
		}
		else return false;
	}
	
	
	

	/**
	 * 按键
	 * @param uDirect
	 * @param fTempX
	 * @param fTempY
	 */
	public void control(int uDirect,float fTempX,float fTempY)
	{
		if(bKeyAble)
		{
			switch(uDirect)
			{
			case 5://按下
				touchReflect(fTempX,fTempY);
				break;
			case 6://移动
				
				// Dragging off a button resets it to its idle frame, which cancels the press
				// because releaseReflect requires the pressed frame.
				if(!cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[0]))
				{
					aBtn[0].setFrame(0+2*GoodJob.LANGUAGE);
				}
				if(!cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[1]))
				{
					aBtn[1].setFrame(0+2*GoodJob.LANGUAGE);
				}
				break;
			case 7://抬起
				releaseReflect(fTempX,fTempY);
				break;
			}
		}

	}

	
	/**
	 * 触摸筛选
	 */
	public void touchReflect(float fTempX,float fTempY)
	{
		if(cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sSoundIcon))//音效图标
		{
			GoodJob.sfSfxManager.play(1, 0);
			// Frame 0 of the sound icon means sound on, so tapping it mutes both sound managers
			// and stores 1; after the flip the second write stores the new frame id, which equals
			// the VOLUME just set.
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
		if(cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sVibrate))//震动图标
		{
			GoodJob.sfSfxManager.play(1, 0);
			
			// The vibrate flag follows the flipped icon frame and is saved under vibrate.
			GoodJob.gpGamePlay.sVibrate.setFrame(1-GoodJob.gpGamePlay.sVibrate.uFrameID);
			GoodJob.VIBRATE=GoodJob.gpGamePlay.sVibrate.uFrameID;
			GoodJob.mySaveFile.updateData("vibrate",GoodJob.VIBRATE);
		}
		// The else-if means at most one button takes its pressed frame per press, with aBtn[0]
		// checked first.
		if(cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[0]))
		{
			GoodJob.sfSfxManager.play(1, 0);
			aBtn[0].setFrame(1+2*GoodJob.LANGUAGE);
		}
		else if(cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[1]))
		{
			GoodJob.sfSfxManager.play(1, 0);
			aBtn[1].setFrame(1+2*GoodJob.LANGUAGE);
		}
		
	} 
	
	/**
	 * 释放触摸筛选
	 */
	public void releaseReflect(float fTempX,float fTempY)
	{

		if(cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[0])&&aBtn[0].uFrameID==(1+2*GoodJob.LANGUAGE))
		{
			// releaseResource runs first and clears GoodJob.gwGameWin, but this object still holds
			// aBtn, so the frame resets below still work.
			releaseResource();
			GoodJob.gpGamePlay.repeatLevel();
			GoodJob.GAMESTATE=GoodJob.GAMERUN;
		}
		else if(cmCollideManager.judgeTouch(fTempX,fTempY, aBtn[1])&&aBtn[1].uFrameID==(1+2*GoodJob.LANGUAGE))
		{
			releaseResource();
			
			// Only outside free mode is bNextLevel raised; in both modes nFade is set to 1 before
			// returning to GAMERUN.
			if(GoodJob.uFreeModeLevel==0)
			{
				GoodJob.gpGamePlay.bNextLevel=true;
			}
			GoodJob.nFade=1;
			GoodJob.GAMESTATE=GoodJob.GAMERUN;

		}
		// Every release, on a button or not, returns both buttons to their idle frames.
		aBtn[0].setFrame(0+2*GoodJob.LANGUAGE);
		aBtn[1].setFrame(0+2*GoodJob.LANGUAGE);
		
	}
	
	
	/**
	 * 释放资源
	 */
	public void releaseResource()
	{
		// Destroys the layer manager and nulls lm, so paint must not be called on this object
		// afterwards; the System.gc calls only request collection.
		Log.e("YYYY","WWWWWW");
		GoodJob.loadRs.releaseGameWin();
		lm.destroy();
		lm=null;
		
		GoodJob.gwGameWin=null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
	}
	
}
