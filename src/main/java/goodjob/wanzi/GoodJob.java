/*
 * Runs the whole game inside one activity: a single custom view repaints itself every frame and,
 * based on the shared static GAMESTATE, hands painting and touch input to whichever screen object
 * belongs to the current state. Screen objects live in static fields, and states change by writing
 * GAMESTATE, while GAMEOLDSTATE and GAMEOLDSTATE3 remember where to return after a pause, an exit
 * prompt or help. The static nFade drives a sliding curtain drawn over every state; while it is
 * nonzero, touches are dropped and several key actions are skipped. Directional keys mirror the
 * gameplay touch actions, Back opens the exit prompt or leaves help, and the lifecycle callbacks
 * switch into GamePause on pause and reset the static state on destroy.
 */
package goodjob.wanzi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import goodjob.wanzi.engine.CDisplay;
import goodjob.wanzi.engine.CResources;
import goodjob.wanzi.engine.LayerManager;
import goodjob.wanzi.engine.SaveManager;
import goodjob.wanzi.engine.SfxManager;
import goodjob.wanzi.engine.SoundManager;
import goodjob.wanzi.engine.Sprite;

public class GoodJob extends Activity implements Runnable
{

	/**
	 * State codes 0 to 17 are the values GAMESTATE can take; onDraw, onTouchEvent and onKeyDown
	 * each branch on them, and codes with no branch are simply ignored there.
	 */
	public static final int GAMEINIT=0;                 //游戏初始化
    public static final int GAMEINTERFACE=1;            //游戏主界面
    public static final int GAMESTART=2;                //游戏开始
    public static final int GAMERUN=3;                  //游戏运行
    public static final int GAMEPAUSE=4;                //游戏暂停
    public static final int GAMEWIN=5;                  //游戏胜利
    public static final int GAMELOSE=6;                 //游戏失败
    public static final int RUNTRACTOR=7;				//跑拖拉机
    public static final int VIEWSMALLMAP=8;				//看小地图
    public static final int SCREENREMIND=9;				//屏幕提示
    public static final int FREEMODE=10;				//自由模式
    /**
     * Starts at 15, which is LOGO. onDestroy puts it back to LOGO because static fields outlive the
     * activity while the process lives.
     */
    public static int GAMESTATE=15;					    //程序执行状态
    public static final int EXITCHOOSEMODE=11;
    public static final int SHOWREMINDROAD=12;			//显示铁轨
    public static final int STORYMOVIE=13;				//电影
    public static final int HELPMODE=14;				//游戏帮助
    public static final int LOGO=15;                    //Logo                   
    /**
     * Set to the interrupted state when onPause switches to GAMEPAUSE or Back switches to
     * EXITCHOOSEMODE, so onDraw can keep painting that scene underneath the overlay.
     */
    public static int GAMEOLDSTATE=0;					//游戏原来状态
    public static int GAMEOLDSTATE2=0;					//游戏原来状态2
    /**
     * Holds the state that was active when help was opened from the options menu; Back in HELPMODE
     * restores GAMESTATE from it.
     */
    public static int GAMEOLDSTATE3=0;					//游戏原来状态3
    public static final int FADEMODE=16;
    public static final int ENDMOVIE=17;                 //结束动画
    public static int LANGUAGE=0;                       //语言
    public static int VOLUME=0;                         //音量
    public static int VIBRATE=0;                        //是否振动
    static ExitChoose ecExitChoose;						//离开判断
    static HelpMode hmHelpMode;					//游戏帮助
    static ShowRemindRoad srShowRemindRoad;		//显示提示铁轨轨迹
    static StoryMovie smStoryMovie; 				//故事动画
    static ViewSmallMap vsViewSmallMap;
    static GameRun   gamerun;
    static Logo  logo;                           //Logo
    public static GameInterface giGameInterface;        //游戏界面
    public static FreeMode fmFreeMode;                   //游戏自由模式
    public static GamePlay  gpGamePlay;                 //游戏PLAY
    public static CResources loadRs;                    //多分辨率资源  
    static SoundManager smBgSound;				//背景音乐
	static SfxManager sfSfxManager;               //音效管理器
	static Vibrator vibrator;
    static SaveManager mySaveFile;
    
    static int[] aTimeRecord= new int[99];
    /**
     * Two curtain sprites that fade() moves together by the same step each frame; index 0 is the
     * one whose Y position decides when a transition is finished.
     */
    static Sprite[] aFadeBg=new Sprite[2];      //过渡背景
    static Sprite sLoading;                       //加载文字
    static Sprite sLevelWord;						//level字样
    /**
     * Tens digit in index 0 and ones digit in index 1, each chosen by setting the frame of a
     * 10-frame digit strip.
     */
    static Sprite aLevelNum[] =new Sprite[2];		//等级数字
    static Sprite sHelpRemind;
    /**
     * When above zero, fade() shows this number as the level instead of the saved "finishLevel"
     * value.
     */
    static int uFreeModeLevel=0;
    /**
     * 1 slides the curtain down to cover the screen, -1 slides it back up, and 0 means no
     * transition. Input handlers check for 0 before acting.
     */
    static int nFade=0;                         //过渡阶段
    static boolean bFirstEnter=false;
    /**
     * Set once the curtain fully covers the screen, and cleared again in the same frame that the
     * lift completes and bFadeInOver is set.
     */
    static boolean bFadeOutOver=false;          //渐暗完毕
    static boolean bFadeInOver=false;           //渐亮完毕
    static boolean bPressed=false;
    static boolean NEWGAME=false;
    static boolean bHelpOut=false;
    /**
     * The activity itself. It is handed to every screen object, to the sound managers and to the
     * dialog builders.
     */
    Context context = GoodJob.this;	
    boolean bFirstPress=false;
    int uFirstNum=0;
    
    static GamePause gpGamePause;                                         //游戏暂停
    static GameWin gwGameWin;                      //游戏胜利
    static GameLose glGameLose;                         //游戏失败
    static EndMovie emEndMovie;								 //结束动画
    
