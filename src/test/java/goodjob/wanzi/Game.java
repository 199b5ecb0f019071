package goodjob.wanzi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import goodjob.wanzi.engine.CDisplay;
import goodjob.wanzi.engine.Sprite;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the game the way the host does: the activity through its controller, frames drawn on the
 * game's view, touches through its onTouchEvent and keys through the activity.
 */
class Game {
    final ActivityController<GoodJob> controller;
    final GoodJob activity;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
    private boolean destroyed;

    /** Saved values are written to the game's save file before it starts, as earlier play would. */
    Game(Object... saved) {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < saved.length; i += 2) {
            editor.putInt((String) saved[i], (Integer) saved[i + 1]);
        }
        editor.commit();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(GoodJob.class).setup();
        activity = controller.get();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MySaveFile1", Context.MODE_PRIVATE);
    }

    static int saved(String key) {
        return prefs().getInt(key, -1);
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            GoodJob.gamerun.draw(canvas);
        }
    }

    /** Draws frames until the condition holds; fails after max frames. */
    void until(String what, int max, BooleanSupplier condition) {
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
            frames(1);
        }
        assertTrue("never reached: " + what, condition.getAsBoolean());
    }

    /** Frames until no curtain moves and the screen in state takes input. */
    void settle(int state) {
        until("state " + state, 600, () -> GoodJob.GAMESTATE == state && GoodJob.nFade == 0
                && !(state == GoodJob.GAMEINTERFACE && (GoodJob.bFirstEnter || GoodJob.giGameInterface.uMoveBegin != -1)));
        frames(2);
    }

    void menu() {
        settle(GoodJob.GAMEINTERFACE);
    }

    /** x and y are in the 320x480 design, scaled to the screen as the game scales its layout. */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * CDisplay.getScaleX(), y * CDisplay.getScaleY(), 0);
        GoodJob.gamerun.onTouchEvent(event);
        event.recycle();
    }

    void down(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    void move(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    void up(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A press and release at one point, then a frame. */
    void tap(float x, float y) {
        down(x, y);
        frames(1);
        up(x, y);
        frames(1);
    }

    boolean key(int code) {
        boolean handled = activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        frames(1);
        return handled;
    }

    /** Taps a menu button (0 story, 1 free mode, 2 options, 3 about) and waits for its panel. */
    void openMenu(int button) {
        tap(160, 213 + 53 * button + 25);
        frames(25);
    }

    /** Story > Load: plays the level saved as finishLevel (above 1). */
    static Game atLevel(int level, Object... saved) {
        Object[] all = java.util.Arrays.copyOf(saved, saved.length + 2);
        all[saved.length] = "finishLevel";
        all[saved.length + 1] = level;
        Game game = new Game(all);
        game.menu();
        game.openMenu(0);
        game.tap(234, 397);
        game.settle(GoodJob.GAMERUN);
        return game;
    }

    static GamePlay play() {
        return GoodJob.gpGamePlay;
    }

    /** The level's map and a winning route for it, as the level data gives them. */
    static List<int[]> winningRoute() {
        GamePlay play = play();
        return RouteSearch.find(play.mdMap.aMap, play.mdMap.aAnswer, play.aOil[play.uLevel - 1]);
    }

    int[] cursor() {
        GamePlay play = play();
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 10; j++) {
                if (play.aGrid[i][j].nX == play.sRemind.nX && play.aGrid[i][j].nY == play.sRemind.nY) return new int[]{i, j};
            }
        }
        throw new AssertionError("cursor off the grid");
    }

    /** D-pad presses that take the cursor (or the route's head) from cell a to cell b. */
    void keysTo(int[] a, int[] b) {
        for (int i = a[0]; i < b[0]; i++) key(KeyEvent.KEYCODE_DPAD_DOWN);
        for (int i = a[0]; i > b[0]; i--) key(KeyEvent.KEYCODE_DPAD_UP);
        for (int j = a[1]; j < b[1]; j++) key(KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int j = a[1]; j > b[1]; j--) key(KeyEvent.KEYCODE_DPAD_LEFT);
    }

    /** Plans a route with the D-pad: cursor to its first cell, centre key, then one key a step. */
    void plan(List<int[]> route) {
        keysTo(cursor(), route.get(0));
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        for (int k = 1; k < route.size(); k++) keysTo(route.get(k - 1), route.get(k));
    }

    /** Centre key on a planned route launches the tractor; frames until the level is judged. */
    void launch() {
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(GoodJob.RUNTRACTOR, GoodJob.GAMESTATE);
        until("judged", 3000, () -> GoodJob.GAMESTATE == GoodJob.GAMEWIN || GoodJob.GAMESTATE == GoodJob.GAMELOSE);
        frames(15);
    }

    /** Whether a sprite is shown with a live picture in its current frame. */
    static boolean shows(Sprite sprite) {
        Bitmap bitmap = ((BitmapDrawable) sprite.dSprite[sprite.uFrameID]).getBitmap();
        return sprite.bVisible && bitmap != null && !bitmap.isRecycled();
    }

    void destroy() {
        if (!destroyed) {
            destroyed = true;
            controller.pause().stop().destroy();
        }
    }
}
