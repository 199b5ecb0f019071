/*
 * Tests whether two sprites' boxes overlap and whether a touch point falls in a sprite's box. Each
 * box is shrunk inward by the sprite's aBlock margins for left, top, right and bottom.
 */
package goodjob.wanzi.engine;

public class CollideManager
{
	/**
	 * Boxes are given as top-left and bottom-right corners; shared edges count as a hit, because
	 * only strict separation returns false.
	 */
	public boolean judgeHit(int nX1, int nY1, double nX2, double nY2, int nTempX, int nTempY, double nTempX2, double nTempY2)
	{
		if ((nX1 > nTempX2) || (nX2 < nTempX) || (nY1 > nTempY2) || (nY2 < nTempY))
		{
			return false;
		}
		return true;
	}
	public boolean judgeCollide(Sprite bHit1, Sprite bHit2)
	{
		// Right and bottom edges use the current frame's intrinsic size times the scale, minus the
		// right and bottom margins. For example, nX 10, width 32 at scale 2 and aBlock[2] 4 give a
		// right edge of 70.
		int nX1 = bHit1.nX + bHit1.aBlock[0];
		int nY1 = bHit1.nY + bHit1.aBlock[1];
		double nX2 = bHit1.nX + bHit1.dSprite[bHit1.uFrameID].getIntrinsicWidth() * bHit1.fScaleX - bHit1.aBlock[2];
		double nY2 = bHit1.nY + bHit1.dSprite[bHit1.uFrameID].getIntrinsicHeight() * bHit1.fScaleY - bHit1.aBlock[3];
		int nTempX = bHit2.nX + bHit2.aBlock[0];
		int nTempY = bHit2.nY + bHit2.aBlock[1];
		double nTempX2 = bHit2.nX + bHit2.dSprite[bHit2.uFrameID].getIntrinsicWidth() * bHit2.fScaleX - bHit2.aBlock[2];
		double nTempY2 = bHit2.nY + bHit2.dSprite[bHit2.uFrameID].getIntrinsicHeight() * bHit2.fScaleY - bHit2.aBlock[3];
		return judgeHit(nX1, nY1, nX2, nY2, nTempX, nTempY, nTempX2, nTempY2);
	}
	public boolean judgeTouch(float nTempX, float nTempY, Sprite bHit)
	{
		if ((nTempX >= bHit.nX + bHit.aBlock[0]) && (nTempX <= bHit.nX + bHit.getWidth() - bHit.aBlock[2]) &&
			(nTempY >= bHit.nY + bHit.aBlock[1]) && (nTempY <= bHit.nY + bHit.getHeight() - bHit.aBlock[3]))
		{
			return true;
		}
		return false;
	}
}
