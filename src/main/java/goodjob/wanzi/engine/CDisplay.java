/*
 * Works out how a 320x480 portrait design maps onto the real screen and keeps the result in static
 * fields, which the layer painting code reads through the getters. getDisplayInfo must run before
 * those getters mean anything; until then the fields keep the design size and a scale of 1.
 * getDisplayMetrics only builds and logs a text report and changes no state. The device language
 * is read in the same call as a three-letter ISO code.
 */
package goodjob.wanzi.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

public class CDisplay
{
	final public static int CURRENT_WID  = 320;		//设计时的屏幕宽高
	final public static int CURRENT_HEI = 480;
	public static float scalex = 1.0f;
	public static float scaley = 1.0f;
	public static int topleftx = 0;
	public static int toplefty = 0;
	public static String curLanguage = "";

	public static int currentScreenWid = 320;
	public static int currentScreenHei = 480;
	public static int contentHei = 480;
	public static int contentWid = 320;

	/**
	 * Returns a multi-line report of pixel size, density and per-axis dpi, and also logs it under
	 * the tag "newstar".
	 */
	public static String getDisplayMetrics(Context cx) {

		String str = "";
		DisplayMetrics dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;

		str += "The absolute width:" + String.valueOf(screenWidth) + "pixels\n";
		str += "The absolute heightin:" + String.valueOf(screenHeight) + "pixels\n";
		str += "The logical density of the display.:" + String.valueOf(density) + "\n";
		str += "X dimension :" + String.valueOf(xdpi) + "pixels per inch\n";
		str += "Y dimension :" + String.valueOf(ydpi) + "pixels per inch\n";
		Log.i("newstar", "************str****************" + str);

		return str;
	}

	public static void getDisplayInfo(Context ct)
	{
		DisplayMetrics dm = ct.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;


		// The shorter side is always taken as width and the longer as height, so a landscape
		// reading of 800x480 still gives width 480 and height 800.
		currentScreenWid = (screenWidth < screenHeight ? screenWidth : screenHeight);
		currentScreenHei = (screenWidth > screenHeight ? screenWidth : screenHeight);

		Log.i("", "currentScreenWid = " + currentScreenWid);
		Log.i("", "currentScreenHei = " + currentScreenHei);

		// Each axis scales on its own; for 480x800 this gives scalex 1.5 and scaley about 1.667.
		scalex = (float)currentScreenWid / CURRENT_WID;
		scaley = (float)currentScreenHei / CURRENT_HEI;

		// Since scaley comes from the screen height, contentHei returns to currentScreenHei apart
		// from float truncation, so emptyHei stays at 0 or a pixel or so.
		contentHei = (int)(CURRENT_HEI * scaley);
		contentWid = (int)(CURRENT_WID * scalex);

		int emptyHei = currentScreenHei - contentHei;

		Log.i("", "emptyHei:::" + emptyHei);

		topleftx = 0;
		// Half the leftover height offsets the content down; x is never offset.
		toplefty = emptyHei / 2;
		//获取当前国家语言
		Resources res = ct.getResources();
		Configuration conf = res.getConfiguration();
		curLanguage = conf.locale.getISO3Language();
	}

	public static int getTopLeftX()
	{
		return topleftx;
	}

	public static int getTopLeftY()
	{
		return toplefty;
	}

	public static int getCurScreenWid()
	{
		return currentScreenWid;
	}

	public static int getCurScreenHei()
	{
		return currentScreenHei;
	}

	public static int getCurContentWid()
	{
		return contentWid;
	}

	public static int getCurContentHei()
	{
		return contentHei;
	}

	public static float getScaleX()
	{
		return scalex;
	}

	public static float getScaleY()
	{
		return scaley;
	}
	/**
	 * Maps the code captured by getDisplayInfo to an index: "eng" gives 1, "zho" gives 0, and any
	 * other code gives 2.
	 */
	public static int getCurLanguage()
	{
		if  (curLanguage.compareTo("eng") == 0)
			return 1;
		else if (curLanguage.compareTo("zho") == 0)
			return 0;
		else
			return 2;	//other countries
	}
}
