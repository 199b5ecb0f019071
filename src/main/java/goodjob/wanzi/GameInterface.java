/*
 * Drives the game's main menu: it builds the menu sprites into one layer manager, animates them on
 * each paint, and turns touch events from control into mode choices. Touches pass through
 * touchReflect (press feedback), moveReflect (clears presses the finger slid off) and
 * releaseReflect (acts only on buttons still showing their pressed frame). launchMove picks a mode
 * and sets uMoveBegin, which selects the slide animation paint runs until that field returns to
 * -1. Settings are read from and written to GoodJob.mySaveFile and copied into GoodJob's static
 * VOLUME, LANGUAGE and VIBRATE. Leaving for story or free mode sets GoodJob.nFade to 1, and
 * judgeFade then releases this menu and switches GoodJob.GAMESTATE once the fade-out is reported
 * done.
 */
package goodjob.wanzi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;

import goodjob.wanzi.engine.CDisplay;
import goodjob.wanzi.engine.CollideManager;
import goodjob.wanzi.engine.LayerManager;
import goodjob.wanzi.engine.SoundManager;
import goodjob.wanzi.engine.Sprite;

/**
 * Extends Activity but is built through its own constructor with a passed-in Context, and every
 * sprite and next screen here is created from that passed context.
 */
public class GameInterface extends Activity
{
	LayerManager	layerManager; //图层管理器

	Sprite			sBg; //主页面背景
	Sprite			sCopyRight; // 版权文字
	Sprite			sAd; //广告栏文字
	Sprite			sAboutMe; // 关于我们文字
	Sprite			sOptionsWord; //选项文字
	Sprite			sCoverWarning; // 覆盖原进度警告文字
	Sprite			sBlack; // 切换时候的黑色背景
	/**
	 * Also picks frame pairs: sprites with two frames per language use uLanguage * 2 as idle and
	 * uLanguage * 2 + 1 as pressed, so 1 (Chinese) selects frames 2 and 3.
	 */
	int				uLanguage		= 0; //语言选取
	int				uVolume			= 0; //声音设置,0为开，1为关 
	/**
	 * 0 means on, because vibration only fires when GoodJob.VIBRATE is 0, and 1 means off; while
	 * options are open it holds the value that cancel restores.
	 */
	int				uVibrate;			//震动开关
	CollideManager	cmCollideManager	= new CollideManager();
	Sprite			aBtn[]				= new Sprite[4]; //主页
	Sprite			aConfirmBtn[]		= new Sprite[3]; //确认与取消,包括联系我们
	Sprite			aStoryBtn[]			= new Sprite[2]; //故事模式下的两个选项
	Sprite			aOptionsBtn[]		= new Sprite[8]; //options选项
	SpriteData		sData				= new SpriteData();
	/**
	 * Animation code read by the move methods: -1 idle, 0 story slide, 2 options slide, 3 about
	 * slide, 4 language swap; control ignores every touch unless it is -1.
	 */
	int				uMoveBegin			= -1; //移动开始
	/**
	 * Each slide start flips it with 1 - value, so the same field drives the opening slide and the
	 * closing slide.
	 */
	int				uMoveDirection		= 0; //移动方向 1为上移，0为下移
	int				nChooseState		= -1; //-1：没按；0：故事模式；1：自由模式；2为options；3为关于我们
	boolean			bLanguageChanged	= false; //判断语言是否改变
	boolean			bAllMove			= false; //是否整体移动
	int				uFinishedLevel		= 0; //通关的最高级别
	/**
	 * Scaled rest Y of the four menu buttons; closing slides clamp to these, and entry 3 is also
	 * where the confirm buttons stop when rising.
	 */
	int				aBtnPosition[]		= { (int) (213 * CDisplay.getScaleY()),
			(int) (266 * CDisplay.getScaleY()), (int) (319 * CDisplay.getScaleY()), (int) (372 * CDisplay.getScaleY()) }; //确定图标的本来坐标
	/**
	 * Scratch copy used when reversing the four button depths, so the reversal reads the old
	 * values before overwriting them.
	 */
	int				aBtnDepths[]		= new int[4]; //改变图标深度时进行浅复制
	int				uAllMoveSpeed		= 0; //图标的左右移动速度
	boolean			bInitOver			= false; //初始化状态
	Context			context;
	boolean			bEnterGame			= false; //确定进入游戏
	/**
	 * Alpha of the first-entry black overlay, lowered in paint until it reaches zero.
	 */
	int				uFadeCount			= 255;
	boolean			bKeyAble			= false; //是否触摸屏有效
	boolean			bBtnMoving			= false; //按钮是否移动
	/**
	 * Frame of the sound-on button when options opened, so 1 means sound was on; cancel uses it to
	 * restore the silence state.
	 */
	int				uSoundSign			= 0; //为了进行声音操作子选项判断的变量
	boolean			bViewScoreNum		= false; //传递进入故事模式下，要不要初始化选择的级别

	/**
	 * Builds the whole menu at once and then asks GoodJob.gamerun to show its help text.
	 */
	public GameInterface(Context context)
	{
		super();
		this.context = context;
		initInterface();
		GoodJob.gamerun.showHelpText();
	}

