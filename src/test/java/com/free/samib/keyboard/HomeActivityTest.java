/*
 * Checks what HomeActivity does as it starts. This covers first-run defaults saved to preferences,
 * dictionaries copied into files, and the English words loaded into PrefKeys. It also covers the
 * toolbar title following the pager, the menu items, the setup screen when the keyboard is not
 * set, and the app-open ad when the app returns to the foreground. setKeyboard comes before each
 * start, because whether setup opens depends on that state.
 */
package com.free.samib.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.widget.Toolbar;

import com.free.samib.keyboard.activity.FancyTextActivity;
import com.free.samib.keyboard.activity.HomeActivity;
import com.free.samib.keyboard.activity.KeyboardSetupActivity;
import com.free.samib.keyboard.activity.KeyboardTestActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import prefs.PrefKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestCase {

    @Test
    public void firstRunSavesDefaultsCopiesDictionariesAndLoadsEnglish() {
        setKeyboard(true);
        HomeActivity home = start(HomeActivity.class);

        SharedPreferences prefs = home.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        assertFalse(prefs.getBoolean("isFirst", true));
        assertEquals("0beauty_girl", prefs.getString("folderName", null));
        // -1 is Color.WHITE as an int, the default text colour.
        assertEquals(-1, prefs.getInt("textColorCode", 0));
        // The fancy style list is stored as JSON text whose first entry is Bold.
        assertTrue(prefs.getString("FancyList", "").startsWith("[\"Bold\""));
        for (String name : new String[]{"English", "Hindi", "Spanish", "Arabic"}) {
            // The dictionary name serves as the failure message, so a missing file is identified.
            assertTrue(name, new File(home.getFilesDir(), "dictionaries/" + name + ".txt").length() > 0);
        }
        assertTrue(PrefKeys.englishLoaded);
        // This is filled by the time start returns, because the base class runs AsyncTask work in
        // place.
        assertTrue(PrefKeys.englishWords.contains("the"));
    }

    @Test
    public void aDictionaryThatCannotBeCopiedInTheBackgroundIsReported() {
        // Each task runs on its own thread but is joined before execute returns, so
        // background-thread paths run while the steps stay in order.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        File app = RuntimeEnvironment.getApplication().getFilesDir();
        // A directory at the Hindi file's path makes that copy fail.
        assertTrue(new File(app, "dictionaries/Hindi.txt").mkdirs());
        setKeyboard(true);
        start(HomeActivity.class);

        assertEquals("Failed To Copy English Dictionary", ShadowToast.getTextOfLatestToast());
        // Arabic is still copied despite the Hindi failure.
        assertTrue(new File(app, "dictionaries/Arabic.txt").length() > 0);
    }

    @Test
    public void toolbarTitleFollowsThePage() {
        setKeyboard(true);
        HomeActivity home = start(HomeActivity.class);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Themes", toolbar.getTitle());

        // idle with zero time delivers the page change before the title is read.
        home.viewPager.setCurrentItem(1);
        idle(Duration.ZERO);
        assertEquals("Setting", toolbar.getTitle());
        assertEquals(1, home.currentPage);
    }

    @Test
    public void menuItemsOpenFancyTextAndKeyboardTest() {
        setKeyboard(true);
        ShadowActivity home = shadowOf(start(HomeActivity.class));

        // getNextStartedActivity consumes each intent it returns, so the second check sees the
        // second start.
        home.clickMenuItem(R.id.testFancyText);
        assertEquals(FancyTextActivity.class.getName(), home.getNextStartedActivity().getComponent().getClassName());
        home.clickMenuItem(R.id.testOption);
        assertEquals(KeyboardTestActivity.class.getName(), home.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unsetKeyboardOpensSetupAndCancelledSetupClosesHome() {
        setKeyboard(false);
        HomeActivity home = start(HomeActivity.class);

        ShadowActivity.IntentForResult setup = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(KeyboardSetupActivity.class.getName(), setup.intent.getComponent().getClassName());
        // A cancelled setup result must finish home.
        shadowOf(home).receiveResult(setup.intent, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void setKeyboardKeepsHomeOpen() {
        setKeyboard(true);
        HomeActivity home = start(HomeActivity.class);

        // A null result means setup was never requested for a result.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertFalse(home.isFinishing());
    }

    @Test
    public void setupAnswersOkOnlyOnceTheKeyboardIsEnabledAndCurrent() {
        setKeyboard(false);
        // With the keyboard unset the setup screen stays open; once the keyboard is set, the
        // screen answers RESULT_OK and finishes on start.
        KeyboardSetupActivity unset = start(KeyboardSetupActivity.class);
        assertFalse(unset.isFinishing());

        setKeyboard(true);
        KeyboardSetupActivity set = start(KeyboardSetupActivity.class);
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
    }

    @Test
    public void appOpenAdIsShownWhenTheAppComesToTheForeground() {
        setKeyboard(true);
        // launch keeps the controller so the test can drive pause, stop and restart itself.
        ActivityController<HomeActivity> home = launch(HomeActivity.class, new Intent());
        home.pause().stop();
        // One second lets the process lifecycle record the move to the background, which it does
        // after a short delay. Clearing the logs means only what happens on return is checked.
        idle(Duration.ofSeconds(1));
        ShadowLog.clear();

        home.restart().resume();
        idle(Duration.ZERO);
        // Matches the exact message, built from "shown on " and the activity's toString.
        assertTrue(ShadowLog.getLogsForTag("AppOpenAd").stream()
                .anyMatch(log -> log.msg.equals("shown on " + home.get())));
    }
}
