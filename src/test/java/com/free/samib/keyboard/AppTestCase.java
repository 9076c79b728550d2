/*
 * Sets up the shared base for these Robolectric tests. Each test begins with PrefKeys reloaded
 * from the fresh emulated app's preferences. Activities started through launch are recorded so
 * that closeActivities can tear them down afterwards. Delayed main-looper work runs only as idle
 * advances the clock, so subclasses call idle after each action that posts work.
 */
package com.free.samib.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prefs.PrefKeys;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the process as Android does (the manifest's lifecycle provider, then the activities),
 * runs background tasks in place, and closes every launched activity after each test, so that
 * the process lifecycle starts over in the next one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Holds every controller launch creates, in order, so teardown can reach them all.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startProcess() {
        // AsyncTask work runs on the calling thread at once, so its results exist when execute
        // returns; a test may replace this executor afterwards.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Creating the provider runs its onCreate, which sets up the process lifecycle the app
        // observes, much as at app start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Static fields outlive a single test, so the English word state is reset before init
        // reloads settings.
        PrefKeys.englishLoaded = false;
        PrefKeys.englishWords.clear();
        PrefKeys.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : launched) {
            // Skips activities the test has already destroyed.
            if (!controller.get().isDestroyed()) {
                controller.close();
            }
        }
        // One second of looper time lets delayed work posted during teardown run now instead of
        // spilling into the next test.
        idle(Duration.ofSeconds(1));
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and becoming visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        // Runs only work that is already due, without moving the clock.
        idle(Duration.ZERO);
        return controller;
    }

    protected <T extends Activity> T start(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type)).get();
    }

    protected static void idle(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    /** Sets this app's keyboard as enabled and current on the device, or neither. */
    protected static void setKeyboard(boolean set) {
        // This info's id, package and class name joined, is the value DEFAULT_INPUT_METHOD
        // receives.
        InputMethodInfo keyboard = new InputMethodInfo(RuntimeEnvironment.getApplication().getPackageName(),
                "com.free.samib.keyboard.Keyboard", "Keyboard", null);
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The enabled list and the default are changed together; a null default leaves no keyboard
        // selected.
        shadowOf(imm).setEnabledInputMethodInfoList(set ? List.of(keyboard) : Collections.emptyList());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, set ? keyboard.getId() : null);
    }
}
