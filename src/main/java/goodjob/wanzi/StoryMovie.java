/*
 * Plays an intro cutscene in three timed scenes, then shows paged help screens. Each paint call
 * advances the shared counter uTimeCount; the flags bPlayScene1, 2 and 3 hand control on in order,
 * and each handoff resets the counter to 0. Sprites are shown, slid, shaken and faded at fixed
 * tick values. The end of scene 3, or a tap on sSkip, drops the story sprites and builds sBg and
 * sHelpWord for help mode, where control pages sBg sideways. When GoodJob.nFade is 1 and the
 * fade-out has finished, judgeFade frees everything and changes GoodJob.GAMESTATE.
 */
package goodjob.wanzi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;

import goodjob.wanzi.engine.CDisplay;
import goodjob.wanzi.engine.CollideManager;
import goodjob.wanzi.engine.LayerManager;
import goodjob.wanzi.engine.Sprite;

public class StoryMovie {
	Context context;

	SpriteData sData;

	LayerManager lm;

	CollideManager cmCollideManager = new CollideManager();

	/**
	 * Story pictures; picture i starts on frame i and sits on layer i + 5.
	 */
	Sprite aPic[] = new Sprite[14];

	Sprite aWord[] = new Sprite[8];

	Sprite sSkip, sHelpWord, sBg, sBg1;

	/**
	 * One tick counter shared by all three scenes; each scene's tick thresholds count from its own
	 * reset to 0.
	 */
	int uTimeCount;

	int uTimeCount2 = 0;

	boolean bMoveAble1 = false, bMoveAble2 = false, bMoveAble3 = false;

	boolean bPlayScene1 = true, bPlayScene2 = false, bPlayScene3 = false;

	boolean bShakeAble = false;

	boolean bHelpMode = false;

	boolean bMove = false;

	boolean bViewScoreNum = false;

	public static HelpMode helpMode;

	/**
	 * Scene 2 starts picture 8 at 1.6 and lowers it by 0.2 per tick until it is about 0.8.
	 */
	float uScale = 1.6f;

	/**
	 * Unscaled x, y start points, scaled by CDisplay at construction. Picture 3 starts at x 320
	 * and picture 11 at x 320, picture 10 at x -320 and picture 13 at y 470; the scenes slide them
	 * in from these points.
	 */
	int[][] aPicPos = { { 0, 0 }, { 0, 71 }, { 0, 173 }, { 320, 309 }, { 0, 0 }, { 0, 114 }, { 0, 186 },
			{ 0, 288 }, { 0, 56 }, { 0, 0 }, { -320, 136 }, { 320, 139 }, { 151, 175 }, { 0, 470 } };

	int[][] aWordPos = { { 63, 11 }, { 67, 101 }, { 18, 181 }, { 4, 416 }, { 68, 210 }, { 0, 210 }, { 63, 210 },
			{ 68, 210 } };

	/**
	 * Shared by shakePic, shakePic2 and shakeMan; each restarts it at a different point, so only
	 * one shake should run at a time.
	 */
	int uShakeCount = 0;

	boolean bMovieOver = false;

	public StoryMovie(Context context) {
		this.context = context;
		sData = new SpriteData();
		initScreenRemind();
	}

