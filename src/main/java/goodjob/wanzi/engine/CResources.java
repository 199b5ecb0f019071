/*
 * Decodes the game's PNG images from the app's assets, scales each by factors read from CDisplay,
 * and holds them in public Bitmap fields that screen code reads directly. Each screen has a load
 * method that fills its own fields and a release method that recycles bitmaps and nulls their
 * slots, so the pixel memory of screens not in use can be returned. Fields and arrays are created
 * once with the instance. Loads refill the same arrays and releases empty their slots. A screen's
 * load must run before its bitmaps are drawn, and most releases expect every slot that load filled
 * to be non-null.
 */
package goodjob.wanzi.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Holds one Context for asset access, and every bitmap field belongs to the instance, so a screen
 * must release through the same CResources object that loaded it.
 */
public class CResources {
	Context context;
	/**
	 * Used only by the two resId overloads; the asset loaders go through the Context's
	 * AssetManager instead.
	 */
	Resources res;
	
	/**
	 * Fetches Resources once so each resId decode can reuse it. A null context makes
	 * getResources() throw NullPointerException here.
	 */
	public CResources(Context context){
		this.context = context;
		res = context.getResources();
	}
	
	/**
	 * Returns the bitmap as BitmapFactory decodes it, with none of the width and height scaling
	 * the other loaders apply. The result is null if the resource can't be decoded.
	 */
	public Bitmap loadBitmap(int resId){
		return BitmapFactory.decodeResource(res, resId);
	}
	
	/**
	 * Scales a resource image by separate horizontal and vertical factors. There is no catch here,
	 * so a resource that decodes to null makes getWidth() throw NullPointerException to the
	 * caller.
	 */
	public Bitmap loadBitmap(int resId, float scalex, float scaley){
		Bitmap bmp = BitmapFactory.decodeResource(res, resId);
		// The product is truncated toward zero, not rounded: a 101-pixel width at 0.5 gives 50.5,
		// which is stored as 50.
		int wid = (int)(bmp.getWidth() * scalex);
		int hei = (int)(bmp.getHeight() * scaley);
		// createScaledBitmap rejects sizes of zero or less, so a factor small enough to truncate
		// to 0, or a negative one, is clamped to 1 pixel. For example, 40 px at 0.02 gives 0.8,
		// then 0, then 1.
		if (wid<=0) {
			wid=1;
		}
		if (hei<=0) {
			hei=1;
		}
		// Filtering is on, so resized pixels are interpolated instead of copied from the nearest
		// source pixel.
		bmp = Bitmap.createScaledBitmap(bmp, wid, hei, true);
		return bmp;
	}
	
	/**
	 * Static so that it can be called with any Context; every screen load method here calls it
	 * with the stored context. It returns null when the asset can't be opened or decoded, and the
	 * exception is only printed, so callers get a null slot rather than an error.
	 */
	public static Bitmap loadBitmap(Context context,String path,float sx,float sy){
        Bitmap img = null;
        try {

                AssetManager am=context.getAssets();

                // path is relative to the assets folder. A missing file makes open throw
                // IOException, which the catch below absorbs, leaving img null.
                InputStream is=am.open(path);

                // decodeStream returns null for data it can't decode. The getWidth call below then
                // throws NullPointerException into the same catch, so null is returned.
                img=BitmapFactory.decodeStream(is);

                // Closed before scaling, because only the decoded bitmap is needed from here on.
                is.close();
                
                // Uses the same truncate-then-clamp rule as the resource overload: a 300x120 asset
                // at sx 0.75 and sy 0.5 becomes 225x60.
                int wid = (int)(img.getWidth()*sx);
                int hei = (int)(img.getHeight()*sy);
                
                if(wid<=0){
                	wid=1;
                }
                if(hei<=0){
                	hei=1;
                }
              
                // Replaces the full-size decode. If this call throws, img still holds the unscaled
                // bitmap, and that is what gets returned.
                img = Bitmap.createScaledBitmap(img, wid, hei, true);
               
        } catch (Exception e) {

                e.printStackTrace();

        }

        return img;

	}
	
	/**
	 * Set by loadLogo and cleared by releaseLogo; it is null before the first load and after a
	 * release.
	 */
	public Bitmap slogo;
	
	public void loadLogo(){
		// Both factors are read at load time, so later changes to CDisplay's values affect only
		// bitmaps loaded afterwards.
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		slogo = CResources.loadBitmap(context, "logo.png",scalex,scaley);
	}
	
	/**
	 * Must follow loadLogo exactly once, because recycle() on a null slogo throws
	 * NullPointerException. Nulling the field after recycle keeps code from reaching a bitmap
	 * whose pixels are freed.
	 */
	public void releaseLogo(){
		slogo.recycle();
		slogo = null;
		// System.gc() only asks the runtime to collect, and the runtime may ignore it. Each of the
		// repeated calls in the other release methods is the same request.
		System.gc();
	}
	
	/**
	 * These arrays are created once with the instance. loadGamePause fills their slots and
	 * releaseGamePause nulls them, leaving the arrays themselves in place.
	 */
	public Bitmap menu_blank,pausetitle[] = new Bitmap[2],menu_cancelpa[] = new Bitmap[2];
	public void loadGamePause(){
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		menu_blank = CResources.loadBitmap(context, "menu_blank.png",scalex,scaley);
		
		// Each name list must match its array's length and the hard-coded loop count, here 2.
		// Index 0 takes the 01 file and index 1 the 02 file.
		String pa[] = {"pausetitle01.png","pausetitle02.png"};
		for(int i=0;i<2;i++){
			pausetitle [i] = CResources.loadBitmap(context, pa[i],scalex,scaley);
		}
		
		// menu_cancelpa gets its own decode of menu_cancel01/02. menu_cancel, menu_cancelf and
		// menu_cancelexit each decode the same files separately, so releasing one set never
		// recycles another set's bitmaps.
		String menucp[] = {"menu_cancel01.png","menu_cancel02.png"};
		for(int i=0;i<2;i++){
			menu_cancelpa [i] = CResources.loadBitmap(context, menucp[i],scalex,scaley);
		}
		
	}
	/**
	 * Releases what loadGamePause filled. It has no null checks, so it must run once after that
	 * load, and an asset that failed to load leaves a null slot that throws here. Unlike most
	 * releases, it makes no System.gc() request.
	 */
	public void releaseGamePause(){
		menu_blank.recycle();
		menu_blank = null;
		// The loop bound is the array length while the load uses a literal 2; the two agree only
		// while the arrays keep their declared sizes.
		for (int i = 0; i < pausetitle.length; i++) {
			pausetitle[i].recycle();
			pausetitle[i]=null;
		}
		for (int i = 0; i < menu_cancelpa.length; i++) {
			menu_cancelpa[i].recycle();
			menu_cancelpa[i]=null;
		}
	}
	
