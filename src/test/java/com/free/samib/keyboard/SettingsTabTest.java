/*
 * Drives the settings tab of HomeActivity under Robolectric. Each test clicks a row and checks the
 * intent that the click starts. Tests that need the target screen launch it with that very intent
 * and change its controls. They then call PrefKeys.init to reload the stored values and check that
 * they were saved, and reopen the screen to check that it shows them again. tap, open, release and
 * find are the helpers that carry this sequence.
 */
package com.free.samib.keyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.free.samib.keyboard.activity.DisplaySettingActivity;
import com.free.samib.keyboard.activity.FancyTextActivity;
import com.free.samib.keyboard.activity.FontColorSettingActivity;
import com.free.samib.keyboard.activity.FontStyleActivity;
import com.free.samib.keyboard.activity.GeneralSettingActivity;
import com.free.samib.keyboard.activity.HomeActivity;
import com.free.samib.keyboard.activity.KeyboardTestActivity;
import com.free.samib.keyboard.activity.LanguageActivity;
import com.free.samib.keyboard.activity.SoundSettingActivity;
import com.free.samib.keyboard.activity.SwipeSettingActivity;
import com.free.samib.keyboard.keyboard.common.HorizontalListView;
import com.free.samib.keyboard.keyboard.common.KeyboardDefaults;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import prefs.PrefKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTabTest extends AppTestCase {
    private static final String STORE_LINK = "play.google.com/store/apps/details?id=com.free.samib.keyboard";
    private HomeActivity home;

    /**
     * Runs before every test, so each test starts from a new HomeActivity on its settings page.
     */
    @Before
    public void openSettingTab() {
        setKeyboard(true);
        home = start(HomeActivity.class);
        // Page index 1 of the view pager is where the setting rows are found. Every row id below
        // is looked up on that page.
        home.viewPager.setCurrentItem(1);
        // Runs the inherited idle helper with zero time, so the page switch is handled before any
        // row is clicked.
        idle(Duration.ZERO);
    }

    @Test
    public void rowsOpenTheirScreensWithTheSettingsToolbar() {
        // Paired by index with screens below. Adding a row needs its screen at the same position,
        // or open fails its class-name assertion.
        int[] rows = {R.id.linDisplay, R.id.linSound, R.id.linSwipe, R.id.linFontColor, R.id.linFancyText,
                R.id.linFontStyle, R.id.linLanguage, R.id.linGereral};
        Class<?>[] screens = {DisplaySettingActivity.class, SoundSettingActivity.class, SwipeSettingActivity.class,
                FontColorSettingActivity.class, FancyTextActivity.class, FontStyleActivity.class,
                LanguageActivity.class, GeneralSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each screen starts fresh from the row's own intent, so an intent that targets the
            // wrong screen fails here.
            Activity screen = open(rows[i], screens[i].asSubclass(Activity.class));
            assertFalse(((TextView) screen.findViewById(R.id.tvToolbarTitle)).getText().toString().isEmpty());
            // The keyboard icon in each screen's toolbar must start the keyboard test screen.
            screen.findViewById(R.id.ivKeyBoard).performClick();
            assertEquals(KeyboardTestActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // The back button must finish the screen itself, not just start another one.
            screen.findViewById(R.id.BackButton).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void shareOffersTheStoreLinkAndContactUsWritesAnEmail() {
        // Sharing goes through a chooser. The real share intent is wrapped in EXTRA_INTENT, and
        // its text must end with the https store link.
        Intent share = tap(R.id.linShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://" + STORE_LINK));

        Intent mail = tap(R.id.linContactus);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void rateOpensTheStoreAppOrTheWebPageWhenThereIsNone() {
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for an intent that nothing resolves. This lets the rate row's fallback be exercised.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://" + STORE_LINK);
        // At first only the web page resolves, so rating must open the http link.
        addViewer(web);
        assertEquals(web, tap(R.id.linRate).getData());

        Uri market = Uri.parse("market://details?id=com.free.samib.keyboard");
        // Once a market viewer is also registered, the same tap must prefer the market Uri.
        addViewer(market);
        assertEquals(market, tap(R.id.linRate).getData());
    }

    @Test
    public void privacyPolicyShowsThePageUntilClosed() {
        home.findViewById(R.id.linPolicy).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The page view is found by type by walking the dialog's view tree.
        WebView page = (WebView) find(dialog.getWindow().getDecorView(), WebView.class);
        assertEquals(home.getString(R.string.privacy_policy), shadowOf(page).getLastLoadedUrl());

        // The negative button must close the dialog. The idle call lets the dismissal finish
        // before isShowing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void displayBarsSaveOnReleaseAndShowAgain() {
        DisplaySettingActivity display = open(R.id.linDisplay, DisplaySettingActivity.class);
        // Each bar is moved and then released, because saving is tied to the end of the drag and
        // not to each progress change.
        release(display.findViewById(R.id.seekBarHeight), 70);
        release(display.findViewById(R.id.seekBarLandHeight), 10);
        release(display.findViewById(R.id.seekBarTextSize), 6);
        // Reloads the static PrefKeys fields from storage, so the asserts read what was saved, not
        // what the screen set in memory.
        PrefKeys.init(home);
        assertEquals(70, PrefKeys.progressDefault);
        // The expected values pair a text-size bar progress of 6 with a suggestion text size of
        // 16. The stored size is therefore not the raw progress.
        assertEquals(16, PrefKeys.suggestionTextSize);

        display = open(R.id.linDisplay, DisplaySettingActivity.class);
        assertEquals(70, ((SeekBar) display.findViewById(R.id.seekBarHeight)).getProgress());
        assertEquals(10, ((SeekBar) display.findViewById(R.id.seekBarLandHeight)).getProgress());
        assertEquals(6, ((SeekBar) display.findViewById(R.id.seekBarTextSize)).getProgress());
    }

    @Test
    public void displayHeightsDoNotDependOnTheOrientationTheScreenIsOpenedIn() {
        release(open(R.id.linDisplay, DisplaySettingActivity.class).findViewById(R.id.seekBarHeight), 25);
        release(open(R.id.linDisplay, DisplaySettingActivity.class).findViewById(R.id.seekBarLandHeight), 50);
        // Read without PrefKeys.init, so these fields must already hold the heights after the
        // releases.
        int height = PrefKeys.keyboardHeight;
        int landHeight = PrefKeys.keyboardHeightLand;

        // Switches the running configuration to landscape. Repeating the same releases must give
        // the same two heights as in portrait.
        RuntimeEnvironment.setQualifiers("+land");
        release(open(R.id.linDisplay, DisplaySettingActivity.class).findViewById(R.id.seekBarHeight), 25);
        release(open(R.id.linDisplay, DisplaySettingActivity.class).findViewById(R.id.seekBarLandHeight), 50);
        assertEquals(height, PrefKeys.keyboardHeight);
        assertEquals(landHeight, PrefKeys.keyboardHeightLand);
    }

    @Test
    public void contactUsWithoutAnEmailAppSaysSo() {
        // No email app is registered and unresolved intents throw, so the contact row must show
        // this toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.linContactus).performClick();
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fontColourScreenSetsTheKeyTextColourFromThePalette() {
        HorizontalListView palette = open(R.id.linFontColor, FontColorSettingActivity.class).findViewById(R.id.FontColorList);
        // Clicks the palette entry at position 3 with id 3. The same int colour is then expected
        // in PrefKeys.textColor and in the reopened sample text.
        palette.performItemClick(palette.getChildAt(3), 3, 3);
        PrefKeys.init(home);
        assertEquals(-1294214, PrefKeys.textColor);
        // Choosing from the palette must also raise the colour-changed flag.
        assertTrue(PrefKeys.isColorCodeChanged);

        TextView sample = open(R.id.linFontColor, FontColorSettingActivity.class).findViewById(R.id.tvFontColorSample);
        assertEquals(-1294214, sample.getCurrentTextColor());
    }

    @Test
    public void fontStyleScreenSetsTheKeyFontAndMarksIt() {
        ListView fonts = open(R.id.linFontStyle, FontStyleActivity.class).findViewById(R.id.lvSetting);
        // Clicks the font at list position 4.
        shadowOf(fonts).performItemClick(4);
        PrefKeys.init(home);
        assertEquals(4, PrefKeys.currentFontStyle);

        fonts = open(R.id.linFontStyle, FontStyleActivity.class).findViewById(R.id.lvSetting);
        // On reopening, the saved font's row (4) is drawn in white and the other rows, such as row
        // 0, in black.
        assertEquals(Color.WHITE, ((TextView) fonts.getChildAt(4)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) fonts.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void chosenLanguageIsLoadedAtTheNextStart() {
        ListView languages = open(R.id.linLanguage, LanguageActivity.class).findViewById(R.id.lvSetting);
        // Position 0 is checked on the first open.
        assertEquals(0, languages.getCheckedItemPosition());
        // The position clicked is Hindi's index in PrefKeys.languages, so the list order must
        // match that list.
        shadowOf(languages).performItemClick(PrefKeys.languages.indexOf("Hindi"));
        PrefKeys.init(home);
        assertEquals("Hindi", PrefKeys.dictionaryName);

        // Both word lists are emptied, so the words found after the next HomeActivity start can
        // only come from loading the chosen dictionary.
        PrefKeys.englishWords.clear();
        PrefKeys.dictionaryWords.clear();
        start(HomeActivity.class);
        assertTrue(PrefKeys.dictionaryWords.contains("है"));
    }

    @Test
    public void fancyTextWritesTheTypedTextInEachStyle() {
        FancyTextActivity fancy = open(R.id.linFancyText, FancyTextActivity.class);
        ((EditText) fancy.findViewById(R.id.etFancyText)).setText("Ab 1");
        LinearLayout styles = fancy.findViewById(R.id.linFancyStyles);
        // One output row is expected for each entry of KeyboardDefaults.fancyList.
        assertEquals(KeyboardDefaults.fancyList.size(), styles.getChildCount());
        // In the first style, the space and the digit 1 stay as typed and each letter becomes a
        // surrogate pair.
        assertEquals("\uD835\uDC00\uD835\uDC1B 1", ((TextView) styles.getChildAt(0)).getText().toString());
    }

    @Test
    public void soundScreenSavesTheSwitchAndTheVolume() {
        SoundSettingActivity sound = open(R.id.linSound, SoundSettingActivity.class);
        ((Switch) sound.findViewById(R.id.swSetting)).setChecked(false);
        release(sound.findViewById(R.id.sbVolume), 80);
        PrefKeys.init(home);
        assertFalse(PrefKeys.soundOn);
        assertEquals(80, PrefKeys.soundVolume);

        sound = open(R.id.linSound, SoundSettingActivity.class);
        assertFalse(((Switch) sound.findViewById(R.id.swSetting)).isChecked());
        assertEquals(80, ((SeekBar) sound.findViewById(R.id.sbVolume)).getProgress());
    }

    @Test
    public void swipeAndGeneralSwitchesSaveAndShowAgain() {
        ((Switch) open(R.id.linSwipe, SwipeSettingActivity.class).findViewById(R.id.swSetting)).setChecked(false);
        ((Switch) open(R.id.linGereral, GeneralSettingActivity.class).findViewById(R.id.swSetting)).setChecked(false);
        PrefKeys.init(home);
        assertFalse(PrefKeys.swipeOn);
        assertFalse(PrefKeys.suggestionsOn);

        assertFalse(((Switch) open(R.id.linSwipe, SwipeSettingActivity.class).findViewById(R.id.swSetting)).isChecked());
        assertFalse(((Switch) open(R.id.linGereral, GeneralSettingActivity.class).findViewById(R.id.swSetting)).isChecked());
    }

    /**
     * getNextStartedActivity takes the oldest unread started intent off the shadow's queue. It
     * gives null if the click started nothing, and the callers then fail on that null.
     */
    private Intent tap(int row) {
        home.findViewById(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the row and starts the screen that it asks for. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        // A row that opens the wrong screen fails here, before anything is launched.
        Intent intent = tap(row);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent).get();
    }

    /**
     * Registers a made-up activity for ACTION_VIEW on this Uri, named after its scheme. For
     * example, "market" gives the package "market.app" and the activity "market.app.View". With
     * checkActivities on, the view intent then resolves.
     */
    private void addViewer(Uri uri) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = uri.getScheme() + ".app";
        viewer.activityInfo.name = uri.getScheme() + ".app.View";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), viewer);
    }

    /**
     * setProgress alone reports a change that is not from the user. The listener's
     * onStopTrackingTouch is then called by hand to act as lifting the finger.
     */
    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Depth-first search that checks the view itself first, then its children in order. It returns
     * the first match, or null when neither the view nor any descendant is of the type.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
