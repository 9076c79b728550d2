/*
 * Hosts the theme picker: a ViewPager with four child fragments (background, keys, animation,
 * themes) under a SmartTabLayout, plus buttons that open the DIY customization screen and a
 * keyboard test screen. onCreate makes the host activity's window fullscreen, and onCreateView
 * builds the pager, requests an ad and wires both buttons. Tab titles come from tabTitles by
 * position, so their order must match the order in which fragments are added.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import key.picker.AnimationThemeFragment;
import key.picker.BackgroundThemeFragment;
import key.picker.KeyFragment;

import com.free.samib.keyboard.R;
import com.free.samib.keyboard.activity.KeyboardTestActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.free.samib.keyboard.keyboard.activity.DiyCustomActivity;

import app.themelist.ThemesFragment;

import app.ads.AdCallback;
import app.ads.AdManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends Fragment implements AdCallback {

    ThemePagerAdapter pagerAdapter;
    /**
     * Indexed by page position in getPageTitle; entry i must name the fragment added i-th in
     * onCreateView.
     */
    public String[] tabTitles = {"Background", "Keys", "Animation", "Themes"};
    SmartTabLayout tabLayout;
    ViewPager viewPager;
    ImageView diyButton, testButton;

    public ThemeFragment() {
    }

    private void openDiyCustom(View view) {
        Intent intent = new Intent(requireActivity(), DiyCustomActivity.class);
        intent.putExtra("NotificationFlg", false);
        // Request code 7 tags the result of this DiyCustomActivity launch; NotificationFlg is
        // passed as false.
        startActivityForResult(intent, 7);
    }

    private void loadAd() {
        AdManager.getInstance().get(4).request(this, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set on the activity's window, so the whole activity goes fullscreen, not
        // only this fragment.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_theme, container, false);
        tabLayout = rootView.findViewById(R.id.tabHostsub);
        viewPager = rootView.findViewById(R.id.viewPagersub);
        diyButton = rootView.findViewById(R.id.btn_diy);
        testButton = rootView.findViewById(R.id.btn_test);

        loadAd();

        // Child fragment manager, because the pages are nested inside this fragment.
        pagerAdapter = new ThemePagerAdapter(getChildFragmentManager());
        BackgroundThemeFragment backgroundfragment = new BackgroundThemeFragment();
        pagerAdapter.addFragment(backgroundfragment);
        KeyFragment keyfragment = new KeyFragment();
        pagerAdapter.addFragment(keyfragment);
        AnimationThemeFragment animationThemesFragment = new AnimationThemeFragment();
        pagerAdapter.addFragment(animationThemesFragment);
        ThemesFragment themesFragment = new ThemesFragment();
        pagerAdapter.addFragment(themesFragment);

        // A limit of four keeps every other page of the four alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because the tab layout reads titles and count from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);

        diyButton.setOnClickListener(v -> openDiyCustom(v));
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireActivity(), KeyboardTestActivity.class);
                startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * Serves a fixed list of fragments filled by addFragment before the adapter is attached.
     */
    private class ThemePagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments;

        public ThemePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // Fixed at four, so exactly four fragments must be added; with fewer, getItem throws
            // IndexOutOfBoundsException, and extra ones are never shown.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public void addFragment(Fragment fragment) {
            this.fragments.add(fragment);
        }
    }
}
