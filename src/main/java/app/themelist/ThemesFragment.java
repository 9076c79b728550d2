/*
 * Lists PrefKeys.themeBackgrounds in the shared picture grid and hands a tapped position to
 * PrefKeys.setDefaultThemes.
 */
package app.themelist;

import android.content.Context;

import key.picker.PictureGridFragment;
import prefs.PrefKeys;

/** The built-in themes; a tap applies the theme. */
public class ThemesFragment extends PictureGridFragment {

    @Override
    protected int[] getPictures() {
        return PrefKeys.themeBackgrounds;
    }

    @Override
    protected int getSavedPosition() {
        // -1 while a custom theme is on; otherwise the position saved under "tmpPos", or 0 when
        // none is saved.
        return PrefKeys.isCustomTheme ? -1
                : requireContext().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).getInt("tmpPos", 0);
    }

    @Override
    protected void onPick(int position) {
        PrefKeys.setDefaultThemes(requireContext(), position);
    }
}
