/*
 * Sets up the keyboard app's main screen and the shared static state in PrefKeys that other code
 * reads. onCreate fills the language tables, works out the storage paths, and records the screen
 * size. It also writes first-run defaults to SharedPreferences and starts AsyncTasks that copy
 * bundled dictionary assets and read the English word list. Then it builds a two-page ViewPager
 * with matching custom tabs and requests the ad-consent status. onResume checks that this package
 * is an enabled input method and the system default, and otherwise starts the setup activity for a
 * result; a non-OK result finishes this activity.
 */
package com.free.samib.keyboard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ads.AdsConfig;
import app.prefs.NativeAdLoader;
import app.ui.SettingsFragment;
import app.ui.ThemeFragment;

import com.free.samib.keyboard.R;
import com.free.samib.keyboard.keyboard.common.KeyboardDefaults;
import com.free.samib.keyboard.keyboard.common.KeyboardInitializer;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.tabs.TabLayout;

import utils.JsonUtils;
import prefs.PrefKeys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import dictionary.DictionaryLoader;

public class HomeActivity extends AppCompatActivity {
    /**
     * Set to the current activity in onCreate, and passed to PrefKeys.refresh in onResume.
     */
    public static HomeActivity instance;
    /**
     * Taken from the boolean "fromKbd" intent extra in onCreate; it is false when the extra is
     * absent.
     */
    public static boolean openedFromKeyboard;
    /**
     * Placed on external storage when it is mounted and in the internal files directory otherwise;
     * see onCreate.
     */
    public static File tempPhotoFile;
    /**
     * The same code is used when onResume starts the setup activity and when onActivityResult
     * recognises its reply, so the two must stay equal.
     */
    private final int requestCode = 123;
    private final String logTag = "MainPage";
    SharedPreferences prefs;
    Toolbar toolbar;
    public ViewPager viewPager;
    public PagerAdapter pagerAdapter;
    /**
     * Assigned in onCreate before LoadDictionaryTask starts, because that task's background step
     * reads it.
     */
    File keyboardImageFile;
    /**
     * Index 0 is the themes page and index 1 the settings page; setupViewPager, setupTabs and
     * onPageSelected all index into this array by page position.
     */
    public String[] sectionTitles = new String[]{"Themes", "Setting"};
    SharedPreferences.Editor editor;
    public int currentPage = 0;
    private ConsentForm consentForm;
    private TabLayout tabLayout;
    /**
     * Both flags are recomputed from scratch by checkInputMethod on every onResume.
     */
    public boolean isInputMethodEnabled;
    public boolean isDefaultInputMethod;
    /**
     * Raw AsyncTask whose background step reads the English word list, and whose UI-thread
     * completion marks it loaded. Its generic overrides cast their arrays to String[], so it must
     * be started with a String[] argument, as onCreate does.
     */
    private class LoadDictionaryTask extends AsyncTask {
        private final String taskName = "load";

        private LoadDictionaryTask() {
        }

        public String loadDictionaries(String... params) {
            // With no keyboard image saved in the files directory, the stored theme and font
            // choices are both reset to index 0 before the words are read.
            if (!HomeActivity.this.keyboardImageFile.exists()) {
                PrefKeys.setDefaultThemes(HomeActivity.this.getApplicationContext(), 0);
                PrefKeys.setDefaultFonts(HomeActivity.this.getApplicationContext(), 0);
            }
            HomeActivity.this.loadEnglishWords();
            return this.taskName;
        }

        public void onProgress(String... params) {
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Runs on a worker thread, so loadEnglishWords and the PrefKeys writes inside it
            // happen off the UI thread.
            return loadDictionaries((String[]) params);
        }

        @Override
        public void onProgressUpdate(Object[] progress) {
            onProgress((String[]) progress);
        }

        @Override
        public void onPreExecute() {
        }

        public void onLoaded(String result) {
            // Runs on the UI thread after the background step finishes; loadEnglishWords has
            // already set this flag itself, so this only sets it again.
            PrefKeys.englishLoaded = true;
        }

        @Override
        public void onPostExecute(Object result) {
            onLoaded((String) result);
        }
    }


