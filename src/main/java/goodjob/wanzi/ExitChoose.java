/*
 * Shows an exit-confirmation panel that slides down from above the screen, shakes briefly, and
 * only then accepts touches. paint draws the layers before calling moveEffect, so each move
 * appears on the next frame. When shakeEffect finishes it sets bKeyAble, and control ignores every
 * event until then. Touches can also toggle the sound and vibration icons of GoodJob.gpGamePlay.
 * Confirming stops the background sound and sets GoodJob.nFade; cancelling may unsilence the
 * background sound. Both call releaseResource and return to GAMEOLDSTATE.
 */
package goodjob.wanzi;

import android.content.Context;
import android.graphics.Canvas;

import goodjob.wanzi.engine.CDisplay;
import goodjob.wanzi.engine.CollideManager;
import goodjob.wanzi.engine.LayerManager;
import goodjob.wanzi.engine.SoundManager;
import goodjob.wanzi.engine.Sprite;

public class ExitChoose {
	Context context;
	LayerManager lm;
	Sprite[] aBtn = new Sprite[2];
	CollideManager cmCollideManager = new CollideManager();
	Sprite sTitle;
	Sprite bg;
	/**
	 * Any nonzero value stops the slide; the value 5 ends the shake.
	 */
	int uShakeMapCount = 0;
	boolean bKeyAble = false;
	SpriteData sData = new SpriteData();
	
	public ExitChoose(Context context){
		this.context=context;
		initView();
	}
	
	public void initView(){
		GoodJob.loadRs.loadExitChoose();
		this.lm = new LayerManager();
		
		// Starts above the visible area. At scaleY 1 the title moves from -191 in steps of 50 and
		// reaches 109 on the sixth frame, just as the buttons reach 238 from -62.
		this.sTitle = new Sprite(context,GoodJob.loadRs.exittitle,2,0,(int)(-CDisplay.getScaleY()*191),5,sData.ss);
		
		aBtn[0] = new Sprite(context,GoodJob.loadRs.menu_doneexit,2,(int)(CDisplay.getScaleX()*159),(int)(-CDisplay.getScaleY()*62),5,sData.aBtn);
		aBtn[1] = new Sprite(context,GoodJob.loadRs.menu_cancelexit,2,0,(int)(-CDisplay.getScaleY()*62),5,sData.aBtn);
		
		this.sTitle.setFrame(GoodJob.LANGUAGE);

		this.lm.append(sTitle, 1);
		this.lm.append(aBtn[0], 2);
		this.lm.append(aBtn[1], 3);
	
	}

	public void paint(Canvas canvas){
		this.lm.paint(canvas);
		moveEffect();
	}
	
	public void moveEffect(){
		int uSpeed = (int)(50*CDisplay.getScaleY());
		if(uShakeMapCount==0){
			this.sTitle.nY+=uSpeed;
			aBtn[0].nY+=uSpeed;
			aBtn[1].nY+=uSpeed;
		}
		// shakeEffect runs only once the slide has reached 109, and the && stops calling it as
		// soon as bKeyAble is set.
		if(bKeyAble==false&&this.sTitle.nY>=(int)(CDisplay.getScaleY()*109)&&shakeEffect()){
			bKeyAble =true;
		}
	}
	
	public boolean shakeEffect(){
		uShakeMapCount++;
		// The offset alternates 4, 0, 4, 0, 4 over steps 1 to 5, so at scaleY 1 the panel settles
		// at 113 and 242.
		this.sTitle.nY = (int)((109+uShakeMapCount%2*4)*CDisplay.getScaleY());
		aBtn[0].nY = (int)((238+uShakeMapCount%2*4)*CDisplay.getScaleY());
		aBtn[1].nY = (int)((238+uShakeMapCount%2*4)*CDisplay.getScaleY());
		return uShakeMapCount==5?true:false;
	}
	
	public void control(int uDirection, float fTempX, float fTempY){
		if(bKeyAble){
			switch(uDirection){
				case 5:
					//*************************touchReflect*******************
					touchReflect(fTempX,fTempY);
					break;
				case 6:
					//*************************moveReflect********************
					moveReflect(fTempX,fTempY);
					break;
				case 7:
					//*************************releaseReflect******************
					releaseReflect(fTempX,fTempY);
					break;
			}
		}
	}