	public void initScreenRemind() {
		GoodJob.loadRs.loadStoryMovie();

		lm = new LayerManager();

		sBg1 = new Sprite(context, GoodJob.loadRs.fadeout, 1, 0, 0, 5, sData.ss);
		sBg1.hide();

		int i;
		for (i = 0; i < 14; i++) {
			aPic[i] = new Sprite(context, GoodJob.loadRs.story, 15, (int) (aPicPos[i][0] * CDisplay.getScaleX()),
					(int) (aPicPos[i][1] * CDisplay.getScaleY()), 5, sData.ss);
			aPic[i].setFrame(i);
			aPic[i].hide();
			lm.append(aPic[i], i + 5);
		}

		// Picture 13 takes a frame offset by GoodJob.LANGUAGE, so each language has its own
		// version.
		aPic[13].setFrame(13 + GoodJob.LANGUAGE);

		for (i = 0; i < 7; i++) {
			aWord[i] = new Sprite(context, GoodJob.loadRs.zi00, 15, (int) (aWordPos[i][0] * CDisplay.getScaleX()),
					(int) (aWordPos[i][1] * CDisplay.getScaleY()), 5, sData.ss);
			// Word 0 uses frame 0 for every language; the other words shift by 7 frames per
			// language, so word 2 with LANGUAGE 1 uses frame 9.
			if (i != 0)
				aWord[i].setFrame(i + 7 * GoodJob.LANGUAGE);
			else
				aWord[i].setFrame(0);
			aWord[i].hide();
			lm.append(aWord[i], i + 20);
		}

		lm.append(sBg1, 50);
		aWord[7] = new Sprite(context, GoodJob.loadRs.zi00, 15, (int) (aWordPos[7][0] * CDisplay.getScaleX()),
				(int) (aWordPos[7][1] * CDisplay.getScaleY()), 5, sData.ss);
		aWord[7].setFrame(7 + 7 * GoodJob.LANGUAGE);
		aWord[7].hide();
		lm.append(aWord[7], 27);

		sSkip = new Sprite(context, GoodJob.loadRs.skip, 1, (int) (270 * CDisplay.getScaleX()),
				(int) (431 * CDisplay.getScaleY()), 5, sData.aBtn);
		sSkip.setBlock(-10, -10, -10, -10);
		lm.append(sSkip, 100);
	}

	public void paint(Canvas canvas) {
		// Scenes advance only in STORYMOVIE, outside help mode and while no fade is running.
		if (GoodJob.GAMESTATE == GoodJob.STORYMOVIE && !bHelpMode && GoodJob.nFade == 0) {
			playScreen1();
			playScreen2();
			playScreen3();
			moveScreen1();
			moveScreen2();
		}

		lm.paint(canvas);

		if (sBg != null) {
			sBg.paint(canvas);
			sHelpWord.paint(canvas);
		}

		// Runs on every paint, even when the scene guard above is false, so a fade that finishes
		// in help mode is still handled.
		judgeFade();
	}

	public void judgeFade() {
		if (GoodJob.bFadeOutOver && GoodJob.nFade == 1) {
			Log.i("lvlvlv", "######^^^^^^^^######");
			releaseResource();
			if (bMovieOver) {
				GoodJob.GAMESTATE = GoodJob.GAMESTART;
			} else {
				// Going to the game interface sets nFade to -1 so that screen fades in; the
				// bFadeInOver branch below then clears its flag.
				GoodJob.giGameInterface = new GameInterface(context);
				GoodJob.GAMESTATE = GoodJob.GAMEINTERFACE;
				GoodJob.nFade = -1;
			}
		} else if (GoodJob.bFadeInOver && GoodJob.nFade == -1) {
			GoodJob.bFadeInOver = false;
		}
	}

	public void playScreen1() {
		if (bPlayScene1 && GoodJob.nFade == 0) {
			// An else-if chain, so at most one step runs per tick. The slide branch for picture 3
			// holds priority for every tick past 300 until word 3 is visible, so tick 380 only
			// triggers after the shake has ended.
			if (uTimeCount == 10)
				aPic[0].show();

			else if (uTimeCount == 40) {
				aWord[0].show();
			}

			else if (uTimeCount == 100) {
				aPic[1].show();
			}

			else if (uTimeCount == 140) {
				aWord[1].show();
			}

			else if (uTimeCount == 200) {
				aPic[2].show();
			}

			else if (uTimeCount == 240) {
				aWord[2].show();
			}

			else if (uTimeCount == 300) {
				aPic[3].show();
			}

			else if (uTimeCount > 300 && !aWord[3].bVisible) {
				// With scaleX 1, picture 3 goes 320, 270, ... 20, -30, reaching 0 or less on the
				// seventh tick; from then on shakePic runs each tick.
				aPic[3].nX -= (int) (50 * CDisplay.getScaleX());
				if (aPic[3].nX <= 0)
					shakePic();
			}

			else if (uTimeCount == 380) {
				bMoveAble1 = true;
			}

			else if (uTimeCount >= 410 && uTimeCount < 510) {
				aWord[4].bVisible = true;
				// The fade starts at alpha (410 - 400) * 8 = 80 on the first visible tick.
				aWord[4].setAlpha((uTimeCount - 400) * 8);
			} else if (uTimeCount >= 510) {
				aWord[4].setAlpha(255 - (uTimeCount - 510) * 8);
				// The scene ends once uAlpha reads 0; the counter restarts and scene 2 takes over.
				if (aWord[4].uAlpha == 0) {
					uTimeCount = 0;
					aWord[4].hide();
					bPlayScene1 = false;
					bPlayScene2 = true;
				}
			}

			uTimeCount++;
		}
	}

