/*
 * Checks the themes tab of HomeActivity, whose four pages each show a grid of choices. Tapping a
 * choice moves its ivSelected mark and stores it. The tests then read the stored choice back from
 * preferences, PrefKeys, copied files or the DIY screen's preview. grid starts a fresh
 * HomeActivity and finds the page among the child fragments of the activity's first fragment. tap
 * and marked work by adapter position, and preview keeps polling until the DIY image matches. Grid
 * positions count from zero while resource names count from one: position 1 gives bg_02, and
 * position 2 gives anim_03 and theme_03.
 */
package com.free.samib.keyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.free.samib.keyboard.activity.HomeActivity;
import com.free.samib.keyboard.activity.KeyboardTestActivity;
import com.free.samib.keyboard.keyboard.activity.DiyCustomActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

import app.themelist.ThemesFragment;
import key.picker.AnimationThemeFragment;
import key.picker.BackgroundThemeFragment;
import key.picker.KeyFragment;
import prefs.PrefKeys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives bitmaps real pixels, which centre relies on for its colour checks.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTabTest extends AppTestCase {
    private HomeActivity home;

    @Before
    public void setKeyboard() {
        setKeyboard(true);
    }

    @Test
    public void keysPageMarksTheSavedKeyAndSavesATap() {
        // The "item" key holds a drawable resource id. It is written before the grid is built, so
        // the page must mark position 3 for btn003.
        RuntimeEnvironment.getApplication().getSharedPreferences("MYPREF", Context.MODE_PRIVATE)
                .edit().putInt("item", R.drawable.btn003).commit();
        RecyclerView grid = grid(KeyFragment.class);
        assertTrue(marked(grid, 3));
        assertFalse(marked(grid, 5));

        // Tapping position 5 must store btn005 and move the single mark from 3 to 5.
        tap(grid, 5);
        assertEquals(R.drawable.btn005, home.getSharedPreferences("MYPREF", Context.MODE_PRIVATE).getInt("item", 0));
        assertTrue(marked(grid, 5));
        assertFalse(marked(grid, 3));
    }

    @Test
    public void backgroundPageSetsThePictureThatTheDiyPreviewShows() throws Exception {
        RecyclerView grid = grid(BackgroundThemeFragment.class);
        assertFalse(marked(grid, 1));
        tap(grid, 1);
        assertTrue(marked(grid, 1));

        PrefKeys.init(home);
        assertTrue(PrefKeys.isBgOn);
        assertFalse(PrefKeys.isGifOn);
        assertTrue(PrefKeys.bgImagePath.endsWith("/drawable/bg_02"));
        // The preview must show a bitmap whose centre pixel is the expected colour.
        preview(d -> d instanceof BitmapDrawable && centre(d) == Color.parseColor("#90caf9"));
    }

    @Test
    public void animationPageSetsTheGifThatTheDiyPreviewShows() throws Exception {
        RecyclerView grid = grid(AnimationThemeFragment.class);
        tap(grid, 2);
        assertTrue(marked(grid, 2));

        PrefKeys.init(home);
        assertTrue(PrefKeys.isGifOn);
        assertTrue(PrefKeys.gifPath.endsWith("/drawable/anim_03"));
        // For an animation, the preview must hold a GIF drawable rather than a bitmap.
        preview(d -> d instanceof GifDrawable);
    }

    @Test
    public void themesPageAppliesTheThemeThatTheDiyPreviewShows() throws Exception {
        RecyclerView grid = grid(ThemesFragment.class);
        assertTrue(marked(grid, 0));
        tap(grid, 2);
        assertTrue(marked(grid, 2));
        assertFalse(marked(grid, 0));

        // The tapped position is stored under "tmpPos" in the main preferences file.
        assertEquals(2, home.getSharedPreferences(PrefKeys.PREFS_NAME, 0).getInt("tmpPos", 0));
        byte[] picture = home.getResources().openRawResource(R.drawable.theme_03).readAllBytes();
        // The theme picture's bytes must be copied unchanged into both the portrait and the
        // landscape image files in the app's files folder.
        assertArrayEquals(picture, Files.readAllBytes(new File(home.getFilesDir(), "keyboard_image.png").toPath()));
        assertArrayEquals(picture, Files.readAllBytes(new File(home.getFilesDir(), "keyboard_image_land.png").toPath()));
        preview(d -> d instanceof BitmapDrawable && centre(d) == Color.parseColor("#00897b"));
    }

    @Test
    public void diyButtonOpensTheDesignerAndTestButtonTheTestScreen() {
        home = start(HomeActivity.class);
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.btn_diy).performClick();
        Intent diy = shadow.getNextStartedActivity();
        assertEquals(DiyCustomActivity.class.getName(), diy.getComponent().getClassName());
        // The DIY button must pass NotificationFlg as false. The default of true makes a missing
        // extra fail.
        assertFalse(diy.getBooleanExtra("NotificationFlg", true));

        home.findViewById(R.id.btn_test).performClick();
        Intent test = shadow.getNextStartedActivity();
        assertEquals(KeyboardTestActivity.class.getName(), test.getComponent().getClassName());
        // A newly started test screen must give its input field focus.
        assertTrue(start(KeyboardTestActivity.class).findViewById(R.id.etKeyboardTest).isFocused());
    }

    @Test
    public void themePagesShowAgainWhenTheThemesTabViewIsRebuilt() {
        home = start(HomeActivity.class);
        // Detaching and then attaching the first fragment rebuilds its view. commitNow applies
        // each step at once, so the view exists when it is looked up.
        Fragment themes = home.getSupportFragmentManager().getFragments().get(0);
        home.getSupportFragmentManager().beginTransaction().detach(themes).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(themes).commitNow();
        idle(Duration.ZERO);
        ViewPager pages = themes.requireView().findViewById(R.id.viewPagersub);
        // All four pages must be present again in the rebuilt view pager.
        assertEquals(4, pages.getChildCount());
    }

    private RecyclerView grid(Class<? extends Fragment> page) {
        home = start(HomeActivity.class);
        // Takes the activity's first fragment as the themes tab and searches its child fragments
        // for the requested page type.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.requireView().findViewById(R.id.recycler_key_bg);
            }
        }
        // Fails the test when no child fragment is of the requested type.
        throw new AssertionError(page + " is not shown");
    }

    private static void tap(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so only
        // positions on screen can be tapped.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(Duration.ZERO);
    }

    private static boolean marked(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivSelected).getVisibility() == View.VISIBLE;
    }

    /** Opens the DIY screen as the DIY button does and waits until its preview shows a matching picture. */
    private void preview(Predicate<Drawable> shown) throws InterruptedException {
        // Starts the DIY screen with the same extra as the DIY button sends.
        DiyCustomActivity diy = launch(DiyCustomActivity.class,
                new Intent(home, DiyCustomActivity.class).putExtra("NotificationFlg", false)).get();
        ImageView image = diy.findViewById(R.id.iv_image);
        // Polls up to 100 times, each time sleeping 20 ms of real time and then running 50 ms on
        // the idle helper. That is at most 2 s of sleeping before the final assert.
        for (int i = 0; i < 100 && !shown.test(image.getDrawable()); i++) {
            Thread.sleep(20);
            idle(Duration.ofMillis(50));
        }
        // The message is the drawable's text, so a failure shows what the preview held instead.
        assertTrue(String.valueOf(image.getDrawable()), shown.test(image.getDrawable()));
    }

    /**
     * Reads the middle pixel, using integer halves. For example, a 5 by 3 bitmap is read at (2,
     * 1). The predicates check instanceof BitmapDrawable first, so the cast is reached only for
     * bitmaps.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