	//帮助//帮助//帮助//帮助//帮助//帮助//帮助//帮助//帮助//帮助//帮助//帮助//帮助//帮助//帮助
	public Bitmap help[] = new Bitmap[2];
	/**
	 * Overwrites whatever help already holds without recycling it, so each load should be matched
	 * by releaseHelpMode before the next one.
	 */
	public void loadHelpMode(){
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		
		String helpa[] = {"help01.png","help02.png"};
		for(int i=0;i<2;i++){
			help[i] = CResources.loadBitmap(context, helpa[i],scalex,scaley);
		}
	}
	
	/**
	 * Slots left empty, by a story that never reached its help pages or by a help screen opened
	 * over them and closed, are skipped.
	 */
	public void releaseHelpMode(){
		// Every slot ends null whether or not it was recycled, so a second call, or a fresh
		// loadHelpMode afterwards, starts from empty slots.
		for (int i = 0; i < help.length; i++) {
			if (help[i] != null) {
				help[i].recycle();
			}
			help[i] = null;
		}
	}
	
	//图片
	public Bitmap story[] = new Bitmap[15];
	//黑底
	public Bitmap fadeout, skip;
	//字
	public Bitmap zi00[] = new Bitmap[15];
	/**
	 * Loads the intro sequence: the fadeout layer, the skip button, 15 story frames, 15 zi00
	 * images, and the two story_helpword pages, which are declared with the good-job fields but
	 * filled and released by this pair.
	 */
	public void loadStoryMovie(){
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		// loadScaleResources also decodes fadebg01.png, into fadebg01. The two fields hold
		// separate bitmaps, so each release recycles only its own.
		fadeout = CResources.loadBitmap(context, "fadebg01.png",scalex,scaley);
		skip = CResources.loadBitmap(context, "skip.png",scalex,scaley);
		String storya[] = {"story_01.png","story_02.png","story_03.png","story_04.png","story_05.png","story_06.png","story_07.png","story_08.png",
				"story_09.png","story_10.png","story_11.png","story_12.png","story_13.png","story_14.png","story_15.png"};
		// Index i holds story_(i+1), so story[0] is story_01.png and story[14] is story_15.png.
		// The literal 15 must match the name list and the array size; otherwise the load overruns
		// the array or the release meets a null slot.
		for(int i=0;i<15;i++){
			story[i] = CResources.loadBitmap(context, storya[i],scalex,scaley);
		}
		
		String zia[] = {"zi0001.png","zi0002.png","zi0003.png","zi0004.png","zi0005.png","zi0006.png",
				"zi0007.png","zi0008.png","zi0009.png","zi0010.png","zi0011.png",
				"zi0012.png","zi0013.png","zi0014.png","zi0015.png"};
		// zi00[i] is loaded from the zi00 file numbered i+1, the same number as story[i].
		for(int i=0;i<15;i++){
			zi00[i] = CResources.loadBitmap(context, zia[i],scalex,scaley);
		}
		String helpw[] = {"story_helpword01.png","story_helpword02.png"};
		for(int i=0;i<2;i++){
			// Filled here rather than in loadScaleResources, and releaseStoryMovie is the method
			// that clears it.
			story_helpword[i] = CResources.loadBitmap(context, helpw[i],scalex,scaley);
		}
	}
	
	/**
	 * Pairs with loadStoryMovie. fadeout, skip and every story, zi00 and story_helpword slot must be
	 * non-null when called.
	 */
	public void releaseStoryMovie(){
		// A story asset that failed to load leaves a null slot, and recycle() on it throws
		// NullPointerException partway through, leaving the later bitmaps unrecycled.
		fadeout.recycle();
		fadeout = null;
		
		skip.recycle();
		skip = null;
		
		for (int i = 0; i < story.length; i++) {
			story[i].recycle();
			story[i] = null;
		}
		for (int i = 0; i < zi00.length; i++) {
			zi00[i].recycle();
			zi00[i] = null;
		}
		for (int i = 0; i < story_helpword.length; i++) {
			story_helpword[i].recycle();
			story_helpword[i] = null;
		}
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
	}
	
	// //view small map//view small map//view small map//view small map//view small map//
	public Bitmap map_grid[] = new Bitmap[20];
	/**
	 * Loads 20 minimap tiles; index i takes map_gridNN, where NN = i+1.
	 */
	public void loadViewSmallMap(){
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		
		String map_g[] = {"map_grid01.png","map_grid02.png","map_grid03.png","map_grid04.png","map_grid05.png","map_grid06.png",
				"map_grid07.png","map_grid08.png","map_grid09.png","map_grid10.png","map_grid11.png","map_grid12.png",
				"map_grid13.png","map_grid14.png","map_grid15.png","map_grid16.png","map_grid17.png","map_grid18.png","map_grid19.png","map_grid20.png"};
		for(int i=0;i<20;i++){
			// Both factors come from the vertical scale: width is multiplied by scaley and height
			// by 1 + scaley. With scaley 0.5, a 60x40 tile becomes 30x60.
			map_grid[i] = CResources.loadBitmap(context, map_g[i],scaley,1.0f+scaley);
		}
	}
	
