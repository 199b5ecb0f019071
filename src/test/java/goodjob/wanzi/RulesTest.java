/*
 * Checks the rules that the menu and play tests lean on, each at the class that keeps it. The
 * planning and fuel rules sit in GamePlay's markRoad, returnRoad and cancelChoose, and winning and
 * saving in judgeResult. The remaining checks cover the clock and fuel icon, the curtain's level
 * number, free mode's open levels, SoundManager release, CollideManager hit tests, CDisplay's
 * screen and language, and Sprite frame stepping. Several tests call play's methods directly after
 * atLevel instead of going through input, and they set statics such as GAMESTATE and
 * uFreeModeLevel by hand.
 */
package goodjob.wanzi;

import android.graphics.Bitmap;

import goodjob.wanzi.engine.CDisplay;
import goodjob.wanzi.engine.CollideManager;
import goodjob.wanzi.engine.SoundManager;
import goodjob.wanzi.engine.Sprite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;

import static goodjob.wanzi.Game.play;
import static goodjob.wanzi.Game.saved;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on, grouped by the part that holds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class RulesTest {
    Game game;

    @After
    public void tearDown() {
        if (game != null) game.destroy();
    }

    @Test
    public void planningMovesStraightStopsBeforeBlocksAndCountsFuel() {
        // Level 13: frame rows 1-9, columns 1-7, a 14 at row 5 column 4, columns 8 and 9 outside.
        game = Game.atLevel(13);
        assertTrue("obstacles show in the campaign", Game.shows(play().aProp[0]));
        // aOil is zero-based, so level 13's full tank is aOil[12].
        int full = play().aOil[12];
        // Planning starts at (5, 2). markRoad takes the row and then the column, so (6, 3) is
        // diagonal and is refused without spending fuel.
        game.plan(Collections.singletonList(new int[]{5, 2}));
        assertFalse("no diagonal move", play().markRoad(6, 3));
        assertEquals(full, play().uOilNum);
        // Walking right along row 5 halts at column 3 because the 14 sits at column 4; that is one
        // cell for one unit.
        assertTrue(play().markRoad(5, 7));
        assertEquals("stops before the 14", 3, play().uCurrentX);
        assertEquals("one unit a step", full - 1, play().uOilNum);
        play().markRoad(3, 3);
        play().markRoad(3, 9);
        assertEquals("stops before the outside", 7, play().uCurrentX);
        // Fuel trace: (5,3) costs 1, up to (3,3) 2, right to (3,7) 4, down to (6,7) 3 and left to
        // (6,2) 5, which makes 15. Going up from (6,2) would enter the visited (5,2), so the
        // cursor stays at row 6 and nothing more is spent.
        play().markRoad(6, 7);
        play().markRoad(6, 2);
        play().markRoad(2, 2);
        assertEquals("stops before a visited cell", 6, play().uCurrentY);
        assertEquals(full - 15, play().uOilNum);
        // Stepping back from (6,2) to (6,3) refunds one unit.
        play().returnRoad();
        assertEquals("a step back refunds", full - 14, play().uOilNum);
        assertEquals(3, play().uCurrentX);
        play().uOilNum = 1;
        // With one unit left, the walk down from (6,3) reaches (7,3) and stops with the tank
        // empty.
        play().markRoad(9, 3);
        assertEquals("an empty tank stops the walk", 7, play().uCurrentY);
        assertEquals(0, play().uOilNum);
        play().cancelChoose();
        assertEquals("Cancel restores the tank", full, play().uOilNum);
        // Cancel also clears the visited mark on the starting cell.
        assertEquals(0, play().mdMap.aVisitedMap[5][2]);
    }

    /** Shows every tile as its answer, but one cell given. */
    private static void showAnswer(int[] off) {
        int[][] answer = play().mdMap.aAnswer;
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 10; j++) {
                if (answer[i][j] == 3 || answer[i][j] == 4) {
                    boolean wrong = off != null && off[0] == i && off[1] == j;
                    // An action is the tile minus one, so answer 3 shows action 2 and answer 4
                    // shows action 3. The wrong cell gets 6 - answer, the other colour: 3 becomes
                    // action 3 (tile 4) and 4 becomes action 2 (tile 3).
                    play().aGrid[i][j].changeAction(wrong ? 6 - answer[i][j] : answer[i][j] - 1);
                }
            }
        }
    }

    @Test
    public void judgingNeedsEveryAnswerTileAndSavesCampaignProgress() {
        game = Game.atLevel(5);
        showAnswer(new int[]{5, 4});
        play().judgeResult();
        // A loss leaves finishLevel at 5.
        assertEquals("one tile off loses", GoodJob.GAMELOSE, GoodJob.GAMESTATE);
        assertEquals(5, saved("finishLevel"));
        // GAMESTATE is reset by hand so that judgeResult runs again as it would in play.
        GoodJob.GAMESTATE = GoodJob.GAMERUN;
        showAnswer(null);
        play().uGameTime = 777;
        play().judgeResult();
        assertEquals(GoodJob.GAMEWIN, GoodJob.GAMESTATE);
        // The win saves finishLevel 6 and the time 777 under levelTime4, the level minus one.
        assertEquals(6, saved("finishLevel"));
        assertEquals(777, saved("levelTime4"));
    }

    @Test
    public void freeModeKeepsATimeOnlyWhenItIsLower() {
        game = Game.atLevel(5, "levelTime2", 500);
        // uFreeModeLevel 3 makes the win count as free-mode level 3, whose key is levelTime2. The
        // worse time 600 keeps the stored 500, the better time 400 replaces it, and finishLevel
        // stays 5.
        GoodJob.uFreeModeLevel = 3;
        showAnswer(null);
        play().uGameTime = 600;
        play().judgeResult();
        assertEquals(500, saved("levelTime2"));
        assertEquals("free mode saves no progress", 5, saved("finishLevel"));
        GoodJob.GAMESTATE = GoodJob.GAMERUN;
        play().uGameTime = 400;
        play().judgeResult();
        assertEquals(400, saved("levelTime2"));
    }

    @Test
    public void clockDigitsStopAtTheCapAndFuelIconFollowsTheTank() {
        game = Game.atLevel(2);
        // The clock counts hundredths, and the test expects one frame to take 12345 - 4 to 12345,
        // which is 2 min 3.45 s, shown as 02 03 45.
        play().uGameTime = 12345 - 4;
        game.frames(1);
        int[] digits = {0, 2, 0, 3, 4, 5};
        for (int i = 0; i < 6; i++) assertEquals(digits[i], play().aTimeNum[i].uFrameID);
        // Five frames from 359990 would pass the cap of 359999 (59 min 59.99 s), so the clock
        // holds there and shows 59 59 99.
        play().uGameTime = 359990;
        game.frames(5);
        assertEquals(359999, play().uGameTime);
        int[] cap = {5, 9, 5, 9, 9, 9};
        for (int i = 0; i < 6; i++) assertEquals(cap[i], play().aTimeNum[i].uFrameID);

        // Pairs of fuel and expected icon action: as the tank empties from 7 to 0, the icon steps
        // from action 0 to action 4.
        int[][] icon = {{7, 0}, {6, 1}, {4, 1}, {3, 3}, {1, 3}, {0, 4}};
        for (int[] c : icon) {
            play().uOilNum = c[0];
            play().updateOilNum(0);
            assertEquals("fuel " + c[0], c[1], play().sOilIcon.uActionID);
        }
    }

    /** Lowers the curtain over the menu and returns the two level digits it shows. */
    private int[] curtainDigits(int finishLevel) {
        Game.prefs().edit().putInt("finishLevel", finishLevel).commit();
        // bViewScoreNum makes the curtain show the level number; nFade 1 lowers the curtain, -1
        // raises it, and 0 is rest.
        GoodJob.giGameInterface.bViewScoreNum = true;
        GoodJob.nFade = 1;
        game.until("curtain down", 100, () -> GoodJob.bFadeOutOver);
        int[] digits = {GoodJob.aLevelNum[0].uFrameID, GoodJob.aLevelNum[1].uFrameID};
        GoodJob.nFade = -1;
        game.until("curtain up", 100, () -> GoodJob.nFade == 0);
        return digits;
    }

    @Test
    public void curtainLevelNumberIsClampedToOneToNinetyNine() {
        game = new Game();
        game.menu();
        // finishLevel 0 shows as 0 1 and 150 as 9 9.
        assertEquals(1, curtainDigits(0)[1]);
        assertEquals(0, curtainDigits(0)[0]);
        int[] high = curtainDigits(150);
        assertEquals(9, high[0]);
        assertEquals(9, high[1]);
    }

    @Test
    public void freeModeOpensOnlyLevelsBelowFinishLevel() {
        game = new Game("finishLevel", 4);
        game.menu();
        game.openMenu(1);
        game.settle(GoodJob.FREEMODE);
        FreeMode free = GoodJob.fmFreeMode;
        // Confirm before any level is chosen changes neither the state nor the curtain.
        game.tap(234, 397);
        assertEquals("Confirm needs a chosen level", GoodJob.FREEMODE, GoodJob.GAMESTATE);
        assertEquals(0, GoodJob.nFade);
        // focusBoard takes the same points as the taps in the free-mode menu test: x 305 is level
        // 4, shut while finishLevel is 4, and x 247 is level 3.
        free.focusBoard(305, 136);
        assertEquals("level 4 stays shut", 0, free.uCurrentLevel);
        free.focusBoard(247, 136);
        assertEquals(3, free.uCurrentLevel);
        game.tap(234, 397);
        // Confirm with level 3 chosen records it in uFreeModeLevel and starts that level.
        assertEquals(3, GoodJob.uFreeModeLevel);
        game.settle(GoodJob.GAMERUN);
        assertEquals(3, play().uLevel);
    }

    @Test
    public void releasedSoundsLeaveTheOthersPlayable() {
        game = new Game();
        game.menu();
        SoundManager released = new SoundManager(game.activity, R.raw.bgmusic);
        // The released player emulates invalid-state behaviour, so the static calls that follow
        // must run without error while it is released.
        shadowOf(released.mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        released.release();
        SoundManager.setAllSilence(true);
        SoundManager.stopAll();
        GoodJob.sfSfxManager.release();
    }

    @Test
    public void collideCountsTouchingEdgesAndInsetsResizeTheBox() {
        CollideManager collide = new CollideManager();
        // Boxes that meet at 10 count as a hit; one that starts at 11 leaves a gap and does not.
        assertTrue(collide.judgeHit(0, 0, 10, 10, 10, 10, 20, 20));
        assertFalse(collide.judgeHit(0, 0, 10, 10, 11, 0, 20, 10));
        Sprite box = new Sprite(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888),
                1, 100, 100, 5, new SpriteData().ss);
        // The 20x20 sprite at (100, 100) spans 100 to 120, and 120 counts while 97 does not;
        // insets of -5 widen the span to 95-125, and insets of 5 narrow it to 105-115.
        assertTrue(collide.judgeTouch(120, 120, box));
        assertFalse(collide.judgeTouch(97, 110, box));
        box.setBlock(-5, -5, -5, -5);
        assertTrue("a negative inset widens", collide.judgeTouch(97, 124, box));
        box.setBlock(5, 5, 5, 5);
        assertFalse("a positive inset shrinks", collide.judgeTouch(102, 110, box));
        Sprite other = new Sprite(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888),
                1, 116, 100, 5, new SpriteData().ss);
        // With box narrowed to end at 115, other starts at 116 and they do not collide; a -2 first
        // inset moves other's edge to 114 and they overlap.
        assertFalse(collide.judgeCollide(box, other));
        other.setBlock(-2, 0, 0, 0);
        assertTrue(collide.judgeCollide(box, other));
    }

    @Test
    @Config(qualifiers = "zh-rCN-w480dp-h320dp")
    public void displayTakesTheShorterSideAsWidthAndReadsTheLanguage() {
        // The landscape 480x320 screen is taken as 320 wide and 480 high at scale 1, and
        // Simplified Chinese reads as language 0.
        CDisplay.getDisplayInfo(RuntimeEnvironment.getApplication());
        assertEquals(320, CDisplay.getCurScreenWid());
        assertEquals(480, CDisplay.getCurScreenHei());
        assertEquals(1.0f, CDisplay.getScaleX(), 0f);
        assertEquals(0, CDisplay.getCurLanguage());
    }

    @Test
    public void displayReadsEnglishAsOne() {
        // The default qualifiers give English, which reads as 1.
        CDisplay.getDisplayInfo(RuntimeEnvironment.getApplication());
        assertEquals(1, CDisplay.getCurLanguage());
    }

    @Test
    public void frameProcMovesOnToTheNextActionAfterTheLastFrame() {
        // Read as start frame, last frame and next action, the rows give action 0 frames 0-1, then
        // action 1 frames 2-3, then action 0 again. Sampled after every second call, the frame
        // runs 1, 2, 3, 0, 1, 2 and the sprite ends in action 1.
        Sprite sprite = new Sprite(RuntimeEnvironment.getApplication(), new Bitmap[4], 4, 0, 0, 2,
                new int[][]{{0, 1, 1}, {2, 3, 0}});
        int[] seen = new int[6];
        for (int k = 0; k < 6; k++) {
            sprite.FrameProc();
            sprite.FrameProc();
            seen[k] = sprite.uFrameID;
        }
        assertArrayEquals(new int[]{1, 2, 3, 0, 1, 2}, seen);
        assertEquals(1, sprite.uActionID);
    }
}
