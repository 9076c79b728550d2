/*
 * Lets the user restyle a keyboard preview (key font, label and icon colour, key transparency, and
 * a background colour or photo) for portrait and landscape separately, and saves each choice.
 * Every setting lives in static PrefKeys fields and is mirrored into SharedPreferences through one
 * shared editor, flushed with apply or commit as PrefKeys.useApply says. After a change,
 * showProgressDialog disables the main buttons, a Handler restyles the preview after 2000 ms, and
 * dismissProgress re-enables the buttons after 3000 ms. onCreate must find percentageText,
 * blackTransparentImage and the key drawables before initKeyboardViews and refreshKeyboard use
 * them. When opened with NotificationFlg set, leaving reschedules a daily ShowPhotoNotification
 * alarm.
 */
package com.free.samib.keyboard.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import adapters.ColorListAdapter;
import adapters.FontListAdapter;

import colordialog.ColorDialogBuilder;
import colordialog.OnColorPickedListener;

import colorpicker.ColorPickerStyle;
import colorpicker.OnColorChangedListener;

import com.bumptech.glide.Glide;
import com.free.samib.keyboard.R;
import com.free.samib.keyboard.activity.HomeActivity;
import com.free.samib.keyboard.keyboard.common.CustomTextView;
import com.free.samib.keyboard.keyboard.common.HorizontalListView;
import com.free.samib.keyboard.keyboard.utils.ShowPhotoNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;

import prefs.PrefKeys;

/**
 * Every view and drawable field below is filled in onCreate or in the init methods it calls; the
 * public style methods assume that has happened and use the fields directly.
 */
@SuppressLint({"WrongConstant", "ResourceType"})
public class DiyCustomActivity extends Activity {
    // Scratch copy of the last picked photo, static and so shared by every instance. onCreate puts
    // it on external storage when that is mounted and in the app files directory otherwise;
    // savePickedPhoto overwrites it on each pick so ExifInterface can read the orientation from a
    // real file path.
    public static File tempPhotoFile;
    private final int defaultColor = Color.WHITE;
    // Colour choices for both the background and the font colour lists, so one position means the
    // same colour in each. Both click handlers treat position 0 as opening the colour picker and
    // never apply the value stored there; positions from 1 upward are applied directly.
    public static final int[] colorPalette = {0, -14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992, -8825528,
            -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454, -11922292,
            -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190, -16725933,
            -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};
    // Colour waiting to be applied. initKeyboardViews seeds it with PrefKeys.textColor, the font
    // palette and font picker overwrite it, and applyFontColor copies it into PrefKeys.textColor.
    // The background palette writes it too, so after a background pick it holds that colour until
    // the next font choice.
    int selectedColor = Color.YELLOW;
    // Key background resources, indexed by the stored tmpPos preference in onCreate when the theme
    // is not custom; every entry is the same drawable, so any valid position gives the same key
    // look.
    int[] keyBackgrounds = {R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key, R.drawable.theme_key};
    // Keyboard background resources, also indexed by tmpPos in onCreate in both the custom and the
    // non-custom branch. With 18 entries, tmpPos must lie in 0..17, or the lookup throws
    // ArrayIndexOutOfBoundsException before any drawable is set.
    int[] topBackgrounds = {
            R.drawable.top_bg10, R.drawable.top_bg10,
             R.drawable.top_bg10, R.drawable.top_bg10,
             R.drawable.top_bg10, R.drawable.top_bg10,
             R.drawable.top_bg10, R.drawable.top_bg10,
             R.drawable.top_bg10, R.drawable.top_bg10,
             R.drawable.top_bg10, R.drawable.top_bg10,R.drawable.top_bg10, R.drawable.top_bg10,R.drawable.top_bg10, R.drawable.top_bg10,R.drawable.top_bg10, R.drawable.top_bg10};
    // Theme position handed to the PrefKeys theme background helpers in ThemeBackgroundTask for
    // both orientations; onCreate finally takes it from the tmpPos preference.
    int portraitThemePos = 0;
    // Which orientation the editor targets. It picks the preference keys, the PrefKeys flags and
    // the image file name (keyboard_image.png or keyboard_image_land.png) that every handler reads
    // and writes. It starts false, so the screen opens on portrait; setOrientation and the two
    // orientation buttons change it.
    boolean isLandscape = false;
    // True when the launching intent's NotificationFlg extra is true; then onBackPressed and
    // onDestroy reschedule the daily notification alarm.
    boolean sceneFlg;
    // Path of the density-specific key image for a custom theme, built in onCreate and assigned
    // only for the six density constants tested there.
    String keyImagePath;
    // Display names for the font list; position i is saved as CurrFontStyle and later picks the
    // font asset. populateFontNames replaces the whole list each time it runs.
    public static ArrayList fontNames;

    // One editor is reused by every handler, so edits staged by one change are written by
    // whichever apply or commit comes next, including the one made on ThemeBackgroundTask's worker
    // thread.
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    // Holds only the most recent dialog from showProgressDialog; dismissProgress acts on this one.
    ProgressDialog progressDialog;

    // Rebuilt by applyKeyboardStyle from PrefKeys.currentFontStyle and set on every key label.
    Typeface keyTypeface;
    // One drawable instance is the background of every key button, so a single setAlpha in
    // applyKeyboardStyle changes the transparency of all keys together.
    BitmapDrawable keyBackgroundDrawable;
    // Background of keyboardLayout; its alpha follows PrefKeys.transparentTopBg.
    Drawable keyboardBgDrawable;
    // Toolbar and special-key icons, fetched again on each applyKeyboardStyle call and tinted with
    // PrefKeys.textColor.
    Drawable menuDrawable, emojiDrawable, themeDrawable, languageDrawable, noteDrawable, settingDrawable,
            voiceDrawable, keyboardDrawable, shiftDrawable, deleteDrawable, spaceDrawable, nextDrawable;

    // Container whose background is keyboardBgDrawable; applyKeyboardStyle and applyKeyBackgrounds
    // both set it.
    LinearLayout keyboardLayout;
    // Scratch layout params that setOrientation builds for keyboardPreview.
    LinearLayout.LayoutParams previewParams;
    // Preview area whose height weight setOrientation switches between 4.5 for portrait and 4.0
    // for landscape.
    RelativeLayout keyboardPreview;
    // imageLayout, fontColorLayout and fontSelectLayout are three panels shown one at a time by
    // the background, font and colour tab buttons in onCreate.
    RelativeLayout imageLayout;
    RelativeLayout fontColorLayout;
    RelativeLayout fontSelectLayout;
    // Sub-panels under the background tab, switched by bgButton and opacityButton.
    RelativeLayout imageBgLayout;
    RelativeLayout opacityLayout;

    // bgColorList and fontColorList both show colorPalette; fontList shows fontNames.
    HorizontalListView bgColorList;
    HorizontalListView fontColorList;
    HorizontalListView fontList;

    // Shows the current background image or colour behind the keys; loadBackgroundImage and
    // ThemeBackgroundTask write it.
    ImageView backgroundImageView;
    // Overlay whose alpha tracks the transparency slider, from 0.0 at progress 0 to 1.0 at 255.
    ImageView blackTransparentImage;
    // Special-key icons that applyKeyboardStyle tints and sets as their backgrounds.
    ImageView delIcon, shiftIcon, spaceIcon, enterIcon;

    // Transparency slider; its values are treated as 0..255 because both the percentage label and
    // the overlay alpha divide by 255.
    SeekBar transparentKeySeekBar;
    TextView percentageText;

    // chooseBgButton, clearBgButton, colorButton, fontButton, portraitButton and landscapeButton
    // are the six buttons that disableButtonClicks and enableButtonClicks toggle;
    // changeBgColorButton, bgButton and opacityButton stay clickable during a refresh.
    ImageButton chooseBgButton;
    ImageButton clearBgButton;
    ImageButton changeBgColorButton;
    ImageButton fontButton;
    ImageButton colorButton;
    ImageButton bgButton;
    ImageButton opacityButton;
    ImageButton portraitButton;
    ImageButton landscapeButton;

    // The letter, dot, comma, shift, delete, enter, num and space buttons, 33 in all, get the
    // shared key background; menuButton through closeButton form the toolbar row, which gets
    // tinted icons instead.
    ImageButton qButton, wButton, eButton, rButton, tButton, yButton, uButton, iButton, oButton, pButton,
            aButton, sButton, dButton, fButton, gButton, hButton,
            jButton, kButton, lButton,
            zButton, xButton, cButton, vButton, bButton, nButton, mButton,
            dotButton, commaButton,
            shiftButton, deleteButton, enterButton, numButton,
            menuButton, emojiButton, themeButton, languageButton,
            notesButton, settingButton, voiceButton, closeButton,
            spaceButton;