	/**
	 * Pairs with loadViewSmallMap, and every map_grid slot must be non-null.
	 */
	public void releaseViewSmall(){
		for (int i = 0; i < map_grid.length; i++) {
			map_grid[i].recycle();
			map_grid[i]=null;
		}
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
	}
	
	//通关界面//通关界面//通关界面//通关界面//通关界面//通关界面//通关界面//通关界面//通关界面
	public Bitmap wintitle[] = new Bitmap[2];
	/**
	 * The win screen keeps its own tryagainwin and exitbtnwin decodes of the tryagain and exit
	 * files that the lose screen also loads, so releasing either screen leaves the other's copies
	 * intact.
	 */
	public Bitmap tryagainwin[] = new Bitmap[4];
	public Bitmap exitbtnwin[] = new Bitmap[4];
	public Bitmap nextlevel[] = new Bitmap[4];
	/**
	 * Loads two title images and three 4-frame button sets; index i takes the file numbered i+1.
	 */
	public void loadGameWin(){
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		String wina[] = {"wintitle01.png","wintitle02.png"};
		for(int i=0;i<2;i++){
			wintitle[i] = CResources.loadBitmap(context, wina[i],scalex,scaley);
		}
		
		String trywa[] = {"tryagain01.png","tryagain02.png","tryagain03.png","tryagain04.png"};
		for(int i=0;i<4;i++){
			tryagainwin[i] = CResources.loadBitmap(context, trywa[i],scalex,scaley);
		}
		
		String exitbtnwa[] = {"exit01.png","exit02.png","exit03.png","exit04.png"};
		for(int i=0;i<4;i++){
			exitbtnwin[i] = CResources.loadBitmap(context, exitbtnwa[i],scalex,scaley);
		}
		
		String nexta[] = {"nextlevel01.png","nextlevel02.png","nextlevel03.png","nextlevel04.png"};
		for(int i=0;i<4;i++){
			nextlevel[i] = CResources.loadBitmap(context, nexta[i],scalex,scaley);
		}
	}
	
	/**
	 * Pairs with loadGameWin, and all 14 slots (2 + 4 + 4 + 4) must be non-null.
	 */
	public void releaseGameWin(){
		for(int i=0;i<wintitle.length;i++){
			wintitle[i].recycle();
			wintitle[i] = null;
		}
		for(int i=0;i<tryagainwin.length;i++){
			tryagainwin[i].recycle();
			tryagainwin[i] = null;
		}
		for(int i=0;i<exitbtnwin.length;i++){
			exitbtnwin[i].recycle();
			exitbtnwin[i] = null;
		}
		for(int i=0;i<nextlevel.length;i++){
			nextlevel[i].recycle();
			nextlevel[i] = null;
		}
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
	}
	
	//失败界面//失败界面//失败界面//失败界面//失败界面//失败界面//失败界面//失败界面//失败界面
	public Bitmap failtitle[] = new Bitmap[2];
	public Bitmap tryagain[] = new Bitmap[4];
	public Bitmap exitbtn[] = new Bitmap[4];
	/**
	 * Fills failtitle, tryagain and exitbtn, arrays kept apart from the win screen's.
	 */
	public void loadGameLose(){
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		String failtitlea[] = {"failtitle01.png","failtitle02.png"};
		for(int i=0;i<2;i++){
			failtitle[i] = CResources.loadBitmap(context, failtitlea[i],scalex,scaley);
		}
		
		String trya[] = {"tryagain01.png","tryagain02.png","tryagain03.png","tryagain04.png"};
		for(int i=0;i<4;i++){
			tryagain[i] = CResources.loadBitmap(context, trya[i],scalex,scaley);
		}
		
		String exitbtna[] = {"exit01.png","exit02.png","exit03.png","exit04.png"};
		for(int i=0;i<4;i++){
			exitbtn[i] = CResources.loadBitmap(context, exitbtna[i],scalex,scaley);
		}
	}
	
	/**
	 * Pairs with loadGameLose, and all 10 slots (2 + 4 + 4) must be non-null.
	 */
	public void releaseGameLose(){
		for(int i=0;i<failtitle.length;i++){
			failtitle[i].recycle();
			failtitle[i] = null;
		}
		for(int i=0;i<tryagain.length;i++){
			tryagain[i].recycle();
			tryagain[i] = null;
		}
		for(int i=0;i<exitbtn.length;i++){
			exitbtn[i].recycle();
			exitbtn[i] = null;
		}
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
	}
	
	//End Movie//End Movie//End Movie//End Movie//End Movie//End Movie//End Movie
	public Bitmap endbg, end_thx, end_copyright, endword[] = new Bitmap[6];
	/**
	 * Loads the ending background, two single images and six endword frames; endword[i] comes from
	 * end0(i+1).png.
	 */
	public void loadEndMovie(){
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		endbg = CResources.loadBitmap(context, "endbg.png",scalex,scaley);
		end_thx = CResources.loadBitmap(context, "end_thx.png",scalex,scaley);
		end_copyright = CResources.loadBitmap(context, "end_copyright.png",scalex,scaley);
		
		String enda[] = {"end01.png","end02.png","end03.png","end04.png","end05.png","end06.png"};
		for(int i=0;i<6;i++){
			endword[i] = CResources.loadBitmap(context, enda[i],scalex,scaley);
		}
	}
	
	/**
	 * Only end_thx is null-checked. endbg, end_copyright and every endword slot must be non-null,
	 * or recycle() throws.
	 */
	public void releaseEndMovie(){
		endbg.recycle();
		endbg = null;
		
		if (end_thx != null) {
			end_thx.recycle();
		}
		// Nulled whether or not it was loaded, so a later loadEndMovie starts from null.
		end_thx = null;
		
		end_copyright.recycle();
		end_copyright = null;
		
		for(int i=0;i<endword.length;i++){
			endword[i].recycle();
			endword[i] = null;
		}
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
	}
	
