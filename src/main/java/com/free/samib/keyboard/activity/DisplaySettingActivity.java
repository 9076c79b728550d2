/*
 * Screen that sets the keyboard's portrait height, landscape height and suggestion text size with
 * three seek bars. It also shows a native ad and an ad through AdManager. Base heights come from
 * the display size. Each height bar's 0-100 position is bucketed into five levels, and each level
 * adds a fixed dp offset to the base. On release, each bar writes its result both to the in-memory
 * PrefKeys fields and to the shared preferences editor taken from SettingsFragment.
 */
package com.free.samib.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.free.samib.keyboard.R;
import com.google.android.ads.nativetemplates.TemplateView;

import app.prefs.NativeAdLoader;

import static app.ui.SettingsFragment.preferencesEditor;

import prefs.PrefKeys;

import app.ads.AdCallback;
import app.ads.AdManager;

import app.nativeads.AdStyle;

/**
 * The listeners read and write PrefKeys statics directly, so other code reading those fields sees
 * changes at once.
 */
public class DisplaySettingActivity extends Activity implements AdCallback {
    SeekBar heightSeekBar, landHeightSeekBar, textSizeSeekBar;
    /**
     * Portrait base height in pixels, computed in onCreate before any listener can fire.
     */
    int defaultHeight = 0;
    /**
     * Landscape base height in pixels, also computed in onCreate.
     */
    int defaultLandHeight = 0;
    int screenWidth = 0;
    int screenHeight = 0;

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void openKeyboardTest(View view) {
        Intent i = new Intent(this, KeyboardTestActivity.class);
        startActivity(i);

    }

    private void showAd() {
        AdManager.getInstance()
                .setCount(4)
                .show(this, 1000);
    }

    public int progressToLevel(int progress) {
        // Maps a 0-100 progress value to one of five size levels (0-4)

        if (progress <= 20) return 0;
        else if (progress <= 40) return 1;
        else if (progress <= 60) return 2;
        else if (progress <= 80) return 3;
        else if (progress <= 100) return 4;


        // Reached only for progress above 100. The bars here have max 100, so this return is hit
        // only if that max is raised.
        return 0;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_setting);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdStyle styles = new AdStyle.Builder().withBackground(new ColorDrawable(Color.WHITE)).build();
        TemplateView template = findViewById(R.id.my_template);
        NativeAdLoader.load(this, styles, template);
        showAd();
        findViewById(R.id.BackButton).setOnClickListener(this::onBackClick);
        TextView toolbarTitle = findViewById(R.id.tvToolbarTitle);
        toolbarTitle.setText("Display Setting");
        findViewById(R.id.ivKeyBoard).setOnClickListener(this::openKeyboardTest);
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Base sizes come from the portrait sides, whatever the orientation at creation.
        // Example: 1080×2400 gives defaultHeight 800 and defaultLandHeight 540.
        defaultHeight = (Math.max(outMetrics.widthPixels, outMetrics.heightPixels) / 3);
        defaultLandHeight = (Math.min(outMetrics.widthPixels, outMetrics.heightPixels) / 2);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        //region Height

        heightSeekBar
                = findViewById(R.id.seekBarHeight);
        heightSeekBar.setMax(100);

        // -1 marks a height never set. The first visit stores the base and places the bar at 25,
        // which is level 1, and level 1 maps back to exactly defaultHeight, so bar and value
        // agree.
        if (PrefKeys.keyboardHeight == -1) {
            PrefKeys.keyboardHeight = defaultHeight;
            heightSeekBar.setProgress(25);
        } else {
            // The saved bar position is restored directly rather than derived from the height,
            // because several positions share one level.
            heightSeekBar.setProgress(PrefKeys.progressDefault);
        }


        //endregion

        //region Land Height

        landHeightSeekBar
                = findViewById(R.id.seekBarLandHeight);
        landHeightSeekBar.setMax(100);

        // Same first-run rule as portrait, but the bar starts at 50, level 2, whose offset is
        // zero.
        if (PrefKeys.keyboardHeightLand == -1) {
            PrefKeys.keyboardHeightLand = defaultLandHeight;
            landHeightSeekBar.setProgress(50);
        } else {
            landHeightSeekBar.setProgress(PrefKeys.progressDefaultLand);

        }

