/*
 * Holds a positioned, optionally scaled set of Drawable frames, filled at construction from
 * resource IDs or bitmaps. Every constructor takes its drawing depth from the shared static
 * counter, so layers get rising uDepths in the order they are created. Width and height are read
 * from the frame at uFrameID, so that index must stay inside dSprite. paint draws nothing here;
 * Sprite overrides it.
 */
package goodjob.wanzi.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class Layer extends Activity
{
	/*
		sprite loaded in Drawable
	*/
	public Drawable dSprite[];		// frames of the sprite
	public int nX = 0;						// upper left corner x
	public int nY = 0;						// upper left corner y
	public int uFrameID = 0;				// current frame, 0 if a static image
	public int uTotalFrameNum = 0;
	public double fScaleX = 1.0;			// x axis can be scaled, 1 means not
	public double fScaleY = 1.0;			// y axis can be scaled, 1 means not
	public boolean bVisible = true;			// is visible
	public boolean bStop = false;			// is animation stopped
	public int uDepths = 0;					// determin the drawing order
	/**
	 * Shared by all layers and incremented before use, so the first layer created gets depth 0.
	 */
	public static int nLastDepths = -1;

	public Layer(Context context, int uIndex, int uLoadNum, int nInitX, int nInitY)
	{
		loadResources(context, uIndex, uLoadNum);
		nX = nInitX;
		nY = nInitY;
		nLastDepths ++;
		uDepths = nLastDepths;
	}

	public Layer(Context context, Bitmap bmp, int uLoadNum, int nInitX, int nInitY)
	{
		loadResources(context, bmp, uLoadNum);
		nX = nInitX;
		nY = nInitY;
		nLastDepths ++;
		uDepths = nLastDepths;
	}

	public Layer(Context context, int[] uIndex, int uLoadNum, int nInitX, int nInitY)
	{

		loadResources(context, uIndex, uLoadNum);
		nX = nInitX;
		nY = nInitY;
		nLastDepths ++;
		uDepths = nLastDepths;
	}

	public Layer(Context context, Bitmap[] bmp, int uLoadNum, int nInitX, int nInitY)
	{
		loadResources(context, bmp, uLoadNum);
		nX = nInitX;
		nY = nInitY;
		nLastDepths ++;
		uDepths = nLastDepths;
	}

	/**
	 * Loads uLoadNum consecutive resource IDs starting at uIndex, e.g. uIndex R and uLoadNum 3
	 * load R, R+1 and R+2, so the frames need consecutive IDs.
	 */
	public void loadResources(Context context, int uIndex, int uLoadNum)
	{
		uTotalFrameNum = uLoadNum;
		dSprite = new Drawable[uTotalFrameNum];
		for (int i = 0; i < uLoadNum; i++)
		{
			dSprite[i] = context.getResources().getDrawable(uIndex + i);
		}
	}

	/**
	 * Every frame wraps the same bitmap, each in its own BitmapDrawable, which gives uLoadNum
	 * identical frames.
	 */
	public void loadResources(Context context, Bitmap bmp, int uLoadNum)
	{
		uTotalFrameNum = uLoadNum;
		dSprite = new Drawable[uTotalFrameNum];

		for (int i = 0; i < uLoadNum; i++)
		{

			dSprite[i] =  new BitmapDrawable(bmp);
		}
	}

	/**
	 * Here the frame count comes from the array length rather than uLoadNum; the int[] overload
	 * below does the same.
	 */
	public void loadResources(Context context, Bitmap[] bmp, int uLoadNum)
	{
		uTotalFrameNum = bmp.length;
		dSprite = new Drawable[uTotalFrameNum];
		for (int i = 0; i < uTotalFrameNum; i++)
		{
			dSprite[i] =  new BitmapDrawable(bmp[i]);
		}
	}

	public void loadResources(Context context, final int[] uIndex, int uLoadNum)
	{
		uTotalFrameNum = uIndex.length;
		dSprite = new Drawable[uTotalFrameNum];
		for (int i = 0; i < uTotalFrameNum; i++)
		{
			dSprite[i] = context.getResources().getDrawable(uIndex[i]);
		}
	}

	public void paint(Canvas canvas)
	{

	}
	public int getHeight()
	{
		// The cast truncates toward zero, so an intrinsic height of 25 at scale 1.5 gives 37.
		return (int)(dSprite[uFrameID].getIntrinsicHeight() * fScaleY);
	}

	public int getWidth()
	{
		return (int)(dSprite[uFrameID].getIntrinsicWidth() * fScaleX);
	}

	public int getX()
	{
		return nX;
	}

	public int getY()
	{
		return nY;
	}
}
