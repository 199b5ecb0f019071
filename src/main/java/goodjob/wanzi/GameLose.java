/*
 * Shows the level-failed panel. It rises from below the screen, shakes, and then accepts touches
 * on a retry button and an exit button. moveEffect runs before lm.paint, so each move is drawn in
 * the same frame. Each language has an idle and a pressed button frame, and releaseReflect acts
 * only when the released button still shows its pressed frame. Retry frees the screen and replays
 * the level; exit silences the background sound, sets GoodJob.nFade and returns to GAMERUN.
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

public class GameLose {
	Context context;
	LayerManager lm;
	Sprite[] aBtn = new Sprite[2];
	CollideManager cmCollideManager = new CollideManager();
	Sprite sTitle;
	Sprite bg;
	int uShakeMapCount = 0;
	boolean bKeyAble = false;
	SpriteData sData = new SpriteData();
	/**
	 * This is the title's resting Y before scaling; the buttons rest 129 units lower.
	 */
	int uResultY = 280;
	
	public GameLose(Context context){
		this.context=context;
		initView();
	}
	
	public void initView(){
		Log.e("trace", "********GameLose*********");
		GoodJob.loadRs.loadGameLose();
		this.lm = new LayerManager();
		
		
		// At scaleY 1 the title rises from 671 in steps of 40. It first reaches 280 or less on the
		// tenth frame, at 271, when the buttons are at 400.
		this.sTitle = new Sprite(context,GoodJob.loadRs.failtitle,2,0,(int)(CDisplay.getScaleY()*671),5,sData.ss);
		
		this.aBtn[0] = new Sprite(context,GoodJob.loadRs.tryagain,4,0,(int)(CDisplay.getScaleY()*800),5,sData.aBtn);
		this.aBtn[1] = new Sprite(context,GoodJob.loadRs.exitbtn,4,(int)(CDisplay.getScaleX()*159),(int)(CDisplay.getScaleY()*800),5,sData.aBtn);
		
		this.sTitle.setFrame(GoodJob.LANGUAGE);
		this.aBtn[0].changeAction(GoodJob.LANGUAGE);
		this.aBtn[1].changeAction(GoodJob.LANGUAGE);

		this.lm.append(sTitle, 1);
		this.lm.append(aBtn[0], 2);
		this.lm.append(aBtn[1], 3);
	
	}
	
	public void paint(Canvas canvas){
		moveEffect();
		this.lm.paint(canvas);
	}
	
	public void moveEffect(){
		int uSpeed = (int)(40*CDisplay.getScaleY());
		if(uShakeMapCount==0){
			this.sTitle.nY-=uSpeed;
			aBtn[0].nY-=uSpeed;
			aBtn[1].nY-=uSpeed;
		}
		// The frame that crosses the target also runs the first shake step, which snaps the
		// sprites back onto the resting line.
		if(bKeyAble==false&&this.sTitle.nY<=(int)(uResultY*CDisplay.getScaleY())&&shakeEffect()){
			bKeyAble =true;
		}
	}
	
	public boolean shakeEffect(){
		uShakeMapCount++;
		// The offset alternates -4 and 0. At scaleY 1, step 1 puts the title at 276 and the
		// buttons at 405; step 5 ends at the same place and enables input.
		this.sTitle.nY = (int)((uResultY-uShakeMapCount%2*4)*CDisplay.getScaleY());
		aBtn[0].nY = (int)((uResultY+129-uShakeMapCount%2*4)*CDisplay.getScaleY());
		aBtn[1].nY = (int)((uResultY+129-uShakeMapCount%2*4)*CDisplay.getScaleY());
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
						// This is the idle frame for the current language, for example frame 2
						// when LANGUAGE is 1.
						aBtn[0].setFrame(0+GoodJob.LANGUAGE*2);
					}
					if(!cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[1])){
						aBtn[1].setFrame(0+GoodJob.LANGUAGE*2);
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
		// GoodJob.gpGamePlay must be set here, because its sound and vibration icons are read
		// without a null check.
		if(this.cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sSoundIcon)){
			// The click plays before the mute state changes, and muting goes through the static
			// SoundManager.setAllSilence.
			GoodJob.sfSfxManager.play(1,0);
			if(GoodJob.gpGamePlay.sSoundIcon.uFrameID==0){
				GoodJob.VOLUME=1;
				GoodJob.sfSfxManager.setAllSilence(true);
				SoundManager.setAllSilence(true);
				GoodJob.mySaveFile.updateData("volume", 1);
			}
			else{
				GoodJob.VOLUME=0;
				GoodJob.sfSfxManager.setAllSilence(false);
				SoundManager.setAllSilence(false);
				GoodJob.mySaveFile.updateData("volume", 0);
			}
			GoodJob.gpGamePlay.sSoundIcon.setFrame(1-GoodJob.gpGamePlay.sSoundIcon.uFrameID);
			GoodJob.mySaveFile.updateData("volume", GoodJob.gpGamePlay.sSoundIcon.uFrameID);
		}
		if(this.cmCollideManager.judgeTouch(fTempX, fTempY, GoodJob.gpGamePlay.sVibrate)){
			GoodJob.sfSfxManager.play(1, 0);
			GoodJob.gpGamePlay.sVibrate.setFrame(1-GoodJob.gpGamePlay.sVibrate.uFrameID);
			GoodJob.VIBRATE = GoodJob.gpGamePlay.sVibrate.uFrameID;
			GoodJob.mySaveFile.updateData("vibrate", GoodJob.VIBRATE);
		}
		
		if(this.cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[0])){
			GoodJob.sfSfxManager.play(1, 0);
			// The pressed frame is the idle frame plus one for the same language.
			aBtn[0].setFrame(1+GoodJob.LANGUAGE*2);
		}
		else if(this.cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[1])){
			GoodJob.sfSfxManager.play(1, 0);
			aBtn[1].setFrame(1+GoodJob.LANGUAGE*2);
		}
		
	}

	public void releaseReflect(float fTempX, float fTempY){
		Log.e("trace", "********releaseReflect*********");

		if(this.cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[0])){
			if(aBtn[0].uFrameID==1+GoodJob.LANGUAGE*2){
				releaseResource();
				// Resources are freed first; then the level restarts and play resumes.
				GoodJob.gpGamePlay.repeatLevel();
				GoodJob.GAMESTATE=GoodJob.GAMERUN;
			}
		}
		else 	if(this.cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[1])){
			if(aBtn[1].uFrameID==1+GoodJob.LANGUAGE*2){
				if(GoodJob.smBgSound!=null){
					GoodJob.smBgSound.setSilence(true);
				}
				releaseResource();
				GoodJob.nFade=1;
				GoodJob.GAMESTATE=GoodJob.GAMERUN;
			}
		}
		
		// Both buttons go back to their idle language frame on every release.
		aBtn[0].setFrame(0+GoodJob.LANGUAGE*2);
		aBtn[1].setFrame(0+GoodJob.LANGUAGE*2);
	}

	public void releaseResource(){
		Log.e("test", "NNNN");
		GoodJob.loadRs.releaseGameLose();
		this.lm.destroy();
		lm = null;
		GoodJob.glGameLose=null;
		System.gc();
		System.gc();
		System.gc();
	}
}