	// 初始化主菜单
	public void initInterface()
	{
		// Must run before the globals below are set, since GoodJob.VIBRATE, VOLUME and LANGUAGE
		// are copied from the fields it loads.
		loadSaveData(); //得到当前保存的语言和声音以及震动信息
		GoodJob.loadRs.loadResources();
		GoodJob.VIBRATE = uVibrate;
		GoodJob.VOLUME = uVolume;
		// A saved volume of 1 means off, so both the music and effect managers start silent.
		if (GoodJob.VOLUME == 1)
		{
			SoundManager.setAllSilence(true);
			GoodJob.sfSfxManager.setAllSilence(true);
		}
		GoodJob.LANGUAGE = uLanguage;

		GoodJob.uFreeModeLevel = 0;
		layerManager = new LayerManager();
		sBg = new Sprite(context, GoodJob.loadRs.bg2, 1, 0, (int) (-25 * CDisplay.getScaleY()), 5, sData.ss);
		sAd = new Sprite(context, GoodJob.loadRs.ad, 2, (int) (13 * CDisplay.getScaleX()), (int) (64 * CDisplay.getScaleY()), 5, sData.ss);
		sAd.setFrame(uLanguage);
		aBtn[0] = new Sprite(context, GoodJob.loadRs.menu_story, 4, 0, aBtnPosition[0], 5, sData.aBtn);
		aBtn[1] = new Sprite(context, GoodJob.loadRs.menu_fad, 4, 0, aBtnPosition[1], 5, sData.aBtn);
		aBtn[2] = new Sprite(context, GoodJob.loadRs.menu_op, 4, 0, aBtnPosition[2], 5, sData.aBtn);
		aBtn[3] = new Sprite(context, GoodJob.loadRs.menu_aboutme, 4, 0, aBtnPosition[3], 5, sData.aBtn);
		sAboutMe = new Sprite(context, GoodJob.loadRs.aboutword, 1, 0, (int) (267 * CDisplay.getScaleY()), 5, sData.aBtn);
		sAboutMe.hide();
		// The four main buttons start on action 0 and only need switching for Chinese; other
		// language sprites take uLanguage directly through changeAction or setFrame.
		if (uLanguage == 1) // 语言为中文
		{
			for (int i = 0; i < 4; i++)
			{
				aBtn[i].changeAction(1); // change the action by the selected language.
			}
		}
		// Confirm, cancel and contact buttons start at scaled Y 533, below the menu, and the slide
		// animations bring them up to aBtnPosition[3].
		aConfirmBtn[0] = new Sprite(context, GoodJob.loadRs.menu_cancel, 2, 0, (int) (533 * CDisplay.getScaleY()), 5, sData.aBtn);
		aConfirmBtn[0].setBlock(0, (int) (10 * CDisplay.getScaleY()), 0, 0);
		aConfirmBtn[1] = new Sprite(context, GoodJob.loadRs.menu_done, 2, (int) (159 * CDisplay.getScaleX()), (int) (533 * CDisplay.getScaleY()), 5,
				sData.aBtn);
		aConfirmBtn[1].setBlock(0, (int) (10 * CDisplay.getScaleY()), 0, 0);
		aConfirmBtn[2] = new Sprite(context, GoodJob.loadRs.contactus, 4, (int) (159 * CDisplay.getScaleX()), (int) (533 * CDisplay.getScaleY()), 5,
				sData.aBtn);
		// Contact button frames follow the same pair rule as the language sprites, so LANGUAGE * 2
		// is its idle frame.
		aConfirmBtn[2].setFrame(GoodJob.LANGUAGE * 2);

		sCopyRight = new Sprite(context, GoodJob.loadRs.copyright, 1, 0, (int) (439 * CDisplay.getScaleY()), 5, sData.aBtn);
		sOptionsWord = new Sprite(context, GoodJob.loadRs.optionsword, 2, (int) (12 * CDisplay.getScaleX()), (int) (273 * CDisplay.getScaleY()), 5,
				sData.sAboutMe);
		sOptionsWord.bVisible = false;
		aOptionsBtn[0] = new Sprite(context, GoodJob.loadRs.btn_on, 2, (int) (6 * CDisplay.getScaleX()), (int) (293 * CDisplay.getScaleY()), 5,
				sData.aBtn);
		aOptionsBtn[1] = new Sprite(context, GoodJob.loadRs.btn_off, 2, (int) (6 * CDisplay.getScaleX()), (int) (331 * CDisplay.getScaleY()), 5,
				sData.aBtn);
		aOptionsBtn[2] = new Sprite(context, GoodJob.loadRs.btn_english, 2, (int) (224 * CDisplay.getScaleX()), (int) (293 * CDisplay.getScaleY()), 5,
				sData.aBtn);
		aOptionsBtn[3] = new Sprite(context, GoodJob.loadRs.btn_chinese, 2, (int) (224 * CDisplay.getScaleX()), (int) (331 * CDisplay.getScaleY()), 5,
				sData.aBtn);
		aOptionsBtn[4] = new Sprite(context, GoodJob.loadRs.btn_on, 2, (int) (117 * CDisplay.getScaleX()), (int) (293 * CDisplay.getScaleY()), 5,
				sData.aBtn);
		aOptionsBtn[5] = new Sprite(context, GoodJob.loadRs.btn_off, 2, (int) (117 * CDisplay.getScaleX()), (int) (331 * CDisplay.getScaleY()), 5,
				sData.aBtn);
		aOptionsBtn[6] = new Sprite(context, GoodJob.loadRs.shu, 1, (int) (103 * CDisplay.getScaleX()), (int) (280 * CDisplay.getScaleY()), 5,
				sData.aBtn);
		aOptionsBtn[7] = new Sprite(context, GoodJob.loadRs.shu, 1, (int) (209 * CDisplay.getScaleX()), (int) (280 * CDisplay.getScaleY()), 5,
				sData.aBtn);
		// Marks the saved choices as selected; initOptionsBtn reassigns all six option frames
		// whenever options are opened.
		aOptionsBtn[0 + uVolume].setFrame(1);
		aOptionsBtn[2 + uLanguage].setFrame(1);
		aStoryBtn[0] = new Sprite(context, GoodJob.loadRs.newbtn, 4, (int) (41 * CDisplay.getScaleX()), (int) (295 * CDisplay.getScaleY()), 5,
				sData.aBtn);
		aStoryBtn[1] = new Sprite(context, GoodJob.loadRs.load, 4, (int) (169 * CDisplay.getScaleX()), (int) (295 * CDisplay.getScaleY()), 5, sData.aBtn);
		aStoryBtn[0].hide(); // hide the story button
		aStoryBtn[1].hide();
		aStoryBtn[0].changeAction(uLanguage);
		aStoryBtn[1].changeAction(uLanguage);
		sCoverWarning = new Sprite(context, GoodJob.loadRs.warn, 2, (int) (20 * CDisplay.getScaleX()), (int) (269 * CDisplay.getScaleY()), 5, sData.aBtn);
		sCoverWarning.hide();
		sCoverWarning.setFrame(uLanguage);
		sBlack = new Sprite(context, GoodJob.loadRs.fadebg01, 1, 0, 0, 5, sData.aBtn);
		// On first entry the black overlay stays visible and touches stay disabled until paint
		// finishes fading it; on later entries input works at once.
		if (!GoodJob.bFirstEnter)
		{
			sBlack.hide();
			bKeyAble = true;
		}
		for (int i = 0; i < 8; i++)
		{
			aOptionsBtn[i].bVisible = false;
		}
		// The second argument is each sprite's depth, so the options panel sits at 1 to 9, the
		// main buttons at 15 to 18, and the black overlay highest at 1000.
		layerManager.append(sBg, 0);
		layerManager.append(sOptionsWord, 1);
		layerManager.append(aOptionsBtn[0], 2);
		layerManager.append(aOptionsBtn[1], 3);
		layerManager.append(aOptionsBtn[2], 4);
		layerManager.append(aOptionsBtn[3], 5);
		layerManager.append(aOptionsBtn[4], 6);
		layerManager.append(aOptionsBtn[5], 7);
		layerManager.append(aOptionsBtn[6], 8);
		layerManager.append(aOptionsBtn[7], 9);

		layerManager.append(aStoryBtn[0], 10);
		layerManager.append(aStoryBtn[1], 11);
		layerManager.append(sCoverWarning, 12);
		layerManager.append(sAboutMe, 13);
		layerManager.append(aBtn[0], 15);
		layerManager.append(aBtn[1], 16);
		layerManager.append(aBtn[2], 17);
		layerManager.append(aBtn[3], 18);
		layerManager.append(aConfirmBtn[0], 19);
		layerManager.append(aConfirmBtn[1], 20);
		layerManager.append(aConfirmBtn[2], 21);
		layerManager.append(sAd, 50);
		layerManager.append(sCopyRight, 100);
		layerManager.append(sBlack, 1000);
		bInitOver = true;
		bViewScoreNum = false;
		Log.i("interface", "interface" + Runtime.getRuntime().freeMemory());
	}