	//主界面//主界面//主界面//主界面//主界面//主界面//主界面//主界面//主界面//主界面//主界面//主界面
	public Bitmap shu, bg2, ad [] = new Bitmap[2];
	/**
	 * Each button set here holds 4 frames and each toggle holds 2. All are filled by loadResources
	 * and emptied by releaseGameInterface.
	 */
	public Bitmap menu_story[] = new Bitmap[4],menu_fad[] = new Bitmap[4], menu_op[] = new Bitmap[4],menu_aboutme[] = new Bitmap[4];
	public Bitmap aboutword, copyright;
	public Bitmap menu_cancel[] = new Bitmap[2], menu_done[] = new Bitmap[2];
	public Bitmap contactus[] = new Bitmap[4], optionsword[] = new Bitmap[2], btn_on[] = new Bitmap[2], btn_off[] = new Bitmap[2], btn_english[] = new Bitmap[2], btn_chinese[] = new Bitmap[2];
	public Bitmap load[] = new Bitmap[4], newbtn[] = new Bitmap[4],warn[] = new Bitmap[2];
	/**
	 * Loads the main menu: single images and 16 arrays of frames, all scaled by scalex and scaley.
	 * Index i takes the file numbered i+1, except in btn_on, btn_off, btn_english and btn_chinese,
	 * whose file names end in the index itself.
	 */
	public void loadResources(){
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		
		//镜子
		shu = CResources.loadBitmap(context, "shu.png",scalex,scaley);
		copyright = CResources.loadBitmap(context, "copyright.png",scalex,scaley);
		
		//bg2
		bg2 = CResources.loadBitmap(context, "bg2.png",scalex,scaley);
		
		//Ad
		String ada[] = {"ad01.png","ad02.png"};
		for(int i=0;i<2;i++){
			ad[i] = CResources.loadBitmap(context, ada[i],scalex,scaley);
		}
		
		//Menu----Story
		String menus[] = {"menu_story_01.png","menu_story_02.png","menu_story_03.png","menu_story_04.png"};
		for(int i=0;i<4;i++){
			menu_story[i] = CResources.loadBitmap(context, menus[i],scalex,scaley);
		}
		
		//Menu---Fad
		String menuf[] = {"menu_fd_01.png","menu_fd_02.png","menu_fd_03.png","menu_fd_04.png"};
		for(int i=0;i<4;i++){
			menu_fad[i] = CResources.loadBitmap(context, menuf[i],scalex,scaley);
		}
		
		//Menu---Options
		String menuo[] = {"menu_op_01.png","menu_op_02.png","menu_op_03.png","menu_op_04.png"};
		for(int i=0;i<4;i++){
			menu_op[i] = CResources.loadBitmap(context, menuo[i],scalex,scaley);
		}
		
		//Menu---About me
		String menua[] = {"menu_aboutme_01.png","menu_aboutme_02.png","menu_aboutme_03.png","menu_aboutme_04.png"};
		for(int i=0;i<4;i++){
			menu_aboutme[i] = CResources.loadBitmap(context, menua[i],scalex,scaley);
		}
		//Aboutme word
		aboutword = CResources.loadBitmap(context, "aboutword.png",scalex,scaley);
		
		//Select Levels---Cancel/New/New(not available) cancel
		String menuc[] = {"menu_cancel01.png","menu_cancel02.png"};
		// loadGamePause, loadFreeModeResources and loadExitChoose also decode the menu_cancel
		// files, and the last two also decode menu_done. Each screen keeps its own copy.
		for(int i=0;i<2;i++){
			menu_cancel[i] = CResources.loadBitmap(context, menuc[i],scalex,scaley);
		}
		String menud[] = {"menu_done_01.png","menu_done_02.png"};
		for(int i=0;i<2;i++){
			menu_done[i] = CResources.loadBitmap(context, menud[i],scalex,scaley);
		}
		
		//contactus
		String menut[] = {"contactus01.png","contactus02.png","contactus03.png","contactus04.png"};
		for(int i=0;i<4;i++){
			contactus[i] = CResources.loadBitmap(context, menut[i],scalex,scaley);
		}
		//Options Word
		String opword[] = {"optionsword1.png","optionsword2.png"};
		for(int i=0;i<2;i++){
			optionsword[i] = CResources.loadBitmap(context, opword[i],scalex,scaley);
		}
		//on/off
		String oopa[] = {"btn_on0.png","btn_on1.png"};
		// Index 0 takes btn_on0 and index 1 takes btn_on1; btn_off, btn_english and btn_chinese
		// follow the same 0/1 pattern.
		for(int i=0;i<2;i++){
			btn_on[i] = CResources.loadBitmap(context, oopa[i],scalex,scaley);
		}
		String oopb[] = {"btn_off0.png","btn_off1.png"};
		for(int i=0;i<2;i++){
			btn_off[i] = CResources.loadBitmap(context, oopb[i],scalex,scaley);
		}
		String oopc[] = {"btn_english0.png","btn_english1.png"};
		for(int i=0;i<2;i++){
			btn_english[i] = CResources.loadBitmap(context, oopc[i],scalex,scaley);
		}
		String oopd[] = {"btn_chinese0.png","btn_chinese1.png"};
		for(int i=0;i<2;i++){
			btn_chinese[i] = CResources.loadBitmap(context, oopd[i],scalex,scaley);
		}
		//new/load
		String abb[] = {"load01.png","load02.png","load03.png","load04.png"};
		for(int i=0;i<4;i++){
			load[i] = CResources.loadBitmap(context, abb[i],scalex,scaley);
		}
		String news[] = {"new01.png","new02.png","new03.png","new04.png"};
		for(int i=0;i<4;i++){
			newbtn[i] = CResources.loadBitmap(context, news[i],scalex,scaley);
		}
		//warn
		String warna[] = {"warn01.png","warn02.png"};
		for(int i=0;i<2;i++){
			warn[i] = CResources.loadBitmap(context, warna[i],scalex,scaley);
		}
	}
	
