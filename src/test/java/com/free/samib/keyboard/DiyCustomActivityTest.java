/*
 * Drives the DIY keyboard designer through its real views: palette, font and colour lists, the
 * picker dialog, the opacity bar, the orientation buttons, photo choice and back. After each
 * action it checks the preview, then reloads PrefKeys to check what was saved. Each screen comes
 * from open, which first applies built-in theme 0 so the preview starts from a known picture.
 * Shown pictures are compared by the pixel at their centre.
 */
package com.free.samib.keyboard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.free.samib.keyboard.activity.HomeActivity;
import com.free.samib.keyboard.keyboard.activity.DiyCustomActivity;
import com.free.samib.keyboard.keyboard.common.HorizontalListView;
import com.free.samib.keyboard.keyboard.utils.ShowPhotoNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import prefs.PrefKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native mode decodes the PNG files into real pixels, which the centre checks read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyCustomActivityTest extends AppTestCase {
    /**
     * Colour ints of palette items 3 and 4, compared as they stand against the drawable colour and
     * the saved setting.
     */
    private static final int PALETTE_3 = -1294214;
    private static final int PALETTE_4 = -5552196;
    /**
     * The centre pixel of built-in theme 0's picture, which open writes as the portrait
     * background.
     */
    private static final int THEME_0 = Color.parseColor("#8e24aa");
    /**
     * Assigned by open, or directly by the custom theme test; the view helpers read from it.
     */
    private DiyCustomActivity diy;

    @Test
    public void paletteColourSetsTheBackgroundInBothOrientationsAndShowsItsToast() {
        open(false);
        tapItem(R.id.BgColorList, 3);
        // The palette colour appears as a ColorDrawable background on the preview image.
        assertEquals(PALETTE_3, ((ColorDrawable) view(R.id.iv_image).getBackground()).getColor());
        // The toast uses a custom view, so its text is read from txt_toast.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast);
        assertEquals("Background Color Set Successfully", toast.getText().toString());

        // Landscape must show the same colour, because one tap sets both orientations.
        click(R.id.landscapeButton);
        assertEquals(PALETTE_3, ((ColorDrawable) view(R.id.iv_image).getBackground()).getColor());
        // Reloading from preferences checks what was saved, not only what is shown.
        PrefKeys.init(diy);
        assertEquals(PALETTE_3, PrefKeys.defaultBgColor);
        assertTrue(PrefKeys.isPortraitBgColorChanged && PrefKeys.isLandscapeBgColorChanged);
    }

    @Test
    public void pickerSlotsOpenThePickerWhoseOkSetsBackgroundAndKeyTextColour() {
        open(false);
        // Item 0 of the background list opens the colour picker instead of applying a colour.
        tapItem(R.id.BgColorList, 0);
        pickFirstSwatch();
        assertEquals(Color.RED, ((ColorDrawable) view(R.id.iv_image).getBackground()).getColor());

        click(R.id.buttonColor);
        tapItem(R.id.FontColorList, 0);
        pickFirstSwatch();
        assertEquals(Color.RED, ((TextView) view(R.id.textViewq)).getCurrentTextColor());
        PrefKeys.init(diy);
        assertEquals(Color.RED, PrefKeys.defaultBgColor);
        assertEquals(Color.RED, PrefKeys.textColor);
    }

    @Test
    public void clearBackgroundRestoresTheThemePicture() throws Exception {
        open(false);
        tapItem(R.id.BgColorList, 3);
        // Overwriting the saved portrait file with another image shows that clearing restores the
        // theme's own picture, since the centre must match theme 0 and not bg_03.
        picture(R.drawable.bg_03, new File(diy.getFilesDir(), "keyboard_image.png"));
        click(R.id.btnClearBg);
        assertEquals(THEME_0, centre(view(R.id.iv_image)));
        assertEquals(View.GONE, view(R.id.btnClearBg).getVisibility());
        PrefKeys.init(diy);
        assertFalse(PrefKeys.isPortraitBgColorChanged);
    }

    @Test
    public void chosenPhotoBecomesTheBackground() throws Exception {
        open(false);
        // The photo sits in the cache folder, so the test controls both its bytes and its URI.
        File photo = new File(diy.getCacheDir(), "photo.png");
        picture(R.drawable.bg_03, photo);
        click(R.id.btnChooseBg);
        ShadowActivity.IntentForResult picker = shadowOf(diy).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        // The result carries the file URI as the chosen picture; three seconds of idle give the
        // screen time to load and save it.
        shadowOf(diy).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle(Duration.ofSeconds(3));
        // This is the centre colour of bg_03, the photo just chosen.
        assertEquals(Color.parseColor("#a5d6a7"), centre(view(R.id.iv_image)));
        assertEquals(View.VISIBLE, view(R.id.btnClearBg).getVisibility());
        PrefKeys.init(diy);
        assertTrue(PrefKeys.isPhotoSet);
    }

    @Test
    public void fontFromTheListRestylesTheKeys() {
        open(false);
        // Typefaces are compared by identity, so any newly created typeface counts as a change.
        Typeface before = ((TextView) view(R.id.textViewq)).getTypeface();
        click(R.id.buttonFont);
        tapItem(R.id.FontList, 2);
        assertNotSame(before, ((TextView) view(R.id.textViewq)).getTypeface());
        // Only the tapped font's entry, item 2, is checked for turning white.
        assertEquals(Color.WHITE, ((TextView) ((ViewGroup) view(R.id.FontList)).getChildAt(2)).getCurrentTextColor());
        PrefKeys.init(diy);
        assertEquals(2, PrefKeys.currentFontStyle);
    }

    @Test
    public void fontColourRecoloursTheKeyTexts() {
        open(false);
        click(R.id.buttonColor);
        tapItem(R.id.FontColorList, 4);
        assertEquals(PALETTE_4, ((TextView) view(R.id.textViewq)).getCurrentTextColor());
        PrefKeys.init(diy);
        assertEquals(PALETTE_4, PrefKeys.textColor);
        assertTrue(PrefKeys.isColorCodeChanged);
    }

    @Test
    public void opacityBarSetsThePercentageAndTheKeysAlpha() {
        open(false);
        click(R.id.opacityButton);
        SeekBar bar = (SeekBar) view(R.id.setTranparentKeySeekBar);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the stop callback
        // by hand, as lifting a finger would.
        bar.setProgress(51);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // 51 out of the 0 to 255 range is 20 percent, while the key background's alpha takes the
        // raw 51.
        assertEquals("20%", ((TextView) view(R.id.percentage)).getText().toString());
        assertEquals(51, view(R.id.buttonq).getBackground().getAlpha());
        PrefKeys.init(diy);
        assertEquals(51, PrefKeys.keyTransparency);
    }

    @Test
    public void portraitAndLandscapeSwitchThePreview() throws Exception {
        open(false);
        // A distinct landscape picture lets the test tell which file the preview shows.
        picture(R.drawable.bg_04, new File(diy.getFilesDir(), "keyboard_image_land.png"));
        click(R.id.landscapeButton);
        assertEquals(4.0f, ((LinearLayout.LayoutParams) view(R.id.keyboardPreview).getLayoutParams()).weight, 0);
        assertEquals(Color.parseColor("#fff59d"), centre(view(R.id.iv_image)));

        click(R.id.potraitButton);
        assertEquals(4.5f, ((LinearLayout.LayoutParams) view(R.id.keyboardPreview).getLayoutParams()).weight, 0);
        // Back in portrait, the theme 0 picture written by open shows again.
        assertEquals(THEME_0, centre(view(R.id.iv_image)));
    }

    @Test
    public void backAnswersOkAndFromTheNotificationSchedulesItAndOpensHome() {
        open(false);
        // When opened normally, back just answers RESULT_OK and finishes.
        diy.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(diy).getResultCode());
        assertTrue(diy.isFinishing());

        // A second screen is opened as if from the notification; teardown closes both.
        open(true);
        diy.onBackPressed();
        AlarmManager alarms = (AlarmManager) diy.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent must target ShowPhotoNotification, and back must also start
        // HomeActivity.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(ShowPhotoNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), shadowOf(diy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customThemeKeysShowTheThemesKeyPicture() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The path matches themeFolderPath/theme<themeNo>, with themeNo at its default of 0 after
        // init.
        File key = new File(app.getFilesDir(), "themes/theme0/mdpi/key_unpresed.9.png");
        assertTrue(key.getParentFile().mkdirs());
        picture(R.drawable.bg_03, key);
        // commit comes before init so the reload sees isCustomTheme. open is avoided here, because
        // setDefaultThemes would switch the custom theme off.
        app.getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit().putBoolean("isCustomTheme", true).commit();
        PrefKeys.init(app);
        diy = launch(DiyCustomActivity.class, new Intent(app, DiyCustomActivity.class).putExtra("NotificationFlg", false)).get();
        idle(Duration.ofSeconds(3));
        // The key background must be a bitmap decoded from the theme's key file, checked at its
        // centre.
        Bitmap keyPicture = ((BitmapDrawable) view(R.id.buttonq).getBackground()).getBitmap();
        assertEquals(Color.parseColor("#a5d6a7"), keyPicture.getPixel(keyPicture.getWidth() / 2, keyPicture.getHeight() / 2));
    }

    @Test
    public void photoNotificationOpensTheDesignerFromTheNotification() {
        // create, then startCommand with flags 0 and start id 1, runs the service once as the
        // system would.
        Robolectric.buildService(ShowPhotoNotification.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's tap intent must open the designer with NotificationFlg
        // set to true.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DiyCustomActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("NotificationFlg", false));
    }

    private void open(boolean fromNotification) {
        // Theme 0 is applied first, so every screen starts from the same pictures and flags.
        PrefKeys.setDefaultThemes(RuntimeEnvironment.getApplication(), 0);
        diy = launch(DiyCustomActivity.class, new Intent(RuntimeEnvironment.getApplication(), DiyCustomActivity.class)
                .putExtra("NotificationFlg", fromNotification)).get();
        // Three seconds of looper time let delayed work after launch finish before any assertion.
        idle(Duration.ofSeconds(3));
    }

    private View view(int id) {
        return diy.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle(Duration.ofSeconds(3));
    }

    /** Taps the item at position as a finger does. */
    private void tapItem(int listId, int position) {
        HorizontalListView list = (HorizontalListView) view(listId);
        View item = list.getChildAt(position);
        // x is the item's centre in list coordinates. y is half the item's height, which lands
        // inside the item only while the item starts at the top of the list.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point read as a tap, so the list's own touch
        // handling picks the item.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(Duration.ofSeconds(3));
    }

    private void pickFirstSwatch() {
        // The latest dialog is the colour picker opened by the tap just before.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        GridLayout swatches = find(picker.getWindow().getDecorView());
        // The later Color.RED assertions depend on the first swatch being that colour.
        swatches.getChildAt(0).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ofSeconds(3));
    }

    /**
     * Searches depth-first and returns the first GridLayout in child order, or null when the tree
     * has none. A view that is not a ViewGroup ends the loop at once.
     */
    private static GridLayout find(View view) {
        if (view instanceof GridLayout) {
            return (GridLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridLayout found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Integer division picks the middle pixel; for example, a width of 101 gives column 50.
     */
    private static int centre(View image) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Copies a drawable's raw bytes into file, creating or truncating it; the folders above it
     * must already exist.
     */
    private static void picture(int resId, File file) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(resId);
             FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
    }
}