    /**
     * Keeps fragments and titles in two parallel lists, so position N in one always matches
     * position N in the other. Pages must be added before the adapter is attached to the
     * ViewPager.
     */
    static class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is simply the number of fragments added, which is two in
            // setupViewPager.
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return this.fragments.get(pos);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        /**
         * The fragment and its title are appended together, which keeps the two lists the same
         * length.
         */
        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }

    /**
     * Replaces the shared list with a new one on every onCreate, so earlier contents are dropped.
     * The 42 entries are display names in display order, and each must match a key in
     * fillLanguageCodes exactly.
     */
    private void fillLanguageList() {
        PrefKeys.languages = new ArrayList();
        PrefKeys.languages.add("English");
        PrefKeys.languages.add("Arabic");
        PrefKeys.languages.add("Bulgarian");
        PrefKeys.languages.add("Catalan");
        PrefKeys.languages.add("Croatian");
        PrefKeys.languages.add("Czech");
        PrefKeys.languages.add("Danish");
        PrefKeys.languages.add("Dutch");
        PrefKeys.languages.add("French");
        PrefKeys.languages.add("Finnish");
        PrefKeys.languages.add("Georgian");
        PrefKeys.languages.add("German");
        PrefKeys.languages.add("Greek");
        PrefKeys.languages.add("Hebrew");
        PrefKeys.languages.add("Hindi");
        PrefKeys.languages.add("Hungarian");
        PrefKeys.languages.add("Indonesian");
        PrefKeys.languages.add("Italian");
        PrefKeys.languages.add("Japanese");
        PrefKeys.languages.add("Korean");
        PrefKeys.languages.add("Lithuanian");
        PrefKeys.languages.add("Malay");
        PrefKeys.languages.add("Norwegian");
        PrefKeys.languages.add("Persian");
        PrefKeys.languages.add("Polish");
        PrefKeys.languages.add("Portuguese");
        PrefKeys.languages.add("Romanian");
        PrefKeys.languages.add("Russian");
        PrefKeys.languages.add("Serbian");
        PrefKeys.languages.add("Spanish");
        PrefKeys.languages.add("Slovak");
        PrefKeys.languages.add("Swedish");
        PrefKeys.languages.add("Tagalog");
        PrefKeys.languages.add("Thai");
        PrefKeys.languages.add("Turkish");
        PrefKeys.languages.add("Ukrainian");
        PrefKeys.languages.add("Urdu");
        PrefKeys.languages.add("Vietnamese");
        PrefKeys.languages.add("Belarusian");
        PrefKeys.languages.add("Estonian");
        PrefKeys.languages.add("Icelandic");
        PrefKeys.languages.add("Latvian");
    }

    private void fillLanguageCodes() {
        // Maps each display name from fillLanguageList to a two-letter code, for example "Spanish"
        // to "es". This map is also rebuilt on every onCreate.
        PrefKeys.languageCodes = new HashMap();
        PrefKeys.languageCodes.put("English", "en");
        PrefKeys.languageCodes.put("Arabic", "ar");
        PrefKeys.languageCodes.put("Bulgarian", "bg");
        PrefKeys.languageCodes.put("Catalan", "ca");
        PrefKeys.languageCodes.put("Croatian", "hr");
        PrefKeys.languageCodes.put("Czech", "cs");
        PrefKeys.languageCodes.put("Danish", "da");
        PrefKeys.languageCodes.put("Dutch", "nl");
        PrefKeys.languageCodes.put("French", "fr");
        PrefKeys.languageCodes.put("Finnish", "fi");
        PrefKeys.languageCodes.put("Georgian", "ka");
        PrefKeys.languageCodes.put("German", "de");
        PrefKeys.languageCodes.put("Greek", "el");
        PrefKeys.languageCodes.put("Hebrew", "he");
        PrefKeys.languageCodes.put("Hindi", "hi");
        PrefKeys.languageCodes.put("Hungarian", "hu");
        PrefKeys.languageCodes.put("Indonesian", "id");
        PrefKeys.languageCodes.put("Italian", "it");
        PrefKeys.languageCodes.put("Japanese", "ja");
        PrefKeys.languageCodes.put("Korean", "ko");
        PrefKeys.languageCodes.put("Lithuanian", "lt");
        PrefKeys.languageCodes.put("Malay", "ms");
        PrefKeys.languageCodes.put("Norwegian", "no");
        PrefKeys.languageCodes.put("Persian", "fa");
        PrefKeys.languageCodes.put("Polish", "pl");
        PrefKeys.languageCodes.put("Portuguese", "pt");
        PrefKeys.languageCodes.put("Romanian", "ro");
        PrefKeys.languageCodes.put("Russian", "ru");
        PrefKeys.languageCodes.put("Serbian", "sr");
        PrefKeys.languageCodes.put("Spanish", "es");
        PrefKeys.languageCodes.put("Slovak", "sk");
        PrefKeys.languageCodes.put("Swedish", "sv");
        PrefKeys.languageCodes.put("Tagalog", "tl");
        PrefKeys.languageCodes.put("Thai", "th");
        PrefKeys.languageCodes.put("Turkish", "tr");
        PrefKeys.languageCodes.put("Ukrainian", "uk");
        PrefKeys.languageCodes.put("Urdu", "ur");
        PrefKeys.languageCodes.put("Vietnamese", "vi");
        PrefKeys.languageCodes.put("Belarusian", "be");
        PrefKeys.languageCodes.put("Estonian", "et");
        PrefKeys.languageCodes.put("Icelandic", "is");
        PrefKeys.languageCodes.put("Latvian", "lv");
    }

    private void setupTabs() {
        // A new tab view is inflated for each tab, because one view cannot be the custom view of
        // two tabs.
        View tab = LayoutInflater.from(this).inflate(R.layout.apk_tabs_home, null);
        ((TextView) tab.findViewById(R.id.tab)).setText(this.sectionTitles[0]);
        ((ImageView) tab.findViewById(R.id.ivTabThumb)).setImageResource(R.drawable.ic_theme);
        // Tab 0 only exists after tabLayout.setupWithViewPager has made tabs from the adapter, so
        // onCreate calls this afterwards; a missing tab throws a NullPointerException here.
        Objects.requireNonNull(this.tabLayout.getTabAt(0)).setCustomView(tab);

        View tab1 = LayoutInflater.from(this).inflate(R.layout.apk_tabs_home, null);
        ((TextView) tab1.findViewById(R.id.tab)).setText(this.sectionTitles[1]);
        ((ImageView) tab1.findViewById(R.id.ivTabThumb)).setImageResource(R.drawable.ic_settings);
        Objects.requireNonNull(this.tabLayout.getTabAt(1)).setCustomView(tab1);

    }

    private void setupViewPager(ViewPager viewPager) {

        // The activity's FragmentManager owns the page fragments.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(new ThemeFragment(), sectionTitles[0]);
        pagerAdapter.addFragment(new SettingsFragment(), sectionTitles[1]);

        viewPager.setAdapter(pagerAdapter);
        // Setting the limit to the page count (2) keeps both pages alive while swiping, instead of
        // re-creating the off-screen one.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Besides storing the position, the toolbar title is switched to the section title
                // at that position, so sectionTitles needs an entry for every page.
                currentPage = position;
                setToolbarTitle(sectionTitles[position]);
            }
        });

    }

    private void saveEmojiSupport() {
        try {
            PrefKeys.emojiSupported = true;
        } catch (Exception e) {
            PrefKeys.emojiSupported = false;
        }
        // This only stages the value in the shared editor; the commit at the end of the first-run
        // block in onCreate writes it.
        editor.putBoolean("emojisupport", PrefKeys.emojiSupported);
    }

    private void setupToolbar() {

        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.BoldTextAppearance);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The navigation click does nothing unless the fragment back stack holds more than
                // one entry, in which case it acts like the Back button.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    onBackPressed();
                }

            }
        });

    }

    private void loadDictionary() {
        try {
            // The dictionary name is cut at the first "(" or, if there is none, at the first ".".
            // For example "Spanish(2)" becomes "Spanish" and "English.txt" becomes "English",
            // giving the file dictionaries/<name>.txt under PrefKeys.filesDirPath.
            String temp = PrefKeys.dictionaryName;

            if (temp.contains("(")) {
                int end = temp.indexOf("(");
                temp = temp.substring(0, end);
            } else if (temp.lastIndexOf(".") >= 0) {
                int end = temp.indexOf(".");
                temp = temp.substring(0, end);
            }

            File sourceFile = new File(PrefKeys.filesDirPath + "/dictionaries/" + temp + ".txt");
            // The loader starts only when the file is present, so a missing dictionary is skipped
            // without any message.
            if (sourceFile.exists()) {
                if (PrefKeys.asyncEnabled) {
                    // The thread-pool executor lets this load run alongside the other AsyncTasks
                    // that onCreate starts, rather than waiting behind them on the serial
                    // executor.
                    new DictionaryLoader(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[]{sourceFile});
                } else {
                    new DictionaryLoader(getApplicationContext()).execute(new File[]{sourceFile});
                }
            }
        } catch (NumberFormatException e) {
        }

    }

    private void updateTabColors(int position) {
        View themeBtn = Objects.requireNonNull(tabLayout.getTabAt(0)).getCustomView();
        ImageView ivThemeThumb = themeBtn.findViewById(R.id.ivTabThumb);
        TextView tvThemeLabel = themeBtn.findViewById(R.id.tab);

        View settingsBtn = Objects.requireNonNull(tabLayout.getTabAt(1)).getCustomView();
        ImageView ivSettingsThumb = settingsBtn.findViewById(R.id.ivTabThumb);
        TextView tvSettingsLabel = settingsBtn.findViewById(R.id.tab);

        // The selected tab gets the filled icon, 4 px padding and the selected colour; the other
        // gets the outline icon, 7 px padding and the unselected colour. Any position other than 0
        // or 1 shows both as unselected.
        switch (position) {
            case 0:
                ivThemeThumb.setImageResource(R.drawable.ic_home_fill);
                ivThemeThumb.setPadding(4, 4, 4, 4);
                tvThemeLabel.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_selected_new));
                ivSettingsThumb.setImageResource(R.drawable.ic_settings);
                ivSettingsThumb.setPadding(7, 7, 7, 7);
                tvSettingsLabel.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_unselected_new));
                break;
            case 1:
                ivThemeThumb.setPadding(7, 7, 7, 7);
                ivThemeThumb.setImageResource(R.drawable.ic_home);
                tvThemeLabel.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_unselected_new));
                ivSettingsThumb.setImageResource(R.drawable.ic_settings_fill);
                ivSettingsThumb.setPadding(4, 4, 4, 4);
                tvSettingsLabel.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_selected_new));
                break;
            default:
                ivThemeThumb.setPadding(7, 7, 7, 7);
                ivThemeThumb.setImageResource(R.drawable.ic_home);
                tvThemeLabel.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_unselected_new));
                ivSettingsThumb.setImageResource(R.drawable.ic_settings);
                ivSettingsThumb.setPadding(7, 7, 7, 7);
                tvSettingsLabel.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_unselected_new));
                break;
        }
    }

    private void showConsentForm() {
        // The form only exists after the consent callback in onCreate has built it for an UNKNOWN
        // status, so in every other case this call does nothing.
        if (consentForm != null) {
            Log.d(logTag, "show ok");
            consentForm.show();
        }
    }

    /**
     * Called from LoadDictionaryTask's background step. It copies the bundled English asset to
     * dictionaries/English.txt only if that file is missing, then fills PrefKeys.englishWords from
     * the asset itself.
     */
    public void loadEnglishWords() {
        try {
            InputStream in = getAssets().open("english.txt");
            File f = new File(PrefKeys.filesDirPath + "/dictionaries/" + "English.txt");
            // Creates the dictionaries directory first, because FileOutputStream cannot create the
            // missing parent directories.
            if ((!Objects.requireNonNull(f.getParentFile()).exists())) f.getParentFile().mkdirs();
            if (!f.exists()) {
                try (FileOutputStream out = new FileOutputStream(f)) {
                    // The copy moves 1024 bytes at a time and writes only the len bytes that each
                    // read actually returned.
                    final byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                }
            }
            in.close();

            in = getAssets().open("english.txt");
            PrefKeys.englishLoaded = true;
            // Clearing first means a second run replaces the list instead of adding duplicates.
            // Each line of the asset becomes one word entry, in file order.
            PrefKeys.englishWords.clear();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = reader.readLine()) != null) {
                PrefKeys.englishWords.add(line);
            }
            reader.close();
            in.close();
        } catch (IOException e) {
        }

    }

    // Checks whether this keyboard is enabled and whether it is the default input method.
    public void checkInputMethod() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only enabled input methods are listed, so if this package does not appear, both flags
        // stay false.
        List<InputMethodInfo> inputMethodList = imm.getEnabledInputMethodList();
        isInputMethodEnabled = false;
        isDefaultInputMethod = false;
        for (int y = 0, tot = inputMethodList.size(); y < tot; y++) {
            InputMethodInfo inputMethodInfo = inputMethodList.get(y);
            if (inputMethodInfo.getPackageName().equals(getPackageName())) {
                isInputMethodEnabled = true;
            }

            // The system default input method is stored as an ID in the secure settings. A match
            // on ID sets the default flag only if that entry also belongs to this package.
            String defaultInputMethodId = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            if (inputMethodInfo.getId().equals(defaultInputMethodId)) {
                isDefaultInputMethod = inputMethodInfo.getPackageName().equals(getPackageName());
            }
        }
    }

    /**
     * Copies one asset to the destination in 1 KB chunks. Any IOException shows a toast on the UI
     * thread instead of propagating.
     */
    public void copyAssetToFile(String assetName, File destination) {
        // Both streams are closed by try-with-resources even when the copy fails. FileOutputStream
        // truncates an existing destination, so the file is overwritten.
        try (InputStream in = getAssets().open(assetName);
             FileOutputStream out = new FileOutputStream(destination)) {

            try {
                final byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                // The toast is posted with runOnUiThread because this method is called from an
                // AsyncTask worker thread. The message is the same whichever asset failed.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Failed To Copy English Dictionary", Toast.LENGTH_LONG).show());
            }
        } catch (IOException e) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Failed To Copy English Dictionary", Toast.LENGTH_LONG).show());
        }
    }

    public void setToolbarTitle(String title) {
        // Needs the toolbar, which onCreate assigns before its first call here.
        toolbar.setTitle(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result but RESULT_OK from the setup screen closes this activity, and results for
        // other request codes pass through untouched.
        if (requestCode == this.requestCode && resultCode != RESULT_OK) {
            // With onResume, this makes the activity unusable until the keyboard is enabled: a
            // cancelled setup closes the activity, and a return with the keyboard still not set up
            // relaunches the setup screen.
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Ads are turned off in AdsConfig before the native ad loader is created and pointed at
        // the banner view.
        AdsConfig.setEnabled(false);
        new NativeAdLoader(HomeActivity.this);
        NativeAdLoader.loadInto(findViewById(R.id.banner), HomeActivity.this);

        instance = this;
        openedFromKeyboard = getIntent().getBooleanExtra("fromKbd", false);
        // The language tables are filled before KeyboardInitializer.init runs.
        fillLanguageCodes();
        fillLanguageList();
        KeyboardInitializer.init(this);
        // The saved dictionary is loaded only while the shared English word list is still empty.
        if (PrefKeys.englishWords.size() < 1) {
            loadDictionary();
        }
        // Set early, so every later branch in this method that checks the flag uses the
        // thread-pool executor and apply().
        PrefKeys.asyncEnabled = true;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");

            try {
                // getExternalFilesDir can return null, and the resulting exception falls back to
                // the same folder name under the internal files directory.
                PrefKeys.photoFolderPath = getExternalFilesDir(null).getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            } catch (Exception e) {
                PrefKeys.photoFolderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            }
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
            PrefKeys.photoFolderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
        }

        // MODE_MULTI_PROCESS is requested for this preferences file. The one editor kept in the
        // field collects every write made in this method.
        prefs = getSharedPreferences(PrefKeys.prefsName, Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();

        try {
            // The photo folder is created if it is missing. If that throws, the path is switched
            // to the internal files directory and the folder is created there.
            File photo = new File(PrefKeys.photoFolderPath);
            if (!photo.exists()) {
                photo.mkdirs();
            }
        } catch (Exception e) {
            PrefKeys.photoFolderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            File photo = new File(PrefKeys.photoFolderPath);

            if (!photo.exists()) {
                photo.mkdirs();
            }
        }

        try {
            File photo = new File(PrefKeys.photoFolderPath);
            if (!photo.exists()) {
                photo.mkdirs();
            }
        } catch (Exception e) {
            PrefKeys.photoFolderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            File photo = new File(PrefKeys.photoFolderPath);

            if (!photo.exists()) {
                photo.mkdirs();
            }
        }

        // On first run the chosen photo folder is stored as "sdpath" and applied just below. The
        // key "isFirst" is not written until the later first-run block, so that block still sees
        // the first-run state.
        if (this.prefs.getBoolean("isFirst", true)) {
            this.editor.putString("sdpath", PrefKeys.photoFolderPath);
        }

        instance = this;
        if (PrefKeys.asyncEnabled) {
            this.editor.apply();
        } else {
            this.editor.commit();
        }
        // PrefKeys.init runs only after the paths and the first preference save above.
        PrefKeys.init(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The display size in pixels is stored for the keyboard code to read through PrefKeys.
        PrefKeys.screenWidth = metrics.widthPixels;

        PrefKeys.screenHeight = metrics.heightPixels;

        // The files directory path is set here, before the steps below that build dictionary paths
        // and before LoadDictionaryTask calls loadEnglishWords.
        PrefKeys.filesDirPath = getFilesDir().getAbsolutePath();

        keyboardImageFile = new File(PrefKeys.filesDirPath + "/keyboard_image.png");

        final File dicDir = new File(PrefKeys.filesDirPath + "/dictionaries");
        if (!dicDir.exists()) {
            dicDir.mkdirs();
        }
        final File englishFile = new File(dicDir.getAbsolutePath() + "/English.txt");
        final File hindiFile = new File(dicDir.getAbsolutePath() + "/Hindi.txt");
        final File spanishFile = new File(dicDir.getAbsolutePath() + "/Spanish.txt");
        final File arabicFile = new File(dicDir.getAbsolutePath() + "/Arabic.txt");

        // All four bundled dictionaries are copied only when English.txt is missing, so the other
        // three are not checked on their own.
        if (!englishFile.exists()) {
            if (PrefKeys.asyncEnabled) {
                // The async branch and the serial branch run the same four copies in order; only
                // the executor differs.
                new AsyncTask() {
                    public Void copyDictionaries(Void... params) {
                        copyAssetToFile("english.txt", englishFile);
                        copyAssetToFile("hindi.txt", hindiFile);
                        copyAssetToFile("spanish.txt", spanishFile);
                        copyAssetToFile("arabic.txt", arabicFile);
                        return null;
                    }

                    @Override
                    public Object doInBackground(Object[] params) {
                        return copyDictionaries((Void[]) params);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new AsyncTask() {
                    public Void copyDictionaries(Void... params) {
                        copyAssetToFile("english.txt", englishFile);
                        copyAssetToFile("hindi.txt", hindiFile);
                        copyAssetToFile("spanish.txt", spanishFile);
                        copyAssetToFile("arabic.txt", arabicFile);
                        return null;
                    }

                    @Override
                    public Object doInBackground(Object[] params) {
                        return copyDictionaries((Void[]) params);
                    }
                }.execute(new Void[0]);
            }
        }

        // The English word list is read only if no earlier run has already marked it loaded.
        if (!PrefKeys.englishLoaded) {
            final LoadDictionaryTask loadTask = new LoadDictionaryTask();
            if (PrefKeys.asyncEnabled) {
                // The task name is passed as a one-element String[], which matches the cast in the
                // task's generic doInBackground.
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{loadTask.taskName});
            } else {
                loadTask.execute(new String[]{loadTask.taskName});
            }
        }
        KeyboardDefaults.load();
        // This first-run block serialises the default fancy lists, stages the default theme,
        // folder and text colour, clears "isFirst", and then commits synchronously.
        if (this.prefs.getBoolean("isFirst", true)) {

            try {
                // A serialisation failure only prints a stack trace; the remaining defaults are
                // still written.
                this.editor.putString("FancyList", JsonUtils.serialize(KeyboardDefaults.fancyList));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {

                this.editor.putString("FancyFontList", new JSONArray(KeyboardDefaults.fancyFontList).toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            this.editor.putInt("theme_no", 0);
            this.editor.putBoolean("isSelectedAll", false);
            this.editor.putBoolean("staticTheme", false);
            this.editor.putString("selectedTheme", "0beauty_girl/beauty_girl 1.png");
            this.editor.putString("folderName", "0beauty_girl");
            this.editor.putInt("folderPosition", 0);
            this.editor.putString("packName", getPackageName());
            this.editor.putBoolean("isFirst", false);
            this.editor.putInt("textColorCode", -1);
            this.editor.putInt("tmpPos", 0);
            // saveEmojiSupport writes through the same editor, so its value goes out with the
            // commit below.
            saveEmojiSupport();
            PrefKeys.asyncEnabled = true;
            this.editor.commit();
        }
        toolbar = findViewById(R.id.toolbar);
        setupToolbar();
        setToolbarTitle(sectionTitles[0]);
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);

        // The tabs are generated from the adapter's pages and titles; setupTabs and
        // updateTabColors depend on this having run first.
        tabLayout.setupWithViewPager(viewPager);

        TabLayout.OnTabSelectedListener tabselectorlistener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the tab selection callback recolours the tabs, which keeps the icons in
                // step with both taps and swipes.
                updateTabColors(tab.getPosition());
            }
        };
        tabLayout.addOnTabSelectedListener(tabselectorlistener);

        setupTabs();
        // The initial colours are set by hand because no selection callback fires for the first
        // tab at startup.
        updateTabColors(0);

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        // The callback arrives later. Known statuses are stored again; an UNKNOWN status inside
        // the EEA, or with unknown location, loads a consent form; outside it the status is set to
        // PERSONALIZED.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(logTag, "onConsentInfoUpdated");
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(logTag, "PERSONALIZED");
                        ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;

                    case NON_PERSONALIZED:
                        Log.d(logTag, "NON_PERSONALIZED");

                        ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;

                    case UNKNOWN:
                        Log.d(logTag, "UNKNOWN");


                        if (ConsentInformation.getInstance(HomeActivity.this).isRequestLocationInEeaOrUnknown()) {

                            URL privacyUrl = null;
                            try {
                                // If the privacy policy string is not a valid URL, the error is
                                // printed and the builder receives null.
                                privacyUrl = new URL(getString(R.string.privacy_policy));

                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            consentForm = new ConsentForm.Builder(HomeActivity.this, privacyUrl).withListener(new ConsentFormListener() {
                                @Override
                                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean aBoolean) {
                                    // consent form was closed

                                    Log.d(logTag, "onConsentFormClosed");

                                }

                                @Override
                                public void onConsentFormError(String s) {
                                    // consent form error
                                    Log.d(logTag, "onConsentFormError");
                                    Log.d(logTag, s);

                                }

                                @Override
                                public void onConsentFormLoaded() {
                                    Log.d(logTag, "onConsentFormLoaded");
                                    // The form is shown only once loading has finished, through
                                    // the field assigned by the builder call below.
                                    showConsentForm();

                                }

                                @Override
                                public void onConsentFormOpened() {
                                    Log.d(logTag, "onConsentFormOpened");

                                }
                            }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
                            // Loading runs in the background and, on success, triggers
                            // onConsentFormLoaded, which shows the form.
                            consentForm.load();
                            // The break sits inside each branch of the if, so neither branch falls
                            // through into default.
                            break;
                        } else {
                            Log.d(logTag, "PERSONALIZED else");

                            ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);

                            break;
                        }
                    default:
                        break;
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                Log.d(logTag, "onFailedToUpdateConsentInfo");
                Log.d(logTag, s);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // System.gc only asks the runtime to collect garbage, before the normal teardown.
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        // Each of the two menu items opens its own activity; any other item is passed to the
        // superclass and startActivity is skipped.
        switch (item.getItemId()) {
            case R.id.testFancyText:
                i = new Intent(HomeActivity.this, FancyTextActivity.class);
                break;
            case R.id.testOption:
                i = new Intent(HomeActivity.this, KeyboardTestActivity.class);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(i);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the system input settings re-checks both flags.
        checkInputMethod();
        if (!this.isDefaultInputMethod || !this.isInputMethodEnabled) {
            // Launched when the keyboard is either not enabled or not the default; the reply is
            // handled in onActivityResult using the same request code.
            startActivityForResult(new Intent(getApplicationContext(), KeyboardSetupActivity.class), this.requestCode);
        }
        // PrefKeys is refreshed with the stored activity instance on every resume, whether or not
        // setup was launched.
        PrefKeys.refresh(instance);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