	public void playScreen2() {

		if (bPlayScene2) {

			// Four 8-tick shakes, one per panel 4 to 7; 8 calls per panel keeps uShakeCount back
			// at 0 each time, since it wraps every 4.
			if (uTimeCount >= 0 && uTimeCount < 8)
				shakePic2(aPic[4], 0);

			else if (uTimeCount >= 8 && uTimeCount < 16)
				shakePic2(aPic[5], 1);

			else if (uTimeCount >= 16 && uTimeCount < 24)
				shakePic2(aPic[6], 2);

			else if (uTimeCount >= 24 && uTimeCount < 32)
				shakePic2(aPic[7], 3);

			else if (uTimeCount == 32) {
				aPic[8].show();
				aPic[8].setScale(uScale, uScale);
				uShakeCount = 0;
			}

			else if (uTimeCount > 32 && uTimeCount < 60) {
				// Scaling only while uShakeCount is 0: 1.6, 1.4, 1.2, 1.0, about 0.8. Once
				// shakeMan begins, uShakeCount stays above 0 and the shrinking stops.
				if (uShakeCount == 0) {
					uScale -= 0.2;
					aPic[8].setScale(uScale, uScale);
				}
				if (uScale <= 0.8)
					shakeMan();
			}

			else if (uTimeCount == 60) {
				bMoveAble2 = true;
			}

			else if (uTimeCount >= 90 && uTimeCount < 240) {
				aWord[5].bVisible = true;
				aWord[5].setAlpha((uTimeCount - 80) * 8);
			} else if (uTimeCount >= 240 && uTimeCount < 340) {
				aWord[5].setAlpha(255 - (uTimeCount - 240) * 8);
				if (aWord[5].uAlpha == 0)
					aWord[5].hide();
			}

			else if (uTimeCount >= 340 && uTimeCount < 440) {
				aWord[6].bVisible = true;
				aWord[6].setAlpha((uTimeCount - 330) * 8);
			} else if (uTimeCount >= 440) {
				aWord[6].setAlpha(255 - (uTimeCount - 440) * 8);
				if (aWord[6].uAlpha == 0) {
					uTimeCount = 0;
					aWord[6].hide();
					bPlayScene2 = false;
					bPlayScene3 = true;
				}
			}

			uTimeCount++;
			Log.i("uTimeCount", "result2 = " + uTimeCount);
		}
	}