	/**
	 * Pairs with loadResources. copyright stays loaded: FreeMode, built right after the menu is
	 * released, draws it without loading it.
	 */
	public void releaseGameInterface(){
		shu.recycle();
		shu = null;
		bg2.recycle();
		bg2 = null;
		aboutword.recycle();
		aboutword = null;
		// groups holds the field arrays themselves, not copies, so nulling group[i] clears the
		// matching field slot. An array left out of this list keeps its bitmaps after the release.
		Bitmap[][] groups = {ad, menu_story, menu_fad, menu_op, menu_aboutme, menu_cancel, menu_done, contactus,
				optionsword, btn_on, btn_off, btn_english, btn_chinese, load, newbtn, warn};
		for (Bitmap[] group : groups) {
			for (int i = 0; i < group.length; i++) {
				// A null slot throws NullPointerException here and stops the loop with later
				// groups still loaded, so if a menu asset failed to load, the order of groups
				// decides what is left.
				group[i].recycle();
				group[i] = null;
			}
		}
		// Unlike most release methods, this one makes a single collection request.
		System.gc();
	}
	
	//自由模式---------------------------Mode
	public Bitmap bg_free, fadebg,free_levelboard01;
	/**
	 * g0a maps indices 0–9 to g0…g9 and 10–19 to g90…g99. loadGamePlayResources fills the separate
	 * g0agame from the same files.
	 */
	public Bitmap g0a[] = new Bitmap[20];
	public Bitmap free_title[] = new Bitmap[2],free_pass[] = new Bitmap[2],free_chooseboard[] = new Bitmap[4];
	public Bitmap timenum[] = new Bitmap[10];
	public Bitmap comesoon[] = new Bitmap[2];
	public Bitmap fd_00_0[] = new Bitmap[10];
	public Bitmap menu_cancelf[] = new Bitmap[2], menu_donef[] = new Bitmap[2];
	/**
	 * Shared by the free-mode and gameplay screens: both loads assign it, and neither release
	 * recycles or nulls it, so it stays usable across both.
	 */
	public Bitmap prop00;
	/**
	 * Loads free mode's background, mask and board images, 20 g0a images, the title, pass and
	 * board frames, digits, fd frames, and its own cancel and done buttons.
	 */
	public void loadFreeModeResources(){
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		
		bg_free = CResources.loadBitmap(context, "bg_free.png",scalex,scaley);
		
		// Scaled by scalex on both axes, so it keeps its aspect ratio whatever the vertical factor
		// is; g0a below is scaled the same way.
		prop00 = CResources.loadBitmap(context, "prop00.png",scalex,scalex);
		
		//bg mask 
		fadebg = CResources.loadBitmap(context, "fadebg.png",scalex,scaley);
		
		//free level word board
		free_levelboard01 = CResources.loadBitmap(context, "free_levelboard01.png", scalex, scaley);
		
		//g0-g9 level
		String ga[] = {"g0.PNG","g1.png","g2.png","g3.png","g4.png","g5.png","g6.png","g7.png","g8.png","g9.png","g90.png","g91.png","g92.png","g93.png","g94.png",
				"g95.png","g96.png","g97.png","g98.png","g99.png"};
		for(int i=0;i<20;i++){
			g0a[i] = CResources.loadBitmap(context, ga[i],scalex,scalex);
		}
		
		//free title.
		String freet[] = {"free_title1.png","free_title2.png"};
		for(int i=0;i<2;i++){
			free_title[i] = CResources.loadBitmap(context, freet[i],scalex,scaley);
		}
		
		//free pass
		String passa[] = {"free_pass01.png","free_pass02.png"};
		for(int i=0;i<2;i++){
			free_pass[i] = CResources.loadBitmap(context, passa[i],scalex,scaley);
		}
		
		//choose board
		String chossa[] = {"free_chooseboard01.png","free_chooseboard02.png","free_chooseboard03.png","free_chooseboard04.png"};
		for(int i=0;i<4;i++){
			free_chooseboard[i] = CResources.loadBitmap(context, chossa[i],scalex,scaley);
		}
		//time num
		String timenua[] = {"timenum00.png","timenum01.png","timenum02.png","timenum03.png","timenum04.png","timenum05.png","timenum06.png","timenum07.png","timenum08.png","timenum09.png"};
		// timenum[i] holds timenum0i.png for i from 0 to 9, and fd_00_0 below follows the same
		// pattern with fd_0i.png.
		for(int i=0;i<10;i++){
			timenum[i] = CResources.loadBitmap(context, timenua[i],scalex,scaley);
		}
		
		//comesoon
		String comea[] = {"comesoon03.png","comesoon04.png"};
		// Index 0 takes comesoon03 and index 1 takes comesoon04.
		for(int i=0;i<2;i++){
			comesoon[i] = CResources.loadBitmap(context, comea[i],scalex,scaley);
		}
		
		//fuel
		String fda[] = {"fd_00.png","fd_01.png","fd_02.png","fd_03.png","fd_04.png","fd_05.png","fd_06.png","fd_07.png","fd_08.png","fd_09.png"};
		for(int i=0;i<10;i++){
			fd_00_0[i] = CResources.loadBitmap(context, fda[i],scalex,scaley);
		}
		
		//cancel/new
		String menucf[] = {"menu_cancel01.png","menu_cancel02.png"};
		for(int i=0;i<2;i++){
			menu_cancelf[i] = CResources.loadBitmap(context, menucf[i],scalex,scaley);
		}
		String menudf[] = {"menu_done_01.png","menu_done_02.png"};
		for(int i=0;i<2;i++){
			menu_donef[i] = CResources.loadBitmap(context, menudf[i],scalex,scaley);
		}
	}
	