        //endregion

        //region Text Size

        textSizeSeekBar
                = findViewById(R.id.seekBarTextSize);
        textSizeSeekBar.setMax(9);
        // The listener stores progress + 10, so sizes 10-19 round-trip exactly: 14 shows as 4 and
        // saves back as 14. A size outside that range shows only its last digit.
        textSizeSeekBar.setProgress(PrefKeys.suggestionTextSize % 10);

        //endregion

        //region Listener

        heightSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress,
                                                  boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    // Saving happens only on release, so one drag writes the preferences once
                    // instead of on every step.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        int progress = heightSeekBar.getProgress();
                        // Portrait offsets by level are -20, 0, +60, +110 and +160 dp. Example:
                        // releasing at 70 gives level 3, so the height is defaultHeight plus 110
                        // dp converted by PrefKeys.dpToPx.
                        switch (progressToLevel(progress)) {
                            case 0:
                                PrefKeys.keyboardHeight = defaultHeight-PrefKeys.dpToPx(getApplicationContext(),20);
                                break;
                            case 1:
                                PrefKeys.keyboardHeight = defaultHeight;
                                break;
                            case 2:
                                PrefKeys.keyboardHeight = defaultHeight + PrefKeys.dpToPx(getApplicationContext(),60);
                                break;
                            case 3:
                                PrefKeys.keyboardHeight = defaultHeight + PrefKeys.dpToPx(getApplicationContext(),110);
                                break;
                            case 4:
                                PrefKeys.keyboardHeight = defaultHeight + PrefKeys.dpToPx(getApplicationContext(),160);
                                break;
                            default:
                                PrefKeys.keyboardHeight = defaultHeight;
                                break;
                        }
                        PrefKeys.progressDefault = progress;
                        // Depends on SettingsFragment.preferencesEditor being set before this
                        // screen runs. A null editor throws here, after PrefKeys has already
                        // changed.
                        preferencesEditor.putInt("keyboardHeight", PrefKeys.keyboardHeight);
                        preferencesEditor.putInt("progressDefault", progress);
                        // commit writes synchronously on the UI thread and returns only when the
                        // write ends.
                        preferencesEditor.commit();

                    }
                });

        landHeightSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress,
                                                  boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        int progress = landHeightSeekBar.getProgress();

                        // Landscape offsets are smaller: -20, -10, 0, +20 and +40 dp, centred on
                        // level 2.
                        switch (progressToLevel(progress)) {
                            case 0:
                                PrefKeys.keyboardHeightLand = defaultLandHeight- PrefKeys.dpToPx(getApplicationContext(),20);
                                break;
                            case 1:
                                PrefKeys.keyboardHeightLand = defaultLandHeight-PrefKeys.dpToPx(getApplicationContext(),10);
                                break;
                            case 2:
                                PrefKeys.keyboardHeightLand = defaultLandHeight;
                                break;
                            case 3:
                                PrefKeys.keyboardHeightLand = defaultLandHeight + PrefKeys.dpToPx(getApplicationContext(), 20);
                                break;
                            case 4:
                                PrefKeys.keyboardHeightLand = defaultLandHeight + PrefKeys.dpToPx(getApplicationContext(),40);
                                break;
                            default:
                                PrefKeys.keyboardHeightLand = defaultLandHeight;
                                break;
                        }

                        PrefKeys.progressDefaultLand = progress;
                        preferencesEditor.putInt("keyboardHeightLand", PrefKeys.keyboardHeightLand);
                        preferencesEditor.putInt("progressDefaultLand", progress);
                        preferencesEditor.commit();

                    }
                });


        textSizeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress,
                                                  boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // The bar's 0-9 range becomes sizes 10-19.
                        PrefKeys.suggestionTextSize = textSizeSeekBar.getProgress() + 10;
                        // A changed key string would leave values saved earlier under the old key
                        // unread.
                        preferencesEditor.putInt("suggetiontextsize", PrefKeys.suggestionTextSize);
                        preferencesEditor.commit();
                    }
                });

        //endregion
    }
}
