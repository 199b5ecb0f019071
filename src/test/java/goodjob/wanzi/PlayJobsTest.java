/*
 * Plays levels through Game. atLevel loads a saved level through the story's Load, and
 * winningRoute asks RouteSearch for a route built from the level data. plan enters that route with
 * the D-pad, and launch sends the tractor and draws frames until GAMESTATE is GAMEWIN or GAMELOSE.
 * The tests then check the fuel and clock on screen, the flipped tiles, the saved progress and
 * times, and the panels that follow. fuelShown and tile read what the player sees, so the
 * assertions cover the display as well as play's counters.
 */
package goodjob.wanzi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static goodjob.wanzi.Game.play;
import static goodjob.wanzi.Game.saved;
import static goodjob.wanzi.Game.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs of a level in play: planning, launch, win, lose, small map, route hint, icons, exit, pause, the end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class PlayJobsTest {
    Game game;

    @After
    public void tearDown() {
        if (game != null) game.destroy();
    }

    private static int fuelShown() {
        // Two digit sprites: frame IDs 1 and 5 read as fuel 15.
        return play().aOilNum[0].uFrameID * 10 + play().aOilNum[1].uFrameID;
    }

    /** The tile colour a cell shows: 3 or 4 (action + 1). */
    private static int tile(int[] cell) {
        return play().aGrid[cell[0]][cell[1]].uActionID + 1;
    }

    @Test
    public void job8_planUndoCancelAndLaunchFlipsTheRoute() {
        game = Game.atLevel(2);
        assertEquals(2, play().uLevel);
        assertTrue("level digits show", shows(play().aLevelNum[0]) && shows(play().aLevelNum[1]));
        assertEquals(2, play().aLevelNum[1].uFrameID);
        // The route is a list of (row, column) cells, and planning starts on its first cell.
        List<int[]> route = Game.winningRoute();
        // aOil is zero-based, so level 2's fuel is aOil[1].
        int fuel = play().aOil[1];
        assertEquals(fuel, fuelShown());

        // Three cells make two moves; keysTo from the third cell back to the second then steps
        // back along the route.
        game.plan(route.subList(0, 3));
        assertEquals("two moves cost two units", fuel - 2, fuelShown());
        game.keysTo(route.get(2), route.get(1));
        assertEquals("stepping back refunds one", fuel - 1, fuelShown());
        assertEquals(route.get(1)[1], play().uCurrentX);
        assertEquals(route.get(1)[0], play().uCurrentY);

        // (219, 434) is the in-play Cancel; it drops the plan and leaves no current grid.
        game.tap(219, 434);
        assertEquals("Cancel restores the tank", fuel, fuelShown());
        assertNull(play().sCurrentGrid);

        // The colours before launch are kept so each flipped cell can be checked afterwards: 7 - 3
        // = 4 and 7 - 4 = 3.
        int[] before = new int[route.size()];
        for (int k = 0; k < route.size(); k++) before[k] = tile(route.get(k));
        game.plan(route);
        assertEquals(fuel - (route.size() - 1), fuelShown());
        // The clock runs for 30 frames before launch, so the clock stopping after the win can be
        // seen.
        game.frames(30);
        int clock = play().uGameTime;
        assertTrue(clock > 0);
        game.launch();
        assertEquals(GoodJob.GAMEWIN, GoodJob.GAMESTATE);
        for (int k = 0; k < route.size(); k++) {
            int[] c = route.get(k);
            int was = play().mdMap.aMap[c[0]][c[1]];
            // Only cells whose map code is 3 or 4 are expected to flip.
            if (was == 3 || was == 4) assertEquals(7 - before[k], tile(c));
        }
        int stopped = play().uGameTime;
        game.frames(20);
        assertEquals("the clock stops", stopped, play().uGameTime);
    }

    @Test
    public void job9_winSavesProgressAndNextLevelLoads() {
        game = Game.atLevel(2);
        game.plan(Game.winningRoute());
        game.launch();
        assertEquals(GoodJob.GAMEWIN, GoodJob.GAMESTATE);
        // Winning level 2 saves finishLevel 3 and stores the time under levelTime1, the level
        // minus one.
        assertEquals(3, saved("finishLevel"));
        assertEquals(play().uGameTime, saved("levelTime1"));
        // (234, 267) is the right-hand button of the win panel; it loads level 3, whose fuel is
        // aOil[2].
        game.tap(234, 267);
        game.settle(GoodJob.GAMERUN);
        assertEquals(3, play().uLevel);
        assertEquals(3, play().aLevelNum[1].uFrameID);
        assertEquals(play().aOil[2], fuelShown());
    }

    @Test
    public void job10_loseThenTryAgainThenExitToMenu() {
        game = Game.atLevel(2);
        List<int[]> route = Game.winningRoute();
        // Launching only the first two cells of the winning route is expected to lose, and a loss
        // leaves finishLevel at 2.
        game.plan(route.subList(0, 2));
        game.launch();
        assertEquals(GoodJob.GAMELOSE, GoodJob.GAMESTATE);
        assertEquals(2, saved("finishLevel"));
        game.frames(20);
        // On the lose panel (75, 420) is Try Again, which refills the tank and restarts the clock,
        // and (234, 420) leaves for the menu and frees gpGamePlay.
        game.tap(75, 420);
        assertEquals(GoodJob.GAMERUN, GoodJob.GAMESTATE);
        assertEquals(play().aOil[1], fuelShown());
        assertTrue("the clock starts over", play().uGameTime < 10);
        game.plan(route.subList(0, 2));
        game.launch();
        game.frames(20);
        game.tap(234, 420);
        game.menu();
        assertNull(GoodJob.gpGamePlay);
    }

    @Test
    public void job11_smallMapShowsTheTargetAndCloses() {
        game = Game.atLevel(2);
        // (60, 440) opens the small map, and 40 frames let it finish appearing.
        game.tap(60, 440);
        assertEquals(GoodJob.VIEWSMALLMAP, GoodJob.GAMESTATE);
        game.frames(40);
        int[][] answer = play().mdMap.aAnswer;
        // The small map shows rows 0-11 and columns 1-8, one column left in aMapGrid; an answer of
        // 3 shows as action 3 and an answer of 4 as action 1.
        for (int i = 0; i < 12; i++) {
            for (int j = 1; j < 9; j++) {
                int action = GoodJob.vsViewSmallMap.aMapGrid[i][j - 1].uActionID;
                if (answer[i][j] == 3) assertEquals(3, action);
                if (answer[i][j] == 4) assertEquals(1, action);
            }
        }
        // A tap closes the map, but GAMESTATE returns to GAMERUN only after the closing frames, so
        // until waits for it.
        game.tap(160, 200);
        game.until("map closed", 200, () -> GoodJob.GAMESTATE == GoodJob.GAMERUN);
        game.frames(5);
        // Left and then centre start planning at the cursor, which proves that play takes keys
        // again.
        game.key(KeyEvent.KEYCODE_DPAD_LEFT);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull("play takes keys again", play().sCurrentGrid);
    }

    @Test
    public void job12_backAfterTryAgainShowsTheLastRoute() {
        game = Game.atLevel(2);
        List<int[]> tried = Game.winningRoute().subList(0, 3);
        game.plan(tried);
        game.launch();
        game.frames(20);
        game.tap(75, 420);
        game.frames(5);
        // After Try Again, (287, 432) shows the last route tried (SHOWREMINDROAD) with each of its
        // cells marked.
        game.tap(287, 432);
        assertEquals(GoodJob.SHOWREMINDROAD, GoodJob.GAMESTATE);
        for (int[] c : tried) assertTrue(play().aRoadGrid[c[0]][c[1]].bVisible);
        // The hint slides the small map down until its y reaches 387; only after that does a D-pad
        // key return to play and clear the marks.
        game.until("hint drawn", 300, () -> play().sSmallMap.nY >= 387);
        game.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(GoodJob.GAMERUN, GoodJob.GAMESTATE);
        assertFalse(play().aRoadGrid[tried.get(1)[0]][tried.get(1)[1]].bVisible);
    }

    /** On a screen 400 high (scale 5/6) the back button stands below the scaled 400 line only. */
    @Test
    @Config(qualifiers = "w320dp-h400dp")
    public void job12_backOnTheSmallMapOfAShortScreenShowsTheLastRoute() {
        game = Game.atLevel(2);
        game.plan(Game.winningRoute().subList(0, 2));
        game.launch();
        game.frames(20);
        game.tap(75, 420);
        game.frames(5);
        // On the short screen the small map is opened first and the back button is tapped at the
        // same design point while the map is up.
        game.tap(60, 440);
        assertEquals(GoodJob.VIEWSMALLMAP, GoodJob.GAMESTATE);
        game.frames(40);
        game.tap(287, 432);
        assertEquals(GoodJob.SHOWREMINDROAD, GoodJob.GAMESTATE);
    }

    @Test
    public void job13_soundAndVibrateIconsToggleAndSave() {
        game = Game.atLevel(2);
        // (293, 28) toggles sound and (248, 28) toggles vibration; each tap saves at once, and a
        // second sound tap saves 0.
        game.tap(293, 28);
        assertEquals(1, GoodJob.VOLUME);
        assertEquals(1, saved("volume"));
        game.tap(248, 28);
        assertEquals(1, GoodJob.VIBRATE);
        assertEquals(1, saved("vibrate"));
        game.tap(293, 28);
        assertEquals(0, saved("volume"));
    }

    @Test
    public void job14_backAsksBeforeLeaving() {
        game = Game.atLevel(2);
        // Back in play opens a confirmation box; after 20 frames (75, 267) answers No, and (234,
        // 267) answers Yes, which leaves for the menu and frees gpGamePlay.
        game.key(KeyEvent.KEYCODE_BACK);
        assertEquals(GoodJob.EXITCHOOSEMODE, GoodJob.GAMESTATE);
        game.frames(20);
        game.tap(75, 267);
        assertEquals("No resumes", GoodJob.GAMERUN, GoodJob.GAMESTATE);
        game.key(KeyEvent.KEYCODE_BACK);
        game.frames(20);
        game.tap(234, 267);
        game.menu();
        assertNull(GoodJob.gpGamePlay);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job15_leavingMidRunPausesOverTheBoardAndResumes() {
        game = Game.atLevel(2);
        game.plan(Game.winningRoute());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.frames(2);
        assertEquals(GoodJob.RUNTRACTOR, GoodJob.GAMESTATE);
        // Pausing the activity while the tractor runs switches the game to GAMEPAUSE.
        game.controller.pause();
        assertEquals(GoodJob.GAMEPAUSE, GoodJob.GAMESTATE);
        Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // The bitmap is cleared to black, so a non-black pixel at (100, 20) proves the board was
        // drawn under the box.
        screen.eraseColor(Color.BLACK);
        GoodJob.gamerun.draw(new Canvas(screen));
        assertNotEquals("the board shows under the pause box", Color.BLACK, screen.getPixel(100, 20));
        game.controller.resume();
        // After the activity resumes, (75, 263) continues the run, which goes on to a win.
        game.tap(75, 263);
        assertEquals(GoodJob.RUNTRACTOR, GoodJob.GAMESTATE);
        game.until("judged", 3000, () -> GoodJob.GAMESTATE == GoodJob.GAMEWIN);
    }

    @Test
    public void job17_lastLevelEndsWithTheMovieThenTheMenu() {
        game = Game.atLevel(99);
        game.plan(Game.winningRoute());
        game.launch();
        assertEquals(GoodJob.GAMEWIN, GoodJob.GAMESTATE);
        game.tap(234, 267);
        game.until("end movie", 100, () -> GoodJob.GAMESTATE == GoodJob.ENDMOVIE && GoodJob.nFade == 0);
        game.until("thanks", 1200, () -> GoodJob.emEndMovie.sThx.uAlpha == 255);
        assertTrue(shows(GoodJob.emEndMovie.sThx));
        game.until("copyright", 100, () -> GoodJob.emEndMovie.sCopyRights.uAlpha == 255);
        game.key(KeyEvent.KEYCODE_BACK);
        game.until("logo", 200, () -> GoodJob.GAMESTATE == GoodJob.LOGO);
        game.menu();
        assertEquals(100, saved("finishLevel"));
    }
}
