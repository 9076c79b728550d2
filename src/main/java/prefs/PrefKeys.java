/*
 * Keeps the keyboard's settings in static fields that init fills from the preferences file named
 * PREFS_NAME, using a default for each key never saved, and that the theme and font setters change
 * in memory and write back with commit. setDefaultThemes also copies the chosen built-in theme's
 * pictures into the app's files folder under fixed names: keyboard_image.png, key_image.png and
 * their _land forms. The custom-background methods overwrite those same files from the current
 * custom theme folder. init should run before those methods, because copyCustomPicture builds its
 * path from themeFolderPath, which init sets.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.free.samib.keyboard.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The keyboard's settings as statics, shared by every screen. init loads them back from the one
 * preferences file under the keys the screens save them with.
 */
public class PrefKeys {
    /**
     * Every read and write in this class opens the preferences under this name in private mode;
     * prefsName starts out with the same value.
     */
    public static final String PREFS_NAME = "keyboard_settings";
    public static String prefsName = PREFS_NAME;

    public static boolean asyncEnabled;
    public static boolean useApply;

    public static String filesDirPath;
    public static String photoFolderPath;
    public static int screenWidth;
    public static int screenHeight;

    public static ArrayList languages = new ArrayList();
    public static HashMap languageCodes = new HashMap();
    public static String dictionaryName;
    public static boolean englishLoaded;
    /**
     * init touches neither englishLoaded nor the word lists, so they keep their contents across
     * init and refresh calls.
     */
    public static ArrayList<String> englishWords = new ArrayList<>();
    public static ArrayList<String> dictionaryWords = new ArrayList<>();
    public static boolean emojiSupported;

    /**
     * init sets both heights to -1 when no height was ever saved.
     */
    public static int keyboardHeight;
    public static int keyboardHeightLand;
    public static int progressDefault;
    public static int progressDefaultLand;
    public static int suggestionTextSize;

    public static int textColor;
    public static boolean isColorCodeChanged;
    public static int currentFontStyle;
    public static int flgLangChange;
    // Index 0 is rob.ttf; the others follow the font list of the DIY screen.
    public static String[] fontAssetNames = {"rob.ttf",
            "fonts/serif_regular.ttf", "fonts/serif_bold.ttf", "fonts/serif_italic.ttf", "fonts/serif_bolditalic.ttf",
            "fonts/closeup.ttf", "fonts/panefresco.ttf", "fonts/aardvark_cafe.ttf", "fonts/ultra.ttf",
            "fonts/typewritter.ttf", "fonts/a_year_without_rain.ttf", "fonts/aa_typewritter.ttf", "fonts/abricos.ttf",
            "fonts/texgy_recursor.ttf", "fonts/king_richard.ttf", "fonts/alienoid_flux.ttf", "fonts/leander.ttf",
            "fonts/maiden_orange.ttf", "fonts/marketing_script.ttf", "fonts/becker.ttf", "fonts/podkova.ttf",
            "fonts/renault.ttf", "fonts/x_files.ttf", "fonts/monitorica_rg.ttf", "fonts/johanna_italic.ttf",
            "fonts/london.ttf", "fonts/sofia.ttf", "fonts/slot.ttf", "fonts/short_stack.ttf",
            "fonts/rousseau.ttf", "fonts/twilight.ttf", "fonts/kenny.ttf", "fonts/redressed.ttf"};

    /**
     * init defaults all three to 255 when nothing was saved.
     */
    public static int keyTransparency;
    public static int transparentTopBg;
    public static int transparentBlackBg;

    public static int defaultBgColor;
    public static boolean isPortraitBgColorChanged;
    public static boolean isLandscapeBgColorChanged;
    public static int backgroundColorSetId;
    public static int backgroundColorSetIdLand;
    public static boolean isBgOn;
    /**
     * init gives empty strings, not null, when no path was saved, and the same holds for gifPath.
     */
    public static String bgImagePath;
    public static boolean isGifOn;
    public static String gifPath;
    public static boolean isPhotoSet;
    public static boolean isLandscapePhotoSet;