	/**
	 * Pairs with loadFreeModeResources and needs every slot that load filled to be non-null.
	 * prop00 is not touched here.
	 */
	public void releaseFreeMode(){
		//bg mask 
		bg_free.recycle();
		bg_free = null;
		
		fadebg.recycle();
		fadebg = null;
		
		free_levelboard01.recycle();
		free_levelboard01 = null;
		
		for(int i=0;i<g0a.length;i++){
			g0a[i].recycle();
			g0a[i] = null;
		}
		for(int i=0;i<free_title.length;i++){
			free_title[i].recycle();
			free_title[i] = null;
		}
		for(int i=0;i<free_pass.length;i++){
			free_pass[i].recycle();
			free_pass[i] = null;
		}
		for(int i=0;i<free_chooseboard.length;i++){
			free_chooseboard[i].recycle();
			free_chooseboard[i] = null;
		}
		for(int i=0;i<timenum.length;i++){
			timenum[i].recycle();
			timenum[i] = null;
		}
		for(int i=0;i<comesoon.length;i++){
			comesoon[i].recycle();
			comesoon[i] = null;
		}
		for(int i=0;i<fd_00_0.length;i++){
			fd_00_0[i].recycle();
			fd_00_0[i] = null;
		}
		for(int i=0;i<menu_cancelf.length;i++){
			menu_cancelf[i].recycle();
			menu_cancelf[i] = null;
		}
		for(int i=0;i<menu_donef.length;i++){
			menu_donef[i].recycle();
			menu_donef[i] = null;
		}
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
	}
	
	//good job//good job//good job//good job//good job//good job//good job//good job//good job
	public Bitmap fadebg01,fadebg03;
	public Bitmap levelword[] = new Bitmap[2];
	public Bitmap  levelnum[] = new Bitmap[10];
	public Bitmap loadingword;
	public Bitmap helpremind[] = new Bitmap[2];
	public Bitmap story_helpword[] = new Bitmap[2];
	/**
	 * Fills the fadebg01 and fadebg03 masks, loadingword, levelword, levelnum and helpremind. The
	 * story_helpword array declared above is not touched here.
	 */
	public void loadScaleResources(){
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		//mask 
		fadebg01 = CResources.loadBitmap(context, "fadebg01.png",scalex,scaley);
		fadebg03 = CResources.loadBitmap(context, "fadebg03.png",scalex,scaley);
		loadingword = CResources.loadBitmap(context, "loadingword.png",scalex,scaley);
		
		//levelword
		String levew[] = {"levelword1.png","levelword2.png"};
		for(int i=0;i<2;i++){
			levelword[i] = CResources.loadBitmap(context, levew[i],scalex,scaley);
		}
		// levelnum[i] holds levelnum0i.png for i from 0 to 9.
		String levena[] = {"levelnum00.png","levelnum01.png","levelnum02.png","levelnum03.png","levelnum04.png","levelnum05.png","levelnum06.png","levelnum07.png","levelnum08.png","levelnum09.png"};
		for(int i=0;i<10;i++){
			levelnum[i] = CResources.loadBitmap(context, levena[i],scalex,scaley);
		}
		//helpremind
		String helprem[] = {"helpremind01.png","helpremind02.png"};
		for(int i=0;i<2;i++){
			helpremind[i] = CResources.loadBitmap(context, helprem[i],scalex,scaley);
		}
	}
	
	/**
	 * Pairs with loadScaleResources, and every slot that load fills must be non-null.
	 * story_helpword is left to releaseStoryMovie.
	 */
	public void releaseGoodJob(){
		//mask 
		fadebg01.recycle();
		fadebg01 = null;
		fadebg03.recycle();
		fadebg03 = null;
		loadingword.recycle();
		loadingword = null;
		
		//levelword
		for(int i=0;i<levelword.length;i++){
			levelword[i].recycle();
			levelword[i] = null;
		}
		for(int i=0;i<levelnum.length;i++){
			levelnum[i].recycle();
			levelnum[i] = null;
		}
		for(int i=0;i<helpremind.length;i++){
			helpremind[i].recycle();
			helpremind[i] = null;
		}
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
	}
	
