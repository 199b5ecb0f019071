package goodjob.wanzi;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the game with Robolectric as its host, draws frames until the logo has given way to the
 * main menu, and writes what the screen shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
    @Test
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Robolectric.buildActivity(GoodJob.class).setup();
        Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 400 && (GoodJob.GAMESTATE != GoodJob.GAMEINTERFACE || GoodJob.nFade != 0 || GoodJob.bFirstEnter); frame++) {
            GoodJob.gamerun.draw(new Canvas(screen));
        }
        GoodJob.gamerun.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("GAMESTATE " + GoodJob.GAMESTATE);
    }
}