    // The built-in themes' keyboard pictures, by theme position (tmpPos).
    public static final int[] themeBackgrounds = {R.drawable.theme_01, R.drawable.theme_02, R.drawable.theme_03,
            R.drawable.theme_04, R.drawable.theme_05, R.drawable.theme_06};
    public static boolean soundOn;
    public static int soundVolume;
    public static boolean swipeOn;
    public static boolean suggestionsOn;

    public static boolean isCustomTheme;
    /**
     * Set by init to a themes folder inside the app's files dir; a custom theme's pictures sit in
     * its theme<themeNo> subfolder below it.
     */
    public static String themeFolderPath;
    public static int themeNo;

    // The photo notification fires daily at this time, counted from a day after leaving the DIY screen.
    public static long notifyIntervalMillis = 86400000;
    /**
     * init does not load these, so they keep their initial values unless other code assigns them.
     */
    public static int notifyHour = 20;
    public static int notifyMinute = 0;
    public static int notifySecond = 0;

    /**
     * Each key is read with its own default, so a missing key yields that default. A key saved
     * under another type makes getInt or getBoolean throw ClassCastException. Key spellings must
     * match the writers' character for character.
     */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to the field's own current value, so a path already set in memory survives
        // when none was saved.
        photoFolderPath = prefs.getString("sdpath", photoFolderPath);
        dictionaryName = prefs.getString("dictionaryName", "English");
        emojiSupported = prefs.getBoolean("emojisupport", false);
        keyboardHeight = prefs.getInt("keyboardHeight", -1);
        keyboardHeightLand = prefs.getInt("keyboardHeightLand", -1);
        progressDefault = prefs.getInt("progressDefault", 25);
        progressDefaultLand = prefs.getInt("progressDefaultLand", 50);
        suggestionTextSize = prefs.getInt("suggetiontextsize", 14);
        // Color.WHITE packs to the int -1, the value a first run finds here.
        textColor = prefs.getInt("textColorCode", Color.WHITE);
        isColorCodeChanged = prefs.getBoolean("isColorCodeChange", false);
        currentFontStyle = prefs.getInt("CurrFontStyle", 0);
        flgLangChange = prefs.getInt("flg_lang_change", 0);
        keyTransparency = prefs.getInt("KeyTrans", 255);
        transparentTopBg = prefs.getInt("transparentTopbg", 255);
        transparentBlackBg = prefs.getInt("transparentBlackbg", 255);
        defaultBgColor = prefs.getInt("defaultBgColor", Color.WHITE);
        isPortraitBgColorChanged = prefs.getBoolean("ispotraitbgcolorchange", false);
        isLandscapeBgColorChanged = prefs.getBoolean("islandscapebgcolorchange", false);
        backgroundColorSetId = prefs.getInt("backgroundColorsetid", 0);
        backgroundColorSetIdLand = prefs.getInt("backgroundColorsetidLand", 0);
        isBgOn = prefs.getBoolean("isBgOn", false);
        bgImagePath = prefs.getString("bgImagePath", "");
        isGifOn = prefs.getBoolean("isGifOn", false);
        gifPath = prefs.getString("gifPath", "");
        isPhotoSet = prefs.getBoolean("isPhotoSet", false);
        isLandscapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
        isCustomTheme = prefs.getBoolean("isCustomTheme", false);
        themeNo = prefs.getInt("theme_no", 0);
        soundOn = prefs.getBoolean("soundOn", true);
        soundVolume = prefs.getInt("soundVolume", 50);
        swipeOn = prefs.getBoolean("swipeOn", true);
        suggestionsOn = prefs.getBoolean("suggestionsOn", true);
        // Derived from the context rather than from preferences, so every init sets it.
        themeFolderPath = context.getFilesDir().getAbsolutePath() + "/themes";
    }

    /**
     * Reloads every field init covers by running init again.
     */
    public static void refresh(Context context) {
        init(context);
    }

    /**
     * Scales dp by the display density and rounds to the nearest pixel. For example, 10 dp at
     * density 1.5 gives 15, and 3 dp at 1.5 gives 4.5, which rounds to 5.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Makes the built-in theme at position the keyboard's theme: saves it, turns off the custom
     * theme and every background that would cover it, and writes its pictures.
     */
    public static void setDefaultThemes(Context context, int position) {
        themeNo = position;
        // The chained assignments set each listed flag to false; text colour, font, transparency
        // and the palette ids keep their values.
        isCustomTheme = isBgOn = isGifOn = false;
        isPortraitBgColorChanged = isLandscapeBgColorChanged = isPhotoSet = isLandscapePhotoSet = false;
        // commit writes synchronously, so an init right after this call reads the new values. The
        // picture number is position plus one: position 2 stores 0beauty_girl/beauty_girl 3.png.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("tmpPos", position).putInt("theme_no", position).putInt("folderPosition", 0)
                .putString("folderName", "0beauty_girl")
                .putString("selectedTheme", "0beauty_girl/beauty_girl " + (position + 1) + ".png")
                .putBoolean("isCustomTheme", false).putBoolean("isBgOn", false).putBoolean("isGifOn", false)
                .putBoolean("ispotraitbgcolorchange", false).putBoolean("islandscapebgcolorchange", false)
                .putBoolean("isPhotoSet", false).putBoolean("isLandScapePhotoSet", false).commit();
        // Portrait and landscape both get the theme's picture and the shared key picture. position
        // must be 0 to 5, or indexing themeBackgrounds throws ArrayIndexOutOfBoundsException
        // before any file is written.
        applyPortraitThemeBg(context, position);
        applyPortraitThemeKeyBg(context, position);
        applyLandscapeThemeBg(context, position);
        applyLandscapeThemeKeyBg(context, position);
    }

    /**
     * Keeps the field and CurrFontStyle in step; the index is saved with commit exactly as given.
     */
    public static void setDefaultFonts(Context context, int position) {
        currentFontStyle = position;
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("CurrFontStyle", position).commit();
    }

    public static void applyPortraitThemeBg(Context context, int position) {
        // openRawResource streams the drawable's file bytes, so the saved PNG is the resource file
        // itself and not a re-encoded bitmap.
        writePicture(context, context.getResources().openRawResource(themeBackgrounds[position]), "keyboard_image.png");
    }

    // Every built-in theme has the same key picture.
    public static void applyPortraitThemeKeyBg(Context context, int position) {
        writePicture(context, context.getResources().openRawResource(R.drawable.theme_key), "key_image.png");
    }

    public static void applyLandscapeThemeBg(Context context, int position) {
        writePicture(context, context.getResources().openRawResource(themeBackgrounds[position]), "keyboard_image_land.png");
    }

    public static void applyLandscapeThemeKeyBg(Context context, int position) {
        writePicture(context, context.getResources().openRawResource(R.drawable.theme_key), "key_image_land.png");
    }

    /**
     * Replaces the portrait picture with keyboard_image.png taken from the current custom theme's
     * folder.
     */
    public static void applyPortraitCustomBg(Context context) {
        copyCustomPicture(context, "keyboard_image.png");
    }

    public static void applyLandscapeCustomBg(Context context) {
        copyCustomPicture(context, "keyboard_image_land.png");
    }

    // A custom theme's folder holds its pictures under the names they are applied as.
    private static void copyCustomPicture(Context context, String fileName) {
        // With themeNo 2, this reads <files>/themes/theme2/keyboard_image.png. When that file is
        // missing, the error is logged and the earlier picture stays in place, because
        // writePicture never runs.
        try {
            writePicture(context, new FileInputStream(themeFolderPath + "/theme" + themeNo + "/" + fileName), fileName);
        } catch (FileNotFoundException e) {
            Log.e("PrefKeys", "No custom theme picture " + fileName, e);
        }
    }

    private static void writePicture(Context context, InputStream picture, String fileName) {
        // Both streams close on every path, and the input closes too when the output cannot be
        // opened. Opening the output truncates any earlier file of that name. An IOException is
        // logged, not rethrown, so callers get no signal that the write failed.
        try (InputStream in = picture; OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            in.transferTo(out);
        } catch (IOException e) {
            Log.e("PrefKeys", "Cannot write " + fileName, e);
        }
    }
}