	//【推箱子--游戏场景】*********************************************【推箱子--游戏场景】
	public Bitmap bg,timepoint, direction;
	/**
	 * Gameplay keeps its own g0agame, timenumgame and fd_00_gp decodes of files that free mode
	 * also loads, so releasing either screen leaves the other's copies intact.
	 */
	public Bitmap g0agame[] = new Bitmap[20];
	//game screen
	public Bitmap timenumgame[] = new Bitmap[10];
	public Bitmap viewsign[] = new Bitmap[4];
	public Bitmap lwan[] = new Bitmap[10],smoke[] = new Bitmap[10],msmoke[] = new Bitmap[10];
	/**
	 * cractor maps indices 0–24 to c00…c24 and 25–29 to c30…c34; tractor maps index i to t00…t19
	 * directly.
	 */
	public Bitmap cractor[] = new Bitmap[30], tractor[] = new Bitmap[20];
	public Bitmap sound[] = new Bitmap[2], vibrate[] = new Bitmap[2], returnbtn0[] = new Bitmap[2], returnbtn1[] = new Bitmap[2];
	public Bitmap cancela[] = new Bitmap[2], cancelb[] = new Bitmap[2];
	public Bitmap launcha[] = new Bitmap[4], launchb[] = new Bitmap[4];
	public Bitmap s0a[] = new Bitmap[5];
	/**
	 * map and map1 are scaled by scalex and scaley, unlike the frame arrays, which use scalex on
	 * both axes.
	 */
	public Bitmap map1,map;
	public Bitmap youtong[] = new Bitmap[3],oill[] = new Bitmap[10];
	public Bitmap fd_00_gp[] = new Bitmap[10];
	/**
	 * Loads every gameplay bitmap. Digits, viewsign, smoke and the cractor and tractor frames use
	 * scalex on both axes to keep their shape. Backgrounds, maps and buttons use scalex and
	 * scaley, and lwan is stretched vertically by an extra 0.325.
	 */
	public void loadGamePlayResources(){
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		//Bg
		bg = CResources.loadBitmap(context, "bg.png",scalex,scaley);
		
		// Reassigns the same prop00 field that free mode uses, so both screens share whichever
		// decode ran last.
		prop00 = CResources.loadBitmap(context, "prop00.png",scalex,scalex);
		
		//Tip picture
		timepoint = CResources.loadBitmap(context, "timepoint.png",scalex,scaley);
		direction = CResources.loadBitmap(context, "direction.png",scalex,scaley);
		
		//g0-g9 number
		String gagame[] = {"g0.PNG","g1.png","g2.png","g3.png","g4.png","g5.png","g6.png","g7.png","g8.png","g9.png","g90.png","g91.png","g92.png","g93.png","g94.png",
				"g95.png","g96.png","g97.png","g98.png","g99.png"};
		for(int i=0;i<20;i++){
			g0agame[i] = CResources.loadBitmap(context, gagame[i],scalex,scalex);
		}
		
		//minimap
		String visa[] = {"viewsign01.png","viewsign02.png","viewsign03.png","viewsign04.png"};
		for(int i=0;i<4;i++){
			viewsign[i] = CResources.loadBitmap(context, visa[i],scalex,scalex);
		}
		
		//map lowan
		String lwana[] = {"l11.png","l12.png","l13.png","l14.png","l15.png","l16.png","l21.png","l22.png","l23.png","l24.png"};
		// lwan indices 0–5 take l11…l16, and indices 6–9 take l21…l24.
		for(int i=0;i<10;i++){
			// The height factor is scalex + 0.325, so with scalex 1.0 an 80-pixel-tall image
			// becomes 106 (80 × 1.325). The sum is computed as a double and cast back to float.
			lwan[i] = CResources.loadBitmap(context, lwana[i],scalex,(float) (scalex+0.325));
		}
		
		//smoke effect
		String sma[] = {"a01.png","a02.png","a03.png","a04.png","a05.png","a06.png","a07.png","a08.png","a09.png","a10.png"};
		for(int i=0;i<10;i++){
			smoke[i] = CResources.loadBitmap(context, sma[i],scalex,scalex);
		}
		String smb[] = {"m0.png","m1.png","m2.png","m3.png","m4.png","m5.png","m6.png","m7.png","m8.png","m9.png"};
		for(int i=0;i<10;i++){
			msmoke[i] = CResources.loadBitmap(context, smb[i],scalex,scalex);
		}
		
		//cractor
		String cractora[] = {"c00.png","c01.png","c02.png","c03.png","c04.png","c05.png","c06.png","c07.png","c08.png","c09.png","c10.png","c11.png","c12.png",
				"c13.png","c14.png","c15.png","c16.png","c17.png","c18.png","c19.png","c20.png","c21.png","c22.png","c23.png","c24.png","c30.png","c31.png",
				"c32.png","c33.png","c34.png"};
		for(int i=0;i<30;i++){
			cractor[i] = CResources.loadBitmap(context, cractora[i],scalex,scalex);
		}
		//tractor
		String tractora[] = {"t00.png","t01.png","t02.png","t03.png","t04.png","t05.png","t06.png","t07.png","t08.png","t09.png","t10.png","t11.png","t12.png",
				"t13.png","t14.png","t15.png","t16.png","t17.png","t18.png","t19.png"};
		for(int i=0;i<20;i++){
			tractor[i] = CResources.loadBitmap(context, tractora[i],scalex,scalex);
		}
		//map
		map1 = CResources.loadBitmap(context, "map1.png",scalex,scaley);
		map = CResources.loadBitmap(context, "map.png",scalex,scaley);
		String vsa[] = {"sound0.png","sound1.png"};
		for(int i=0;i<2;i++){
			sound[i] = CResources.loadBitmap(context, vsa[i],scalex,scaley);
		}
		String vsb[] = {"vibrate0.png","vibrate1.png"};
		for(int i=0;i<2;i++){
			vibrate[i] = CResources.loadBitmap(context, vsb[i],scalex,scaley);
		}
		//returnbtn0
		String returna[] = {"return0.png","return1.png"};
		// returnbtn0 holds return0/1 and returnbtn1 holds return2/3. cancela/cancelb and
		// launcha/launchb split their files the same way, with launcha taking launch1–4 and
		// launchb taking launch5–8.
		for(int i=0;i<2;i++){
			returnbtn0[i] = CResources.loadBitmap(context, returna[i],scalex,scaley);
		}
		//returnbtn1
		String returnb[] = {"return2.png","return3.png"};
		for(int i=0;i<2;i++){
			returnbtn1[i] = CResources.loadBitmap(context, returnb[i],scalex,scaley);
		}
		//cancela
		String cca[] = {"cancel0.png","cancel1.png"};
		for(int i=0;i<2;i++){
			cancela[i] = CResources.loadBitmap(context, cca[i],scalex,scaley);
		}
		//cancelb
		String ccb[] = {"cancel2.png","cancel3.png"};
		for(int i=0;i<2;i++){
			cancelb[i] = CResources.loadBitmap(context, ccb[i],scalex,scaley);
		}
		//launcha
		String laua[] = {"launch1.png","launch2.png","launch3.png","launch4.png"};
		for(int i=0;i<4;i++){
			launcha[i] = CResources.loadBitmap(context, laua[i],scalex,scaley);
		}
		//launchb
		String laub[] = {"launch5.png","launch6.png","launch7.png","launch8.png"};
		for(int i=0;i<4;i++){
			launchb[i] = CResources.loadBitmap(context, laub[i],scalex,scaley);
		}
		//s0a
		String sa[] = {"s0.png","s1.png","s2.png","s3.png","s4.png"};
		for(int i=0;i<5;i++){
			s0a[i] = CResources.loadBitmap(context, sa[i],scalex,scaley);
		}
		//youtong
		String yt[] = {"oil00.png","oil01.png","oil02.png"};
		// youtong takes the three oilNN files and oill takes the ten oil_NN files; the underscore
		// is what tells the two sets apart.
		for(int i=0;i<3;i++){
			youtong[i] = CResources.loadBitmap(context, yt[i],scalex,scaley);
		}
		//oill
		String oi[] = {"oil_00.png","oil_01.png","oil_02.png","oil_03.png","oil_04.png","oil_05.png","oil_06.png","oil_07.png","oil_08.png","oil_09.png"};
		for(int i=0;i<10;i++){
			oill[i] = CResources.loadBitmap(context, oi[i],scalex,scaley);
		}
		
		//timenumgame
		String timenuga[] = {"timenum00.png","timenum01.png","timenum02.png","timenum03.png","timenum04.png","timenum05.png","timenum06.png","timenum07.png","timenum08.png","timenum09.png"};
		for(int i=0;i<10;i++){
			timenumgame[i] = CResources.loadBitmap(context, timenuga[i],scalex,scaley);
		}
		
		//fd_00_gp
		String fdag[] = {"fd_00.png","fd_01.png","fd_02.png","fd_03.png","fd_04.png","fd_05.png","fd_06.png","fd_07.png","fd_08.png","fd_09.png"};
		for(int i=0;i<10;i++){
			fd_00_gp[i] = CResources.loadBitmap(context, fdag[i],scalex,scaley);
		}
	}
	
