package app.themelist;

import androidx.fragment.app.Fragment;

public class ThemesFragment extends Fragment {
}