	public void touchReflect(float fTempX, float fTempY){
		
		if(GoodJob.gpGamePlay!=null&&cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sSoundIcon)){
			
			// Frame 0 means sound on, so touching it mutes (VOLUME 1) and frame 1 unmutes (VOLUME
			// 0). The frame then flips to equal VOLUME, so the second save writes the same value.
			if(GoodJob.gpGamePlay.sSoundIcon.uFrameID==0){
				GoodJob.VOLUME=1;
				SoundManager.bSilence=true;
				GoodJob.sfSfxManager.setAllSilence(true);
				GoodJob.mySaveFile.updateData("volume", 1);
			}
			else{
				GoodJob.VOLUME=0;
				SoundManager.bSilence=false;
				GoodJob.sfSfxManager.setAllSilence(false);
				GoodJob.mySaveFile.updateData("volume",0);
			}
			GoodJob.sfSfxManager.play(1, 0);
			GoodJob.gpGamePlay.sSoundIcon.setFrame(1-GoodJob.gpGamePlay.sSoundIcon.uFrameID);
			GoodJob.mySaveFile.updateData("volume", GoodJob.gpGamePlay.sSoundIcon.uFrameID);
		}
		// The flipped frame, 0 or 1, is stored directly as VIBRATE.
		if(GoodJob.gpGamePlay!=null&&cmCollideManager.judgeTouch(fTempX, fTempY,GoodJob.gpGamePlay.sVibrate)){
			
			GoodJob.sfSfxManager.play(1, 0);
			GoodJob.gpGamePlay.sVibrate.setFrame(1-GoodJob.gpGamePlay.sVibrate.uFrameID);
			GoodJob.VIBRATE = GoodJob.gpGamePlay.sVibrate.uFrameID;
			GoodJob.mySaveFile.updateData("vibrate", GoodJob.VIBRATE);
		}
		// Because of the else-if, one touch presses at most one button; frame 1 marks the press
		// for releaseReflect.
		if(this.cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[0])){
			GoodJob.sfSfxManager.play(1, 0);
			aBtn[0].setFrame(1);
		}
		else if(this.cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[1])){
			GoodJob.sfSfxManager.play(1, 0);
			aBtn[1].setFrame(1);
		}
		
	}
	
	public void moveReflect(float fTempX, float fTempY){
		// Sliding off a button restores its idle frame.
		if(!cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[0])){
			aBtn[0].setFrame(0);
		}
		if(!cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[1])){
			aBtn[1].setFrame(0);
		}
	}
	
	public void releaseReflect(float fTempX, float fTempY){
		// A release acts only while the button still shows frame 1. Sliding off it makes
		// moveReflect reset it to 0, which cancels the press.
		if(this.cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[0])){
			if(aBtn[0].uFrameID==1){
				
				if(GoodJob.smBgSound!=null){
					GoodJob.smBgSound.stop();
				}
				GoodJob.nFade=1;
				releaseResource();
				// VIEWSMALLMAP and SHOWREMINDROAD are never returned to; they map to GAMERUN.
				if(GoodJob.GAMEOLDSTATE==GoodJob.VIEWSMALLMAP||GoodJob.GAMEOLDSTATE==GoodJob.SHOWREMINDROAD)
					GoodJob.GAMEOLDSTATE=GoodJob.GAMERUN;
				GoodJob.GAMESTATE=GoodJob.GAMEOLDSTATE;
			}
		}
		if(this.cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[1])){
			if(aBtn[1].uFrameID==1){
				// The background sound is unsilenced only when VOLUME is 0, so a muted player
				// stays muted.
				if(GoodJob.smBgSound!=null&&GoodJob.VOLUME==0){
					GoodJob.smBgSound.setSilence(false);
				}
				releaseResource();
				GoodJob.GAMESTATE=GoodJob.GAMEOLDSTATE;
			}
		}
		
		// Both buttons return to idle on every release, whether or not it hit one.
		aBtn[0].setFrame(0);
		aBtn[1].setFrame(0);
	}

	public void releaseResource(){
		GoodJob.loadRs.releaseExitChoose();
		// After lm is nulled, paint would fail, so both callers switch GAMESTATE immediately
		// afterwards.
		this.lm.destroy();
		lm = null;
		GoodJob.ecExitChoose =null;
		System.gc();
		System.gc();
		System.gc();
	}
}