	public void playScreen3() {
		if (bPlayScene3) {
			// Independent ifs, unlike scene 1, so several steps can run in the same tick.
			if (uTimeCount == 1)
				aPic[9].show();

			if (uTimeCount >= 50) {
				aPic[10].show();
				aPic[10].nX += (int) (20 * CDisplay.getScaleX());
				if (aPic[10].nX >= 0)
					aPic[10].nX = 0;
			}

			if (uTimeCount >= 90 && uTimeCount < 110) {
				aPic[11].show();
				aPic[11].nX -= (int) (50 * CDisplay.getScaleX());
				// Clamped at 111 scaled; from tick 115 pictures 11 and 12 then move right 20 per
				// tick until picture 11 is pinned at 167 and picture 12 at 207.
				if (aPic[11].nX <= (int) (111 * CDisplay.getScaleX()))
					aPic[11].nX = (int) (111 * CDisplay.getScaleX());
			}

			if (uTimeCount == 110)
				aPic[12].show();

			if (uTimeCount >= 115 && uTimeCount < 130) {
				aPic[11].nX += (int) (20 * CDisplay.getScaleX());
				aPic[12].nX += (int) (20 * CDisplay.getScaleX());
				if (aPic[11].nX >= (int) (167 * CDisplay.getScaleX())) {
					aPic[11].nX = (int) (167 * CDisplay.getScaleX());
					aPic[12].nX = (int) (207 * CDisplay.getScaleX());
				}
			}

			if (uTimeCount >= 130 && uTimeCount < 150) {
				aPic[13].show();
				aPic[13].nY -= (int) (40 * CDisplay.getScaleY());
				if (aPic[13].nY <= (int) (289 * CDisplay.getScaleY()))
					aPic[13].nY = (int) (289 * CDisplay.getScaleY());
			}

			if (uTimeCount >= 170 && uTimeCount < 205) {
				sBg1.bVisible = true;
				// Alpha climbs by 8 per tick from 0 at tick 170 to 272 at tick 204.
				sBg1.setAlpha((uTimeCount - 170) * 8);
			}

			if (uTimeCount >= 205 && uTimeCount < 305) {
				aWord[7].show();
				aWord[7].setAlpha((uTimeCount - 205) * 8);
			}

			if (uTimeCount >= 310) {
				aWord[7].setAlpha(255 - (uTimeCount - 310) * 8);
				if (aWord[7].uAlpha == 0) {
					aWord[7].hide();
					int i;
					// Removes and clears every story sprite before help mode. bPlayScene3 stays
					// true, but paint stops calling the scenes once bHelpMode is set.
					for (i = 0; i < 14; i++) {
						lm.remove(aPic[i]);
						aPic[i] = null;
					}

					for (i = 0; i < 8; i++) {
						lm.remove(aWord[i]);
						aWord[i] = null;
					}

					bHelpMode = true;
					Log.i("lvlvlv", "######!!!!!!!######");
					sHelpWord = new Sprite(context, GoodJob.loadRs.story_helpword, 2, (int) (127 * CDisplay
							.getScaleX()), (int) (226 * CDisplay.getScaleY()), 5, sData.ss);
					sHelpWord.setFrame(GoodJob.LANGUAGE);
					GoodJob.loadRs.loadHelpMode();
					sBg = new Sprite(context, GoodJob.loadRs.help, 2, 0, 0, 5, sData.ss);
					sBg.setFrame(GoodJob.LANGUAGE);
				}
			}

			uTimeCount++;
			Log.i("uTimeCount", "result3 = " + uTimeCount);
		}
	}

	public void shakePic() {
		uShakeCount++;
		// Odd counts put x at -5 scaled and even counts at 0; the fourth call shows word 3 and
		// resets the count.
		aPic[3].nX = (int) ((uShakeCount % 2) * -5 * CDisplay.getScaleX());
		if (uShakeCount == 4) {
			aWord[3].show();
			uShakeCount = 0;
		}
	}

	public void shakePic2(Sprite sSprite, int ID) {
		// Matches the unscaled y of pictures 4 to 7 in aPicPos; odd counts lift the panel 3 units.
		int aPos[] = { 0, 114, 186, 288 };
		uShakeCount++;
		sSprite.show();
		sSprite.nY = (int) ((aPos[ID] - (uShakeCount % 2) * 3) * CDisplay.getScaleY());
		if (uShakeCount == 4)
			uShakeCount = 0;
	}

	public void shakeMan() {
		uShakeCount++;
		// Alternates between scale 1.1 and 1.0; from the fourth call on, uScale is set to 1.0,
		// which ends the calls from scene 2.
		aPic[8].setScale((uShakeCount % 2) * 0.1 + 1, (uShakeCount % 2) * 0.1 + 1);
		if (uShakeCount >= 4) {
			uScale = 1.0f;
			aPic[8].setScale(1.0, 1.0);
		}
	}

