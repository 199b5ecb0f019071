package goodjob.wanzi;

public class SpriteData {
	// Each row: first frame, last frame, next sequence

	public int[][] ss = { new int[3], { 1, 3, 1 }, { 4, 6, 2 }, { 7, 9, 3 } };

	/**
	 * The sequences are not in frame order; sequence 0 plays frames 15 to 19 and sequence 1 plays
	 * frames 0 to 4.
	 */
	public int[][] car = { { 15, 19, 0 }, { 0, 4, 1 }, { 10, 14, 2 }, { 5, 9, 3 } };

	public int[][] smog = { { 0, 4, 0 } };

	public int[][] smoke = { { 0, 9, 0 } };

	public int[][] road = { { 0, 9, 0 }, { 10, 19, 1 } };

	public int[][] sSmallMap = { { 0, 0, 0 } };

	public int[][] sSoundIcon = { { 0, 1, 0 } };

	public int[][] sCancel = { { 0, 1, 0 } };

	public int[][] sBack = { { 0, 1, 0 } };

	public int[][] aBtn = { { 0, 1, 0 }, { 2, 3, 1 } };

	public int[][] sAboutMe = { { 0, 0, 0 } };

	public int[][] aNum = { { 0, 9, 0 } };

	public int[][] aMapGrid = { { 0, 4, 0 }, { 5, 9, 1 }, { 10, 14, 2 }, { 15, 19, 3 } };

	public int[][] sRemind = { { 0, 3, 0 } };

	public int[][] sChooseBoard = { { 0, 3, 0 } };

	public int[][] aWord = { { 0, 7, 0 }, { 8, 14, 1 } };

	/**
	 * The third value is the sequence that follows the row's last frame, so sequence 1 (frames 0
	 * to 2) and sequence 2 (frame 1) take turns, while sequence 4 holds frame 2.
	 */
	public int[][] sOil = { { 0, 0, 0 }, { 0, 2, 2 }, { 1, 1, 1 }, { 1, 2, 3 }, { 2, 2, 4 } };

	public int[][] sWord = { { 0, 5, 0 } };

	public int[][] sLaunchBtn = { { 0, 1, 0 }, { 2, 3, 1 }, { 4, 5, 2 }, { 6, 7, 3 } };

}