	public void paint(Canvas canvas)
	{
		// Fades the overlay by 20 alpha per frame: 255, 235, ... 15, then -5 on the 13th frame,
		// which removes it, re-enables touches and clears the first-entry flag.
		if (sBlack != null && true == GoodJob.bFirstEnter)
		{
			// 取消loading界面
			GoodJob.sLoading.hide();

			GoodJob.aFadeBg[0].nY = (int) (-553 * CDisplay.getScaleY());
			uFadeCount -= 20;
			sBlack.setAlpha(uFadeCount);
			if (uFadeCount <= 0)
			{
				layerManager.remove(sBlack);
				sBlack.setAlpha(255);
				sBlack = null;
				bKeyAble = true;
				GoodJob.bFirstEnter = false;
			}
		}
		// Each of these four does nothing unless uMoveBegin holds its own code (0, 2, 3 or 4), and
		// moveOptionsBtn can set 4 so the language swap starts in the same frame.
		moveStoryBtn(uMoveDirection); // story button moves
		moveOptionsBtn(uMoveDirection); // options button moves
		moveAboutMeBtn(uMoveDirection); // about me move
		changeLanguageBtn(uMoveDirection); // move the language btn
		layerManager.paint(canvas);
		// Checked after drawing, so the frame that finishes the fade-out is still painted before
		// this menu's resources are released.
		judgeFade();
	}

	public void judgeFade()
	{
		// Acts only once GoodJob reports the fade-out finished for a fade started with nFade 1,
		// which moveStoryBtn and releaseReflect request.
		if (GoodJob.bFadeOutOver && GoodJob.nFade == 1)
		{
			// Story mode: a new game first plays the story movie, while loading saved progress
			// goes straight to the game state.
			if (nChooseState == 0)
			{
				releaseResource();
				if (GoodJob.NEWGAME)
				{
					GoodJob.smStoryMovie = new StoryMovie(context);
					GoodJob.GAMESTATE = GoodJob.STORYMOVIE;
					GoodJob.nFade = -1;
				} else
				{
					GoodJob.GAMESTATE = GoodJob.GAMESTART;
				}
				nChooseState = -1;
			} else if (nChooseState == 1)
			{
				releaseResource();
				GoodJob.giGameInterface = null;
				System.gc();
				System.gc();
				System.gc();
				System.gc();
				System.gc();
				GoodJob.fmFreeMode = new FreeMode(context);
				GoodJob.GAMESTATE = GoodJob.FREEMODE;
				GoodJob.nFade = -1;
			}
		} else if (GoodJob.bFadeInOver && GoodJob.nFade == -1)
		{
			GoodJob.bFadeInOver = false;
		}
	}

