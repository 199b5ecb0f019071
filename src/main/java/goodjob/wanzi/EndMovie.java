package goodjob.wanzi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;

import goodjob.wanzi.engine.CDisplay;
import goodjob.wanzi.engine.LayerManager;
import goodjob.wanzi.engine.Sprite;

public class EndMovie {
	Context context;
	LayerManager lm;
	Sprite sBg;
	Sprite sWord;
	Sprite sThx;
	Sprite sCopyRights;
	/**
	 * Advanced once per endMovie call; each timeline phase is a range of this counter.
	 */
	int uTimeCount = 0;

	SpriteData sData = new SpriteData();

	public EndMovie(Context context){
		this.context=context;
		initView();
	}

	public void initView(){
		
		GoodJob.loadRs.loadEndMovie();
		this.lm = new LayerManager();
		
		this.sBg = new Sprite(context,GoodJob.loadRs.endbg,2,0,0,0,sData.ss);
		this.sBg.setAlpha(0);
		
		this.sWord = new Sprite(context,GoodJob.loadRs.endword,6,(int)(CDisplay.getScaleX()*72),(int)(CDisplay.getScaleY()*188),5,sData.sWord);
		this.sWord.setAlpha(0);
		
		this.sThx = new Sprite(context,GoodJob.loadRs.end_thx,1,(int)(CDisplay.getScaleX()*40),(int)(CDisplay.getScaleY()*102),5,sData.ss);
		this.sThx.setAlpha(0);
		
		this.sCopyRights = new Sprite(context,GoodJob.loadRs.end_copyright,2,(int)(CDisplay.getScaleX()*40),(int)(CDisplay.getScaleY()*117),5,sData.ss);
		this.sCopyRights.setAlpha(0);
		
		this.lm.append(sBg, 1);
		this.lm.append(sWord, 2);
		this.lm.append(sThx, 3);
		this.lm.append(sCopyRights, 4);
	}
	
	public void paint(Canvas canvas){
		this.lm.paint(canvas);
		// The timeline advances only while GoodJob.nFade is 0; the layers are painted either way.
		if(GoodJob.nFade==0){
			endMovie();
		}
	}
	

	public void endMovie(){
		uTimeCount++;
		if(uTimeCount>=0&&uTimeCount<150){
			// Each language owns three consecutive word frames: with LANGUAGE 1, the three caption
			// phases show frames 3, 4 and 5.
			this.sWord.setFrame(GoodJob.LANGUAGE*3+0);
			// The += updates the stored uAlpha before setAlpha receives it, so the field carries
			// the running value from tick to tick.
			this.sWord.setAlpha(	this.sWord.uAlpha+=10);
		}
		else if(uTimeCount>=150&&uTimeCount<300){
			this.sWord.setAlpha(	this.sWord.uAlpha-=10);
		}
		else if(uTimeCount>=300&&uTimeCount<450){
			this.sWord.setFrame(GoodJob.LANGUAGE*3+1);
			this.sWord.setAlpha(	this.sWord.uAlpha+=10);
		}
		else if(uTimeCount>=450&&uTimeCount<600){
			this.sWord.setAlpha(	this.sWord.uAlpha-=10);
		}
		else if(uTimeCount>=600&&uTimeCount<750){
			this.sWord.setFrame(GoodJob.LANGUAGE*3+2);
			this.sWord.setAlpha(	this.sWord.uAlpha+=10);
		}
		else if(uTimeCount>=750&&uTimeCount<900){
			this.sWord.setAlpha(	this.sWord.uAlpha-=10);
		}
		else if(uTimeCount>=900&&uTimeCount<1050){
			this.sBg.setAlpha(	this.sBg.uAlpha+=10);
		}
		else if(uTimeCount>=1050&&uTimeCount<1080){
			this.sThx.setAlpha(	this.sThx.uAlpha+=10);
		}
		else if(uTimeCount>=1080&&uTimeCount<1600){
			this.sCopyRights.setAlpha(	this.sCopyRights.uAlpha+=10);
		}
		else if(this.sBg.uAlpha>0&&uTimeCount>=1850){
			this.sBg.setAlpha(	this.sBg.uAlpha-=3);
			this.sThx.setAlpha(	this.sThx.uAlpha-=3);
			this.sCopyRights.setAlpha(	this.sCopyRights.uAlpha-=3);
		}
		else if(this.sBg.uAlpha==0) {
			Log.i("over!!", "over!!");
			// lm.paint has already run this frame, so releasing before the state switch doesn't
			// touch the nulled layer manager.
			releaseResource();
			GoodJob.logo = new Logo(context);
			GoodJob.GAMESTATE=GoodJob.LOGO;
		}
		
		
	}
	
	public void releaseResource(){
		GoodJob.loadRs.releaseEndMovie();
		
		this.lm.destroy();
		lm = null;
		
		GoodJob.emEndMovie=null;
		System.gc();
		System.gc();
		System.gc();
	}
}
