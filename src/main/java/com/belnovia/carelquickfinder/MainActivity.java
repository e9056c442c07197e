/*
 * Gives the Android app its main screen: four tabbed areas that are kept in step with a swipeable
 * ViewPager, plus static helpers that the rest of the app shares. On startup it reads the saved
 * language, copies the matching bundled SQLite database into the app's database folder and opens
 * it read-only into the static db field. The search helpers query that shared connection and store
 * their results in static lists. Each list is split into four sublists in the fixed family order
 * easy, ir33, ir33+, MasterCella. Other screens read these static fields, so db must be opened
 * before any query or translation helper runs.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.belnovia.carelquickfinder.anim.ZoomOutPageTransformer;
import com.belnovia.carelquickfinder.data.AlarmModel;
import com.belnovia.carelquickfinder.data.CrossReferenceModel;
import com.belnovia.carelquickfinder.data.ParamModel;
import com.belnovia.carelquickfinder.data.QuickFinderSQLiteHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Suppresses the warnings from the deprecated tab APIs it relies on, namely TabActivity and
 * LocalActivityManager, and from the deprecated Resources.getColor(int) and getDrawable(int)
 * calls.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity 
{

	/**
	 * Fixed numeric ids grouped by application and by controller family; the Mastercella params id
	 * reuses 27, the same value as the ir33plus params id.
	 */
	static final public int APPLICATION_COLDROOM_DESCRIPTION = 32;
	static final public int APPLICATION_REFCABINET_DESCRIPTION = 33;
	static final public int APPLICATION_REFSHOWCASE_DESCRIPTION = 34;
	static final public int APPLICATION_BOTTLECOOLER_DESCRIPTION = 35;
	static final public int FAMILY_EASY_DESCRIPTION = 28;
	static final public int FAMILY_EASY_DESCRIPTION_PARAMS = 25;
	static final public int FAMILY_IR33_DESCRIPTION = 29;
	static final public int FAMILY_IR33_DESCRIPTION_PARAMS = 26;
	static final public int FAMILY_IR33PLUS_DESCRIPTION = 30;
	static final public int FAMILY_IR33PLUS_DESCRIPTION_PARAMS = 27;
	static final public int FAMILY_MASTERCELLA_DESCRIPTION = 31;
	static final public int FAMILY_MASTERCELLA_DESCRIPTION_PARAMS = 27;

    /**
     * Search modes accepted by searchByCriteria; any value outside 2 to 5 is handled as a product
     * search.
     */
    static final public int SEARCH_TYPE_PRODUCTS = 1;
    static final public int SEARCH_TYPE_ALARMCODE = 2;
    static final public int SEARCH_TYPE_ALARMDESC = 3;
    static final public int SEARCH_TYPE_PARAMCODE = 4;
    static final public int SEARCH_TYPE_PARAMDESC = 5;
    /**
     * One asset per language; the same name is used both to open the asset and as the database
     * file name under the app's database folder.
     */
    static final public String DATABASE_NAME_IT = "quickfinder_ita.sqlite3";
    static final public String DATABASE_NAME_EN = "quickfinder_eng.sqlite3";
    static final public String DATABASE_NAME_FR = "quickfinder_fra.sqlite3";
    static final public String DATABASE_NAME_PT = "quickfinder_por.sqlite3";
    static final public String DATABASE_NAME_DE = "quickfinder_ger.sqlite3";
    static final public String DATABASE_NAME_ES = "quickfinder_esp.sqlite3";
    static final public String DATABASE_NAME_ZH = "quickfinder_chi.sqlite3";
    static final public String DATABASE_NAME_RU = "quickfinder_rus.sqlite3";
    static final public String DATABASE_NAME_CZ = "quickfinder_cze.sqlite3";
    static final public String DATABASE_NAME_HU = "quickfinder_hun.sqlite3";
    static final public String DATABASE_NAME_PL = "quickfinder_pol.sqlite3";
    static final public String DATABASE_NAME_FI = "quickfinder_fin.sqlite3";
    
    public static int currentResourcePhoto;
    /**
     * Two-letter language code, such as "it" or "en", read from preferences in onCreate; it picks
     * both the UI locale and the database file.
     */
    public static String currentLanguage;

    
    /**
     * Last search mode and text, stored by searchByCriteria so other screens can read back what
     * produced the current result lists.
     */
    public static int SearchType;
    public static String Criteria;
    /**
     * Search results, each holding four sublists indexed 0 to 3 in the order easy, ir33, ir33+,
     * MasterCella; only the list for the last search kind is replaced.
     */
    public static ArrayList<ArrayList<CrossReferenceModel>> crossList;
    public static ArrayList<ArrayList<AlarmModel>> alarmList;
    public static ArrayList<ArrayList<ParamModel>> paramList;

  	/**
  	 * Shared read-only connection opened by setDefaultLanguage; it is null while the database is
  	 * being replaced and stays null if the copy fails.
  	 */
  	public static SQLiteDatabase db;
  	public static QuickFinderSQLiteHelper helper;

	/**
	 * Resolved once in onCreate so static helpers can use the colour without needing a Context.
	 */
	public static int VERY_LIGHT_GREY;

	private TabHost tabHost;
    public Intent[] tabIntents;
    public static IBinder txtCriteriaBinder;
    
    /**
     * Slot order must match the casts in changeLanguage: 0 home, 1 codes, 2 cross references, 3
     * applications.
     */
    public static Activity[] tabActivities;
    /**
     * Paged view whose four pages mirror the four tabs; the two listeners in setup keep their
     * positions in step.
     */
    ViewPager pager = null;
    /**
     * Hosts the embedded tab activities; both the TabHost and getView start activities through it.
     */
    LocalActivityManager manager = null;
    
    Context context = null;
    /**
     * Absolute path of the copied database, set on each setDefaultLanguage call.
     */
    public static String DATABASE_FULL_PATH ="";
    
    /**
     * Set in onCreate before setDefaultLanguage, because that static method gets its Context from
     * here.
     */
    public static MainActivity instance;

    /**
     * Switches the process locale from currentLanguage, asks each embedded tab activity that has
     * stored itself to refresh its texts, then restarts this activity. The restarted instance goes
     * through onCreate again, which reads "lang" from preferences and reopens the database.
     */
    public void changeLanguage()
  	{
        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics()); 
        
        // Aggiorna le risorse in tutti gli Activity con testi
        if(tabActivities[0] != null)
        	((FirstPageActivity)tabActivities[0]).changeLanguage();
        // Each slot is null-checked, so a tab whose activity has not been stored is skipped rather
        // than cast.
        if(tabActivities[1] != null)
        	((CarelCodesActivity)tabActivities[1]).changeLanguage();
        if(tabActivities[2] != null)
        	((CrossReferencesActivity)tabActivities[2]).changeLanguage();
        if(tabActivities[3] != null)
        	((ApplicationsListActivity)tabActivities[3]).changeLanguage();

    	// Reuses the launching intent so the restart opens the same screen; CLEAR_TOP with
    	// NO_ANIMATION makes the swap look immediate.
    	Intent intent = getIntent();
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Zero resources disable the transition animation for the finish/start pair that follows.
        overridePendingTransition(0, 0);
    	finish();
    	startActivity(intent);
  	}
    
  	/**
  	 * Closes any open connection, applies currentLanguage to the application resources, then
  	 * copies the language's database asset over the private file and opens it through a new
  	 * helper. The language falls back to English when it matches none of the listed codes, so "en"
  	 * and any unknown code both load quickfinder_eng.
  	 */
  	public static void setDefaultLanguage()
  	{
		Context applicationContext = instance.getApplicationContext();
  		
  		// The old connection and helper are released first, so an early return or exception below
  		// leaves both fields null rather than pointing at a closed database.
  		if(db != null)
  		{
  			db.close();
  			db = null;
  		}
  		
  		if(helper != null)
  		{
  			helper.close();
  			helper = null;
  		}
  		
        // Updating the application context's configuration makes later resource lookups through
        // that context use the chosen language.
        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        applicationContext.getResources().updateConfiguration(config, applicationContext.getResources().getDisplayMetrics()); 
        
        
        
      	// This chain picks the asset name and the chain in the try block picks the destination
      	// path; the two must list the same codes in the same order, or the asset would be copied
      	// under another language's file name.
      	String DATABASE_NAME = DATABASE_NAME_EN;
      	// Inizializzo la lingua
      	if(currentLanguage.equals(Locale.ITALIAN.getLanguage()))
      		DATABASE_NAME = DATABASE_NAME_IT;
      	else if(currentLanguage.equals(Locale.FRENCH.getLanguage()))
      		DATABASE_NAME = DATABASE_NAME_FR;
      	else if(currentLanguage.equals("pt"))
      		DATABASE_NAME = DATABASE_NAME_PT;
      	else if(currentLanguage.equals(Locale.GERMAN.getLanguage()))
      		DATABASE_NAME = DATABASE_NAME_DE;
      	else if(currentLanguage.equals("es"))
      		DATABASE_NAME = DATABASE_NAME_ES;
      	else if(currentLanguage.equals(Locale.CHINESE.getLanguage()))
      		DATABASE_NAME = DATABASE_NAME_ZH;
      	else if(currentLanguage.equals("ru"))
      		DATABASE_NAME = DATABASE_NAME_RU;
      	else if(currentLanguage.equals("cz"))
      		DATABASE_NAME = DATABASE_NAME_CZ;
      	else if(currentLanguage.equals("hu"))
      		DATABASE_NAME = DATABASE_NAME_HU;
      	else if(currentLanguage.equals("pl"))
      		DATABASE_NAME = DATABASE_NAME_PL;
      	else if(currentLanguage.equals("fi"))
      		DATABASE_NAME = DATABASE_NAME_FI;
      	
		try {
	      	// For example, currentLanguage "de" selects quickfinder_ger.sqlite3 both here and
	      	// above; "xx" falls through to the English file in both chains.
	      	File dbPath = null;
	      	if(currentLanguage.equals(Locale.ITALIAN.getLanguage()))
	      		dbPath = applicationContext.getDatabasePath(DATABASE_NAME_IT);
	      	else if(currentLanguage.equals(Locale.FRENCH.getLanguage()))
	      		dbPath = applicationContext.getDatabasePath(DATABASE_NAME_FR);
	      	else if(currentLanguage.equals("pt"))
	      		dbPath = applicationContext.getDatabasePath(DATABASE_NAME_PT);
	      	else if(currentLanguage.equals(Locale.GERMAN.getLanguage()))
	      		dbPath = applicationContext.getDatabasePath(DATABASE_NAME_DE);
	      	else if(currentLanguage.equals("es"))
	      		dbPath = applicationContext.getDatabasePath(DATABASE_NAME_ES);
	      	else if(currentLanguage.equals(Locale.CHINESE.getLanguage()))
	      		dbPath = applicationContext.getDatabasePath(DATABASE_NAME_ZH);
	      	else if(currentLanguage.equals("ru"))
	      		dbPath = applicationContext.getDatabasePath(DATABASE_NAME_RU);
	      	else if(currentLanguage.equals("cz"))
	      		dbPath = applicationContext.getDatabasePath(DATABASE_NAME_CZ);
	      	else if(currentLanguage.equals("hu"))
	      		dbPath = applicationContext.getDatabasePath(DATABASE_NAME_HU);
	      	else if(currentLanguage.equals("pl"))
	      		dbPath = applicationContext.getDatabasePath(DATABASE_NAME_PL);
	      	else if(currentLanguage.equals("fi"))
	      		dbPath = applicationContext.getDatabasePath(DATABASE_NAME_FI);
	      	else
	      		dbPath = applicationContext.getDatabasePath(DATABASE_NAME_EN);
			
	      	// The file is removed when present, so the copy below runs on each call unless the
	      	// delete fails, and the installed asset replaces whatever was on disk.
	      	DATABASE_FULL_PATH = dbPath.getAbsolutePath(); 
	        if(dbPath.exists())
	        	dbPath.delete();
	      	if (!dbPath.exists())
	      	{

	      		Log.v("dbinitialization","File Not Exist");
	      		OutputStream out;
	      		
	      		Log.v("dbinitialization","Copying "+DATABASE_NAME+" asset");
	            // Opens the asset whose name matches the selected language; if the asset is
	            // absent, the IOException handler below runs and db is left null.
	            InputStream iStream = applicationContext.getResources().getAssets().open(DATABASE_NAME);
	            // This local named db hides the static field until the block ends; the static
	            // connection is only assigned after the helper is built.
	            File db = new File(DATABASE_FULL_PATH);
	            // Se la directory di destinazione non esiste la crea
		        File destDirectory = db.getParentFile();
	            // Failure to create the database folder throws IllegalStateException, which
	            // neither catch clause below handles, so it propagates out of onCreate.
	            if(destDirectory.exists() == false)
	            	if(destDirectory.mkdirs() == false)
	            		throw new IllegalStateException("Impossibile creare il database dell'app.");
		
	            if(db.exists() == false)
	            	db.createNewFile();
	            out = new FileOutputStream(db);
		        byte dati[] = new byte[1024];
	
	            int dim;
	            // Copies in 1024-byte chunks; read returns -1 at end of stream, which stops the
	            // loop. A 2500-byte asset is written as 1024, 1024 and 452 bytes.
	            while ((dim = iStream.read(dati)) > 0)
	                out.write(dati, 0, dim);
		        	
	            iStream.close();
	            out.flush();
	            out.close();
	        }
			// The helper is given the bare file name, which matches the file just copied into the
			// database folder.
			helper = new QuickFinderSQLiteHelper(applicationContext, DATABASE_NAME);
			db = helper.getReadableDatabase();
		} catch (FileNotFoundException e) {
			// Both handlers only log, so on failure the method returns normally with db and helper
			// still null.
			e.printStackTrace();
		} catch (IOException e) {
			Log.v("dbinitialization","ioexeption");
			e.printStackTrace();
		} 
       
  	}
  	
  	/**
  	 * The order matters: instance and currentLanguage must be set before setDefaultLanguage, and
  	 * the database is opened before setup starts the embedded tab activities.
  	 */
  	@Override
  	public void onCreate(Bundle savedInstanceState) 
  	{
  		super.onCreate(savedInstanceState);
  		
  		VERY_LIGHT_GREY = getResources().getColor(R.color.very_light_grey);
  		
  		instance = this;
  		// Lettura dell'impostazione della lingua dell'app
  		SharedPreferences settings = getSharedPreferences("default", Context.MODE_PRIVATE);
		// With no saved preference the app starts in Italian.
		currentLanguage = settings.getString("lang", Locale.ITALIAN.getLanguage());
		
        // The notice is shown once per install; the flag is cleared right after showing it,
        // whether or not the user taps OK.
        boolean firstrun = settings.getBoolean("firstrun", true);
        if (firstrun)
        {
            new AlertDialog.Builder(this)
            	.setTitle("Attention!")
            	.setMessage("HI! \nFor any suggestion, bug report or information, please contact us by e-mail"
            			+ " (home page -> i -> HELP), don't write on the App Market because it's "
            			+ "impossible for us to reply to your messages.\nTHANKS!")
            	.setNeutralButton("OK", null).show();
            // commit writes synchronously, so the flag is persisted before the rest of startup
            // continues.
            settings.edit().putBoolean("firstrun", false).commit();
        }


		// Settaggio della lingua del software in base all'impostazione utente
		setDefaultLanguage();
     
        setContentView(R.layout.activity_main);

  		context = this;
        // The true flag runs the manager in single mode, where only one embedded activity is
        // resumed at a time.
        manager = new LocalActivityManager(this, true);
        // Passes the saved state so the manager can restore its embedded activities after a
        // re-creation.
        manager.dispatchCreate(savedInstanceState);
        setup();
  	}
  	
  	/**
  	 * Builds the four tabs and the four pager pages, then links them so that choosing a tab moves
  	 * the pager and swiping the pager selects the tab.
  	 */
  	protected void setup()
	{
		tabHost = getTabHost();
	    tabHost.setup(manager);
	    // The TabHost must be set up with the local activity manager before tabs with Intent
	    // content are added.
	    pager = (ViewPager) findViewById(R.id.viewpager);

	    	 View tabIndicator;
	    	
	        // Inflated with attachToRoot false, so each indicator view is handed to its tab spec
	        // instead of being added straight into the tab widget.
	        tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_layout, getTabWidget(), false);
	        ((ImageView)tabIndicator.findViewById(R.id.icon)).setImageResource(R.drawable.tab_home_std);
	        
	        tabHost.addTab(tabHost.newTabSpec("tab_btn1")
					.setIndicator(tabIndicator)
					.setContent(new Intent(this, FirstPageActivity.class)));
	        
	        tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_layout, getTabWidget(), false);
	        ((ImageView)tabIndicator.findViewById(R.id.icon)).setImageResource(R.drawable.tab_codes_std);
	        
	        tabHost.addTab(tabHost.newTabSpec("tab_btn2")
					.setIndicator(tabIndicator)
					.setContent(new Intent(this, CarelCodesActivity.class)));
	        
	        tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_layout, getTabWidget(), false);
	        ((ImageView)tabIndicator.findViewById(R.id.icon)).setImageResource(R.drawable.tab_cross_std);
	        
	        tabHost.addTab(tabHost.newTabSpec("tab_btn3")
					.setIndicator(tabIndicator)
					.setContent(new Intent(this, CrossReferencesActivity.class)));

	        tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_layout, getTabWidget(), false);
	        ((ImageView)tabIndicator.findViewById(R.id.icon)).setImageResource(R.drawable.tab_appl_std);
	        
	        tabHost.addTab(tabHost.newTabSpec("tab_btn4")
					.setIndicator(tabIndicator)
					.setContent(new Intent(this, ApplicationsListActivity.class)));
	
		
	    // Tab ids map to pager positions; any id other than the first three goes to page 3.
	    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 
	    {                   
	        public void onTabChanged(String tabId) 
	        {
	            if ("tab_btn1".equals(tabId))
	                pager.setCurrentItem(0, true);
	            else if ("tab_btn2".equals(tabId))
	                pager.setCurrentItem(1, true);
	            else if ("tab_btn3".equals(tabId))
	                pager.setCurrentItem(2, true);
	            else
	                pager.setCurrentItem(3, true);
	
	        }
	    });

	
	    // Creo la Lista viste per la pagina da 4 aree.
	    final ArrayList<View> list = new ArrayList<View>();
	
	    // Same activity order as the tabs; index i here is both pager page i and tab i.
	    tabIntents = new Intent[4];
	    // Aggiungo la prima area (Home)
	    tabIntents[0] = new Intent(context, FirstPageActivity.class);
	    // Each page needs a distinct manager id (" A" to " D"), because the manager keys its
	    // activities by that id.
	    list.add(getView(" A", tabIntents[0]));

	    // Aggiungo la seconda area (Code Activity)
	    tabIntents[1] = new Intent(context, CarelCodesActivity.class);
	    list.add(getView(" B", tabIntents[1]));

	    // Aggiungo la terza area (Cross References)
	    tabIntents[2] = new Intent(context, CrossReferencesActivity.class);
	    list.add(getView(" C", tabIntents[2]));

	    // Aggiungo la quarta area (Applications List Activity)
	    tabIntents[3] = new Intent(context, ApplicationsListActivity.class);
	    list.add(getView(" D", tabIntents[3]));
	
	    // Starts with four null slots; changeLanguage skips any slot that is still null.
	    tabActivities = new Activity[4];
	    // The adapter serves a fixed list of four prebuilt views: instantiateItem adds the view
	    // for a position, and the view itself serves as the page key.
	    pager.setAdapter(new PagerAdapter() 
	    {
	
	        @Override
	        public int getCount() 
	        {
	            return list.size();
	        }
	
	        @Override
	        public boolean isViewFromObject(View arg0, Object arg1) 
	        {
	            // Identity comparison works because instantiateItem returns the view object
	            // itself.
	            return arg0 == arg1;
	        }
	
	        // Removes the view but keeps it in the list, so the same view is reattached when the
	        // page comes back into range.
	        @Override
	        public void destroyItem(View container, int position,
	                Object object) 
	        {
	            ((ViewPager) container).removeView(list.get(position));
	        }
	
	        // Adds the prebuilt view to the pager and returns that same view as the page key.
	        @Override
	        public Object instantiateItem(View container, int position) 
	        {
	            ((ViewPager) container).addView(list.get(position));
	            return list.get(position);
	        }
	
	        @Override
	        public void finishUpdate(View container) 
	        {
	        }
	
	        @Override
	        public void restoreState(Parcelable state, ClassLoader loader) 
	        {
	        }
	
	        // Returns no state, so the pager restores no adapter data of its own.
	        @Override
	        public Parcelable saveState() 
	        {
	            return null;
	        }
	
	        @Override
	        public void startUpdate(View container) 
	        {
	        }
	    });
	
	    // Mirrors the tab listener the other way: a settled page selects the matching tab, and
	    // both scroll and select hide the soft keyboard.
	    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
	    {
	
	
	        public void onPageScrollStateChanged(int state) 
	        {
	        }
	
	        // Runs on every scroll step during a swipe, so the keyboard closes as soon as the user
	        // starts moving between pages.
	        public void onPageScrolled(int arg0, float arg1, int arg2) 
	        {
	        	InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
	        	inputManager.hideSoftInputFromWindow(tabHost.getApplicationWindowToken(), 0); 
	        }
	
	        // Setting the tab fires the tab listener, which asks the pager for the page it already
	        // shows.
	        public void onPageSelected(int num) 
	        {
	            tabHost.setCurrentTab(num);
	            InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
	            inputManager.hideSoftInputFromWindow(tabHost.getApplicationWindowToken(), 0); 
	        }
	    });
	
	    // Page transformers depend on view properties that exist from API level 11, so older
	    // devices get the plain slide.
	    if(Build.VERSION.SDK_INT >= 11)
	    	pager.setPageTransformer(true, new ZoomOutPageTransformer());
	    
	    // Makes the home tab and the first page the starting state.
	    tabHost.setCurrentTab(0);
	
	}

	/**
	 * Asks the pager to check its pages again; the adapter still reports four, so the layout stays
	 * the same.
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		pager.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Starts, or returns the already running, embedded activity under ID and returns its window's
	 * root view for use as a page.
	 */
	private View getView(String ID, Intent intent) 
	{
	    return manager.startActivity(ID, intent).getDecorView();
	}    
	
	/**
	 * Maps a family name and an icon key to a status icon drawable, and returns null when the pair
	 * has no icon. Keys must match exactly per family: ir33 uses "param-sonda" and
	 * "param-allarmi", while ir33plus uses "param-sonde" and "param-allarme".
	 */
	public static Drawable getDisplayIcon(Context context, String family, String displayicon, int odd)
	{
		Drawable drawable = null;
		// A null key is treated as empty, so it matches no branch and yields null; family,
		// however, must not be null.
		if(displayicon == null)
			displayicon = "";
		
		if(family.equals("easy"))
		{
			if(displayicon.equals("param-allarme"))
                drawable = context.getResources().getDrawable(R.drawable.easy_icon_alarm);
		}
		else if(family.equals("ir33"))
		{
			if(displayicon.equals("param-sonda"))
                drawable = context.getResources().getDrawable(R.drawable.ir33_icon_malfunction);
			else if(displayicon.equals("param-allarmi"))
                drawable = context.getResources().getDrawable(R.drawable.ir33_icon_alarm);
			else if(displayicon.equals("param-HACCP"))
                drawable = context.getResources().getDrawable(R.drawable.ir33_icon_haccp);
		}
		else if(family.equals("ir33plus") || family.equals("ir33+"))
		{
			if(displayicon.equals("param-sonde"))
                drawable = context.getResources().getDrawable(R.drawable.ir33plus_icon_malfunction);
			else if(displayicon.equals("param-allarme"))
                drawable = context.getResources().getDrawable(R.drawable.ir33plus_icon_alarm);
			else if(displayicon.equals("param-sbrinamento"))
                drawable = context.getResources().getDrawable(R.drawable.ir33plus_icon_defrost);
			else if(displayicon.equals("param-RTC"))
                drawable = context.getResources().getDrawable(R.drawable.ir33plus_icon_timer);
			else if(displayicon.equals("param-HACCP"))
                drawable = context.getResources().getDrawable(R.drawable.ir33plus_icon_haccp);
		}
		else if(family.equals("mastercella") || family.equals("MasterCella"))
		{
			// Both spellings of Mastercella reuse the ir33plus drawables for the same keys.
			if(displayicon.equals("param-sonde"))
                drawable = context.getResources().getDrawable(R.drawable.ir33plus_icon_malfunction);
			else if(displayicon.equals("param-allarme"))
                drawable = context.getResources().getDrawable(R.drawable.ir33plus_icon_alarm);
			else if(displayicon.equals("param-sbrinamento"))
                drawable = context.getResources().getDrawable(R.drawable.ir33plus_icon_defrost);
			else if(displayicon.equals("param-RTC"))
                drawable = context.getResources().getDrawable(R.drawable.ir33plus_icon_timer);
			else if(displayicon.equals("param-HACCP"))
                drawable = context.getResources().getDrawable(R.drawable.ir33plus_icon_haccp);
		}
		
		// The odd argument is not used in choosing the drawable.
		return drawable;
	}

    /**
     * Looks up a UI text by numeric id in the open language database and returns "" when no row
     * matches; db must already be open.
     */
    public static String getTranslatedString(int stringId) {
    	String testo ="";
    	// The int is embedded as a quoted literal, so the comparison with id follows SQLite's type
    	// rules for that column.
    	String sqlstring = "select testo from testiApp where id='" + stringId + "'";
    	Cursor rs = db.rawQuery(sqlstring, null);
		
    	rs.moveToFirst();
	    // Walks all rows and keeps the last one, so if an id appears twice the later row's text
	    // wins.
	    while (rs.isAfterLast() == false) {
	    	testo = rs.getString(0);
	    	rs.moveToNext();
	    }
	    
	    rs.close();
		return testo;
	}

    /**
     * Same lookup pattern as getTranslatedString but against the keyboard table's descrizione
     * column; it returns "" when the id is missing.
     */
    public static String getKeyboardDescription(int stringId)
    {
        String testo ="";
    	String sqlstring = "select descrizione from keyboard where id='" + stringId + "'";
    	Cursor rs = db.rawQuery(sqlstring, null);
		
    	rs.moveToFirst();
	    while (rs.isAfterLast() == false) {
	    	testo = rs.getString(0);
	    	rs.moveToNext();
	    }
	    
	    rs.close();
		return testo;
	}

    /**
     * On the home tab asks for confirmation before finishing; on any other tab Back returns to the
     * home tab instead of leaving.
     */
    @Override
	public void onBackPressed()
    {
    	if(tabHost.getCurrentTab() == 0)
    	{
	    	new AlertDialog.Builder(MainActivity.this)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle(getResources().getString(R.string.dialog_title_exit_app))
	        .setMessage(getResources().getString(R.string.dialog_title_exit_descr))
	        .setPositiveButton(getResources().getString(R.string.dialog_title_yes_button), new DialogInterface.OnClickListener() {
	
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	finish();    
	            }
	
	        })
	        .setNegativeButton("No", null)
	        .show();
    	}
    	else
    		tabHost.setCurrentTab(0);
    }
    
    /**
     * True for large and xlarge screen-size classes, because the masked size value is compared
     * with >= against LARGE.
     */
    public static boolean isTablet(Context context) 
    {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Picks a decoding scale from the image bounds in options, so those bounds must already be
     * read. The scale is the rounded ratio of the shorter side to its requested size. For example,
     * 2000x1000 with 500x500 requested gives round(1000/500) = 2, and 800x1200 with 400x400 gives
     * round(800/400) = 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
    {
	    int height = options.outHeight;
	    int width = options.outWidth;
	    int inSampleSize = 1;
	
	    // An image no larger than the request on both sides keeps scale 1; rounding can also give
	    // 1, as with 600/500.
	    if (height > reqHeight || width > reqWidth) 
	    {
	        if (width > height ) 
	        	inSampleSize = Math.round((float)height / (float)reqHeight);
	        else
	        	inSampleSize = Math.round((float)width / (float)reqWidth);
	    }
	    return inSampleSize;
	}

    /**
     * Records the search, rebuilds only the result list for that kind, and returns the total
     * number of matches across the four family sublists.
     */
    public static int searchByCriteria(int searchType, String criteria)
    {
    	SearchType = searchType;
    	Criteria = criteria;
		
    	int result = 0;
    	
    	// Codes and descriptions share one fresh list per kind; the lists for other kinds keep
    	// their earlier results.
    	switch(SearchType)
		{
	        case SEARCH_TYPE_ALARMCODE:
	        case SEARCH_TYPE_ALARMDESC:
	        	alarmList = new ArrayList<ArrayList<AlarmModel>>();
	            if(SearchType == SEARCH_TYPE_ALARMCODE)
	            	result = filterAlarmCodes(Criteria, alarmList);
	            else
	            	result = filterAlarmDescr(Criteria, alarmList);
	        	break;

	        case SEARCH_TYPE_PARAMCODE:
	        case SEARCH_TYPE_PARAMDESC:
	        	paramList = new ArrayList<ArrayList<ParamModel>>();
	            if(SearchType == SEARCH_TYPE_PARAMCODE)
	            	result = filterParamCodes(Criteria, paramList);
	            else
	            	result = filterParamDescr(Criteria, paramList);
	        	break;
	        
	        // Any unknown search type also runs the product code search.
	        case SEARCH_TYPE_PRODUCTS:
	        default:
	        	crossList = new ArrayList<ArrayList<CrossReferenceModel>>();
	        	result = filterCodes(Criteria, crossList);
	        	break;
		}
    	return result;
    }

    
	/**
	 * For each of the four families in fixed order, it adds one sublist of distinct code and
	 * description pairs whose code contains Criteria, sorted case-insensitively. A family with no
	 * matches still adds an empty sublist, so index i always stands for the same family.
	 */
	protected static int filterCodes(String Criteria, ArrayList<ArrayList<CrossReferenceModel>> list)
	{
		int count = 0;
		
    	// The loop runs exactly four times; this order sets the index meaning of every sublist in
    	// crossList.
    	for(int i = 0; i < 4; i++)
    	{
    		// Recupera la lista dall'indice
    		String strFamily = "";
    		if(i == 0)
    			strFamily = "easy";
    		else if(i == 1)
    			strFamily = "ir33";
    		else if(i == 2)
    			strFamily = "ir33+";
    		else if(i == 3)
    			strFamily = "MasterCella";
    		
    		// Here the fourth family is queried as "MasterCella" itself, unlike the alarm and
    		// parameter searches, which remap it.
    		String sqlstring = "select distinct codCarel, descrizione from CrossReference where carelFamily=? and codCarel like ? order by codCarel collate nocase";
    		// The search text is bound as a parameter inside %...%, giving a substring match; an
    		// empty Criteria matches every non-null code, and % or _ typed by the user still act
    		// as wildcards.
    		Cursor rs = db.rawQuery(sqlstring, new String[] { strFamily, "%" + Criteria + "%" });
    		
    		ArrayList<CrossReferenceModel> codesList = new ArrayList<CrossReferenceModel>();
    		
    		rs.moveToFirst();
		    while (rs.isAfterLast() == false) 
		    {
		    	CrossReferenceModel model = new CrossReferenceModel();
		    	model.carelFamily = strFamily;
		    	model.codCarel = rs.getString(0);
		    	model.descrizione = rs.getString(1);
		    	
		    	codesList.add(model);
		    	count++;
		    	rs.moveToNext();
		    }
		    
		    rs.close();
		    
		    // Empty sublists are added too, keeping positions aligned with the family order.
		    list.add(codesList);
    	}

		return count;
	}    	

	/**
	 * Fills four sublists of alarms whose code contains Criteria and returns their total. Because
	 * MasterCella is queried as ir33+, sublists 2 and 3 hold the same rows, so 3 ir33+ matches add
	 * 6 to the count.
	 */
	protected static int filterAlarmCodes(String Criteria, ArrayList<ArrayList<AlarmModel>> list)
	{
		int count = 0;

			for(int i = 0; i < 4; i++)
	    	{
	    		// Recupera la lista dall'indice
	    		String strFamily = "";
	    		if(i == 0)
	    			strFamily = "easy";
	    		else if(i == 1)
	    			strFamily = "ir33";
	    		else if(i == 2)
	    			strFamily = "ir33+";
	    		else if(i == 3)
	    			strFamily = "MasterCella";
	    		
	    		// Alarm and parameter rows are looked up under ir33+ for the MasterCella slot.
	    		if(strFamily.equals("MasterCella"))
	    			strFamily = "ir33+";
	    		
    		// select * is read by position below, so the table's column order must match the seven
    		// field assignments.
    		String sqlstring = "select * from Allarmi where Family=? and Codice like ? collate nocase";
    		Cursor rs = db.rawQuery(sqlstring, new String[] { strFamily, "%" + Criteria + "%" });
    		
    		ArrayList<AlarmModel> alarms = new ArrayList<AlarmModel>();
    		
    		rs.moveToFirst();
		    while (rs.isAfterLast() == false) 
		    {
		    	// Columns 0 to 6 map to code, description, icon, display, buzzer, reset and
		    	// family, in that order.
		    	AlarmModel alarm = new AlarmModel();
		    	alarm.Codice = rs.getString(0);
		    	alarm.Descrizione = rs.getString(1);
		    	alarm.Icona = rs.getString(2);
		    	alarm.Display = rs.getString(3);
		    	alarm.Buzzer = rs.getString(4);
		    	alarm.Ripristino = rs.getString(5);
		    	alarm.Family = rs.getString(6);
		    	
		    	alarms.add(alarm);
		    	count++;
		    	rs.moveToNext();
		    }
		    
		    rs.close();
		    
		    list.add(alarms);
	    }

		// The total counts every row added, including the repeated MasterCella sublist.
		return count;
	}	
	
	/**
	 * Same as filterAlarmCodes except that the match is on Descrizione, so the ir33+ rows are
	 * likewise repeated in slot 3 and counted twice.
	 */
	protected static int filterAlarmDescr(String Criteria, ArrayList<ArrayList<AlarmModel>> list)
	{
		int count = 0;

			for(int i = 0; i < 4; i++)
	    	{
	    		// Recupera la lista dall'indice
	    		String strFamily = "";
	    		if(i == 0)
	    			strFamily = "easy";
	    		else if(i == 1)
	    			strFamily = "ir33";
	    		else if(i == 2)
	    			strFamily = "ir33+";
	    		else if(i == 3)
	    			strFamily = "MasterCella";
	    		
	    		if(strFamily.equals("MasterCella"))
	    			strFamily = "ir33+";
	    		
    		// Substring match on the description text, with the search text bound in %...%.
    		String sqlstring = "select * from Allarmi where Family=? and Descrizione like ? collate nocase";
    		Cursor rs = db.rawQuery(sqlstring, new String[] { strFamily, "%" + Criteria + "%" });
    		
    		ArrayList<AlarmModel> alarms = new ArrayList<AlarmModel>();
    		
    		rs.moveToFirst();
		    while (rs.isAfterLast() == false) 
		    {
		    	AlarmModel alarm = new AlarmModel();
		    	alarm.Codice = rs.getString(0);
		    	alarm.Descrizione = rs.getString(1);
		    	alarm.Icona = rs.getString(2);
		    	alarm.Display = rs.getString(3);
		    	alarm.Buzzer = rs.getString(4);
		    	alarm.Ripristino = rs.getString(5);
		    	alarm.Family = rs.getString(6);
		    	
		    	alarms.add(alarm);
		    	count++;
		    	rs.moveToNext();
		    }
		    
		    rs.close();
		    
		    list.add(alarms);
	    }

		return count;
	}	

	/**
	 * Fills four sublists of parameters whose code contains Criteria, skipping rows with a null or
	 * empty Tipo; the MasterCella slot repeats the ir33+ results, as in the alarm searches.
	 */
	protected static int filterParamCodes(String Criteria, ArrayList<ArrayList<ParamModel>> list)
	{
		int count = 0;

			for(int i = 0; i < 4; i++)
	    	{
	    		// Recupera la lista dall'indice
	    		String strFamily = "";
	    		if(i == 0)
	    			strFamily = "easy";
	    		else if(i == 1)
	    			strFamily = "ir33";
	    		else if(i == 2)
	    			strFamily = "ir33+";
	    		else if(i == 3)
	    			strFamily = "MasterCella";
	    		
	    		if(strFamily.equals("MasterCella"))
	    			strFamily = "ir33+";
	    		
    		// The Tipo test drops null or empty types before matching, so those rows are never
    		// returned.
    		String sqlstring = "select * from Parametri where Tipo is not null and Tipo <>'' and Family=? and Codice like ? collate nocase";
    		Cursor rs = db.rawQuery(sqlstring, new String[] { strFamily, "%" + Criteria + "%" });
    		
    		ArrayList<ParamModel> params = new ArrayList<ParamModel>();
    		
    		rs.moveToFirst();
		    while (rs.isAfterLast() == false) 
		    {
		    	// Eleven columns are read by position 0 to 10, so the Parametri column order must
		    	// match these assignments.
		    	ParamModel param = new ParamModel();
                param.Simbolo = rs.getString(0);
		    	param.Codice = rs.getString(1);
                param.Parametro = rs.getString(2);
                param.UnMisura = rs.getString(3);
                param.Tipo = rs.getString(4);
                param.Minimo = rs.getString(5);
                param.Massimo = rs.getString(6);
                param.DefaultVal = rs.getString(7);
                param.GruppoParametri = rs.getString(8);
                param.Family = rs.getString(9);
                param.Valori = rs.getString(10);

		    	params.add(param);
		    	count++;
		    	rs.moveToNext();
		    }
		    
		    rs.close();
		    
		    list.add(params);
	    }

		return count;
	}	
	
	/**
	 * Same as filterParamCodes but matching on the Parametro column, with the same Tipo filter and
	 * ir33+ remap for the MasterCella slot.
	 */
	protected static int filterParamDescr(String Criteria, ArrayList<ArrayList<ParamModel>> list)
	{
		int count = 0;

			for(int i = 0; i < 4; i++)
	    	{
	    		// Recupera la lista dall'indice
	    		String strFamily = "";
	    		if(i == 0)
	    			strFamily = "easy";
	    		else if(i == 1)
	    			strFamily = "ir33";
	    		else if(i == 2)
	    			strFamily = "ir33+";
	    		else if(i == 3)
	    			strFamily = "MasterCella";
	    		
	    		if(strFamily.equals("MasterCella"))
	    			strFamily = "ir33+";
	    		
    		// Substring match on the parameter name; rows with an empty Tipo are excluded here
    		// too.
    		String sqlstring = "select * from Parametri where Tipo is not null and Tipo <>'' and Family=? and Parametro like ? collate nocase";
    		Cursor rs = db.rawQuery(sqlstring, new String[] { strFamily, "%" + Criteria + "%" });
    		
    		ArrayList<ParamModel> params = new ArrayList<ParamModel>();
    		
    		rs.moveToFirst();
		    while (rs.isAfterLast() == false) 
		    {
                ParamModel param = new ParamModel();
                param.Simbolo = rs.getString(0);
                param.Codice = rs.getString(1);
                param.Parametro = rs.getString(2);
                param.UnMisura = rs.getString(3);
                param.Tipo = rs.getString(4);
                param.Minimo = rs.getString(5);
                param.Massimo = rs.getString(6);
                param.DefaultVal = rs.getString(7);
                param.GruppoParametri = rs.getString(8);
                param.Family = rs.getString(9);
                param.Valori = rs.getString(10);

		    	params.add(param);
		    	count++;
		    	rs.moveToNext();
		    }
		    
		    rs.close();
		    
		    list.add(params);
	    }

		// The returned count includes rows repeated in the MasterCella slot.
		return count;
	}	
	
}
