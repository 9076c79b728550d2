package key.picker;

import androidx.fragment.app.Fragment;

public class BackgroundThemeFragment extends Fragment {
}