	/**
	 * 触屏控制，由于该控制接受的事件之间的信号传递，所以有些地方容易发现混乱的情况。例如，初始化的default的信号与moveEvent的不统一。 如果继续该代码的再创作，可进行参数统一，进行逻辑的修改优化
	 * 
	 * @param uDirection
	 *            down,move,up
	 * @param fTempX
	 * @param fTempY
	 */
	public void control(int uDirection, float fTempX, float fTempY)
	{
		// Codes 5, 6 and 7 are press, move and release; each is dropped while a slide runs
		// (uMoveBegin not -1), so a release during an animation never triggers a button.
		if (bKeyAble)
		{
			switch (uDirection)
			{
			case 5: // touch down
				if (uMoveBegin == -1)
				{
					touchReflect(fTempX, fTempY);
				}
				break;
			case 6: // touch move
				if (uMoveBegin == -1)
				{ // in other words, the motion is static.
					moveReflect(fTempX, fTempY);
				}
				break;
			case 7: // touch over
				if (uMoveBegin == -1)
				{ // not moving
					releaseReflect(fTempX, fTempY);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The story button shown in its pressed frame is the preselected choice, and releaseReflect's
	 * confirm reads it: with finishLevel above 1, load is preselected, otherwise new game.
	 * Example: language 1 and level 3 give load frame 3 and new frame 2.
	 */
	public void initStoryBtn()
	{
		uFinishedLevel = GoodJob.mySaveFile.getData("finishLevel", uFinishedLevel);
		if (uFinishedLevel > 1)
		{

			aStoryBtn[1].setFrame(uLanguage * 2 + 1);
			aStoryBtn[0].setFrame(uLanguage * 2 + 0);
		} else
		{
			aStoryBtn[0].setFrame(uLanguage * 2 + 1);
			aStoryBtn[1].setFrame(uLanguage * 2 + 0);
		}
		aStoryBtn[0].show();
		aStoryBtn[1].show();
	}

	/**
	 * Reloads saved settings, then shows each pair as a radio choice: with uVolume 0 the on button
	 * gets frame 1 and the off button frame 0.
	 */
	public void initOptionsBtn()
	{
		loadSaveData();
		sOptionsWord.bVisible = true;
		sOptionsWord.setFrame(uLanguage);
		aOptionsBtn[0].setFrame(1 - uVolume);
		aOptionsBtn[1].setFrame(uVolume);
		aOptionsBtn[2].setFrame(1 - uLanguage);
		aOptionsBtn[3].setFrame(uLanguage);
		aOptionsBtn[4].setFrame(1 - uVibrate);
		aOptionsBtn[5].setFrame(uVibrate);
		for (int i = 0; i < 8; i++)
		{
			aOptionsBtn[i].bVisible = true;
		}
	}

	/**
	 * 按下屏幕的动画反馈
	 * 
	 * @param fTempX
	 * @param fTempY
	 */
	public void touchReflect(float fTempX, float fTempY)
	{
		for (int i = 0; i < 4; i++)
		{
			if (cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[i]))
			{
				if (nChooseState == -1)
				{
					GoodJob.sfSfxManager.play(1, 0);
					// Frames come two per action: action * 2 is idle and action * 2 + 1 is
					// pressed. The action follows the language, 0 or 1. launchMove only acts on a
					// button still in its pressed frame.
					aBtn[i].setFrame(aBtn[i].uActionID * 2 + 1);
				}
			}
		}
		// Only the six toggle buttons (0 to 5) are tested, and only unselected ones (frame 0);
		// selecting one clears its partner in pairs 0/1 sound, 2/3 language, 4/5 vibrate.
		for (int i = 0; i < 6; i++)
		{
			if (true == cmCollideManager.judgeTouch(fTempX, fTempY, aOptionsBtn[i]) && 0 == aOptionsBtn[i].uFrameID)
			{
				if (nChooseState == 2)
				{
					aOptionsBtn[i].setFrame(1);
					// Sound and vibrate choices take effect as a preview on press, but language
					// only changes frames and is applied when confirm is released.
					if (i == 0) // open
					{
						aOptionsBtn[1].setFrame(0);
						SoundManager.setAllSilence(false);
						GoodJob.sfSfxManager.setAllSilence(false);
						GoodJob.sfSfxManager.play(1, 0);
					} else if (i == 1)
					// close
					{
						aOptionsBtn[0].setFrame(0);
						SoundManager.setAllSilence(true);
						GoodJob.sfSfxManager.setAllSilence(true);
					} else if (i == 2)
					{
						GoodJob.sfSfxManager.play(1, 0);
						aOptionsBtn[3].setFrame(0);
					} else if (i == 3)
					{
						GoodJob.sfSfxManager.play(1, 0);
						aOptionsBtn[2].setFrame(0);
					} else if (i == 4)
					{
						GoodJob.sfSfxManager.play(1, 0);
						GoodJob.vibrator.vibrate(100);
						aOptionsBtn[5].setFrame(0);
						// 0 is the on value, matching the VIBRATE == 0 checks before each
						// vibration.
						GoodJob.VIBRATE = 0;
					} else if (i == 5)
					{
						GoodJob.sfSfxManager.play(1, 0);
						aOptionsBtn[4].setFrame(0);
						GoodJob.VIBRATE = 1;
					}
				}
			}
		}
		if (nChooseState == 0) // 故事模式下的按键反馈
		{
			// Story buttons change which one shows pressed, and load only responds when
			// finishLevel is above 1.
			if (aStoryBtn[0].bVisible && cmCollideManager.judgeTouch(fTempX, fTempY, aStoryBtn[0]))
			{
				GoodJob.sfSfxManager.play(1, 0);
				aStoryBtn[0].setFrame(uLanguage * 2 + 1);
				aStoryBtn[1].setFrame(uLanguage * 2 + 0);
			}
			if ((uFinishedLevel > 1)
					&& (aStoryBtn[1].bVisible && cmCollideManager.judgeTouch(fTempX, fTempY, aStoryBtn[1])))
			{
				GoodJob.sfSfxManager.play(1, 0);
				aStoryBtn[1].setFrame(uLanguage * 2 + 1);
				aStoryBtn[0].setFrame(uLanguage * 2 + 0);
			}
		}
		if (nChooseState == 3) // aboutme模式下的按键反馈
		{
			if (sAboutMe.bVisible && cmCollideManager.judgeTouch(fTempX, fTempY, sAboutMe))
			{
				GoodJob.sfSfxManager.play(1, 0);
				GoodJob.gamerun.openGoodTeam();
			}
			if (cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[2])
					&& aConfirmBtn[2].uFrameID == GoodJob.LANGUAGE * 2 + 0)
			{
				GoodJob.sfSfxManager.play(1, 0);
				aConfirmBtn[2].setFrame(GoodJob.LANGUAGE * 2 + 1);
			}
		}
		for (int i = 0; i < 2; i++) // 所有的模式下都拥有的取消和确定按钮
		{
			// Confirm and cancel switch to frame 1 only on a press. releaseReflect acts only if
			// the frame is still 1, and moveReflect resets it to 0 once the finger leaves, so
			// sliding off a button drops it.
			if (true == cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[i])
					&& aConfirmBtn[i].uFrameID == 0)
			{
				// 开关声音
				if (nChooseState == 2)
				{
					// Cancel in options restores the sound state that held when options opened,
					// and the vibrate setting saved in uVibrate by launchMove.
					if (true == cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[0]))
					{
						if (uSoundSign == 1)
						{
							SoundManager.setAllSilence(false);
							GoodJob.sfSfxManager.setAllSilence(false);
						} else
						{
							SoundManager.setAllSilence(true);
							GoodJob.sfSfxManager.setAllSilence(true);
						}
						GoodJob.VIBRATE = uVibrate;
					} else if (true == cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[1]))
					{
						if (aOptionsBtn[0].uFrameID == 1)
						{
							SoundManager.setAllSilence(false);
							GoodJob.sfSfxManager.setAllSilence(false);
						} else
						{
							SoundManager.setAllSilence(true);
							GoodJob.sfSfxManager.setAllSilence(true);
						}
					}
				}
				GoodJob.sfSfxManager.play(1, 0);
				aConfirmBtn[i].setFrame(1);
			}
		}
	}

	/**
	 * 对在屏幕上移动的动作做反馈
	 * 
	 * @param fTempX
	 * @param fTempY
	 */
	public void moveReflect(float fTempX, float fTempY)
	{
		// Any button the finger has left goes back to idle, so its release is ignored.
		for (int i = 0; i < 4; i++)
		{
			if (!cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[i]))
			{
				aBtn[i].setFrame(aBtn[i].uActionID * 2 + 0);
			}
		}
		if (!cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[0]))
		{

			aConfirmBtn[0].setFrame(0);
		}
		if (!cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[1]))
		{

			aConfirmBtn[1].setFrame(0);
		}
		if (!cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[2]))
		{
			aConfirmBtn[2].setFrame(GoodJob.LANGUAGE * 2 + 0);
		}
	}

	/**
	 * 贯穿整个代码的按钮功能实现
	 * 
	 * @param fTempX
	 * @param fTempY
	 */
	public void releaseReflect(float fTempX, float fTempY)
	{
		// launchMove may change nChooseState, and the branches below then run on this same release
		// with the new state.
		if (nChooseState == -1)
		{
			launchMove(fTempX, fTempY);
		}

		if (nChooseState == 0) // story mode下的按钮实现
		{
			// Tapping an already selected new-game button starts it directly, or asks for
			// confirmation if saved progress would be overwritten.
			if (aStoryBtn[0].bVisible && aStoryBtn[0].uFrameID == uLanguage * 2 + 1
					&& cmCollideManager.judgeTouch(fTempX, fTempY, aStoryBtn[0]))
			{
				{
					if (uFinishedLevel > 1)
					{
						// 覆盖原有通关进度
						long pattern[] =
						{ 0, 300, 30, 300 };

						if (GoodJob.VIBRATE == 0)
							GoodJob.vibrator.vibrate(pattern, -1);
						sCoverWarning.show();
						aStoryBtn[0].hide();
						aStoryBtn[1].hide();

					} else
					{
						GoodJob.sfSfxManager.play(4, 0);
						if (GoodJob.VIBRATE == 0)
							GoodJob.vibrator.vibrate(1200);
						aConfirmBtn[0].setFrame(0);
						// Starts the story slide closing; bEnterGame makes moveStoryBtn request
						// the fade once the buttons are back in place.
						uMoveBegin = 0;
						uMoveDirection = 1 - uMoveDirection;
						GoodJob.NEWGAME = true;
						bEnterGame = true;
					}
				}
			} else if ((uFinishedLevel > 1) && (aStoryBtn[1].bVisible && (aStoryBtn[1].uFrameID == uLanguage * 2 + 1)
					&& cmCollideManager.judgeTouch(fTempX, fTempY, aStoryBtn[1])))
			{
				// 选择读取原有的游戏信息
				aConfirmBtn[0].setFrame(0);
				uMoveBegin = 0;
				uMoveDirection = 1 - uMoveDirection;
				bEnterGame = true;
				bViewScoreNum = true;
				GoodJob.sfSfxManager.play(4, 0);
				if (GoodJob.VIBRATE == 0)
					GoodJob.vibrator.vibrate(1200);
			}

			if (true == cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[0])
					&& aConfirmBtn[0].uFrameID == 1)
			{
				// With the warning showing, cancel only returns to the two story buttons instead
				// of closing the story panel.
				if (sCoverWarning.bVisible) // 如果警告信息已经出来，则返回
				{
					sCoverWarning.hide();
					aStoryBtn[0].show();
					aStoryBtn[1].show();
				} else
				{
					aConfirmBtn[0].setFrame(0);
					uMoveBegin = 0;
					uMoveDirection = 1 - uMoveDirection;
				}
			} else if (true == cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[1])
					&& aConfirmBtn[1].uFrameID == 1)
			{
				// Confirm enters when load is selected or the overwrite warning is already
				// showing; otherwise it treats a selected new game like tapping it.
				if ((aStoryBtn[1].uFrameID == uLanguage * 2 + 1) || sCoverWarning.bVisible) // 选择进入原进度界面或者覆盖新游戏
				{
					aConfirmBtn[0].setFrame(0);
					uMoveBegin = 0;
					uMoveDirection = 1 - uMoveDirection;
					if (sCoverWarning.bVisible)
					{
						// Accepting the warning resets saved progress to level 1 before starting a
						// new game.
						GoodJob.mySaveFile.updateData("finishLevel", 1);
						GoodJob.NEWGAME = true;
					}
					bEnterGame = true;
					if (aStoryBtn[1].uFrameID == uLanguage * 2 + 1)
					{
						bViewScoreNum = true;
					}
					GoodJob.sfSfxManager.play(4, 0);
					if (GoodJob.VIBRATE == 0)
						GoodJob.vibrator.vibrate(1200);
				} else if (aStoryBtn[0].uFrameID == uLanguage * 2 + 1 && !sCoverWarning.bVisible) // 全新游戏
				{
					if (uFinishedLevel > 1) // 警告覆盖
					{
						// 覆盖原有通关进度
						long pattern[] =
						{ 0, 300, 30, 300 };

						if (GoodJob.VIBRATE == 0)
							GoodJob.vibrator.vibrate(pattern, -1);
						sCoverWarning.show();
						aStoryBtn[0].hide();
						aStoryBtn[1].hide();
					} else
					{
						GoodJob.sfSfxManager.play(4, 0);
						if (GoodJob.VIBRATE == 0)
							GoodJob.vibrator.vibrate(1200);
						aConfirmBtn[0].setFrame(0);
						uMoveBegin = 0;
						uMoveDirection = 1 - uMoveDirection;
						GoodJob.NEWGAME = true;
						bEnterGame = true;
					}
				}
			}
			// Both buttons return to idle after every story-mode release, so a press never
			// survives to the next touch.
			aConfirmBtn[0].setFrame(0);
			aConfirmBtn[1].setFrame(0);
		} else if (nChooseState == 1) // free mode下的按钮实现
		{
			// 进入free mode
			GoodJob.nFade = 1;
			GoodJob.bHelpOut = true;

		} else if (nChooseState == 2) // options模式下的按钮实现
		{
			if (true == cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[0])
					&& aConfirmBtn[0].uFrameID == 1)
			{
				// Cancel closes the panel without saving; sound and vibrate were already restored
				// on press.
				bLanguageChanged = false;
				aConfirmBtn[0].setFrame(0);
				uMoveBegin = 2;
				uMoveDirection = 1 - uMoveDirection;
			} else if (true == cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[1])
					&& aConfirmBtn[1].uFrameID == 1)
			{
				bLanguageChanged = false;
				// Reloads saved values so tempLanguage holds the stored language to compare with
				// the new choice.
				loadSaveData();
				int tempLanguage = uLanguage;
				// Frame 1 marks the selected button, so reading the off, Chinese and vibrate-off
				// frames yields the stored encoding: 1 means off, Chinese or no vibration.
				uVolume = aOptionsBtn[1].uFrameID;
				GoodJob.VOLUME = uVolume;
				uLanguage = aOptionsBtn[3].uFrameID;
				uVibrate = aOptionsBtn[5].uFrameID;
				if (uVolume == 0)
				{
					SoundManager.setAllSilence(false);
					GoodJob.sfSfxManager.setAllSilence(false);
				} else
				{
					SoundManager.setAllSilence(true);
					GoodJob.sfSfxManager.setAllSilence(true);
				}
				if (tempLanguage != uLanguage)
				{
					// Makes moveOptionsBtn start the language swap animation when the panel
					// finishes closing.
					bLanguageChanged = true;
					GoodJob.LANGUAGE = uLanguage;
				}
				saveData();
				aConfirmBtn[1].setFrame(0);
				aConfirmBtn[0].setFrame(0);
				uMoveBegin = 2;
				uMoveDirection = 1 - uMoveDirection;
			}

		} else if (nChooseState == 3) //aboutme的按钮实现
		{
			// Cancel slides the about panel closed, while the pressed contact button opens the
			// contact action.
			if (true == cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[0])
					&& aConfirmBtn[0].uFrameID == 1)
			{
				aConfirmBtn[0].setFrame(0);
				uMoveBegin = 3;
				uMoveDirection = 1 - uMoveDirection;
			} else if (true == cmCollideManager.judgeTouch(fTempX, fTempY, aConfirmBtn[2])
					&& aConfirmBtn[2].uFrameID == GoodJob.LANGUAGE * 2 + 1)
			{
				aConfirmBtn[2].setFrame(GoodJob.LANGUAGE * 2 + 0);
				GoodJob.gamerun.openContact();
			}
		}
	}

	// 发动移动（即选择某一模式）
	public void launchMove(float fTempX, float fTempY)
	{
		// Acts only on a button still in its pressed frame, meaning it was pressed and the finger
		// never slid off it.
		for (int i = 0; i < 4; i++) //对4个按钮进行遍历
		{
			if (cmCollideManager.judgeTouch(fTempX, fTempY, aBtn[i])) // 找到带被选择的按钮
			{
				if (aBtn[i].uFrameID == aBtn[i].uActionID * 2 + 1)
				{
					switch (i)
					{
					case 0:
						// Cleared here and set to true only when a new game is chosen inside the
						// story panel.
						GoodJob.NEWGAME = false; //判断是否新游戏							
						initStoryBtn(); //初始化故事按钮
						// 改变主界面button的深度
						for (int m = 0; m < 4; m++)
						{
							// Reverses the depths: 15, 16, 17, 18 become 18, 17, 16, 15, which
							// puts the story button above the others as they slide to its
							// position. Doing the same again restores the order, which the closing
							// slides rely on.
							aBtnDepths[m] = aBtn[m].uDepths;
						}
						for (int n = 0; n < 4; n++)
						{
							aBtn[n].uDepths = aBtnDepths[3 - n];
						}
						layerManager.sortLayer();
						nChooseState = 0;
						uMoveBegin = 0;
						uMoveDirection = 1 - uMoveDirection;
						break;
					case 1:
						// Sets only the state; releaseReflect's free-mode branch, run later in the
						// same call, starts the fade.
						nChooseState = 1;
						break;
					case 2:
						if (nChooseState == -1)
						{
							initOptionsBtn();
							uSoundSign = aOptionsBtn[0].uFrameID;
							uVibrate = GoodJob.VIBRATE;
							nChooseState = 2;
							uMoveBegin = 2;
							uMoveDirection = 1 - uMoveDirection;
						}
						break;
					case 3:
						if (nChooseState == -1)
						{
							sAboutMe.show();
							nChooseState = 3;
							uMoveBegin = 3;
							uMoveDirection = 1 - uMoveDirection;
						}
						break;
					default:
						break;
					}

				}
			}
			// Every main button returns to idle whether or not it was chosen.
			aBtn[i].setFrame(aBtn[i].uActionID * 2 + 0); //将动作全部变回第一帧

		}
	}

	//移动story模式的按钮
	public void moveStoryBtn(int uDirection)
	{
		// Opening moves buttons 1 to 3 up 8 scaled pixels per frame until they reach button 0;
		// button 3 has the farthest to go, so its arrival ends the slide. Example at scale 1: 372
		// - 213 = 159 pixels takes 20 frames.
		if (uMoveBegin == 0)
		{
			if (uDirection == 1)
			{
				for (int i = 1; i < 4; i++)
				{
					aBtn[i].nY -= (int) (8 * CDisplay.getScaleY());
					if (aBtn[i].nY <= aBtn[0].nY)
					{
						aBtn[i].nY = aBtn[0].nY;
						if (i == 3)
						{
							uMoveBegin = -1;
						}
					}
				}
				// The confirm and cancel pair rises together and clamps at aBtnPosition[3].
				aConfirmBtn[0].nY -= (int) (8 * CDisplay.getScaleY());
				aConfirmBtn[1].nY -= (int) (8 * CDisplay.getScaleY());
				if (aConfirmBtn[0].nY <= aBtnPosition[3])
				{
					aConfirmBtn[0].nY = aBtnPosition[3];
					aConfirmBtn[1].nY = aBtnPosition[3];
				}
			} else
			{
				// Closing moves the buttons back down to their rest slots, and button 3 reaching
				// its slot finishes the animation.
				for (int i = 1; i < 4; i++)
				{
					aBtn[i].nY += (int) (8 * CDisplay.getScaleY());
					if (aBtn[i].nY >= aBtnPosition[i])
					{
						aBtn[i].nY = aBtnPosition[i];
						if (i == 3)
						{
							uMoveBegin = -1;
							nChooseState = -1;
							// Hides the story choices, reverses the depths again to their original
							// order, and, if a game was chosen, requests the fade with state 0 so
							// judgeFade takes the story route.
							aStoryBtn[0].hide();
							aStoryBtn[1].hide();
							// 改变回按钮的原始深度
							for (int m = 0; m < 4; m++)
							{
								aBtnDepths[m] = aBtn[m].uDepths;
							}
							for (int n = 0; n < 4; n++)
							{
								aBtn[n].uDepths = aBtnDepths[3 - n];
							}
							layerManager.sortLayer();
							if (bEnterGame)
							{
								GoodJob.nFade = 1;
								nChooseState = 0;
							}
						}
					}
				}
				aConfirmBtn[0].nY += (int) (8 * CDisplay.getScaleY());
				aConfirmBtn[1].nY += (int) (8 * CDisplay.getScaleY());
				if (aConfirmBtn[0].nY >= (int) (533 * CDisplay.getScaleY()))
				{
					aConfirmBtn[0].nY = (int) (533 * CDisplay.getScaleY());
					aConfirmBtn[1].nY = (int) (533 * CDisplay.getScaleY());
				}
			}
		}
	}

	//移动options选项的按钮
	public void moveOptionsBtn(int uDirection)
	{
		// Only buttons 1 and 2 rise to button 0, while button 3 moves the other way; button 2
		// reaching button 0 ends the slide.
		if (uMoveBegin == 2)
		{
			if (uDirection == 1)
			{
				for (int i = 1; i < 3; i++)
				{
					aBtn[i].nY -= (int) (8 * CDisplay.getScaleY());
					// Sits inside the loop, so button 3 moves twice per frame, 16 scaled pixels.
					aBtn[3].nY += (int) (8 * CDisplay.getScaleY());
					if (aBtn[i].nY <= aBtn[0].nY)
					{
						aBtn[i].nY = aBtn[0].nY;
						if (i == 2)
						{
							uMoveBegin = -1;
						}
					}
				}
				// Confirm and cancel move 1.5 times the button speed, 12 pixels per frame at scale
				// 1.
				aConfirmBtn[0].nY -= (int) (8 * 1.5f * CDisplay.getScaleY());
				aConfirmBtn[1].nY -= (int) (8 * 1.5f * CDisplay.getScaleY());
				if (aConfirmBtn[0].nY <= aBtnPosition[3])
				{
					aConfirmBtn[0].nY = aBtnPosition[3];
					aConfirmBtn[1].nY = aBtnPosition[3];
				}
			} else
			{
				for (int i = 1; i < 3; i++)
				{
					aBtn[i].nY += (int) (8 * CDisplay.getScaleY());
					aBtn[3].nY -= (int) (8 * CDisplay.getScaleY());
					if (aBtn[i].nY >= aBtnPosition[i])
					{
						aBtn[i].nY = aBtnPosition[i];
						if (i == 2)
						{
							uMoveBegin = -1;
							nChooseState = -1;
							// 改变选项页面回到原始状态
							sOptionsWord.bVisible = false;
							for (int j = 0; j < 8; j++)
							{
								aOptionsBtn[j].bVisible = false;
							}
							// After a language change the depths are reversed, the language-bound
							// frames refreshed, and the language swap animation (code 4) started;
							// the break stops moving the remaining buttons in that frame.
							if (bLanguageChanged)
							{
								// 改变回按钮的原始深度
								for (int m = 0; m < 4; m++)
								{
									aBtnDepths[m] = aBtn[m].uDepths;
								}
								for (int n = 0; n < 4; n++)
								{
									aBtn[n].uDepths = aBtnDepths[3 - n];
								}
								layerManager.sortLayer();
								sCoverWarning.setFrame(uLanguage);
								aStoryBtn[0].changeAction(uLanguage);
								aStoryBtn[1].changeAction(uLanguage);
								sAd.setFrame(uLanguage);
								aConfirmBtn[2].setFrame(GoodJob.LANGUAGE * 2);
								nChooseState = -1;
								uMoveBegin = 4;
								uMoveDirection = 1;
								break;
							}
						}
					}
				}
				aConfirmBtn[0].nY += (int) (8 * 1.5f * CDisplay.getScaleY());
				aConfirmBtn[1].nY += (int) (8 * 1.5f * CDisplay.getScaleY());
				if (aConfirmBtn[0].nY >= (int) (533 * CDisplay.getScaleY()))
				{
					aConfirmBtn[0].nY = (int) (533 * CDisplay.getScaleY());
					aConfirmBtn[1].nY = (int) (533 * CDisplay.getScaleY());
				}
			}
		}
	}

	/**
	 * Same slide as the story panel, but it carries cancel with the contact button instead of
	 * confirm.
	 */
	public void moveAboutMeBtn(int uDirection)
	{

		if (uMoveBegin == 3)
		{
			if (uDirection == 1)
			{
				for (int i = 1; i < 4; i++)
				{
					aBtn[i].nY -= (int) (8 * CDisplay.getScaleY());
					if (aBtn[i].nY <= aBtn[0].nY)
					{
						aBtn[i].nY = aBtn[0].nY;
						if (i == 3)
						{
							uMoveBegin = -1;
						}
					}
				}
				aConfirmBtn[0].nY -= (int) (8 * CDisplay.getScaleY());
				aConfirmBtn[2].nY -= (int) (8 * CDisplay.getScaleY());
				if (aConfirmBtn[0].nY <= aBtnPosition[3])
				{
					aConfirmBtn[0].nY = aBtnPosition[3];
					aConfirmBtn[2].nY = aBtnPosition[3];
				}
			} else
			{
				for (int i = 1; i < 4; i++)
				{
					aBtn[i].nY += (int) (8 * CDisplay.getScaleY());
					if (aBtn[i].nY >= aBtnPosition[i])
					{
						aBtn[i].nY = aBtnPosition[i];
						if (i == 3)
						{
							uMoveBegin = -1;
							nChooseState = -1;
							// 改变选项页面回到原始状态
							sAboutMe.hide();
						}
					}
				}
				aConfirmBtn[0].nY += (int) (8 * CDisplay.getScaleY());
				aConfirmBtn[2].nY += (int) (8 * CDisplay.getScaleY());
				if (aConfirmBtn[0].nY >= (int) (533 * CDisplay.getScaleY()))
				{
					aConfirmBtn[0].nY = (int) (533 * CDisplay.getScaleY());
					aConfirmBtn[2].nY = (int) (533 * CDisplay.getScaleY());
				}
			}
		}
	}

	/**
	 * Plays the language change: the buttons slide down out of view, swap their language action,
	 * then slide back.
	 */
	public void changeLanguageBtn(int uDirection)
	{
		if (uMoveBegin == 4)
		{
			if (uDirection == 1)
			{
				// Button 0 moves first, and each lower button starts moving only once the one
				// above has reached it, so the column is pushed down in a cascade.
				aBtn[0].nY += (int) (8 * CDisplay.getScaleY());
				if (aBtn[0].nY >= aBtn[1].nY)
				{
					aBtn[1].nY += (int) (8 * CDisplay.getScaleY());
				}
				if (aBtn[1].nY >= aBtn[2].nY)
				{
					aBtn[2].nY += (int) (8 * CDisplay.getScaleY());
				}
				if (aBtn[2].nY >= aBtn[3].nY)
				{
					aBtn[3].nY += (int) (8 * CDisplay.getScaleY());
				}
				// Once button 3 passes scaled Y 533, the direction flips to 0 and each button
				// switches between its two language actions with 1 - uActionID.
				if (aBtn[3].nY >= (int) (533 * CDisplay.getScaleY()))
				{
					// 这里更换按钮的动作
					uMoveDirection = 0;
					for (int i = 0; i < 4; i++)
					{
						aBtn[i].changeAction(1 - aBtn[i].uActionID);
					}
				}
			} else
			{
				// All four rise back to their rest slots; when button 0 is back, the animation
				// ends and the depths reversed in moveOptionsBtn are restored.
				for (int i = 0; i < 4; i++)
				{
					aBtn[i].nY -= (int) (8 * CDisplay.getScaleY());
					if (aBtn[i].nY <= aBtnPosition[i])
					{
						aBtn[i].nY = aBtnPosition[i];
						if (i == 0)
						{
							// 改变回按钮的原始深度
							uMoveBegin = -1;
							nChooseState = -1;
							for (int m = 0; m < 4; m++)
							{
								aBtnDepths[m] = aBtn[m].uDepths;
							}
							for (int n = 0; n < 4; n++)
							{
								aBtn[n].uDepths = aBtnDepths[3 - n];
							}
							layerManager.sortLayer();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Shifts the background, the main buttons and the free mode screen sideways by the given
	 * speed, but only while bAllMove is set.
	 */
	public void allMove(int uAllMoveSpeed)
	{
		if (bAllMove)
		{
			GoodJob.fmFreeMode.allMove(uAllMoveSpeed);
			sBg.nX += uAllMoveSpeed;
			for (int i = 0; i < 4; i++)
			{
				aBtn[i].nX += uAllMoveSpeed;
			}
		}
	}

	/** 保存数据 */
	public void saveData()
	{
		// Writes the three settings under fixed keys; loadSaveData reads the same keys.
		GoodJob.mySaveFile.updateData("volume", uVolume);
		GoodJob.mySaveFile.updateData("language", uLanguage);
		GoodJob.mySaveFile.updateData("vibrate", uVibrate);
	}

	/** 加载数据 */
	public void loadSaveData()
	{
		// Passes each field's current value as the second argument of getData for its key.
		uLanguage = GoodJob.mySaveFile.getData("language", uLanguage);
		uVolume = GoodJob.mySaveFile.getData("volume", uVolume);
		uVibrate = GoodJob.mySaveFile.getData("vibrate", uVibrate);
	}

	/**
	 * 释放主界面资源，接着就是回收，调用GC
	 */
	public void releaseResource()
	{
		// Frees the menu images and destroys the layer manager, then clears GoodJob's reference to
		// this menu. After this, layerManager is null and paint must not be called again.
		Log.i("********GC*********", "GC((((((((((((((((((");
		GoodJob.loadRs.releaseGameInterface();
		layerManager.destroy();
		layerManager = null;
		GoodJob.giGameInterface = null;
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
	}
}