	public void moveScreen1() {
		int uSpeed = (int) (50 * CDisplay.getScaleX());
		if (bMoveAble1) {
			// The loop runs four times per tick, so picture 0 and word 0 move 4 × uSpeed per tick.
			// Each later picture, with its word, moves once the one before it is past -120 scaled.
			// The loop ends the slide when picture 3 reaches -320.
			for (int i = 0; i < 4; i++) {
				aPic[0].nX -= uSpeed;
				aWord[0].nX -= uSpeed;
				if (aPic[i].nX <= (int) (-120 * CDisplay.getScaleX()) && i != 3) {
					aPic[i + 1].nX -= uSpeed;
					aWord[i + 1].nX -= uSpeed;
				}
				// Motion stops once nX is at or past -320 scaled.
				if (aPic[3].nX <= (int) (-320 * CDisplay.getScaleX()))
					bMoveAble1 = false;
			}
		}
	}

	public void moveScreen2() {
		int uSpeed = (int) (50 * CDisplay.getScaleX());
		if (bMoveAble2) {
			// Same cascade as moveScreen1 for pictures 4 to 8, with no words; it stops when
			// picture 8 reaches -320 scaled.
			for (int i = 4; i < 9; i++) {
				aPic[4].nX -= uSpeed;
				if (aPic[i].nX <= (int) (-120 * CDisplay.getScaleX()) && i != 8) {
					aPic[i + 1].nX -= uSpeed;
				}
				if (aPic[8].nX <= (int) (-320 * CDisplay.getScaleX()))
					bMoveAble2 = false;
			}
		}
	}

	public void control(int uDirection, float fTempX, float fTempY) {
		// Only code 5 is handled; any other direction does nothing.
		switch (uDirection) {
		case 5:
			if (bHelpMode && !bMove) {
				// Help buttons lie in the lower area, y at or above 200 scaled.
				if (fTempY >= (int) (200 * CDisplay.getScaleY())) {
					// Left zone pages back one screen width unless sBg is already on the first
					// page at x 0.
					if (fTempX <= (int) (60 * CDisplay.getScaleX()) && sBg.nX != 0) {
						GoodJob.sfSfxManager.play(1, 0);
						sBg.nX += (int) (320 * CDisplay.getScaleX());

					} else if (fTempX >= (int) (125 * CDisplay.getScaleX())
							&& fTempX <= (int) (194 * CDisplay.getScaleX())) {
						GoodJob.sfSfxManager.play(1, 0);
						bViewScoreNum = true;
						bMovieOver = true;
						GoodJob.nFade = 1;
					} else if (fTempX >= (int) (273 * CDisplay.getScaleX())
							&& sBg.nX != -3 * (int) (320 * CDisplay.getScaleX())) {
						GoodJob.sfSfxManager.play(1, 0);
						sBg.nX -= (int) (320 * CDisplay.getScaleX());
					}
				}
			} else if (!bHelpMode) {
				// The skip tap builds the same help screen as the end of scene 3, including
				// removing every story sprite.
				if (cmCollideManager.judgeTouch(fTempX, fTempY, sSkip)) {
					GoodJob.sfSfxManager.play(1, 0);
					int i;
					for (i = 0; i < 14; i++) {
						lm.remove(aPic[i]);
						aPic[i] = null;
					}

					for (i = 0; i < 8; i++) {
						lm.remove(aWord[i]);
						aWord[i] = null;
					}

					bHelpMode = true;
					Log.i("lvlvlv", "#####################");
					sHelpWord = new Sprite(context, GoodJob.loadRs.story_helpword, 2, (int) (126 * CDisplay
							.getScaleX()), (int) (226 * CDisplay.getScaleY()), 5, sData.ss);
					sHelpWord.setFrame(GoodJob.LANGUAGE);
					GoodJob.loadRs.loadHelpMode();
					sBg = new Sprite(context, GoodJob.loadRs.help, 2, 0, 0, 5, sData.ss);
					sBg.setFrame(GoodJob.LANGUAGE);
				}
			}
			break;
		}
	}

	public void releaseResource() {
		Log.e("trace", "########@@@@@########");
		// Frees both resource sets and the layer manager, and clears GoodJob.smStoryMovie so this
		// object is no longer held there.
		GoodJob.loadRs.releaseStoryMovie();
		GoodJob.loadRs.releaseHelpMode();
		lm.destroy();
		lm = null;

		sBg = null;
		sHelpWord = null;
		GoodJob.smStoryMovie = null;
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
	}
}