    // Key labels: the 26 letters plus dot, comma and num, 29 in all; applyKeyboardStyle sets
    // typeface and colour on each.
    TextView qText, wText, eText, rText, tText, yText, uText,iText,oText,
            pText, aText, sText, dText,fText,gText,
            hText, jText, kText, lText,
            zText, xText, cText,vText,bText,nText,
            mText, dotText, commaText,
            numText;

    // Reverts the active orientation to its theme background: clears that orientation's
    // colour-changed flag, resets its colour set id to 0 and saves, then runs ThemeBackgroundTask,
    // which clears the photo flag and redraws the preview.
    View.OnClickListener clearBgListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

                if (!DiyCustomActivity.this.isLandscape) {
                    PrefKeys.isPortraitBgColorChanged = false;
                    editor.putBoolean("ispotraitbgcolorchange", false);
                } else {
                    PrefKeys.isLandscapeBgColorChanged = false;
                    editor.putBoolean("islandscapebgcolorchange", false);
                }

                // Id 0 is also what showColorPicker stores for a colour from the picker, so a
                // cleared background and a picked custom colour end with the same id.
                if (!DiyCustomActivity.this.isLandscape) {
                    PrefKeys.backgroundColorSetId = 0;
                    editor.putInt("backgroundColorsetid", 0);
                } else {
                    PrefKeys.backgroundColorSetIdLand = 0;
                    editor.putInt("backgroundColorsetidLand", 0);
                }

