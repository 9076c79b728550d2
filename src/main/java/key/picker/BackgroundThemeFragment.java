/*
 * Supplies four background drawables to the picture grid; while isBgOn holds, the saved
 * bgImagePath gives the marked position.
 */
package key.picker;

import com.free.samib.keyboard.R;

import prefs.PrefKeys;

/** Background pictures; a tap makes the picture the keyboard background. */
public class BackgroundThemeFragment extends PictureGridFragment {
    private static final int[] BACKGROUNDS = {R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03, R.drawable.bg_04};

    @Override
    protected int[] getPictures() {
        return BACKGROUNDS;
    }

    @Override
    protected int getSavedPosition() {
        return PrefKeys.isBgOn ? positionOf(PrefKeys.bgImagePath) : -1;
    }

    @Override
    protected void onPick(int position) {
        PrefKeys.isBgOn = true;
        PrefKeys.bgImagePath = pictureUri(position);
        // A pick also clears isGifOn, the flag AnimationThemeFragment sets, so the picture and
        // animation choices are never both on; all three values are committed together.
        PrefKeys.isGifOn = false;
        settingsEditor().putBoolean("isBgOn", true).putString("bgImagePath", PrefKeys.bgImagePath)
                .putBoolean("isGifOn", false).commit();
    }
}
