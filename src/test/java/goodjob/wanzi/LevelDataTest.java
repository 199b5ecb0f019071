/*
 * Checks the level data three ways: each of the 99 levels, loaded by a standalone GamePlay, has
 * column 0 outside, differs from every other level and has a route that fits its fuel; free mode's
 * preview map matches GamePlay's map for every level; and the board's frame sits centred on the
 * 320-wide design. The tests that start the activity keep their Game in a field, so tearDown can
 * destroy it even when an assertion fails.
 */
package goodjob.wanzi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The 99 levels as GamePlay and free mode's preview load them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class LevelDataTest {
    Game game;

    @After
    public void tearDown() {
        // Game.destroy sets a flag on its first call, so a test that already destroyed its own
        // Game still tears down without a second controller teardown.
        if (game != null) game.destroy();
    }

    @Test
    public void everyLevelIsItsOwnAndCanBeWonWithinItsFuel() {
        // A GamePlay built on the application context loads each map through initMap with no
        // activity running and no frames drawn.
        GamePlay play = new GamePlay(RuntimeEnvironment.getApplication());
        Set<String> layouts = new HashSet<>();
        for (int level = 1; level <= 99; level++) {
            play.initMap(level);
            // The small map covers rows 0-11 and starts at column 1, so column 0 of those rows
            // must hold code 1.
            for (int i = 0; i < 12; i++) {
                assertEquals("level " + level + ": the small map reads column 0 as outside", 1, play.mdMap.aMap[i][0]);
            }
            // deepToString turns the whole layout into one string key; Set.add returns false for a
            // layout already seen, and the failure names the later level.
            assertTrue("level " + level + " repeats another", layouts.add(Arrays.deepToString(play.mdMap.aMap)));
            // aOil is zero-based, so level 13's fuel is aOil[12]; RouteSearch returns null when no
            // route fits, and assertNotNull then fails.
            assertNotNull("level " + level + " cannot be won within " + play.aOil[level - 1] + " moves",
                    RouteSearch.find(play.mdMap.aMap, play.mdMap.aAnswer, play.aOil[level - 1]));
        }
    }

    @Test
    public void freeModePreviewLoadsTheLevelsThatGamePlayPlays() {
        // finishLevel 100 makes sure every level from 1 to 99 counts as below finishLevel, which
        // free mode needs before it opens a level.
        game = new Game("finishLevel", 100);
        game.menu();
        game.openMenu(1);
        game.settle(GoodJob.FREEMODE);
        GamePlay play = new GamePlay(RuntimeEnvironment.getApplication());
        for (int level = 1; level <= 99; level++) {
            // The preview runs initMap and then createLevelGrid, and the map is compared only
            // after both, so a change made by either step shows up.
            GoodJob.fmFreeMode.initMap(level);
            GoodJob.fmFreeMode.createLevelGrid(level);
            play.initMap(level);
            assertArrayEquals("level " + level, play.mdMap.aMap, GoodJob.fmFreeMode.mdMap.aMap);
        }
    }

    @Test
    public void everyBoardStandsCentredOnTheScreen() {
        // Level 14 is checked as loaded straight from the menu's Load. The game is then rebuilt at
        // level 2, so that levels 3 to 99 are reached through nextLevel on one GamePlay.
        game = Game.atLevel(14);
        assertCentred();
        game.destroy();
        game = Game.atLevel(2);
        assertCentred();
        // The loop ends once uLevel reaches 99, so it relies on nextLevel raising uLevel on each
        // call.
        while (Game.play().uLevel < 99) {
            Game.play().nextLevel();
            assertCentred();
        }
    }

    /** The frame (codes 6-13) spans as far left of the middle, x 160, as right of it. */
    private static void assertCentred() {
        GamePlay play = Game.play();
        // left starts at the design width and right at 0, so the first frame cell found sets both.
        int left = 320, right = 0;
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 10; j++) {
                if (play.mdMap.aMap[i][j] >= 6 && play.mdMap.aMap[i][j] <= 13) {
                    left = Math.min(left, play.aGrid[i][j].nX);
                    // Each cell is taken as 32 pixels wide, so its right edge is nX + 32.
                    right = Math.max(right, play.aGrid[i][j].nX + 32);
                }
            }
        }
        // Integer division: left 16 and right 304 give 160, while a board shifted one pixel, 17
        // and 305, gives 161 and fails.
        assertEquals("level " + play.uLevel, 160, (left + right) / 2);
    }
}
