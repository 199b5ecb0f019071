/*
 * Shows a pause panel with a resume button and a blank button, and accepts input as soon as it is
 * built. The constructor sets bKeyAble, and paint only draws the layers, so the sprites stay at
 * their initial scaled Y of 109 and 238. Touches toggle the sound and vibration icons of
 * GoodJob.gpGamePlay or press the resume button. Releasing on a pressed resume button restarts the
 * background music, frees the screen and restores GAMEOLDSTATE.
 */
package goodjob.wanzi;

import android.content.Context;
import android.graphics.Canvas;

import goodjob.wanzi.engine.CDisplay;
import goodjob.wanzi.engine.CollideManager;
import goodjob.wanzi.engine.LayerManager;
import goodjob.wanzi.engine.SoundManager;
import goodjob.wanzi.engine.Sprite;

public class GamePause {
	Context context;
	LayerManager lm;
	Sprite[] aBtn = new Sprite[2];
	CollideManager cmCollideManager = new CollideManager();
	Sprite sTitle;
	Sprite bg;
	int uShakeMapCount = 0;
	boolean bKeyAble = false;
	SpriteData sData = new SpriteData();
	
	public GamePause(Context context){
		this.context=context;
		initView();
		// Input is enabled here, without waiting for shakeEffect.
		this.bKeyAble=true;
	}
	
	public void initView(){
		GoodJob.loadRs.loadGamePause();
		this.lm = new LayerManager();

	
		this.sTitle = new Sprite(context,GoodJob.loadRs.pausetitle,2,0,(int)(CDisplay.getScaleY()*109),5,sData.ss);
		
		aBtn[0] = new Sprite(context,GoodJob.loadRs.menu_cancelpa,2,0,(int)(CDisplay.getScaleY()*238),5,sData.aBtn);
		// This sprite has a single frame; touchReflect only ever gives aBtn[0] a pressed frame.
		aBtn[1] = new Sprite(context,GoodJob.loadRs.menu_blank,1,(int)(CDisplay.getScaleX()*159),(int)(CDisplay.getScaleY()*238),5,sData.aBtn);
		
		this.sTitle.setFrame(GoodJob.LANGUAGE);

		this.lm.append(sTitle, 1);
		this.lm.append(aBtn[0], 2);
		this.lm.append(aBtn[1], 3);
	
	}
	
	public void paint(Canvas canvas){
		this.lm.paint(canvas);
	}
	
	/**
	 * Moves all three sprites down 40 scaled units per call while no shake has started, then
	 * shakes once the title's Y is at least 109.
	 */
	public void moveEffect(){
		int uSpeed = (int)(40*CDisplay.getScaleY());
		if(uShakeMapCount==0){
			this.sTitle.nY+=uSpeed;
			aBtn[0].nY+=uSpeed;
			aBtn[1].nY+=uSpeed;
		}
		if(bKeyAble==false&&this.sTitle.nY>=(int)(CDisplay.getScaleY()*109)&&shakeEffect()){
			bKeyAble =true;
		}
	}
	
	public boolean shakeEffect(){
		uShakeMapCount++;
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
					if(!cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[0])){
						aBtn[0].setFrame(0);
					}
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
			GoodJob.sfSfxManager.play(1,0);
			// Frame 0 means sound on: touching it sets VOLUME to 1 and mutes, otherwise it sets
			// VOLUME to 0 and unmutes. The icon frame then flips to match.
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
				GoodJob.mySaveFile.updateData("volume", 0);
			}
			GoodJob.gpGamePlay.sSoundIcon.setFrame(1-GoodJob.gpGamePlay.sSoundIcon.uFrameID);
			GoodJob.mySaveFile.updateData("volume", GoodJob.gpGamePlay.sSoundIcon.uFrameID);
		}
		if(GoodJob.gpGamePlay!=null&&cmCollideManager.judgeTouch(fTempX, fTempY,GoodJob.gpGamePlay.sVibrate)){
			GoodJob.sfSfxManager.play(1, 0);
			GoodJob.gpGamePlay.sVibrate.setFrame(1-GoodJob.gpGamePlay.sVibrate.uFrameID);
			GoodJob.VIBRATE = GoodJob.gpGamePlay.sVibrate.uFrameID;
			GoodJob.mySaveFile.updateData("vibrate", GoodJob.VIBRATE);
		}
		
		
		if(this.cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[0])){
			GoodJob.sfSfxManager.play(1, 0);
			aBtn[0].setFrame(1);
		}
		
	}
	
	public void releaseReflect(float fTempX, float fTempY){
		if(this.cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[0])){
			if(aBtn[0].uFrameID==1){
				// smBgSound is read without a null check, so it must exist while paused. The music
				// restarts first, and it is unsilenced only when VOLUME is 0.
				GoodJob.smBgSound.play(true);
				if(GoodJob.VOLUME==0)
					GoodJob.smBgSound.setSilence(false);
				releaseResource();
				GoodJob.GAMESTATE=GoodJob.GAMEOLDSTATE;
			}
		}
		
		// Both frames reset on every release, whether or not the game resumed.
		aBtn[0].setFrame(0);
		aBtn[1].setFrame(0);
	}

	public void releaseResource(){
		GoodJob.loadRs.releaseGamePause();
		this.lm.destroy();
		lm = null;
		GoodJob.gpGamePause=null;
		System.gc();
		System.gc();
		System.gc();
	}
}
