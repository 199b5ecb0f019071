/*
 * Keeps the sprites of a scene in a list whose order is the drawing order: paint walks it from
 * index 0 up, so later entries are drawn over earlier ones. Two sorts order it by uDepths, a
 * simple exchange sort and a recursive quicksort over an inclusive index range. Neither runs by
 * itself, so callers sort after changing depths.
 */
package goodjob.wanzi.engine;

import android.graphics.Canvas;
import android.util.Log;

import java.util.ArrayList;

public class LayerManager
{
	public ArrayList<Sprite> layersList = new ArrayList<Sprite>();

	/**
	 * Adds the sprite at the end and overwrites its depth; the list stays unordered until a sort
	 * is called.
	 */
	public void append(Sprite l, int uDepths)
	{
		layersList.add(l);
		l.uDepths = uDepths;
	}

	public Layer getLayerAt(int index)
	{
		// Returns null only for an empty list; on a non-empty list an out-of-range index throws.
		return (layersList.isEmpty() ? null: layersList.get(index));
	}

	public int getSize()
	{
		return layersList.size();
	}

	public void insert(Sprite l, int index)
	{
		// Indexes outside 0 to size-1 do nothing, including size itself, so insert cannot append.
		if ((index >= 0) && (index < getSize()))
			layersList.add(index, l);
	}

	public void paint(Canvas canvas)
	{
		int size = getSize();

		for (int i = 0; i < size; i++)
		{

			// Skips sprites whose top-left corner lies more than one scaled design width or height
			// from the origin in either direction; with scalex 1.5 the x range is -480 to 480.
			if ((layersList.get(i).bVisible) &&
				(layersList.get(i).nX >= (int)(-CDisplay.CURRENT_WID * CDisplay.getScaleX())) && (layersList.get(i).nX <= (int)(CDisplay.CURRENT_WID * CDisplay.getScaleX())) &&
				(layersList.get(i).nY >= (int)(-CDisplay.CURRENT_HEI * CDisplay.getScaleY())) && (layersList.get(i).nY <= (int)(CDisplay.CURRENT_HEI * CDisplay.getScaleY())))
			{
				layersList.get(i).paint(canvas);
			}
		}

	}

	public void sortLayer()
	{
		int size = getSize();
		for (int i = 0; i < size - 1; i++)
		{
			for (int j = i + 1; j < size; j++)
			{
				if (layersList.get(i).uDepths > layersList.get(j).uDepths)
				{
					Sprite tempLayer = layersList.get(i);
					layersList.set(i, layersList.get(j));
					layersList.set(j, tempLayer);
				}
			}
		}
	}

	public void swap(int i, int j)
	{
		if (i != j)
		{
			Log.i("iiiii", "iiiii    " + i);

			Sprite tempLayer = layersList.get(i);
			layersList.set(i, layersList.get(j));
			layersList.set(j, tempLayer);
		}
	}

	/**
	 * Uses the element at low as the pivot, moves smaller depths to just after it, then swaps the
	 * pivot into place and returns its final index.
	 */
	public int partition(int low, int high)
	{
		int p_pos = low;
		Layer pivot = layersList.get(p_pos);

		for (int i = low + 1; i <= high; i++)
		{
			if (layersList.get(i).uDepths < pivot.uDepths)
			{
				p_pos = p_pos + 1;
				swap(p_pos, i);
			}
		}
		swap(low, p_pos);
		return p_pos;
	}

	public void quickSort(int low, int high)
	{
		if (low < high)
		{
			int pivot = partition(low, high);
			quickSort(low, pivot - 1);
			quickSort(pivot + 1, high);
		}
	}

	public void remove(Layer l)
	{
		if (!layersList.isEmpty())
			layersList.remove(l);
	}

	public void destroy()
	{
		int size = getSize();
		for (int i = 0; i < size; i++)
		{
			// Clears the callback on the first uSpriteLoadNum frames of each sprite.
			for(int j = 0; j < layersList.get(i).uSpriteLoadNum; j++)
			{
				layersList.get(i).dSprite[j].setCallback(null);
			}
		}
	}


}