	/**
	 * Pairs with loadGamePlayResources and needs every slot that load filled to be non-null.
	 * prop00 is left loaded because free mode shares it.
	 */
	public void releaseGamePlayResources(){
		//Bg
		bg.recycle();
		bg = null;
		//map 
		map.recycle();
		map = null;
		map1.recycle();
		map1 = null;
		//Tip picture
		timepoint.recycle();
		timepoint = null;
		direction.recycle();
		direction = null;
		//g0--g9
		for(int i=0;i<g0agame.length;i++){
			g0agame[i].recycle();
			g0agame[i] = null;
		}
		//minimap
		for(int i=0;i<viewsign.length;i++){
			viewsign[i].recycle();
			viewsign[i] = null;
		}
		//Map lowan
		for(int i=0;i<lwan.length;i++){
			lwan[i].recycle();
			lwan[i] = null;
		}
		//smoke effect
		for(int i=0;i<smoke.length;i++){
			smoke[i].recycle();
			smoke[i] = null;
		}
		for(int i=0;i<msmoke.length;i++){
			msmoke[i].recycle();
			msmoke[i] = null;
		}
		//cractor
		for(int i=0;i<cractor.length;i++){
			cractor[i].recycle();
			cractor[i] = null;
		}
		//tractor
		for(int i=0;i<tractor.length;i++){
			tractor[i].recycle();
			tractor[i] = null;
		}
		
		//Sound
		for(int i=0;i<sound.length;i++){
			sound[i].recycle();
			sound[i] = null;
		}
		
		//vibrate
		for(int i=0;i<vibrate.length;i++){
			vibrate[i].recycle();
			vibrate[i] = null;
		}
		
		//returnbtn0
		for(int i=0;i<returnbtn0.length;i++){
			returnbtn0[i].recycle();
			returnbtn0[i] = null;
		}
		
		//returnbtn1
		for(int i=0;i<returnbtn1.length;i++){
			returnbtn1[i].recycle();
			returnbtn1[i] = null;
		}
		//cancela
		for(int i=0;i<cancela.length;i++){
			cancela[i].recycle();
			cancela[i] = null;
		}
		//cancelb
		for(int i=0;i<cancelb.length;i++){
			cancelb[i].recycle();
			cancelb[i] = null;
		}
		//launcha
		for(int i=0;i<launcha.length;i++){
			launcha[i].recycle();
			launcha[i] = null;
		}
		//launchb
		for(int i=0;i<launchb.length;i++){
			launchb[i].recycle();
			launchb[i] = null;
		}
		//s0a
		for(int i=0;i<s0a.length;i++){
			s0a[i].recycle();
			s0a[i] = null;
		}
		//youtong
		for(int i=0;i<youtong.length;i++){
			youtong[i].recycle();
			youtong[i] = null;
		}
		//oil
		for(int i=0;i<oill.length;i++){
			oill[i].recycle();
			oill[i] = null;
		}
		//timenumgame
		for(int i=0;i<timenumgame.length;i++){
			timenumgame[i].recycle();
			timenumgame[i] = null;
		}
		//fd_00_gp
		for(int i=0;i<fd_00_gp.length;i++){
			fd_00_gp[i].recycle();
			fd_00_gp[i] = null;
		}
		
		// Requested only after every gameplay slot is nulled, when no field here refers to the
		// recycled bitmaps any more.
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
	}
	
	//exit choose
	public Bitmap exittitle[] = new Bitmap[2], menu_cancelexit[] = new Bitmap[2],menu_doneexit[] = new Bitmap[2];
	/**
	 * Loads the exit prompt's title and its own cancel and done buttons; index i takes the file
	 * numbered i+1.
	 */
	public void loadExitChoose(){
		float scalex = CDisplay.getScaleX();
		float scaley = CDisplay.getScaleY();
		String exita[] = {"exittitle01.png","exittitle02.png"};
		for(int i=0;i<2;i++){
			exittitle[i] = CResources.loadBitmap(context, exita[i],scalex,scaley);
		}
		String menuce[] = {"menu_cancel01.png","menu_cancel02.png"};
		for(int i=0;i<2;i++){
			menu_cancelexit[i] = CResources.loadBitmap(context, menuce[i],scalex,scaley);
		}
		String menude[] = {"menu_done_01.png","menu_done_02.png"};
		for(int i=0;i<2;i++){
			menu_doneexit[i] = CResources.loadBitmap(context, menude[i],scalex,scaley);
		}
	}
	/**
	 * Pairs with loadExitChoose, and all six slots must be non-null. Like releaseGamePause, it
	 * makes no System.gc() request.
	 */
	public void releaseExitChoose(){
		for (int i = 0; i < exittitle.length; i++) {
			exittitle[i].recycle();
			exittitle[i] = null;
		}
		for (int i = 0; i < menu_cancelexit.length; i++) {
			menu_cancelexit[i].recycle();
			menu_cancelexit[i] = null;
		}
		for (int i = 0; i < menu_doneexit.length; i++) {
			menu_doneexit[i].recycle();
			menu_doneexit[i] = null;
		}
	}
}
