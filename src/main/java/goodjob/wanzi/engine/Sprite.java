/*
 * Adds frame animation, collision margins and alpha to a layer. The animation runs from aAction, a
 * table whose rows each hold a first frame, a last frame and the action to go on with. FrameProc,
 * called once per tick, moves uFrameID every uPlaySpeed ticks and switches to the next action
 * after the last frame. nextFrame and prevFrame instead step through all loaded frames with
 * wrap-around, ignoring actions.
 */
package goodjob.wanzi.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Sprite extends Layer
{
	/**
	 * Insets from the left, top, right and bottom edges, in that order, used by the collision
	 * checks.
	 */
	public int[] aBlock = new int[4];	// blocking rectangle, used to check for collision
	public int[][] aAction;
	public int uActionID = 0;			// current action id
	/**
	 * Number of FrameProc calls per frame step, so 5 moves one frame on every fifth call; 0 or 1
	 * moves on every call.
	 */
	public int uPlaySpeed = 5;			// lower the faster
	public int uPlayDelayCount = 0;
	public int uMovieBeginPos = 0;		// start pos for movie
	public int uMovieEndPos = 0;		// end pos for movie
	public int uAlpha = 255;
	/**
	 * Count passed at construction; for the array constructors it may differ from uTotalFrameNum,
	 * which is the array length.
	 */
	public int uSpriteLoadNum = 0;

	private int[] auRotationPosition = new int[2];
	private float fRadius;


	public Sprite(Context context, int uIndex, int uLoadNum, int nInitX, int nInitY, int uSpeed, int[][] a)
	{
		super(context, uIndex, uLoadNum, nInitX, nInitY);
		uPlaySpeed = uSpeed;
		aAction = a;
		uSpriteLoadNum = uLoadNum;
	}

	public Sprite(Context context,  int[] uIndex, int uLoadNum, int nInitX, int nInitY, int uSpeed, int[][] a)
	{
		super(context, uIndex, uLoadNum, nInitX, nInitY);

		uPlaySpeed = uSpeed;
		aAction = a;
		uSpriteLoadNum = uLoadNum;
		auRotationPosition[0] = 0;
		auRotationPosition[1] = 0;
		// Half the scaled width of frame 0, divided as an int before it becomes a float, so a
		// width of 33 gives 16.
		fRadius = getWidth() / 2;
	}

	public Sprite(Context context,  Bitmap bmp, int uLoadNum, int nInitX, int nInitY, int uSpeed, int[][] a)
	{
		super(context, bmp, uLoadNum, nInitX, nInitY);
		uPlaySpeed = uSpeed;
		aAction = a;
		uSpriteLoadNum = uLoadNum;
		auRotationPosition[0] = 0;
		auRotationPosition[1] = 0;
		fRadius = getWidth() / 2;
	}

	public Sprite(Context context, Bitmap[] bmp, int uLoadNum, int nInitX, int nInitY, int uSpeed, int[][] a)
	{
		super(context, bmp, uLoadNum, nInitX, nInitY);
		uPlaySpeed = uSpeed;
		aAction = a;

		uSpriteLoadNum = uLoadNum;
		auRotationPosition[0] = 0;
		auRotationPosition[1] = 0;
		fRadius = getWidth() / 2;
	}


	@Override
	public void paint(Canvas canvas)
	{
		// A null frame is skipped rather than drawn.
		if (dSprite[uFrameID] != null)
		{
			int uTempWidth = (int)(dSprite[uFrameID].getIntrinsicWidth() * fScaleX);
			int uTempHeight = (int)(dSprite[uFrameID].getIntrinsicHeight() * fScaleY);

			// Bounds are set again on each paint, so changes to position and scale show on the
			// next draw.
			dSprite[uFrameID].setBounds(nX, nY, nX + uTempWidth, nY + uTempHeight);

			dSprite[uFrameID].draw(canvas);
		}
	}

	public void FrameProc()
	{
		if (!bStop)
		{
			uPlayDelayCount++;

			if (uPlayDelayCount >= uPlaySpeed)
			{
				uPlayDelayCount = 0;
				uFrameID++;
				// For example, row {4, 7, 0} plays frames 4 to 7, then jumps to action 0 and its
				// first frame; an action whose next action is itself loops.
				if (uFrameID > aAction[uActionID][1])
				{
					uActionID = aAction[uActionID][2];
					uFrameID = aAction[uActionID][0];
				}
			}
		}
	}

	public void play()
	{
		bStop = false;
	}

	public void stop()
	{
		bStop = true;
	}

	public void changeAction(int ID)
	{
		if (ID >= 0)
		{
			uActionID = ID;

			// Switching restarts at the action's first frame with a fresh delay count, even when
			// ID is the current action; an ID beyond the table throws.
			uFrameID = aAction[uActionID][0];
			uPlayDelayCount = 0;
		}
	}

	public void setFrame(int sequenceIndex)
	{
		// Negative indices are ignored; the index must also be below uTotalFrameNum, or later
		// drawing and size calls throw.
		if (sequenceIndex >= 0)
		{
			uFrameID = sequenceIndex;
			uPlayDelayCount = 0;
		}
	}

	public int getAction()
	{
		return uActionID;
	}


	public int getFrame()
	{
		return uFrameID;
	}

	public void setBlock(int nLeft, int nUp, int nRight, int nDown)
	{
		aBlock[0] = nLeft;
		aBlock[1] = nUp;
		aBlock[2] = nRight;
		aBlock[3] = nDown;
	}

	public void setAlpha(int uValue)
	{
		if (uValue < 0)
			uValue = 0;
		else if (uValue > 255)
			uValue = 255;

		// Only the current frame's Drawable gets the alpha, so other frames keep their own; a
		// value of 300 is clamped to 255.
		dSprite[uFrameID].setAlpha(uValue);

		uAlpha = uValue;
	}

	public void setScale(double fValueX, double fValueY)
	{
		// A zero or negative factor leaves that axis unchanged.
		if (fValueX > 0)
			fScaleX = fValueX;
		if (fValueY > 0)
			fScaleY = fValueY;
	}

	@Override
	public int getWidth()
	{
		return (int)(dSprite[uFrameID].getIntrinsicWidth() * fScaleX);
	}

	@Override
	public int getHeight()
	{
		return (int)(dSprite[uFrameID].getIntrinsicHeight() * fScaleY);
	}

	public int getDepths()
	{
		return uDepths;
	}

	public int getRawFrameCount()
	{
		return uTotalFrameNum;
	}

	public void nextFrame()
	{
		uFrameID++;

		// Wraps past the last loaded frame back to 0; prevFrame wraps from below 0 to the last
		// frame.
		if (uFrameID > uTotalFrameNum - 1)
			uFrameID = 0;
	}

	public void prevFrame()
	{
		uFrameID--;

		if (uFrameID < 0)
			uFrameID = uTotalFrameNum - 1;
	}

	public void hide()
	{
		bVisible = false;
	}

	public void show()
	{
		bVisible = true;
	}
}