    /**
     * Item ids compared in onOptionsItemSelected.
     */
    private static final int MENU_HELP = 0;
	private static final int MENU_VIDEO = 1;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		
		// The menu is offered only outside the logo and while no transition is running; returning
		// false means the menu is not shown.
		if(GAMESTATE!=LOGO&&GoodJob.nFade==0)
		{			
			
			super.onCreateOptionsMenu(menu);
	
			menu.add(0, MENU_HELP, 0, R.string.menu_help).setIcon(R.drawable.helpicon1);

		
			
			
			menu.add(0, MENU_VIDEO, 0, R.string.menu_video).setIcon(R.drawable.helpicon2);
			
			return true;
		}
		else
		{
			return false;
		}
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	
    	// Uses the same gate as onCreateOptionsMenu, so a selection that arrives during the logo
    	// or a transition does nothing.
    	if(GAMESTATE!=LOGO&&GoodJob.nFade==0)
		{    		
	        switch (item.getItemId()) {	    
            case MENU_HELP:       
            	
            	// Background music is muted before help opens; Back in HELPMODE unmutes it only
            	// under the conditions checked there.
            	if(smBgSound!=null)
            	{
            		GoodJob.smBgSound.setSilence(true);
        		}
            	
            	// A new help screen is built only when none exists. The current state is stored in
            	// GAMEOLDSTATE3 before switching, so Back can return to it.
            	if(hmHelpMode==null)
            	{
            		// Sound slot 1 is the R.raw.press clip registered in loadSfxSource. Every
            		// play(1, 0) in this file is the same click sound.
            		GoodJob.sfSfxManager.play(1, 0);
            		hmHelpMode = new HelpMode(context);
            		GAMEOLDSTATE3=GAMESTATE;
            		GAMESTATE=HELPMODE;
            	}
            	
            	
                break;
	        case MENU_VIDEO:        
	        	
	        	GoodJob.sfSfxManager.play(1, 0);
	        	
	        	if(smBgSound!=null)
	        	{
	        		GoodJob.smBgSound.setSilence(true);
        		}
	        	
	    		// Opens a fixed web address in whichever app handles ACTION_VIEW. The game view
	    		// stays behind, and onPause then handles moving into the pause state.
	    		Uri uri = Uri.parse("http://www.youtube.com/watch?v=2qI-pZmTp-A&feature=channel_page");
	    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    		startActivity(intent);                                                                                                                                                                            
                break;	
	        }
		}
	
