package key.picker;

import androidx.fragment.app.Fragment;

public class AnimationThemeFragment extends Fragment {
}
