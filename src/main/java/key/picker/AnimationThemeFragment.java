/*
 * Supplies three animation drawables to the picture grid; a tap saves the picked one's uri as
 * gifPath and turns isGifOn on, in memory and in preferences.
 */
package key.picker;

import com.free.samib.keyboard.R;

import prefs.PrefKeys;

/** Animated GIF backgrounds; a tap makes the animation the keyboard background. */
public class AnimationThemeFragment extends PictureGridFragment {
    private static final int[] ANIMATIONS = {R.drawable.anim_01, R.drawable.anim_02, R.drawable.anim_03};

    @Override
    protected int[] getPictures() {
        return ANIMATIONS;
    }

    @Override
    protected int getSavedPosition() {
        // The grid's mark follows the saved gifPath only while isGifOn holds; otherwise it is -1.
        return PrefKeys.isGifOn ? positionOf(PrefKeys.gifPath) : -1;
    }

    @Override
    protected void onPick(int position) {
        PrefKeys.isGifOn = true;
        PrefKeys.gifPath = pictureUri(position);
        settingsEditor().putBoolean("isGifOn", true).putString("gifPath", PrefKeys.gifPath).commit();
    }
}