        // Returns false on every path, including after a handled item.
        return false;
    }
	
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	
    	
    	Log.i(" ", " !!!!!!!!!!!!!!!!!!!");
    	Log.i(" ", " !!!!!!!!!!!!!!!!!!!");
    	Log.i(" ", " !!!!!!!!!!!!!!!!!!!");
    	Log.i("enterGame", "enterGame!!!!!!!!!!!!!!!!!!!");
    	Log.i("beginMemory!!", "beginMemory!!"+Runtime.getRuntime().totalMemory());
    	
    	super.onCreate(savedInstanceState);
    	
    	// Stored statically so other screens can use it; onDestroy clears it to null.
    	vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
    	
        // Window features must be requested before setContentView, which is why this comes ahead
        // of the view setup below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Saves are kept in the private preferences file PREFS_NAME, "MySaveFile1". A single editor
        // is created here and shared.
        mySaveFile=new SaveManager();
        // Saves go to private shared preferences. One editor is created here and kept on the
        // SaveManager, so every write goes through the same editor.
        mySaveFile.gameStoreData=getSharedPreferences(mySaveFile.PREFS_NAME, MODE_PRIVATE);  
        mySaveFile.editor=mySaveFile.gameStoreData.edit();  
        
        // The GameRun constructor reads the display metrics and loads the scaled resources. Once
        // it is set as the content view, its onDraw starts the frame loop in the LOGO state.
        gamerun =new GameRun();
        setContentView(gamerun);
    }

    public void run()
    {
    	
    }
    
    /**
     * Registers five clips under slot numbers 1 to 5; play() calls elsewhere pick a clip by these
     * numbers. This runs from GameRun.initGame when the state machine reaches GAMEINIT.
     */
    public void loadSfxSource() 
    {
        sfSfxManager = new SfxManager(context);
        sfSfxManager.loadSfx(R.raw.press, 1);
        sfSfxManager.loadSfx(R.raw.win, 2);
        sfSfxManager.loadSfx(R.raw.lose, 3);
        sfSfxManager.loadSfx(R.raw.lunch, 4);
        sfSfxManager.loadSfx(R.raw.back, 5);
    }
    
    public void loadMusicSource()
    {
    	// A single looping-music manager is kept statically; onPause pauses it and onDestroy stops
    	// it.
    	smBgSound = new SoundManager(context,R.raw.bgmusic ); 
    }
	
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// The layer manager is torn down before gamerun is set to null further down, because it is
    	// reached through gamerun.
    	gamerun.lm.destroy();
    	gamerun.lm=null;
    	if(smBgSound!=null)
    	{
    		smBgSound.stop();
    	}
        // Frees the scaled bitmaps that were loaded by CResources in the GameRun constructor.
        loadRs.releaseGoodJob();
        
        GAMESTATE=LOGO;
        logo=null;
        giGameInterface=null;
        fmFreeMode=null;
        gpGamePlay=null;
        gpGamePause=null;
        ecExitChoose=null;
        vsViewSmallMap=null;
        srShowRemindRoad=null;
        smStoryMovie=null;
        hmHelpMode=null;
        smBgSound=null;
        sfSfxManager=null;
        emEndMovie=null;
        mySaveFile=null;
        
        gwGameWin=null;
        
        glGameLose=null;
        vibrator=null;
        
        // The flags, counters, time records and overlay sprite slots go back to their declared
        // starting values, so a relaunch in the same process starts with the fade idle and no
        // level shown.
        bFirstEnter=false;
        bPressed=false;
        
        GAMEOLDSTATE=0;
        GAMEOLDSTATE2=0;
        GAMEOLDSTATE3=0;
        LANGUAGE=0;
        VOLUME=0;
        
        for(int i=0;i<99;i++)
        {
        	aTimeRecord[i]=0;
        }		
        
        aFadeBg[0]=null;
        aFadeBg[1]=null;
        
        sLoading=null;
        sLevelWord=null;
        aLevelNum[0] =null;
        aLevelNum[1]=null;
        
        sHelpRemind=null;
        uFreeModeLevel=0;
        nFade=0;
        
        bFadeOutOver=false;
        bFadeInOver=false;
        NEWGAME=false;
        bHelpOut=false;
        gamerun=null;
        
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        
        Log.i("destory", "destory"+Runtime.getRuntime().freeMemory());       
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	
    	// If a gameplay guide dialog has been shown, the level timer is re-enabled here, the same
    	// thing the dialog's button would do.
    	if(GAMESTATE==GAMERUN)
    	{
    		if(gpGamePlay.bViewGuide||gpGamePlay.bViewGuide2)
    		{
    			gpGamePlay.bTimeAble=true;
    		}
    		
    	}
    	
        // If the game is already paused, only the music is paused. From gameplay, the overlays,
        // the story or free mode, a GamePause screen is built and the interrupted state is stored
        // in GAMEOLDSTATE, so onDraw keeps painting that scene under the pause screen.
        if(smBgSound!=null&& GAMESTATE==GAMEPAUSE)
        {
        	smBgSound.pause();
        }
        else if(smBgSound!=null&&GAMESTATE==GAMERUN || GAMESTATE==SHOWREMINDROAD||GAMESTATE==VIEWSMALLMAP
        		||GAMESTATE==RUNTRACTOR||GAMESTATE==STORYMOVIE||GAMESTATE==FREEMODE)
        {
        	smBgSound.pause();
            gpGamePause = new GamePause(context);
            GAMEOLDSTATE=GAMESTATE;
            GAMESTATE=GAMEPAUSE;
        }	
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    }
    
    /**
     * The single view that hosts everything. It owns the overlay layer manager, paints the current
     * state, advances the fade, and routes touches by GAMESTATE.
     */
    public class GameRun extends View
    {   	
        /**
         * Holds the fade curtain, loading text, level number and help-hint sprites. It is painted
         * after the state's own drawing in every frame.
         */
        LayerManager lm = new LayerManager();
        
        /**
         * Provides the arrays that are passed as the last Sprite constructor argument (aBtn, ss,
         * aNum) for the overlay sprites below.
         */
        SpriteData sData=new SpriteData();

        
        
        public GameRun()
        {
            super(context);          
            // Runs before any getScaleX or getScaleY call below, so that the scaled positions use
            // this screen's factors.
            CDisplay.getDisplayInfo(context);
            Log.i("TEEEEE", "^^^^^^^^^^^^^^^");

            loadRs=new CResources(context);
            loadRs.loadScaleResources();
            

            Log.i("GameRun", "GameRun!!!!!!!!!!!!!!!!!!!");
            
           
            // The first curtain starts at -553 scaled, the same bound that fade() uses to decide
            // that a lift is complete, so the screen begins uncovered.
            aFadeBg[0] = new Sprite(context,loadRs.fadebg01, 2, 0, (int)(-553*CDisplay.getScaleY()),5,sData.aBtn);
            aFadeBg[1] = new Sprite(context,loadRs.fadebg03, 1, 0, (int)(-73*CDisplay.getScaleY()),5,sData.aBtn);
            sLoading = new Sprite(context,loadRs.loadingword, 1, (int)(129*CDisplay.getScaleX()), (int)(235*CDisplay.getScaleY()), 5,sData.aBtn);
            // All overlay text starts hidden; fade() shows it only while the curtain covers the
            // screen.
            sLoading.hide();
            sLevelWord=new Sprite(context,loadRs.levelword, 2, (int)(95*CDisplay.getScaleX()), (int)(201*CDisplay.getScaleY()), 5,sData.ss);
            aLevelNum[0]=new Sprite(context,loadRs.levelnum, 10, (int)(174*CDisplay.getScaleX()), (int)(203*CDisplay.getScaleY()), 5,sData.aNum);
            aLevelNum[1]=new Sprite(context,loadRs.levelnum, 10, (int)(193*CDisplay.getScaleX()), (int)(203*CDisplay.getScaleY()), 5,sData.aNum);
            sLevelWord.hide();
            aLevelNum[0].hide();
            aLevelNum[1].hide();
            
            sHelpRemind=new Sprite(context,loadRs.helpremind, 2, (int)(109*CDisplay.getScaleX()), (int)(407*CDisplay.getScaleY()), 5,sData.aBtn);
            sHelpRemind.hide();
            // Appended in order under keys 10000 to 10006, after the curtain sprites exist. fade()
            // later changes these sprites in place, through the static fields.
            lm.append(aFadeBg[0],10000);
            lm.append(aFadeBg[1],10001);
            lm.append(sLoading,10002);
            lm.append(sLevelWord,10003);
            lm.append(aLevelNum[0],10004);
            lm.append(aLevelNum[1],10005);
            lm.append(sHelpRemind,10006);
        }
        
        /**
         * Called from onDraw in GAMEINIT, once the logo has moved the state on. NEWGAME is cleared
         * here, and the view becomes focusable, including in touch mode, before the sound managers
         * are created.
         */
        public void initGame()
        {
        	Log.i("initGame", "initGame!!!!!!!!!!!!!!!!!!!");
        	NEWGAME=false;
            setFocusable(true);
            setFocusableInTouchMode(true);
            loadMusicSource();
            loadSfxSource();
        }
        
        /**
         * Opens a fixed web page through ACTION_VIEW. openContact below does the same with a
         * different address.
         */
        public void openGoodTeam() {
    		Uri uri = Uri.parse("http://www.gamemaker.example");
    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    		startActivity(intent);
    	}
        
        public void openContact() {
    		Uri uri = Uri.parse("http://www.gamemaker.example/mobile.aspx");
    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    		startActivity(intent);
    	}
        
        /**
         * LANGUAGE 0 picks the first help string, and any other value picks the second.
         */
        public void showHelpText()
        {
        	if(LANGUAGE==0)
        	{
        		Toast.makeText(context, R.string.help_word1, Toast.LENGTH_SHORT).show();
        	}
        	else
        	{
        		Toast.makeText(context, R.string.help_word2, Toast.LENGTH_SHORT).show();
        	}
        }
        
        /**
         * Resets the launch button to its released frame, 0 if the remind marker is visible and 2
         * if not. It then shows guide dialog 2 or 3 depending on LANGUAGE. Unlike showGuidText2,
         * it leaves bTimeAble as it is.
         */
        public void showGuidText1()
        {
        	if(gpGamePlay.sRemind.bVisible)
			{
				gpGamePlay.sLaunchBtn.setFrame(0);
			}
			else
			{
				gpGamePlay.sLaunchBtn.setFrame(2);
			}
        	
        	if(LANGUAGE==0)
        	{
        		GoodJob.this.showDialog(2);
        	}
        	else
        	{
        		GoodJob.this.showDialog(3);
        	}
    		
        }
        
        /**
         * Same frame reset as showGuidText1, but it also stops the level timer (bTimeAble false)
         * until the dialog button turns it back on. Shows dialog 4 or 5 by LANGUAGE.
         */
        public void showGuidText2()
        {
        	if(gpGamePlay.sRemind.bVisible)
			{
				gpGamePlay.sLaunchBtn.setFrame(0);
			}
			else
			{
				gpGamePlay.sLaunchBtn.setFrame(2);
			}
        	
        	gpGamePlay.bTimeAble=false;
        	
        	if(LANGUAGE==0)
        	{
        		GoodJob.this.showDialog(4);
        	}
        	else
        	{
        		GoodJob.this.showDialog(5);
        	}
        }
        
        /**
         * Size changes are ignored; the layout comes from the CDisplay values read in the
         * constructor.
         */
        protected void onSizeChanged(int w, int h, int oldw, int oldh)
        {
        	
        }
        

        /**
         * Called once from the GAMEINIT branch of onDraw, after the sound managers exist.
         */
        public void initInterFace()
        {

        	giGameInterface = new GameInterface(context);
        }              
       
        /**
         * Called once per frame from onDraw. It moves both curtain sprites by 20 pixels per frame
         * in the direction of nFade and runs the covered or uncovered actions once the curtain
         * reaches its end position.
         */
        public void fade()
        {
        	if(nFade!=0)
        	{
        		// A step of 20 times nFade gives +20 when covering and -20 when lifting. From -553
        		// (scale 1), 28 frames give -553 + 560 = 7, which is then clamped to 0.
        		int uSpeed=20*nFade;
        		aFadeBg[0].setAlpha(255);
        		aFadeBg[0].nY+=uSpeed;
                aFadeBg[1].nY+=uSpeed;
                
                // Once fully down, the curtain is pinned at Y 0 and the second sprite at 480
                // scaled. This branch repeats every frame while nFade stays 1, until other code
                // starts the lift by setting -1.
                if(nFade==1&&aFadeBg[0].nY>=0)
                {
                	bFadeOutOver=true; 
                	aFadeBg[0].nY=0;
                	aFadeBg[1].nY=(int)(480*CDisplay.getScaleY());
                	
                	sLoading.show();
                	
                	// Skips the loading text, help hint and level number only when moving on to a
                	// next level from level 99.
                	if(gpGamePlay==null||gpGamePlay.uLevel!=99||!gpGamePlay.bNextLevel)
                	{
                		sLoading.show();
                		
                		sHelpRemind.setFrame(LANGUAGE);
                		sHelpRemind.show();

                		// show the level number while loading a level
                		if(GAMESTATE==GAMESTART||
                				(GAMESTATE==GAMERUN&&gpGamePlay.bNextLevel)||
                				(giGameInterface!=null&&giGameInterface.bViewScoreNum)||
                				(fmFreeMode!=null&&fmFreeMode.bViewScoreNum)||
                				(smStoryMovie!=null&&smStoryMovie.bViewScoreNum))
                		{
                			// For a level start, a next-level load, or a screen that asked for the
                			// score number, the "level" word and the two digits are shown.
                			aFadeBg[0].setFrame(0);
                			sLevelWord.setFrame(LANGUAGE);
                			sLevelWord.show();                    		
                			
                			// A positive free-mode level takes priority; for example, 23 sets the
                			// digit frames 2 and 3.
                			if(uFreeModeLevel>0)
                			{
                				aLevelNum[0].setFrame(uFreeModeLevel/10);
                				aLevelNum[1].setFrame(uFreeModeLevel%10);
                			}
                			else
                			{
                				// The saved "finishLevel" is read with 0 passed in, then kept
                				// within 1 to 99. Saved 0 shows 01, saved 7 shows 07, and 150
                				// shows 99.
                				int uLevel=0;
                				uLevel=mySaveFile.getData("finishLevel", uLevel);
                				if(uLevel==0)
                				{
                					uLevel=1;
                				}
                				else if(uLevel>99)
                				{
                					uLevel=99;
                				}
                				aLevelNum[0].setFrame(uLevel/10);
                				aLevelNum[1].setFrame(uLevel%10);
                			}
                			
                			aLevelNum[0].show();
                			aLevelNum[1].show();
                		}
                		
                		
                	}
                }
                else if(nFade==-1&&aFadeBg[0].nY>(int)(-553*CDisplay.getScaleY()))
                {                	
            		// While lifting and still below the top bound, the overlay text is hidden
            		// every frame so the revealed scene is clear.
            		aFadeBg[0].setFrame(0);  
            		
            		bHelpOut=false;
            		
            		sLoading.hide();
            		sHelpRemind.hide();
            		sLevelWord.hide();
            		aLevelNum[0].hide();
            		aLevelNum[1].hide();
                }
                else if(nFade==-1&&aFadeBg[0].nY<=(int)(-553*CDisplay.getScaleY()))
                {
                	// At or above -553 scaled the lift is done. nFade goes back to 0, which
                	// re-enables input, and bFadeInOver tells the screens the transition is over.
                	sLoading.hide();
                	sHelpRemind.hide();
                	bFadeOutOver=false;
                	bFadeInOver=true;
                	nFade=0;
                }
        	}
        }
        
        /**
         * Each frame paints the current state's scene, then the fade step, then the overlays, and
         * finally invalidates the view to schedule the next frame.
         */
        protected void onDraw(Canvas canvas)
        {
            switch(GAMESTATE)
            {
            	case LOGO:
                	// The logo screen is created lazily on its first frame and painted on every
                	// frame after that.
                	if(logo==null)
                	{
                		logo=new Logo(context);   
                		GAMESTATE=LOGO;    		
                	}
                	logo.paint(canvas);
                	break;
            	// Nothing is painted in this frame. It loads sound, builds the main interface and
            	// moves to GAMEINTERFACE, so the next frame paints it.
            	case GAMEINIT:      
                    initGame();
                    initInterFace();                
                    GAMESTATE=GAMEINTERFACE;
                    break;                              
                case GAMEINTERFACE:
                	
                	giGameInterface.paint(canvas);
                	break;
                // Builds a fresh GamePlay, switches to GAMERUN and starts a curtain lift (nFade
                // -1) to reveal the level.
                case GAMESTART:
                	gpGamePlay=new GamePlay(context);
                	gpGamePlay.initGame();   
                	GAMESTATE=GAMERUN;
                	nFade=-1;
                	break;
                case GAMERUN:                	
                    gpGamePlay.paint(canvas);
                    break;
                // The interrupted scene stored in GAMEOLDSTATE is painted first, then the pause
                // screen is drawn on top of it. An interrupted state with no branch here shows
                // only the pause screen.
                case GAMEPAUSE:
                	if(GAMEOLDSTATE==GAMERUN||GAMEOLDSTATE==RUNTRACTOR)
                	{
                		gpGamePlay.paint(canvas);
                	}
                	else if(GAMEOLDSTATE==STORYMOVIE)
                	{
                		smStoryMovie.paint(canvas);
                	}
                	else if(GAMEOLDSTATE==FREEMODE)
                	{
                		fmFreeMode.paint(canvas);
                	}
                	else if(GAMEOLDSTATE==VIEWSMALLMAP)
                	{
                		gpGamePlay.paint(canvas);
                		vsViewSmallMap.paint(canvas);                
                	}
                	else if(GAMEOLDSTATE==SHOWREMINDROAD)
                	{
                		gpGamePlay.paint(canvas);
                		if(vsViewSmallMap!=null)
                		{
                			vsViewSmallMap.paint(canvas);
                		}
                		
                	}
                	
                	gpGamePause.paint(canvas);
                    break;
                case GAMEWIN:
                	gpGamePlay.paint(canvas);
                	gwGameWin.paint(canvas);
                	break;
                case GAMELOSE:  
                	gpGamePlay.paint(canvas);
                	glGameLose.paint(canvas);
                	break;
                // In tractor-run mode the tractor's frame and motion are advanced once per frame
                // before the scene is drawn.
                case RUNTRACTOR:
                	gpGamePlay.sTractor.FrameProc();
                	gpGamePlay.runTractor();
                	gpGamePlay.paint(canvas);
                	break;
                case VIEWSMALLMAP:
                	gpGamePlay.paint(canvas);
                	vsViewSmallMap.paint(canvas);     
                	break;
                case SHOWREMINDROAD:
                	gpGamePlay.paint(canvas);
                	if(vsViewSmallMap!=null)
                	{
                		vsViewSmallMap.paint(canvas);
                	}  
                	break;
                case FREEMODE:
                	fmFreeMode.paint(canvas);
                	break;
                case STORYMOVIE:    
                	smStoryMovie.paint(canvas);
                	break;
                // Like GAMEPAUSE, this redraws the scene the exit prompt interrupted, then paints
                // the prompt over it.
                case EXITCHOOSEMODE:
                	switch(GAMEOLDSTATE)
                	{
	                	case GAMERUN:     
	                		gpGamePlay.paint(canvas);
	                		break;
	                	case SHOWREMINDROAD:     
	                		gpGamePlay.paint(canvas);
	                		if(vsViewSmallMap!=null)
	                		{
	                			vsViewSmallMap.paint(canvas);
	                		}            	
	                		break;
	                	case RUNTRACTOR:     
	                		gpGamePlay.paint(canvas);
	                		break;
	                	case STORYMOVIE:     
	                		smStoryMovie.paint(canvas);
	                		break;
	                	case VIEWSMALLMAP:     
	                		gpGamePlay.paint(canvas);
	                		vsViewSmallMap.paint(canvas);
	                		break;
                	}
                	ecExitChoose.paint(canvas);
                	break;
                case HELPMODE:
                	hmHelpMode.paint(canvas);
                	break;
                // The ending movie is created lazily on its first frame.
                case ENDMOVIE:
                	if(emEndMovie==null)
                	{
                		emEndMovie=new EndMovie(context);
                	}
                	emEndMovie.paint(canvas);          
                	break;
                default:
                    break;                    
            }

            // Fade runs after the scene update, so a state change made during painting can start
            // or end a transition in the same frame. The layer manager paints last, so the curtain
            // and its text cover the scene.
            fade();
            lm.paint(canvas);
            // Requests another draw straight away, which keeps the frame loop running without a
            // separate thread.
            invalidate();            
        }


        /**
         * Translates each touch into control(code, x, y) on the screen object for the current
         * state. States with no case, such as LOGO, GAMESTART, RUNTRACTOR and ENDMOVIE, ignore
         * touches.
         */
        public boolean onTouchEvent(MotionEvent event)
        {            
            float fTempX = event.getX();
            float fTempY = event.getY();
            
            // control codes: 5 pressed, 7 released, 6 moved
            if(nFade==0)
            { 
                switch(GAMESTATE)
                {
                    case GAMEINTERFACE:
                    	switch(event.getAction()) 
                        {
	                    	case MotionEvent.ACTION_DOWN:   
	                    		giGameInterface.control(5, fTempX, fTempY); 
	                    		break;
	                        case MotionEvent.ACTION_UP: 
	                        	giGameInterface.control(7, fTempX, fTempY);
	                            break;
	                        case MotionEvent.ACTION_MOVE:
	                        	giGameInterface.control(6, fTempX, fTempY);
	                            break;
	                        default:
	                            break;
                        }
                        break;
                    case GAMERUN:
                    	switch(event.getAction()) 
	                    {                       		
	                        case MotionEvent.ACTION_DOWN:                      		
	                            gpGamePlay.control(5, fTempX, fTempY);
	                            break;
	                        case MotionEvent.ACTION_UP:
	                            gpGamePlay.control(7, fTempX, fTempY);
	                            break;	                 
	                        case MotionEvent.ACTION_MOVE:
	                            gpGamePlay.control(6, fTempX, fTempY);
	                            break;
	                        default:
	                        	
	                            break;
	                    }
                        break;
                    case GAMEPAUSE: 
                    	switch(event.getAction()) 
		                {
	                        case MotionEvent.ACTION_DOWN:
	                        	gpGamePause.control(5, fTempX, fTempY);
	                            break;
	                        case MotionEvent.ACTION_UP:
	                        	gpGamePause.control(7, fTempX, fTempY);
	                            break;
	                        case MotionEvent.ACTION_MOVE:
	                        	gpGamePause.control(6, fTempX, fTempY);
	                            break;
	                        default:
	                            break;
		                }
                        break;                    
                    case GAMEWIN:
                    	switch(event.getAction())
            			{
		                    case MotionEvent.ACTION_DOWN:
		                        gwGameWin.control(5, fTempX, fTempY);
		                        break;
		                    case MotionEvent.ACTION_UP:
		                    	gwGameWin.control(7, fTempX, fTempY);
		                        break;
		                    case MotionEvent.ACTION_MOVE:
		                        gwGameWin.control(6, fTempX, fTempY);
		                        break;
		                    default:                     	
		                        break;
		                }
                        break;
                    case GAMELOSE:  
                    	switch(event.getAction())
            			{
		                    case MotionEvent.ACTION_DOWN:   
		                    	glGameLose.control(5, fTempX, fTempY);
		                    	break;
		                    case MotionEvent.ACTION_UP:
		                    	glGameLose.control(7, fTempX, fTempY);
		                        break;
		                    case MotionEvent.ACTION_MOVE:
		                    	glGameLose.control(6, fTempX, fTempY);
		                    	break;                            
		                    default:
		                        break;		                   
		                }
                        break;   
                    case VIEWSMALLMAP: 
                    	switch(event.getAction())
            			{
		                    case MotionEvent.ACTION_DOWN:   	
		                    	vsViewSmallMap.control(5, fTempX, fTempY);
		                        break;
		                    case MotionEvent.ACTION_UP:
		                    	vsViewSmallMap.control(7, fTempX, fTempY);
		                        break;
		                    case MotionEvent.ACTION_MOVE:
		                    	vsViewSmallMap.control(6, fTempX, fTempY);
		                        break;                            
		                    default:
		                        break;	                                
	                    }
                        break;    
                    
                    case FREEMODE:      
                    	switch(event.getAction())
			            {                        		
			                case MotionEvent.ACTION_DOWN:   	
			                	fmFreeMode.control(5, fTempX, fTempY);
			                    break;
			                case MotionEvent.ACTION_UP:
			                	fmFreeMode.control(7, fTempX, fTempY);
			                    break;  
			                case MotionEvent.ACTION_MOVE:
			                	fmFreeMode.control(6, fTempX, fTempY);
			                    break;                            
			                default:    
			                    break;   	                              
			            }
	                	break;	      
                    case EXITCHOOSEMODE:      
                    	switch(event.getAction())
			            {                        		
			                case MotionEvent.ACTION_DOWN: 
			                	ecExitChoose.control(5, fTempX, fTempY);
			                    break;
			                case MotionEvent.ACTION_UP:
			                	ecExitChoose.control(7, fTempX, fTempY);
			                    break;
			                case MotionEvent.ACTION_MOVE:
			                	ecExitChoose.control(6, fTempX, fTempY);
			                    break;                            
			                default:
			                    break;   	                               
			            }
	                	break;	
                    case SHOWREMINDROAD: 
                    	switch(event.getAction()) 
			            {                        		
			                case MotionEvent.ACTION_DOWN: 
			                	srShowRemindRoad.control(5, fTempX, fTempY);
			                    break;
			                case MotionEvent.ACTION_UP:
			                	srShowRemindRoad.control(7, fTempX, fTempY);
			                    break;    
			                case MotionEvent.ACTION_MOVE:
			                	srShowRemindRoad.control(6, fTempX, fTempY);
			                    break;                            
			                default:
			                	break;	                	  
			            }
	                	break;
                    case STORYMOVIE: 
                    	switch(event.getAction()) 
			            {                        		
			                case MotionEvent.ACTION_DOWN: 
			                	smStoryMovie.control(5, fTempX, fTempY);
			                    break;
			                case MotionEvent.ACTION_UP:
			                	smStoryMovie.control(7, fTempX, fTempY);
			                    break;    
			                case MotionEvent.ACTION_MOVE:
			                	smStoryMovie.control(6, fTempX, fTempY);
			                    break;                            
			                default:
			                	break;	                	  
			            }
	                	break;
	                case HELPMODE: 
                    	switch(event.getAction()) 
			            {                        		
			                case MotionEvent.ACTION_DOWN: 
			                	hmHelpMode.control(5, fTempX, fTempY);
			                    break;
			                case MotionEvent.ACTION_UP:
			                	hmHelpMode.control(7, fTempX, fTempY);
			                    break;    
			                case MotionEvent.ACTION_MOVE:
			                	hmHelpMode.control(6, fTempX, fTempY);
			                    break;                            
			                default:
			                	break;	                	  
			            }
	                	break;	
                }		        
            }
			// Always reports the event as handled, even when a fade or an unhandled state dropped
			// it.
			return true;
        }
    }

    /**
     * On release of the center key, the launch button is set back to its released frame: 0 if the
     * remind marker is visible, otherwise 2. These pair with frames 1 and 3 set on press in
     * onKeyDown.
     */
    public boolean onKeyUp(int keyCode, KeyEvent msg)
	{ 

    	switch(keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_CENTER:
							
				if(nFade==0&&gpGamePlay!=null)
				{
					
					if(gpGamePlay.sRemind.bVisible)
					{
						gpGamePlay.sLaunchBtn.setFrame(0);
					}
					else
					{
						gpGamePlay.sLaunchBtn.setFrame(2);
					}
				}
				break;
		}
		return super.onKeyUp(keyCode, msg);
	}
    
    /**
     * Maps the directional pad onto gameplay and overlay actions, the menu key onto a click sound,
     * and Back onto state-specific exits. The Activity's default Back handling runs only in the
     * branches that call super.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg)
	{ 
    	boolean result=true;

    	
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_CENTER:
				
				Log.i("KEYCODE_DPAD_CENTER", "KEYCODE_DPAD_CENTER!!!");
				
				// The center key acts in gameplay only when no fade is running and no touch is in
				// progress.
				if(nFade==0&&GAMESTATE==GAMERUN&&!gpGamePlay.bTouchScreen)
				{
					if(gpGamePlay.sRemind.bVisible)
					{
						// With the remind marker visible, a press at the marker's position is
						// simulated with mode 1, and the button shows pressed frame 1.
						gpGamePlay.judgeTouchGrid(gpGamePlay.sRemind.nX, gpGamePlay.sRemind.nY,1);
						
						gpGamePlay.sLaunchBtn.setFrame(1);
						
						// On level 1 outside free mode, the second guide dialog is shown once;
						// bViewGuide2 keeps it from showing again.
						if(uFreeModeLevel==0&&gpGamePlay.uLevel==1&&!gpGamePlay.bViewGuide2)
						{
							gamerun.showGuidText2();
							gpGamePlay.bViewGuide2=true;
						}
					}
					else
					{
						// Without the remind marker, the center key launches the tractor and the
						// button shows pressed frame 3.
						gpGamePlay.launchTractor();
						gpGamePlay.sLaunchBtn.setFrame(3);
					}
				}
				else if(GAMESTATE==SHOWREMINDROAD)
            	{

            		// Once the small-map sprite has reached 387 scaled or lower on screen, any
            		// directional key ends the road hint. Every road cell's frame and visibility
            		// are restored from the current records with full alpha, and the game returns
            		// to GAMERUN.
            		if(gpGamePlay.sSmallMap.nY>=(int)(387*CDisplay.getScaleY()))
            		{
            			GoodJob.sfSfxManager.play(1, 0);

                		gpGamePlay.sBack.setFrame(0);
                		for(int i=0;i<gpGamePlay.uHeight;i++)
                    	{
                    		for(int j=0;j<gpGamePlay.uWidth;j++)
                    		{
                    			gpGamePlay.aRoadGrid[i][j].setFrame(gpGamePlay.aCurrentRoadRecord[i][j]);
                    			gpGamePlay.aRoadGrid[i][j].bVisible=gpGamePlay.aCurrentRoadVisibleRecord[i][j];	
                    			gpGamePlay.aRoadGrid[i][j].setAlpha(255);
                    		}
                    	}
                		srShowRemindRoad=null;
                		GAMESTATE=GAMERUN;
            		}
            		else
            		{
            			GoodJob.sfSfxManager.play(1, 0);

                		// If the small map is still moving, the key instead clears the touch flag
                		// and plays each of the 12 by 8 map cells. The VIEWSMALLMAP branch below
                		// does the same.
                		gpGamePlay.bTouchScreen=false;
                		for(int i=0;i<12;i++)
            			{
            				for(int j=0;j<8;j++)
            				{
            					vsViewSmallMap.aMapGrid[i][j].play();
            				}
            			}  
            		}
            	}
				else if(GAMESTATE==VIEWSMALLMAP)
				{
					
					
            		GoodJob.sfSfxManager.play(1, 0);

        			gpGamePlay.bTouchScreen=false;
        			for(int i=0;i<12;i++)
        			{
        				for(int j=0;j<8;j++)
        				{
        					vsViewSmallMap.aMapGrid[i][j].play();
        				}
        			}    
				}
				break;
			// Left, up, right and down pass 0, 1, 2 and 3 to keyMoveViewSign. When the remind
			// marker is hidden, a simulated touch at its position then follows.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if(nFade==0&&GAMESTATE==GAMERUN&&!gpGamePlay.bTouchScreen)
				{
					gpGamePlay.keyMoveViewSign(0);
					
					if(!gpGamePlay.sRemind.bVisible)
					{
						gpGamePlay.judgeTouchGrid(gpGamePlay.sRemind.nX, gpGamePlay.sRemind.nY,1);
					}
				}
				else if(GAMESTATE==SHOWREMINDROAD)
            	{
            		// Same road-hint exit or map replay as for the center key.
            		if(gpGamePlay.sSmallMap.nY>=(int)(387*CDisplay.getScaleY()))
            		{
            			GoodJob.sfSfxManager.play(1, 0);

                		gpGamePlay.sBack.setFrame(0);
                		for(int i=0;i<gpGamePlay.uHeight;i++)
                    	{
                    		for(int j=0;j<gpGamePlay.uWidth;j++)
                    		{
                    			gpGamePlay.aRoadGrid[i][j].setFrame(gpGamePlay.aCurrentRoadRecord[i][j]);
                    			gpGamePlay.aRoadGrid[i][j].bVisible=gpGamePlay.aCurrentRoadVisibleRecord[i][j];	
                    			gpGamePlay.aRoadGrid[i][j].setAlpha(255);
                    		}
                    	}
                		srShowRemindRoad=null;
                		GAMESTATE=GAMERUN;
            		}
            		else
            		{
                		GoodJob.sfSfxManager.play(1, 0);
                		gpGamePlay.bTouchScreen=false;
                		for(int i=0;i<12;i++)
            			{
            				for(int j=0;j<8;j++)
            				{
            					vsViewSmallMap.aMapGrid[i][j].play();
            				}
            			}    
            		}
            	}
				else if(GAMESTATE==VIEWSMALLMAP)
				{
					
					
            		GoodJob.sfSfxManager.play(1, 0);
            		
        			gpGamePlay.bTouchScreen=false;
        			for(int i=0;i<12;i++)
        			{
        				for(int j=0;j<8;j++)
        				{
        					vsViewSmallMap.aMapGrid[i][j].play();
        				}
        			}    
				}
				
				result=true;
				break;
				
			// Direction code 1; apart from that it behaves the same as the left key.
			case KeyEvent.KEYCODE_DPAD_UP:
				if(nFade==0&&GAMESTATE==GAMERUN&&!gpGamePlay.bTouchScreen)
				{
					gpGamePlay.keyMoveViewSign(1);
					
					if(!gpGamePlay.sRemind.bVisible)
					{
						gpGamePlay.judgeTouchGrid(gpGamePlay.sRemind.nX, gpGamePlay.sRemind.nY,1);
					}
				}
				else if(GAMESTATE==SHOWREMINDROAD)
            	{
            		if(gpGamePlay.sSmallMap.nY>=(int)(387*CDisplay.getScaleY()))
            		{
            			GoodJob.sfSfxManager.play(1, 0);

                		gpGamePlay.sBack.setFrame(0);
                		for(int i=0;i<gpGamePlay.uHeight;i++)
                    	{
                    		for(int j=0;j<gpGamePlay.uWidth;j++)
                    		{
                    			gpGamePlay.aRoadGrid[i][j].setFrame(gpGamePlay.aCurrentRoadRecord[i][j]);
                    			gpGamePlay.aRoadGrid[i][j].bVisible=gpGamePlay.aCurrentRoadVisibleRecord[i][j];	
                    			gpGamePlay.aRoadGrid[i][j].setAlpha(255);
                    		}
                    	}
                		srShowRemindRoad=null;
                		GAMESTATE=GAMERUN;
            		}
            		else
            		{
                		GoodJob.sfSfxManager.play(1, 0);
                		gpGamePlay.bTouchScreen=false;
                		for(int i=0;i<12;i++)
            			{
            				for(int j=0;j<8;j++)
            				{
            					vsViewSmallMap.aMapGrid[i][j].play();
            				}
            			}    
            		}
            	}
				else if(GAMESTATE==VIEWSMALLMAP)
				{
					GoodJob.sfSfxManager.play(1, 0);

        			gpGamePlay.bTouchScreen=false;
        			for(int i=0;i<12;i++)
        			{
        				for(int j=0;j<8;j++)
        				{
        					vsViewSmallMap.aMapGrid[i][j].play();
        				}
        			}    
				}
				
				result=true;
				break;
			// Direction code 2; apart from that it behaves the same as the left key, and it also
			// logs the current state.
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				Log.i("RIGHT", "RIGHT"+GAMESTATE);
				if(nFade==0&&GAMESTATE==GAMERUN&&!gpGamePlay.bTouchScreen)
				{
					gpGamePlay.keyMoveViewSign(2);
					
					if(!gpGamePlay.sRemind.bVisible)
					{
						gpGamePlay.judgeTouchGrid(gpGamePlay.sRemind.nX, gpGamePlay.sRemind.nY,1);
					}
				}
				else if(GAMESTATE==SHOWREMINDROAD)
            	{
					
            		if(gpGamePlay.sSmallMap.nY>=(int)(387*CDisplay.getScaleY()))
            		{
            			GoodJob.sfSfxManager.play(1, 0);

                		gpGamePlay.sBack.setFrame(0);
                		for(int i=0;i<gpGamePlay.uHeight;i++)
                    	{
                    		for(int j=0;j<gpGamePlay.uWidth;j++)
                    		{
                    			gpGamePlay.aRoadGrid[i][j].setFrame(gpGamePlay.aCurrentRoadRecord[i][j]);
                    			gpGamePlay.aRoadGrid[i][j].bVisible=gpGamePlay.aCurrentRoadVisibleRecord[i][j];	
                    			gpGamePlay.aRoadGrid[i][j].setAlpha(255);
                    		}
                    	}
                		srShowRemindRoad=null;
                		GAMESTATE=GAMERUN;
            		}
            		else
            		{
                		GoodJob.sfSfxManager.play(1, 0);
                		gpGamePlay.bTouchScreen=false;
                		for(int i=0;i<12;i++)
            			{
            				for(int j=0;j<8;j++)
            				{
            					vsViewSmallMap.aMapGrid[i][j].play();
            				}
            			}    
            		}
            	}
				else if(GAMESTATE==VIEWSMALLMAP)
				{
					GoodJob.sfSfxManager.play(1, 0);

        			gpGamePlay.bTouchScreen=false;
        			for(int i=0;i<12;i++)
        			{
        				for(int j=0;j<8;j++)
        				{
        					vsViewSmallMap.aMapGrid[i][j].play();
        				}
        			}    
				}
				
				result=true;
				break;
			// Direction code 3; apart from that it behaves the same as the left key.
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if(nFade==0&&GAMESTATE==GAMERUN&&!gpGamePlay.bTouchScreen)
				{
					gpGamePlay.keyMoveViewSign(3);
					
					if(!gpGamePlay.sRemind.bVisible)
					{
						gpGamePlay.judgeTouchGrid(gpGamePlay.sRemind.nX, gpGamePlay.sRemind.nY,1);
					}
				}
				else if(GAMESTATE==SHOWREMINDROAD)
            	{
            		if(gpGamePlay.sSmallMap.nY>=(int)(387*CDisplay.getScaleY()))
            		{
            			GoodJob.sfSfxManager.play(1, 0);

                		gpGamePlay.sBack.setFrame(0);
                		for(int i=0;i<gpGamePlay.uHeight;i++)
                    	{
                    		for(int j=0;j<gpGamePlay.uWidth;j++)
                    		{
                    			gpGamePlay.aRoadGrid[i][j].setFrame(gpGamePlay.aCurrentRoadRecord[i][j]);
                    			gpGamePlay.aRoadGrid[i][j].bVisible=gpGamePlay.aCurrentRoadVisibleRecord[i][j];	
                    			gpGamePlay.aRoadGrid[i][j].setAlpha(255);
                    		}
                    	}
                		srShowRemindRoad=null;
                		GAMESTATE=GAMERUN;
            		}
            		else
            		{
                		GoodJob.sfSfxManager.play(1, 0);
                		gpGamePlay.bTouchScreen=false;
                		for(int i=0;i<12;i++)
            			{
            				for(int j=0;j<8;j++)
            				{
            					vsViewSmallMap.aMapGrid[i][j].play();
            				}
            			}    
            		}
            	}
				else if(GAMESTATE==VIEWSMALLMAP)
				{
					
					
            		GoodJob.sfSfxManager.play(1, 0);

        			gpGamePlay.bTouchScreen=false;
        			for(int i=0;i<12;i++)
        			{
        				for(int j=0;j<8;j++)
        				{
        					vsViewSmallMap.aMapGrid[i][j].play();
        				}
        			}    
				}
				
				result=true;
				break;
			// The menu key is passed to the Activity only in help mode. Elsewhere it returns
			// false, after a click sound unless the logo is showing.
			case KeyEvent.KEYCODE_MENU:
				
				if(GAMESTATE==LOGO)
				{
					result=false;
				}
				else if(GAMESTATE!=HELPMODE)
				{
                	GoodJob.sfSfxManager.play(1, 0);
                	result=false;
				} 
				else
				{
					result=super.onKeyDown(keyCode, msg);
				}
				break;
			// Back is handled by state. The end movie, fades, the logo and the modal screens
			// swallow it, while gameplay states open the exit prompt or leave help.
			case KeyEvent.KEYCODE_BACK:
								
				if(GAMESTATE==ENDMOVIE)
				{
					if(emEndMovie.sCopyRights.uAlpha==255)
					{
						emEndMovie.uTimeCount=1850;
					}
					result=false;
				}
				else if (GoodJob.nFade!=0)
				{
					// Back does nothing while a transition is running, so a fade cannot be
					// interrupted halfway.
					result=false;
				}
				else if (GAMESTATE==LOGO)
				{
					result=false;
				}
				else if (GAMESTATE==EXITCHOOSEMODE||GAMESTATE==GAMEPAUSE||GAMESTATE==GAMEWIN||
						GAMESTATE==GAMELOSE||GAMESTATE==SCREENREMIND)
				{
					// Overlay screens that handle their own exit ignore Back.
					result=false;
				}
				else if (GAMESTATE==FREEMODE)
				{
					// In free mode, Back clears the pending choice and starts a curtain cover
					// (nFade 1).
					GoodJob.sfSfxManager.play(1, 0);
        			fmFreeMode.bOkChoose=false;
        			GoodJob.nFade=1;
        			result=false;
				}
				else if (GAMESTATE==GAMERUN||GAMESTATE==RUNTRACTOR||GAMESTATE==VIEWSMALLMAP||
						GAMESTATE==SHOWREMINDROAD||GAMESTATE==STORYMOVIE)
				{
					GoodJob.sfSfxManager.play(1, 0);
					// A story shown as help ends at once with the score view and a cover fade,
					// instead of opening the exit prompt.
					if(GAMESTATE==STORYMOVIE&&smStoryMovie.bHelpMode)
					{
						smStoryMovie.bViewScoreNum=true;
						smStoryMovie.bMovieOver=true;
						GoodJob.nFade=1;
						
						result=false;
					}
					else
					{
						if(GoodJob.smBgSound!=null)
						{
							GoodJob.smBgSound.setSilence(true);
				    	}
						// The interrupted state is stored before switching, so the EXITCHOOSEMODE
						// branch of onDraw can keep painting it under the prompt.
						GAMEOLDSTATE=GAMESTATE;
						ecExitChoose = new ExitChoose(context);
						GAMESTATE = GoodJob.EXITCHOOSEMODE;
						

						result=false;
					}
				}				
				else if(GAMESTATE==HELPMODE)
				{
					GoodJob.sfSfxManager.play(1, 0);
					// Music is unmuted only when VOLUME is 0 and help was not opened from the exit
					// prompt or the pause screen, since those states keep the music silent.
					if(GoodJob.smBgSound!=null&&GoodJob.VOLUME==0&&GAMEOLDSTATE3!=EXITCHOOSEMODE&&GAMEOLDSTATE3!=GAMEPAUSE)
					{
						GoodJob.smBgSound.setSilence(false);
				    }
					hmHelpMode.releaseResource();

        			// Returns to the state that was active when help was opened from the menu.
        			GAMESTATE=GAMEOLDSTATE3;
        			result=false;
				}
				else
				{
					result=super.onKeyDown(keyCode, msg);
				}
				
				break;
			default:
				result=super.onKeyDown(keyCode, msg);
				break;
		}

		return result;
	}

    
    /**
     * Builds the guide dialogs requested by showGuidText1 (ids 2 and 3) and showGuidText2 (ids 4
     * and 5), with the odd id for LANGUAGE 0. Each one cannot be dismissed with Back, and its only
     * button plays the click and turns the level timer back on.
     */
    protected Dialog onCreateDialog(int id) 
    {
        Dialog dialog;
        switch(id) 
        {
        case 2:
            dialog = new AlertDialog.Builder(context)
                .setIcon(R.drawable.icon)
                .setTitle(R.string.guidetitle11)
                .setMessage(R.string.guidtext11)
                .setCancelable(false)
                .setPositiveButton(R.string.guidebtn11, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    	GoodJob.sfSfxManager.play(1, 0);
                    	gpGamePlay.bTimeAble=true;
                    }
                })
                .create();
            break;
        case 3:
            dialog = new AlertDialog.Builder(context)
                .setIcon(R.drawable.icon)
                .setTitle(R.string.guidetitle21)
                .setMessage(R.string.guidtext21)
                .setCancelable(false)
                .setPositiveButton(R.string.guidebtn21, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    	GoodJob.sfSfxManager.play(1, 0);
                    	gpGamePlay.bTimeAble=true;
                    }
                })
                .create();
            break;
        case 4:
            dialog = new AlertDialog.Builder(context)
                .setIcon(R.drawable.icon)
                .setTitle(R.string.guidetitle12)
                .setMessage(R.string.guidtext12)
                .setCancelable(false)
                .setPositiveButton(R.string.guidebtn11, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    	GoodJob.sfSfxManager.play(1, 0);
                    	gpGamePlay.bTimeAble=true;
                    }
                })
                .create();
            break;
        case 5:
            dialog = new AlertDialog.Builder(context)
                .setIcon(R.drawable.icon)
                .setTitle(R.string.guidetitle22)
                .setMessage(R.string.guidtext22)
                .setCancelable(false)
                .setPositiveButton(R.string.guidebtn21, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    	GoodJob.sfSfxManager.play(1, 0);
                    	gpGamePlay.bTimeAble=true;
                    }
                })
                .create();
            break;
        default:
            // Any other id gets no dialog.
            dialog = null;
        }
        return dialog;
    }
}
