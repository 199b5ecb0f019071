/*
 * Drives the menus as a player would, through Game's taps, keys and menu-item clicks. It checks
 * the state kept in GoodJob's static fields, the saved preferences, the toasts, the dialogs and
 * the intents that get started. Each test builds a fresh Game, sometimes with saved values such as
 * finishLevel, then waits in menu() until the main screen takes input and opens a panel with
 * openMenu. Tap points are in the 320x480 design, and Game scales them to the screen. GoodJob
 * keeps its state in statics, so tearDown destroys the activity, which puts GAMESTATE back to LOGO
 * for the next test.
 */
package goodjob.wanzi;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import goodjob.wanzi.MapData.MapData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the menus: start, story, load, overwrite, options, about, free mode, help, quit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class MenuJobsTest {
    Game game;

    @After
    public void tearDown() {
        if (game != null) game.destroy();
    }

    @Test
    public void job1_logoGivesWayToMenuWithHelpToast() {
        game = new Game();
        // Twenty frames are too few for the logo to finish and hand over, so the state is still
        // LOGO.
        assertEquals(GoodJob.LOGO, GoodJob.GAMESTATE);
        game.frames(20);
        assertEquals("the logo is still fading in", GoodJob.LOGO, GoodJob.GAMESTATE);
        game.menu();
        assertNotNull(GoodJob.giGameInterface);
        // The first help text is shown as a toast once the menu appears.
        assertEquals(game.activity.getString(R.string.help_word1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job18_backOnMenuQuitsAndDestroyResetsState() {
        game = new Game();
        game.menu();
        // Back on the main menu finishes the activity directly, with no confirmation step.
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.activity.isFinishing());
        // Destroying clears the static screens and resets GAMESTATE, and this is what lets a later
        // test start clean.
        game.destroy();
        assertEquals(GoodJob.LOGO, GoodJob.GAMESTATE);
        assertNull(GoodJob.giGameInterface);
        assertNull(GoodJob.gamerun);
    }

    @Test
    public void job2_newStorySkipsToHelpThenLevelOneWithGuides() {
        game = new Game();
        game.menu();
        game.openMenu(0);
        // (96, 315) is New on the story panel; with no saved progress it goes straight to the
        // story movie, while saved progress brings the cover warning instead.
        game.tap(96, 315);
        game.settle(GoodJob.STORYMOVIE);
        game.frames(30);
        // After 30 frames of story, a tap at the lower-right corner switches the movie to its help
        // pages.
        game.tap(290, 446);
        assertTrue(GoodJob.smStoryMovie.bHelpMode);
        assertTrue("help pages show", Game.shows(GoodJob.smStoryMovie.sBg));
        // Each tap on the right moves the pages left by one page width, 320 on this screen, so one
        // tap gives -320.
        game.tap(300, 440);
        assertEquals(-320, GoodJob.smStoryMovie.sBg.nX);
        // A tap at the bottom middle leaves help and lowers the curtain, which shows the level as
        // two digits, 0 and 1 for level 1.
        game.tap(160, 440);
        game.until("curtain down", 100, () -> GoodJob.bFadeOutOver);
        assertTrue(GoodJob.sLevelWord.bVisible);
        assertEquals(0, GoodJob.aLevelNum[0].uFrameID);
        assertEquals(1, GoodJob.aLevelNum[1].uFrameID);
        game.settle(GoodJob.GAMERUN);
        assertEquals(1, Game.play().uLevel);
        // Level 1 opens a guide dialog; confirming it and idling the main looper lets the clock
        // run (bTimeAble), and the centre key then brings the second guide.
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(game.activity.getString(R.string.guidetitle11), shadowOf(guide).getTitle().toString());
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Game.play().bTimeAble);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(game.activity.getString(R.string.guidetitle12), shadowOf(second).getTitle().toString());
    }

    @Test
    public void job3_loadContinuesAtTheSavedLevel() {
        // finishLevel 37 is the level that Load continues at; the curtain shows it as the digits 3
        // and 7.
        game = new Game("finishLevel", 37);
        game.menu();
        game.openMenu(0);
        // (234, 397) is the right-hand button at the bottom of a panel: Load here, and Confirm or
        // Done in other panels; (75, 397) is the left-hand one, Cancel.
        game.tap(234, 397);
        game.until("curtain down", 100, () -> GoodJob.bFadeOutOver);
        assertEquals(3, GoodJob.aLevelNum[0].uFrameID);
        assertEquals(7, GoodJob.aLevelNum[1].uFrameID);
        game.settle(GoodJob.GAMERUN);
        assertEquals(37, Game.play().uLevel);
    }

    @Test
    public void job4_newOverSavedProgressWarnsThenOverwrites() {
        game = new Game("finishLevel", 12);
        game.menu();
        game.openMenu(0);
        game.tap(96, 315);
        assertTrue(GoodJob.giGameInterface.sCoverWarning.bVisible);
        game.tap(75, 397);
        assertFalse("Cancel backs out", GoodJob.giGameInterface.sCoverWarning.bVisible);
        assertEquals(12, Game.saved("finishLevel"));
        // New is tapped twice before the warning shows again.
        game.tap(96, 315);
        game.tap(96, 315);
        assertTrue(GoodJob.giGameInterface.sCoverWarning.bVisible);
        // Confirming writes finishLevel 1 over the saved 12 before the story starts.
        game.tap(234, 397);
        assertEquals(1, Game.saved("finishLevel"));
        game.settle(GoodJob.STORYMOVIE);
    }

    @Test
    public void job5_optionsSaveOnDoneAndRestoreOnCancel() {
        game = new Game();
        game.menu();
        game.openMenu(2);
        // The three taps at y 349 toggle volume, vibrate and language from left to right. Cancel
        // then restores them, so volume was never written (saved returns -1 when a key is missing)
        // and the statics are back to 0.
        game.tap(56, 349);
        game.tap(167, 349);
        game.tap(269, 349);
        game.tap(75, 397);
        game.menu();
        assertEquals(-1, Game.saved("volume"));
        assertEquals(0, GoodJob.VIBRATE);
        assertEquals(0, GoodJob.LANGUAGE);

        game.openMenu(2);
        game.tap(56, 349);
        game.tap(167, 349);
        game.tap(269, 349);
        // The same toggles followed by Done write all three values as 1 and apply the language at
        // once, which the first story button shows as action 1.
        game.tap(234, 397);
        game.menu();
        assertEquals(1, Game.saved("volume"));
        assertEquals(1, Game.saved("vibrate"));
        assertEquals(1, Game.saved("language"));
        assertEquals(1, GoodJob.LANGUAGE);
        assertEquals("the menu speaks Chinese", 1, GoodJob.giGameInterface.aStoryBtn[0].uActionID);
    }

    @Test
    public void job6_aboutOpensTheSiteAndContactPage() {
        game = new Game();
        game.menu();
        game.openMenu(3);
        // The upper button of the about panel sends an ACTION_VIEW intent for the site; the lower
        // right button sends one for a second page of it.
        game.tap(160, 317);
        Intent site = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.gamemaker.example", site.getDataString());
        game.tap(234, 397);
        assertEquals("http://www.gamemaker.example/mobile.aspx", shadowOf(game.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void job7_freeModeListDragPreviewAndBack() {
        // finishLevel 4 opens levels 1 to 3. Time keys are the level minus one, so levelTime2
        // holds level 3's time.
        game = new Game("finishLevel", 4, "levelTime2", 12345);
        game.menu();
        game.openMenu(1);
        game.settle(GoodJob.FREEMODE);
        FreeMode free = GoodJob.fmFreeMode;
        // At y 136 the boards at x 305 and 247 are levels 4 and 3; tapping the shut level 4 shows
        // a coming-soon sign, and a tap at the middle clears it.
        game.tap(305, 136);
        assertTrue("level 4 is not open yet", free.sComeSoon.bVisible);
        game.tap(160, 300);
        game.tap(247, 136);
        assertEquals(3, free.uCurrentLevel);
        int[] digits = new int[6];
        for (int i = 0; i < 6; i++) digits[i] = free.aTimeNum[i].uFrameID;
        // The six digits read minutes, seconds and hundredths: 12345 hundredths is 2 min 3.45 s,
        // shown as 02 03 45.
        assertArrayEquals(new int[]{0, 2, 0, 3, 4, 5}, digits);
        assertArrayEquals("the preview shows level 3", MapData.aMap3, free.mdMap.aMap);
        int x = free.aLevelBoard[0][0].nX;
        // Press, eight frames, two moves and a release drag the strip by exactly the finger's 100
        // pixels. The swipe that follows has no frames between its events and keeps sliding past
        // 250.
        game.down(250, 200);
        game.frames(8);
        game.move(200, 200);
        game.move(150, 200);
        game.up(150, 200);
        assertEquals("drag moves the strip", x - 100, free.aLevelBoard[0][0].nX);
        game.down(250, 200);
        game.move(100, 200);
        game.up(100, 200);
        game.frames(30);
        assertTrue("a flick slides on", free.aLevelBoard[0][0].nX < x - 250);
        // Back in free mode returns to the menu and frees fmFreeMode.
        game.key(KeyEvent.KEYCODE_BACK);
        game.menu();
        assertNull(GoodJob.fmFreeMode);
    }

    @Test
    public void job16_menuKeyHelpReturnsToTheStoryAndVideoOpensTheLink() {
        game = new Game();
        game.menu();
        // Menu item 1 opens the video link in a browser, and item 0 opens help.
        shadowOf(game.activity).clickMenuItem(1);
        Intent video = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().startsWith("http://www.youtube.com/watch"));
        game.openMenu(0);
        game.tap(96, 315);
        game.settle(GoodJob.STORYMOVIE);
        game.tap(290, 446);
        // Help picked from the options menu while the story shows its own help switches to a
        // separate HELPMODE screen.
        shadowOf(game.activity).clickMenuItem(0);
        assertEquals(GoodJob.HELPMODE, GoodJob.GAMESTATE);
        game.tap(300, 440);
        game.tap(300, 440);
        assertEquals(-640, GoodJob.hmHelpMode.sBg.nX);
        // A tap at the left steps back one page; a tap at the middle closes help, frees hmHelpMode
        // and returns to the story with its pages still drawable.
        game.tap(30, 440);
        assertEquals(-320, GoodJob.hmHelpMode.sBg.nX);
        game.tap(160, 440);
        assertEquals(GoodJob.STORYMOVIE, GoodJob.GAMESTATE);
        assertNull(GoodJob.hmHelpMode);
        assertTrue("the story's pages still show", Game.shows(GoodJob.smStoryMovie.sBg));
        // A second middle tap leaves the story for level 1.
        game.tap(160, 440);
        game.settle(GoodJob.GAMERUN);
        assertEquals(1, Game.play().uLevel);
    }

    /** At width 321 a page is 321 pixels wide and the last of the four pages stands at -963. */
    @Test
    @Config(qualifiers = "w321dp-h480dp")
    public void job16_helpPagesStopAtTheLastPageOnAnyWidth() {
        game = new Game();
        game.menu();
        shadowOf(game.activity).clickMenuItem(0);
        // Four right taps are one more than the three steps to the last page, so the assertion
        // shows that the extra tap is ignored.
        for (int k = 0; k < 4; k++) game.tap(300, 440);
        assertEquals(-963, GoodJob.hmHelpMode.sBg.nX);
        game.tap(160, 440);
        game.openMenu(0);
        game.tap(96, 315);
        game.settle(GoodJob.STORYMOVIE);
        // The story's own help switches on at the lower right and takes the same four taps.
        game.tap(290, 446);
        for (int k = 0; k < 4; k++) game.tap(300, 440);
        assertEquals("the story's help stops there too", -963, GoodJob.smStoryMovie.sBg.nX);
    }
}