                // Flushed before the task starts; the task stages more edits on the same editor
                // and flushes them itself.
                if (PrefKeys.useApply) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                // With useApply the task runs on AsyncTask's shared thread pool; otherwise
                // execute() queues it on AsyncTask's serial executor.
                if (PrefKeys.useApply) {
                    new ThemeBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    new ThemeBackgroundTask().execute(new Void[0]);
                }

        }
    };


    // Looks up every key button, label and icon and wires the transparency slider. It reads
    // percentageText and blackTransparentImage, so onCreate must find those first, and it seeds
    // selectedColor from the saved text colour.
    private void initKeyboardViews() {

            selectedColor=PrefKeys.textColor;
            qButton = findViewById(R.id.buttonq);
            wButton = findViewById(R.id.buttonw);
            eButton = findViewById(R.id.buttone);
            rButton = findViewById(R.id.buttonr);
            tButton = findViewById(R.id.buttont);
            yButton = findViewById(R.id.buttony);
            uButton = findViewById(R.id.buttonu);
            iButton = findViewById(R.id.buttoni);
            oButton = findViewById(R.id.buttono);
            pButton = findViewById(R.id.buttonp);

            aButton = findViewById(R.id.buttona);
            sButton = findViewById(R.id.buttons);
            dButton = findViewById(R.id.buttond);
            fButton = findViewById(R.id.buttonf);
            gButton = findViewById(R.id.buttong);
            hButton = findViewById(R.id.buttonh);

            jButton = findViewById(R.id.buttonj);
            kButton = findViewById(R.id.buttonk);
            lButton = findViewById(R.id.buttonl);

            zButton = findViewById(R.id.buttonz);
            xButton = findViewById(R.id.buttonx);
            cButton = findViewById(R.id.buttonc);
            vButton = findViewById(R.id.buttonv);
            bButton = findViewById(R.id.buttonb);
            nButton = findViewById(R.id.buttonn);
            mButton = findViewById(R.id.buttonm);

            dotButton = findViewById(R.id.buttondot);
            commaButton = findViewById(R.id.buttoncomma);
            shiftButton = findViewById(R.id.buttonshift);
            deleteButton = findViewById(R.id.buttonDel);
            enterButton = findViewById(R.id.buttonENter);
            numButton = findViewById(R.id.buttonnum);

            // Toolbar row buttons; applyKeyboardStyle sets their tinted icons as backgrounds.
            menuButton = findViewById(R.id.menuButton);
            emojiButton = findViewById(R.id.emojiButton);
            themeButton = findViewById(R.id.themeButton);
            languageButton = findViewById(R.id.languageButton);
            notesButton = findViewById(R.id.notesButton);
            settingButton = findViewById(R.id.settingButton);
            voiceButton = findViewById(R.id.voiceButton);
            closeButton = findViewById(R.id.closeButton);
            spaceButton = findViewById(R.id.buttonSpace1);

            qText = findViewById(R.id.textViewq);
            wText = findViewById(R.id.textVieww);
            eText = findViewById(R.id.textViewe);
            rText = findViewById(R.id.textViewr);
            tText = findViewById(R.id.textViewt);
            yText = findViewById(R.id.textViewy);
            uText = findViewById(R.id.textViewu);
            iText = findViewById(R.id.textViewi);
            oText = findViewById(R.id.textViewo);
            pText = findViewById(R.id.textViewp);

            aText = findViewById(R.id.textViewa);
            sText = findViewById(R.id.textViews);
            dText = findViewById(R.id.textViewd);
            fText = findViewById(R.id.textViewf);
            gText = findViewById(R.id.textViewg);
            hText = findViewById(R.id.textViewh);

            jText = findViewById(R.id.textViewj);
            kText = findViewById(R.id.textViewk);
            lText = findViewById(R.id.textViewl);

            zText = findViewById(R.id.textViewz);
            xText = findViewById(R.id.textViewx);
            cText = findViewById(R.id.textViewc);
            vText = findViewById(R.id.textViewv);
            bText = findViewById(R.id.textViewb);
            nText = findViewById(R.id.textViewn);
            mText = findViewById(R.id.textViewm);

            dotText = findViewById(R.id.textViewdot);
            commaText = findViewById(R.id.textViewcomma);
            numText = findViewById(R.id.textViewnum);

            delIcon = findViewById(R.id.delIcon);
            shiftIcon = findViewById(R.id.shiftIcon);
            spaceIcon = findViewById(R.id.spaceIcon);
            enterIcon = findViewById(R.id.enterIcon);

            // The label starts from keyTransparency while the slider starts at transparentBlackBg;
            // once moved, the listener keeps both equal. Example: keyTransparency 128 gives
            // 128*100/255 = 50 in integer division, shown as 50%.
            this.transparentKeySeekBar = findViewById(R.id.setTranparentKeySeekBar);
            this.percentageText.setText((PrefKeys.keyTransparency * 100) / 255 + "%");
            this.transparentKeySeekBar.setProgress(PrefKeys.transparentBlackBg);
            // While dragging, only the static values, the label and the overlay change; restyling
            // the keys and saving wait until the touch ends in onStopTrackingTouch.
            this.transparentKeySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // applyKeyboardStyle first puts the new alpha on the shared drawables;
                    // clearing and then re-applying the key backgrounds sets that drawable on
                    // every key button again.
                    DiyCustomActivity.this.applyKeyboardStyle();
                    DiyCustomActivity.this.clearKeyBackgrounds();
                    DiyCustomActivity.this.applyKeyBackgrounds();
                    // All three values derived in onProgressChanged are saved together, then
                    // flushed as useApply says.
                    DiyCustomActivity.this.editor.putInt("transparentTopbg", PrefKeys.transparentTopBg);
                    DiyCustomActivity.this.editor.putInt("KeyTrans", PrefKeys.keyTransparency);
                    DiyCustomActivity.this.editor.putInt("transparentBlackbg", PrefKeys.transparentBlackBg);
                    if (PrefKeys.useApply) {
                        DiyCustomActivity.this.editor.apply();
                        return;
                    }
                    DiyCustomActivity.this.editor.commit();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Key alpha and overlay value take the same number, 0..255.
                    PrefKeys.keyTransparency = progress;
                    PrefKeys.transparentBlackBg = progress;
                    DiyCustomActivity.this.percentageText.setText((PrefKeys.keyTransparency * 100) / 255 + "%");
                    // Above 127 the keyboard background is fully opaque at 255; from 41 to 127 the
                    // value is doubled, so 41 gives 82 and 127 gives 254; at 40 or below
                    // transparentTopBg keeps its previous value, so dragging below 40 leaves the
                    // last one.
                    if (PrefKeys.keyTransparency > 127) {
                        PrefKeys.transparentTopBg = 255;
                    } else if (PrefKeys.keyTransparency > 40) {
                        PrefKeys.transparentTopBg = PrefKeys.keyTransparency * 2;
                    }
                    // Alpha as a fraction: progress 51 gives 0.2, 255 gives 1.0.
                    DiyCustomActivity.this.blackTransparentImage.setAlpha(((float) progress) / 255.0f);
                }
            });

    }



    // Fills the font colour list with colorPalette and the font list with fontNames and wires
    // both; the three panel layouts it looks up are the ones the tab buttons in onCreate toggle.
    private void initFontViews() {
        this.imageLayout = findViewById(R.id.ImageLayout);
        this.fontColorLayout = findViewById(R.id.FontColorLayout);
        this.fontSelectLayout = findViewById(R.id.FontSelectLayout);
        this.fontColorList = findViewById(R.id.FontColorList);
        this.fontList = findViewById(R.id.FontList);

        fontColorList.setAdapter(new ColorListAdapter(getApplicationContext(), colorPalette));
        fontColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 opens the picker dialog; any other position applies that palette
                // colour to the key labels and icons at once through applyFontColor.
                if (position == 0) {
                    DiyCustomActivity.this.showFontColorPicker(false, true);
                } else {
                    DiyCustomActivity.this.selectedColor = colorPalette[position];
                    DiyCustomActivity.this.applyFontColor(true);
                }
            }
        });

        // fontNames must be filled before the adapter is built on it.
        populateFontNames();
        final FontListAdapter fontAdapter = new FontListAdapter(getApplicationContext(), fontNames);
        this.fontList.setAdapter(fontAdapter);
        this.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping the font already in use does nothing; otherwise flg_lang_change is reset
                // to 0, the index is saved and the preview restyled.
                if (position != PrefKeys.currentFontStyle) {
                    PrefKeys.flgLangChange = 0;
                    DiyCustomActivity.this.editor.putInt("flg_lang_change", 0);

                    DiyCustomActivity.this.editor.putInt("CurrFontStyle", position);
                    if (PrefKeys.useApply) {
                        DiyCustomActivity.this.editor.apply();
                    } else {
                        DiyCustomActivity.this.editor.commit();
                    }

                    // Set after saving; refreshKeyboard's delayed applyKeyboardStyle reads it to
                    // load the typeface, and notifyDataSetChanged lets the list redraw against the
                    // new index.
                    PrefKeys.currentFontStyle = position;
                    fontAdapter.notifyDataSetChanged();
                    DiyCustomActivity.this.refreshKeyboard();
                }

            }
        });

    }

    // List order is the font index contract: position i is saved as CurrFontStyle, and
    // applyKeyboardStyle loads PrefKeys.fontAssetNames[i] for i above 0, while 0 ("Default") loads
    // rob.ttf. With 33 names, fontAssetNames needs entries up to index 32, and inserting a name
    // shifts every saved choice after it.
    public static void populateFontNames() {
        fontNames = new ArrayList();
        fontNames.add("Default");
        fontNames.add("Serif-Regular");
        fontNames.add("Serif-Bold");
        fontNames.add("Serif-Italic");
        fontNames.add("Serif-Bolditalic");
        fontNames.add("Closeup Font");
        fontNames.add("Panefresco Font");
        fontNames.add("Aardvark Cafe Font");
        fontNames.add("Ultra Font");
        fontNames.add("Typewritter Font");
        fontNames.add("AYearWithoutRain Font");
        fontNames.add("AA TypeWritter Font");
        fontNames.add("Abricos Font");
        fontNames.add("Texgy Recursor Font");
        fontNames.add("King Richard Font");
        fontNames.add("Alienoid Flux Font");
        fontNames.add("Leander Font");
        fontNames.add("Maiden Orange Font");
        fontNames.add("Marketing Script Font");
        fontNames.add("Becker Font");
        fontNames.add("Podkova Font");
        fontNames.add("Renault Font");
        fontNames.add("X-Files Font");
        fontNames.add("Monitorica-Rg Font");
        fontNames.add("Johanna Italic Font");
        fontNames.add("London Font");
        fontNames.add("Sofia Font");
        fontNames.add("Slot Font");
        fontNames.add("ShortStack Font");
        fontNames.add("Rousseau Font");
        fontNames.add("Twilight Font");
        fontNames.add("Kenny Font");
        fontNames.add("Redressed Font");

    }

    // Reads the EXIF orientation tag from filePath and rotates myBitmap to match; only the 90, 180
    // and 270 degree tags rotate, and any other value, flips included, leaves the pixels as they
    // are. Rotating by 90 or 270 swaps the sides, so 4000x3000 becomes 3000x4000. Returns a
    // mutable ARGB_8888 copy, or null when the EXIF data cannot be read.
    public static Bitmap fixBitmapOrientation(File filePath, Bitmap myBitmap) {
        try {

            int rotate = 0;
            ExifInterface exif = new ExifInterface(filePath.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            if (rotate != 0) {
                int w = myBitmap.getWidth();
                int h = myBitmap.getHeight();
                Matrix mtx = new Matrix();
                mtx.preRotate(rotate);
                myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, w, h, mtx, false);
            }
            // A fresh mutable copy is returned even when no rotation was needed.
            myBitmap = myBitmap.copy(Bitmap.Config.ARGB_8888, true);
            return myBitmap;
        } catch (IOException e) {

            return null;
        }
    }

    // Saves the picked photo, turned upright, as the current orientation's background image, in
    // place of any colour, picture or GIF background.
    private void savePickedPhoto(Uri photo) throws IOException {
        // Copied to a file first because ExifInterface here is built from a file path; an existing
        // temp file is replaced.
        try (InputStream in = getContentResolver().openInputStream(photo)) {
            Files.copy(in, tempPhotoFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Decoded at full size from the temp copy, then turned upright.
        Bitmap bitmap = fixBitmapOrientation(tempPhotoFile, BitmapFactory.decodeFile(tempPhotoFile.getPath()));
        // Saved as PNG, which ignores the quality value, to the file that loadBackgroundImage and
        // onActivityResult read back for this orientation.
        try (OutputStream out = new FileOutputStream(new File(getFilesDir(), this.isLandscape ? "keyboard_image_land.png" : "keyboard_image.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // For this orientation only, the photo flag goes up and the colour-changed flag down, so
        // loadBackgroundImage reaches the saved file instead of the colour.
        if (!this.isLandscape) {
            PrefKeys.isPhotoSet = true;
            PrefKeys.isPortraitBgColorChanged = false;
            editor.putBoolean("isPhotoSet", true).putBoolean("ispotraitbgcolorchange", false);
        } else {
            PrefKeys.isLandscapePhotoSet = true;
            PrefKeys.isLandscapeBgColorChanged = false;
            editor.putBoolean("isLandScapePhotoSet", true).putBoolean("islandscapebgcolorchange", false);
        }
        // Image and GIF backgrounds are switched off for both orientations; commit writes
        // synchronously, whatever useApply says.
        PrefKeys.isBgOn = PrefKeys.isGifOn = false;
        editor.putBoolean("isBgOn", false).putBoolean("isGifOn", false).commit();
    }

    // Wires the background and opacity sub-tabs and the background colour list.
    private void initBackgroundViews() {

            bgButton = findViewById(R.id.BgButton);
            opacityButton =findViewById(R.id.opacityButton);
            imageBgLayout = findViewById(R.id.ImageBgLayout);
            opacityLayout =findViewById(R.id.OpacityLayout);
            bgColorList = findViewById(R.id.BgColorList);

            bgColorList.setAdapter(new ColorListAdapter(getApplicationContext(), colorPalette));
            // Each sub-tab swaps the pressed and unpressed images of both tabs and shows only its
            // own layout.
            bgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        DiyCustomActivity.this.opacityButton.setBackgroundResource(R.drawable.opacity_unpresed);
                        DiyCustomActivity.this.bgButton.setBackgroundResource(R.drawable.backgroundchage_presed);
                        DiyCustomActivity.this.opacityLayout.setVisibility(View.GONE);
                        DiyCustomActivity.this.imageBgLayout.setVisibility(View.VISIBLE);
                    }
            });
            opacityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        DiyCustomActivity.this.opacityButton.setBackgroundResource(R.drawable.opacity_presed);
                        DiyCustomActivity.this.bgButton.setBackgroundResource(R.drawable.backgroundchage_unpresed);
                        DiyCustomActivity.this.opacityLayout.setVisibility(View.VISIBLE);
                        DiyCustomActivity.this.imageBgLayout.setVisibility(View.GONE);
                    }
            });
        bgColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the custom colour picker instead of applying a palette entry.
                if (position == 0) {
                    showColorPicker();
                    return;
                }
                // The chosen colour becomes the single shared defaultBgColor and also the pending
                // selectedColor.
                selectedColor = PrefKeys.defaultBgColor = colorPalette[position];

                // Only the active orientation's colour set id is stored, but both colour-changed
                // flags are set below, so the one defaultBgColor shows in portrait and landscape
                // alike.
                if (!isLandscape) {
                    PrefKeys.backgroundColorSetId = position;
                    editor.putInt("backgroundColorsetid", position);
                } else {
                    PrefKeys.backgroundColorSetIdLand = position;
                    editor.putInt("backgroundColorsetidLand", position);
                }

                PrefKeys.isPortraitBgColorChanged = true;
                editor.putBoolean("ispotraitbgcolorchange", true);

                PrefKeys.isLandscapeBgColorChanged = true;
                editor.putBoolean("islandscapebgcolorchange", true);

                // Switching image and GIF off lets loadBackgroundImage reach its colour branches.
                PrefKeys.isGifOn = false;
                PrefKeys.isBgOn = false;
                editor.putBoolean("isGifOn", false);
                editor.putBoolean("isBgOn", false);

                editor.putInt("defaultBgColor", PrefKeys.defaultBgColor);
                if (PrefKeys.useApply) {
                    editor.apply();
                } else {
                    editor.commit();
                }

                // Both colour flags are now set, so this makes both background buttons visible.
                updateButtonVisibility();
                showProgressDialog();

                // After 2000 ms setOrientation reloads the background for the current orientation
                // through loadBackgroundImage, then the keys are restyled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setOrientation(isLandscape);
                        applyKeyboardStyle();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                    }
                }, 2000);

                // After 3000 ms the dialog closes, re-enabling the buttons, and a toast inflated
                // from custom_toast shows 150 pixels above the bottom edge.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();

                        LayoutInflater inflater = getLayoutInflater();
                        View blankLayout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
                        CustomTextView textView = blankLayout.findViewById(R.id.txt_toast);
                        textView.setText("Background Color Set Successfully");
                        Toast blanktoast = new Toast(getApplicationContext());
                        blanktoast.setDuration(Toast.LENGTH_LONG);
                        blanktoast.setGravity(Gravity.BOTTOM, 0, 150);
                        blanktoast.setView(blankLayout);
                        blanktoast.show();
                    }
                }, 3000);
            }
        });
    }

    // Shows the blocking dialog, restyles the keys after 2000 ms and closes the dialog after 3000
    // ms. Both runnables go to a Handler on the calling thread's looper, so this must be called on
    // the main thread, where the style methods then run too.
    public void refreshKeyboard() {
        showProgressDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyKeyboardStyle();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        }, 3000);
    }


    // Builds the typeface for PrefKeys.currentFontStyle, refetches the twelve icons and tints them
    // with PrefKeys.textColor, applies font and colour to all 29 labels, and sets the three alpha
    // values. It does not rebind the shared key background on the buttons; callers pair it with
    // clearKeyBackgrounds and applyKeyBackgrounds.
    public void applyKeyboardStyle() {
        Typeface typeFromAsset;
        // Index 0 loads rob.ttf and falls back to the bold default typeface if that asset cannot
        // be read; other indexes use the asset name at the same position in
        // PrefKeys.fontAssetNames.
        if (PrefKeys.currentFontStyle == 0) {
            try {
                typeFromAsset = Typeface.createFromAsset(getAssets(), "rob.ttf");
            } catch (Exception e) {
                typeFromAsset = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }
        } else {
            typeFromAsset = Typeface.createFromAsset(getAssets(), PrefKeys.fontAssetNames[PrefKeys.currentFontStyle]);
        }
        this.keyTypeface = typeFromAsset;
        // Drawables are fetched from resources on each call and tinted below.
        menuDrawable = getResources().getDrawable(R.drawable.img_sample_menu);
        emojiDrawable = getResources().getDrawable(R.drawable.img_sample_emoji);
        themeDrawable = getResources().getDrawable(R.drawable.img_sample_theme);
        languageDrawable = getResources().getDrawable(R.drawable.img_sample_language);
        noteDrawable = getResources().getDrawable(R.drawable.img_sample_note);
        settingDrawable = getResources().getDrawable(R.drawable.img_sample_setting);
        voiceDrawable = getResources().getDrawable(R.drawable.img_sample_voice);
        keyboardDrawable = getResources().getDrawable(R.drawable.img_sample_keyboard);
        shiftDrawable = getResources().getDrawable(R.drawable.img_sample_shift);
        deleteDrawable = getResources().getDrawable(R.drawable.img_sample_delete);
        spaceDrawable = getResources().getDrawable(R.drawable.img_sample_space);
        nextDrawable = getResources().getDrawable(R.drawable.img_sample_next);
        qText.setTypeface(this.keyTypeface);
        wText.setTypeface(this.keyTypeface);
        eText.setTypeface(this.keyTypeface);
        rText.setTypeface(this.keyTypeface);
        tText.setTypeface(this.keyTypeface);
        yText.setTypeface(this.keyTypeface);
        uText.setTypeface(this.keyTypeface);
        iText.setTypeface(this.keyTypeface);
        oText.setTypeface(this.keyTypeface);
        pText.setTypeface(this.keyTypeface);
        aText.setTypeface(this.keyTypeface);
        sText.setTypeface(this.keyTypeface);
        dText.setTypeface(this.keyTypeface);
        fText.setTypeface(this.keyTypeface);
        gText.setTypeface(this.keyTypeface);
        hText.setTypeface(this.keyTypeface);
        jText.setTypeface(this.keyTypeface);
        kText.setTypeface(this.keyTypeface);
        lText.setTypeface(this.keyTypeface);
        zText.setTypeface(this.keyTypeface);
        xText.setTypeface(this.keyTypeface);
        cText.setTypeface(this.keyTypeface);
        vText.setTypeface(this.keyTypeface);
        bText.setTypeface(this.keyTypeface);
        nText.setTypeface(this.keyTypeface);
        mText.setTypeface(this.keyTypeface);
        dotText.setTypeface(this.keyTypeface);
        commaText.setTypeface(this.keyTypeface);
        numText.setTypeface(this.keyTypeface);
        qText.setTextColor(PrefKeys.textColor);
        wText.setTextColor(PrefKeys.textColor);
        eText.setTextColor(PrefKeys.textColor);
        rText.setTextColor(PrefKeys.textColor);
        tText.setTextColor(PrefKeys.textColor);
        yText.setTextColor(PrefKeys.textColor);
        uText.setTextColor(PrefKeys.textColor);
        iText.setTextColor(PrefKeys.textColor);
        oText.setTextColor(PrefKeys.textColor);
        pText.setTextColor(PrefKeys.textColor);
        aText.setTextColor(PrefKeys.textColor);
        sText.setTextColor(PrefKeys.textColor);
        dText.setTextColor(PrefKeys.textColor);
        fText.setTextColor(PrefKeys.textColor);
        gText.setTextColor(PrefKeys.textColor);
        hText.setTextColor(PrefKeys.textColor);
        jText.setTextColor(PrefKeys.textColor);
        kText.setTextColor(PrefKeys.textColor);
        lText.setTextColor(PrefKeys.textColor);
        zText.setTextColor(PrefKeys.textColor);
        xText.setTextColor(PrefKeys.textColor);
        cText.setTextColor(PrefKeys.textColor);
        vText.setTextColor(PrefKeys.textColor);
        bText.setTextColor(PrefKeys.textColor);
        nText.setTextColor(PrefKeys.textColor);
        mText.setTextColor(PrefKeys.textColor);
        dotText.setTextColor(PrefKeys.textColor);
        commaText.setTextColor(PrefKeys.textColor);
        numText.setTextColor(PrefKeys.textColor);
        // SRC_IN keeps each icon's alpha shape and replaces its colour with the text colour.
        menuDrawable.setColorFilter(new PorterDuffColorFilter(PrefKeys.textColor, PorterDuff.Mode.SRC_IN));
        emojiDrawable.setColorFilter(new PorterDuffColorFilter(PrefKeys.textColor, PorterDuff.Mode.SRC_IN));
        themeDrawable.setColorFilter(new PorterDuffColorFilter(PrefKeys.textColor, PorterDuff.Mode.SRC_IN));
        languageDrawable.setColorFilter(new PorterDuffColorFilter(PrefKeys.textColor, PorterDuff.Mode.SRC_IN));
        noteDrawable.setColorFilter(new PorterDuffColorFilter(PrefKeys.textColor, PorterDuff.Mode.SRC_IN));
        settingDrawable.setColorFilter(new PorterDuffColorFilter(PrefKeys.textColor, PorterDuff.Mode.SRC_IN));
        voiceDrawable.setColorFilter(new PorterDuffColorFilter(PrefKeys.textColor, PorterDuff.Mode.SRC_IN));
        keyboardDrawable.setColorFilter(new PorterDuffColorFilter(PrefKeys.textColor, PorterDuff.Mode.SRC_IN));
        shiftDrawable.setColorFilter(new PorterDuffColorFilter(PrefKeys.textColor, PorterDuff.Mode.SRC_IN));
        deleteDrawable.setColorFilter(new PorterDuffColorFilter(PrefKeys.textColor, PorterDuff.Mode.SRC_IN));
        spaceDrawable.setColorFilter(new PorterDuffColorFilter(PrefKeys.textColor, PorterDuff.Mode.SRC_IN));
        nextDrawable.setColorFilter(new PorterDuffColorFilter(PrefKeys.textColor, PorterDuff.Mode.SRC_IN));
        delIcon.setBackground(deleteDrawable);
        enterIcon.setBackground(nextDrawable);
        shiftIcon.setBackground(shiftDrawable);
        spaceIcon.setBackground(spaceDrawable);
        menuButton.setBackground(menuDrawable);
        emojiButton.setBackground(emojiDrawable);
        themeButton.setBackground(themeDrawable);
        languageButton.setBackground(languageDrawable);
        notesButton.setBackground(noteDrawable);
        settingButton.setBackground(settingDrawable);
        voiceButton.setBackground(voiceDrawable);
        closeButton.setBackground(keyboardDrawable);
        // keyboardBgDrawable must already be assigned; onCreate does that for both theme kinds.
        this.keyboardLayout.setBackground(keyboardBgDrawable);
        // These alpha values are 0..255; the overlay takes a 0.0..1.0 float instead, so 102
        // becomes 0.4.
        this.keyBackgroundDrawable.setAlpha(PrefKeys.keyTransparency);
        this.keyboardBgDrawable.setAlpha(PrefKeys.transparentTopBg);
        this.blackTransparentImage.setAlpha(((float) PrefKeys.transparentBlackBg) / 255.0f);
    }

    // Stops the six main buttons responding while a refresh runs; showProgressDialog and
    // ThemeBackgroundTask call it, and enableButtonClicks undoes it.
    public void disableButtonClicks() {

            this.chooseBgButton.setClickable(false);
            this.clearBgButton.setClickable(false);
            this.colorButton.setClickable(false);
            this.fontButton.setClickable(false);
            this.portraitButton.setClickable(false);
            this.landscapeButton.setClickable(false);
    }


    // Makes selectedColor the key text colour, marks the colour as changed and saves both values,
    // then runs the same 2000 ms restyle and 3000 ms dismiss used elsewhere, ending with a
    // confirmation toast.
    public void applyFontColor(boolean shouldRefresh) {

            PrefKeys.textColor = this.selectedColor;
            PrefKeys.isColorCodeChanged = true;
            this.editor.putBoolean("isColorCodeChange", true);
            this.editor.putInt("textColorCode", PrefKeys.textColor);
            if (PrefKeys.useApply) {
                this.editor.apply();
            } else {
                this.editor.commit();
            }

        showProgressDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyKeyboardStyle();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();

                LayoutInflater inflater = getLayoutInflater();
                View blankLayout = inflater.inflate(R.layout.custom_toast, DiyCustomActivity.this.findViewById(R.id.custom_toast_layout));
                CustomTextView textView = blankLayout.findViewById(R.id.txt_toast);
                textView.setText("Font Color Set Successfully");
                Toast blanktoast = new Toast(getApplicationContext());
                blanktoast.setDuration(Toast.LENGTH_LONG);
                blanktoast.setGravity(Gravity.BOTTOM, 0, 150);
                blanktoast.setView(blankLayout);
                blanktoast.show();
            }
        }, 3000);

    }

    // Makes the six main buttons clickable again, both orientation buttons included, even the one
    // its own click handler had made unclickable.
    public void enableButtonClicks() {

            this.chooseBgButton.setClickable(true);
            this.clearBgButton.setClickable(true);
            this.colorButton.setClickable(true);
            this.fontButton.setClickable(true);

            this.portraitButton.setClickable(true);
            this.landscapeButton.setClickable(true);

    }

    // Re-enables the buttons only when a dialog exists and is showing, so a second call does
    // nothing; any exception while dismissing is ignored.
    public void dismissProgress() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                enableButtonClicks();
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    // Opens a flower-style colour dialog starting at white with alpha enabled; live changes are
    // ignored, and only the OK button applies the colour, through selectedColor and
    // applyFontColor. Cancel does nothing.
    public void showFontColorPicker(boolean z, boolean z2) {
        ColorDialogBuilder.create(this).title("Choose color").initialColor(Color.WHITE).style(ColorPickerStyle.Style.FLOWER).spacing(12).colorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

            }
        }).positiveButton("ok", new OnColorPickedListener() {
            @Override
            public void onColorPicked(DialogInterface dialogInterface, int color, Integer[] allColors) {
                selectedColor = color;
                applyFontColor(true);
                if (allColors != null) {
                    StringBuilder stringBuilder = null;
                    for (Integer num : allColors) {
                        if (num != null) {
                            if (stringBuilder == null) {
                                stringBuilder = new StringBuilder("Color List:");
                            }
                            stringBuilder.append("\r\n#" + Integer.toHexString(num).toUpperCase());
                        }
                    }
                }
            }
        }).negativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).enableAlpha(true).buttonColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();

    }

    // Only ever shows clearBgButton and chooseBgButton, never hides them. Both become visible when
    // both colour-changed flags are set or when the active orientation's flag is set; otherwise it
    // returns without touching them. Example: landscape with only the portrait flag set returns
    // early, while portrait with only the portrait flag set falls through and shows both.
    public void updateButtonVisibility() {

        if (!PrefKeys.isPortraitBgColorChanged || !PrefKeys.isLandscapeBgColorChanged) {
            if (PrefKeys.isPortraitBgColorChanged && !this.isLandscape) {
                boolean photoSet = PrefKeys.isPhotoSet;
            } else {
                if (!PrefKeys.isLandscapeBgColorChanged || !this.isLandscape) {
                    return;
                }
                if (PrefKeys.isLandscapePhotoSet) {
                    this.clearBgButton.setVisibility(View.VISIBLE);
                    this.chooseBgButton.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        this.clearBgButton.setVisibility(View.VISIBLE);
        this.chooseBgButton.setVisibility(View.VISIBLE);
    }

    // Puts the one shared key drawable on all 33 key buttons and resets the keyboard background;
    // callers run clearKeyBackgrounds alongside it.
    public void applyKeyBackgrounds() {
            qButton.setBackground(this.keyBackgroundDrawable);
            wButton.setBackground(this.keyBackgroundDrawable);
            eButton.setBackground(this.keyBackgroundDrawable);
            rButton.setBackground(this.keyBackgroundDrawable);
            tButton.setBackground(this.keyBackgroundDrawable);
            yButton.setBackground(this.keyBackgroundDrawable);
            uButton.setBackground(this.keyBackgroundDrawable);
            iButton.setBackground(this.keyBackgroundDrawable);
            oButton.setBackground(this.keyBackgroundDrawable);
            pButton.setBackground(this.keyBackgroundDrawable);
            aButton.setBackground(this.keyBackgroundDrawable);
            sButton.setBackground(this.keyBackgroundDrawable);
            dButton.setBackground(this.keyBackgroundDrawable);
            fButton.setBackground(this.keyBackgroundDrawable);
            gButton.setBackground(this.keyBackgroundDrawable);
            hButton.setBackground(this.keyBackgroundDrawable);
            jButton.setBackground(this.keyBackgroundDrawable);
            kButton.setBackground(this.keyBackgroundDrawable);
            lButton.setBackground(this.keyBackgroundDrawable);
            zButton.setBackground(this.keyBackgroundDrawable);
            xButton.setBackground(this.keyBackgroundDrawable);
            cButton.setBackground(this.keyBackgroundDrawable);
            vButton.setBackground(this.keyBackgroundDrawable);
            bButton.setBackground(this.keyBackgroundDrawable);
            nButton.setBackground(this.keyBackgroundDrawable);
            mButton.setBackground(this.keyBackgroundDrawable);
            dotButton.setBackground(this.keyBackgroundDrawable);
            commaButton.setBackground(this.keyBackgroundDrawable);
            shiftButton.setBackground(this.keyBackgroundDrawable);
            deleteButton.setBackground(this.keyBackgroundDrawable);
            spaceButton.setBackground(this.keyBackgroundDrawable);
            enterButton.setBackground(this.keyBackgroundDrawable);
            numButton.setBackground(this.keyBackgroundDrawable);
            this.keyboardLayout.setBackground(this.keyboardBgDrawable);
    }

    // Only RESULT_OK is handled. Request code 100 only restyles the preview. Any other code is
    // taken as a photo choice, which savePickedPhoto saves to keyboard_image.png or
    // keyboard_image_land.png for the current orientation.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            if (requestCode != 100) {
                try {
                    // savePickedPhoto can throw; any failure in this branch is swallowed, and a
                    // failure there leaves the preview unchanged.
                    savePickedPhoto(intent.getData());
                    String filesDir;
                    // The path must match the file name savePickedPhoto used for this orientation.
                    if (!this.isLandscape) {
                        filesDir = getFilesDir() + "/keyboard_image.png";
                    } else {
                        filesDir = getFilesDir() + "/keyboard_image_land.png";
                    }
                    backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(filesDir));
                    // savePickedPhoto has just set this orientation's photo flag, so the clear
                    // button ends up visible.
                    if (!this.isLandscape) {
                        if (!PrefKeys.isPhotoSet) {
                            clearBgButton.setVisibility(View.GONE);
                        } else {
                            clearBgButton.setVisibility(View.VISIBLE);
                        }
                    } else if (!PrefKeys.isLandscapePhotoSet) {
                        clearBgButton.setVisibility(View.GONE);
                    } else {
                        clearBgButton.setVisibility(View.VISIBLE);
                    }
                    this.chooseBgButton.setVisibility(View.VISIBLE);
                    updateButtonVisibility();
                    showProgressDialog();
                    // Same 2000 ms restyle and 3000 ms dismiss as refreshKeyboard, ending with a
                    // toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearKeyBackgrounds();
                            applyKeyBackgrounds();
                            applyKeyboardStyle();
                        }
                    }, 2000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();

                            LayoutInflater inflater = getLayoutInflater();
                            View blankLayout = inflater.inflate(R.layout.custom_toast, DiyCustomActivity.this.findViewById(R.id.custom_toast_layout));
                            CustomTextView textView = blankLayout.findViewById(R.id.txt_toast);
                            textView.setText("Photo Background Set Successfully");
                            Toast blanktoast = new Toast(getApplicationContext());
                            blanktoast.setDuration(Toast.LENGTH_LONG);
                            blanktoast.setGravity(Gravity.BOTTOM, 0, 150);
                            blanktoast.setView(blankLayout);
                            blanktoast.show();
                        }
                    }, 3000);
                } catch (Exception e) {
                }
                return;
            }
            // Request code 100 only restyles the keys; no background is changed.
            try {
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                        applyKeyboardStyle();
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                }, 3000);
            } catch (Exception e) {
            }
        }
    }

    // Returns RESULT_OK. When opened from a notification it reschedules the daily notification
    // alarm and opens HomeActivity before finishing; otherwise it just finishes.
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        if (this.sceneFlg) {
            this.editor.putBoolean("fiveMinNoti", false);
            // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent, and the alarm for
            // it is cancelled before a new one is set.
            PendingIntent service = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(service);

            // The trigger date comes from now plus notifyIntervalMillis, then hour, minute and
            // second are overwritten. Example: at 22:00 with a one-day interval and notifyHour 9,
            // notifyMinute 0, notifySecond 0, the alarm fires the next day at 09:00:00
            // (milliseconds keep the current value), then repeats daily.
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis() + PrefKeys.notifyIntervalMillis);
            // The commit also writes fiveMinNoti and any edit still pending on the shared editor.
            this.editor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            this.editor.commit();
            instance.set(Calendar.HOUR_OF_DAY, PrefKeys.notifyHour);
            instance.set(Calendar.MINUTE, PrefKeys.notifyMinute);
            instance.set(Calendar.SECOND, PrefKeys.notifySecond);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), AlarmManager.INTERVAL_DAY, service);
            // finish leads to onDestroy, which runs the same cancel-and-set sequence again while
            // sceneFlg is true.
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }
        finish();
    }

    // Builds the screen in a fixed order: preferences and editor, tab and background buttons, key
    // views, starting drawables, background, orientation buttons, then the background and font
    // panels, and last a first refreshKeyboard.
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The screen stays on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView( R.layout.diycustom_activity);

        // The launching intent must carry extras; a missing NotificationFlg reads as false.
        this.sceneFlg = getIntent().getExtras().getBoolean("NotificationFlg");
        String externalStorageState = Environment.getExternalStorageState();

        // preferences and editor must exist before any handler below can fire.
        this.preferences = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();

        // External storage is used only when its state is MEDIA_MOUNTED.
        tempPhotoFile = Environment.MEDIA_MOUNTED.equals(externalStorageState)
                ? new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg")
                : new File(getFilesDir(), "temp_photo.jpeg");

        this.chooseBgButton =findViewById(R.id.btnChooseBg);
        // Any request code but 100 comes back as a photo choice in onActivityResult.
        this.chooseBgButton.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
        this.clearBgButton = findViewById(R.id.btnClearBg);
        keyboardPreview = findViewById(R.id.keyboardPreview);
        percentageText = findViewById(R.id.percentage);

        this.keyboardLayout = findViewById(R.id.relativeChangeWight);
        this.fontButton = findViewById(R.id.buttonFont);
        this.colorButton =findViewById(R.id.buttonColor);
        this.blackTransparentImage =findViewById(R.id.img_black_trans);
        this.changeBgColorButton = findViewById(R.id.buttonchangeBgColor);
        // Each of the three tab buttons shows its own panel, hides the other two and swaps the tab
        // images to match.
        this.changeBgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiyCustomActivity.this.imageLayout.setVisibility(View.VISIBLE);
                DiyCustomActivity.this.fontColorLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.fontSelectLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.changeBgColorButton.setBackgroundResource( R.drawable.preview_background_presed);
                DiyCustomActivity.this.fontButton.setBackgroundResource(R.drawable.preview_font_unpresed);
                DiyCustomActivity.this.colorButton.setBackgroundResource(R.drawable.preview_color_unpresed);
            }
        });

        this.fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiyCustomActivity.this.imageLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.fontColorLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.fontSelectLayout.setVisibility(View.VISIBLE);
                DiyCustomActivity.this.changeBgColorButton.setBackgroundResource(R.drawable.preview_background_unpresed);
                DiyCustomActivity.this.fontButton.setBackgroundResource( R.drawable.preview_font_presed);
                DiyCustomActivity.this.colorButton.setBackgroundResource(R.drawable.preview_color_unpresed);
            }
        });

        this.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiyCustomActivity.this.imageLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.fontColorLayout.setVisibility(View.VISIBLE);
                DiyCustomActivity.this.fontSelectLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.changeBgColorButton.setBackgroundResource(R.drawable.preview_background_unpresed);
                DiyCustomActivity.this.fontButton.setBackgroundResource(R.drawable.preview_font_unpresed);
                DiyCustomActivity.this.colorButton.setBackgroundResource(R.drawable.preview_color_presed);
            }
        });

        // Must follow the percentageText and blackTransparentImage lookups above.
        initKeyboardViews();
        this.clearBgButton.setOnClickListener(this.clearBgListener);
        // The screen opens in portrait, so the clear button follows the portrait photo flag.
        if (! PrefKeys.isPhotoSet) {
            this.clearBgButton.setVisibility(View.GONE);
        } else{
            this.clearBgButton.setVisibility(View.VISIBLE);
        }

        this.chooseBgButton.setVisibility(View.VISIBLE);

        this.backgroundImageView = findViewById(R.id.iv_image);

        // Theme position derived from folder and theme number; the stored position replaces it below
        try {
            // String concatenation, not addition: folderPosition 1 and theme_no 4 give "2" + "4" =
            // 24, which falls in the below-30 band and yields 11, while 12 yields 2. Numbers of 40
            // and up leave the position at 0, and a string that fails to parse also gives 0.
            int themeNumber = Integer.parseInt("" + (this.preferences.getInt("folderPosition", 0) + 1) + this.preferences.getInt("theme_no", 0));
            if (themeNumber < 17) {
                this.portraitThemePos = themeNumber - 10;
            } else if (themeNumber < 30) {
                this.portraitThemePos = themeNumber - 13;
            } else if (themeNumber < 40) {
                this.portraitThemePos = themeNumber - 16;
            }
        } catch (Exception e) {
            this.portraitThemePos = 0;
        }
        this.portraitThemePos = this.preferences.getInt("tmpPos", 0);
        // A non-custom theme takes its key and keyboard backgrounds from the two arrays at tmpPos;
        // the key resource must decode to a BitmapDrawable for the cast to succeed.
        if (! PrefKeys.isCustomTheme) {
            this.keyBackgroundDrawable = (BitmapDrawable) getResources().getDrawable(this.keyBackgrounds[this.preferences.getInt("tmpPos", 0)]);
            this.keyboardBgDrawable = getResources().getDrawable(this.topBackgrounds[this.preferences.getInt("tmpPos", 0)]);
        } else {
            // A custom theme reads its key image from themeFolderPath/theme<themeNo>/<density
            // folder>/key_unpresed.9.png. Low and medium density both use the mdpi folder, and a
            // density matching none of the six constants leaves keyImagePath unassigned. Any
            // exception here is ignored.
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                String themePath = PrefKeys.themeFolderPath +"/theme" + PrefKeys.themeNo + "/";
                Log.d("ThemePath..", themePath);
                int densityDpi = getResources().getDisplayMetrics().densityDpi;
                if (densityDpi == DisplayMetrics.DENSITY_LOW) {
                    this.keyImagePath = themePath + "mdpi/key_unpresed.9.png";

                } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                    this.keyImagePath = themePath + "mdpi/key_unpresed.9.png";

                } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
                    this.keyImagePath = themePath + "hdpi/key_unpresed.9.png";

                } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                    this.keyImagePath = themePath + "xhdpi/key_unpresed.9.png";

                } else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
                    this.keyImagePath = themePath + "xxhdpi/key_unpresed.9.png";

                } else if (densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
                    this.keyImagePath = themePath + "xxxhdpi/key_unpresed.9.png";

                }
                // decodeFile reads the file as a plain bitmap, asking for ARGB_8888 through
                // options.
                this.keyBackgroundDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(this.keyImagePath, options));
                this.keyboardBgDrawable = getResources().getDrawable(this.topBackgrounds[this.preferences.getInt("tmpPos", 0)]);

            } catch (Exception e2) {

            }
        }

        // Runs before the orientation buttons are found; only the clear and choose buttons are
        // needed here.
        updateButtonVisibility();
        // Shows the saved portrait background before the first restyle.
        loadBackgroundImage();
        portraitButton = findViewById(R.id.potraitButton);
        landscapeButton = findViewById(R.id.landscapeButton);
        // Switches the editor to portrait: setOrientation reloads the background at once, the
        // portrait button becomes unclickable until the next enableButtonClicks, and the clear
        // button follows the portrait photo flag. The keys are restyled after 2000 ms and the
        // dialog closed after 3000 ms, with isLandscape set back to false at each step.
        portraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLandscape = false;
                setOrientation(isLandscape);
                portraitButton.setClickable(isLandscape);
                landscapeButton.setClickable(true);
                if (! PrefKeys.isPhotoSet) {
                    clearBgButton.setVisibility(View.GONE);
                } else{
                    clearBgButton.setVisibility(View.VISIBLE);
                }
                chooseBgButton.setVisibility(View.VISIBLE);
                updateButtonVisibility();
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // setOrientation has already reloaded the background, so only the key
                        // styling is redone here.
                        applyKeyboardStyle();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();

                        isLandscape = false;
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();

                        isLandscape =false;
                    }
                }, 3000);
                isLandscape =false;
            }
        });
        // Mirror of the portrait handler for landscape, using the landscape photo flag.
        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isLandscape = true;
                setOrientation(isLandscape);
                portraitButton.setClickable(true);
                landscapeButton.setClickable(false);
                if ( !PrefKeys.isLandscapePhotoSet) {
                    clearBgButton.setVisibility(View.GONE);
                } else{
                    clearBgButton.setVisibility(View.VISIBLE);
                }
                chooseBgButton.setVisibility(View.VISIBLE);
                updateButtonVisibility();
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyKeyboardStyle();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();

                        isLandscape = true;
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        isLandscape =true;
                    }
                }, 3000);
                isLandscape =true;
            }
        });
       // The on-screen back button takes the same path as the system back key, including the alarm
       // rescheduling.
       findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The panels are wired last; refreshKeyboard then applies the saved style to the preview
        // after 2000 ms.
        initBackgroundViews();
        initFontViews();
        refreshKeyboard();
    }

    // Picks a custom background colour: saves it as defaultBgColor, sets both colour-changed
    // flags, resets both colour set ids to 0, then reloads and restyles after 2000 ms and confirms
    // after 3000 ms. Unlike the palette path it leaves isBgOn and isGifOn as they are, so an
    // enabled image or GIF is still drawn over the colour by loadBackgroundImage.
    public void showColorPicker() {
        ColorDialogBuilder.create(this).title("Choose color").initialColor(Color.WHITE).style(ColorPickerStyle.Style.FLOWER).spacing(12).colorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {

            }
        }).positiveButton("ok", new OnColorPickedListener() {

            @Override
            public void onColorPicked(DialogInterface dialogInterface, int color, Integer[] allColors) {

                PrefKeys.defaultBgColor = color;

                PrefKeys.isPortraitBgColorChanged = true;
                editor.putBoolean("ispotraitbgcolorchange", true);

                PrefKeys.isLandscapeBgColorChanged = true;
                editor.putBoolean("islandscapebgcolorchange", true);

                editor.putInt("defaultBgColor", PrefKeys.defaultBgColor);

                // 0 marks a colour from the picker rather than a palette position.
                PrefKeys.backgroundColorSetId = 0;
                editor.putInt("backgroundColorsetid", 0);

                PrefKeys.backgroundColorSetIdLand = 0;
                editor.putInt("backgroundColorsetidLand", 0);

                if (PrefKeys.useApply) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                updateButtonVisibility();
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setOrientation(isLandscape);
                        applyKeyboardStyle();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();

                        LayoutInflater inflater = getLayoutInflater();
                        View blankLayout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
                        CustomTextView textView = blankLayout.findViewById(R.id.txt_toast);
                        textView.setText("Background Color Set Successfully");
                        Toast blanktoast = new Toast(getApplicationContext());
                        blanktoast.setDuration(Toast.LENGTH_LONG);
                        blanktoast.setGravity(Gravity.BOTTOM, 0, 150);
                        blanktoast.setView(blankLayout);
                        blanktoast.show();
                    }
                },3000);

                if (allColors != null) {
                    StringBuilder stringBuilder = null;
                    for (Integer num : allColors) {
                        if (num != null) {
                            if (stringBuilder == null) {
                                stringBuilder = new StringBuilder("Color List:");
                            }
                            stringBuilder.append("\r\n#" + Integer.toHexString(num).toUpperCase());
                        }
                    }

                }
            }

        }).negativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).enableAlpha(true)
        .buttonColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }



    // When opened from a notification, runs the same notification rescheduling as onBackPressed,
    // then requests a garbage collection before the normal teardown.
    @Override
    public void onDestroy() {

        if (this.sceneFlg) {
            this.editor.putBoolean("fiveMinNoti", false);
            PendingIntent service = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(service);
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis() + PrefKeys.notifyIntervalMillis);
            this.editor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            this.editor.commit();

            instance.set(Calendar.HOUR_OF_DAY, PrefKeys.notifyHour);
            instance.set(Calendar.MINUTE, PrefKeys.notifyMinute);
            instance.set(Calendar.SECOND, PrefKeys.notifySecond);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), AlarmManager.INTERVAL_DAY, service);
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Removes the background from all 33 key buttons but not from keyboardLayout;
    // applyKeyBackgrounds follows to set the shared drawable again.
    public void clearKeyBackgrounds() {
            this.qButton.setBackground(null);
            this.wButton.setBackground(null);
            this.eButton.setBackground(null);
            this.rButton.setBackground(null);
            this.tButton.setBackground(null);
            this.yButton.setBackground(null);
            this.uButton.setBackground(null);
            this.iButton.setBackground(null);
            this.oButton.setBackground(null);
            this.pButton.setBackground(null);
            this.aButton.setBackground(null);
            this.sButton.setBackground(null);
            this.dButton.setBackground(null);
            this.fButton.setBackground(null);
            this.gButton.setBackground(null);
            this.hButton.setBackground(null);
            this.jButton.setBackground(null);
            this.kButton.setBackground(null);
            this.lButton.setBackground(null);
            this.zButton.setBackground(null);
            this.xButton.setBackground(null);
            this.cButton.setBackground(null);
            this.vButton.setBackground(null);
            this.bButton.setBackground(null);
            this.nButton.setBackground(null);
            this.mButton.setBackground(null);
            this.dotButton.setBackground(null);
            this.commaButton.setBackground(null);
            this.shiftButton.setBackground(null);
            this.deleteButton.setBackground(null);
            this.spaceButton.setBackground(null);
            this.enterButton.setBackground(null);
            this.numButton.setBackground(null);
    }


    // Chooses what backgroundImageView shows in two passes. The first loads a stored or online
    // image through Glide when isBgOn is set, else the active orientation's colour or saved PNG.
    // The second loads a GIF over it when isGifOn is set, else repeats the orientation choice. In
    // portrait with isBgOn off and a changed colour it returns early, so no GIF is loaded.
    public void loadBackgroundImage() {

        // Clearing the image first lets a background colour show through when no image is set
        // below.
        this.backgroundImageView.setImageBitmap(null);
        if (PrefKeys.isBgOn) {
            // Strings starting with /storage or http go to Glide as they are; anything else is
            // parsed as a Uri first. Glide shows the temploadbg placeholder until the load
            // finishes.
            if (PrefKeys.bgImagePath.startsWith("/storage") || PrefKeys.bgImagePath.startsWith("http")) {
                Glide.with(this).asBitmap().load(PrefKeys.bgImagePath).placeholder(R.drawable.temploadbg).into(this.backgroundImageView);
            } else {
                Glide.with(this).asBitmap().load(Uri.parse(PrefKeys.bgImagePath)).placeholder(R.drawable.temploadbg).into(this.backgroundImageView);
            }
        } else if (! this.isLandscape) {
            if (PrefKeys.isPortraitBgColorChanged) {
                this.backgroundImageView.setBackgroundColor(PrefKeys.defaultBgColor);
                return;
            }
            this.backgroundImageView.setBackgroundColor(Color.WHITE);
            // decodeFile returns null when the file is missing or unreadable, leaving only the
            // white background.
            this.backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
        } else if (PrefKeys.isLandscapeBgColorChanged) {
            this.backgroundImageView.setBackgroundColor(PrefKeys.defaultBgColor);
        } else {
            this.backgroundImageView.setBackgroundColor(Color.WHITE);
            this.backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
        }

        // GIF paths follow the same /storage, http or Uri rule as images.
        if (PrefKeys.isGifOn) {
            if (PrefKeys.gifPath.startsWith("/storage") || PrefKeys.gifPath.startsWith("http")) {
                Glide.with(this).asGif().load(PrefKeys.gifPath).placeholder(R.drawable.temploadbg).into(this.backgroundImageView);
                return;
            }
            Glide.with(this).asGif().load(Uri.parse(PrefKeys.gifPath)).placeholder(R.drawable.temploadbg).into(this.backgroundImageView);
        } else if (isLandscape) {
            if (PrefKeys.isLandscapeBgColorChanged) {
                this.backgroundImageView.setBackgroundColor(PrefKeys.defaultBgColor);
            } else {
                this.backgroundImageView.setBackgroundColor(Color.WHITE);
                this.backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
            }
        } else if (PrefKeys.isPortraitBgColorChanged) {
            this.backgroundImageView.setBackgroundColor(PrefKeys.defaultBgColor);
        } else {
            this.backgroundImageView.setBackgroundColor(Color.WHITE);
            this.backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
        }
    }


    // Sets the preview's height weight for the orientation (4.5 portrait, 4.0 landscape), records
    // the orientation and reloads the background for it.
    public void setOrientation(boolean landscape) {
        if ( !landscape) {
            this.previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.previewParams.weight = 4.5f;
            this.keyboardPreview.setLayoutParams(this.previewParams);
            this.previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.previewParams.weight = 5.0f;
            this.isLandscape = false;

        } else {
            this.previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.previewParams.weight = 4.0f;
            this.keyboardPreview.setLayoutParams(this.previewParams);
            this.previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.previewParams.weight = 5.0f;
            this.isLandscape = true;

        }
        loadBackgroundImage();
    }

    // Each call creates a new non-cancelable dialog and disables the six main buttons;
    // dismissProgress only closes the dialog held in the field, so each call needs its dismiss
    // before the next call replaces it.
    public void showProgressDialog() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please Wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        disableButtonClicks();
    }

    // Cancels the alarm for the ShowPhotoNotification service intent, the same intent the
    // scheduling code uses.
    public void cancelNotification() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent service = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), 0);
        alarmManager.cancel(service);
    }


    // Restores the active orientation's theme background. doInBackground applies it through
    // PrefKeys and clears the orientation's photo flag; onPostExecute redraws the preview and
    // re-enables the buttons. Both steps read the activity's isLandscape when they run.
    class ThemeBackgroundTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;

        public ThemeBackgroundTask() {

        }

        @Override
        public void onPreExecute() {
            // The dialog is dismissed right after it is shown; the disabled buttons are what block
            // input while the task runs.
            this.dialog = new ProgressDialog(DiyCustomActivity.this);
            this.dialog.setTitle("Please Wait..");
            this.dialog.setMessage("Setting Theme Background");
            this.dialog.setCancelable(false);
            DiyCustomActivity.this.disableButtonClicks();
            this.dialog.show();

                this.dialog.dismiss();

            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voidArr) {

                // Non-custom themes use portraitThemePos for both orientations; custom themes use
                // the custom background helpers.
                if (!PrefKeys.isCustomTheme) {
                    if (!isLandscape) {
                        PrefKeys.applyPortraitThemeBg(getApplicationContext(), portraitThemePos);
                        PrefKeys.applyPortraitThemeKeyBg(getApplicationContext(), portraitThemePos);
                    } else {
                        PrefKeys.applyLandscapeThemeBg(getApplicationContext(), portraitThemePos);
                        PrefKeys.applyLandscapeThemeKeyBg(getApplicationContext(), portraitThemePos);
                    }
                } else if (!isLandscape) {
                    PrefKeys.applyPortraitCustomBg(getApplicationContext());
                } else {
                    PrefKeys.applyLandscapeCustomBg(getApplicationContext());
                }

            // Only the active orientation's photo flag is cleared, staged on the shared editor and
            // flushed as useApply says.
            if (!isLandscape) {
                PrefKeys.isPhotoSet = false;
                editor.putBoolean("isPhotoSet", false);
            } else {
                PrefKeys.isLandscapePhotoSet = false;
                editor.putBoolean("isLandScapePhotoSet", false);
            }
            if (PrefKeys.useApply) {
                editor.apply();
            } else {
                editor.commit();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Shows the orientation's saved PNG over a white background; if the file is missing
            // only the white shows.
            boolean landscape = DiyCustomActivity.this.isLandscape;
            DiyCustomActivity.this.backgroundImageView.setBackgroundColor(Color.WHITE);
            backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(landscape ? getFilesDir() + "/keyboard_image_land.png" : getFilesDir() + "/keyboard_image.png"));
            clearBgButton.setVisibility(View.GONE);
            // The flag was just cleared in doInBackground, so the clear button ends hidden.
            if (isLandscape ? PrefKeys.isLandscapePhotoSet : PrefKeys.isPhotoSet) {
                clearBgButton.setVisibility(View.VISIBLE);
            } else{
                clearBgButton.setVisibility(View.GONE);
            }
            chooseBgButton.setVisibility(View.VISIBLE);
            // One of the two photo flags was just cleared, so the notification alarm is cancelled
            // here.
            if (!PrefKeys.isPhotoSet || !PrefKeys.isLandscapePhotoSet) {
                DiyCustomActivity.this.cancelNotification();
            }

            // Restyles the keys and re-enables the buttons on the main thread.
            updateButtonVisibility();
            applyKeyboardStyle();
            clearKeyBackgrounds();
            applyKeyBackgrounds();
            enableButtonClicks();
            this.dialog.dismiss();
            super.onPostExecute(result);
        }
    }
}
