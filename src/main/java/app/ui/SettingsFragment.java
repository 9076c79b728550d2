/*
 * Shows the keyboard's settings screen: onCreateView inflates the layout, hands a white-styled
 * template view to NativeAdLoader, requests a further ad through AdManager, opens the shared
 * preferences and wires each row to a handler. Most rows start one of the settings activities; the
 * others compose an email, share or store intent, or show the privacy policy inside a WebView
 * dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.prefs.NativeAdLoader;

import com.free.samib.keyboard.R;
import com.free.samib.keyboard.activity.DisplaySettingActivity;
import com.free.samib.keyboard.activity.FancyTextActivity;
import com.free.samib.keyboard.activity.FontColorSettingActivity;
import com.free.samib.keyboard.activity.FontStyleActivity;
import com.free.samib.keyboard.activity.GeneralSettingActivity;
import com.free.samib.keyboard.activity.LanguageActivity;
import com.free.samib.keyboard.activity.SoundSettingActivity;
import com.free.samib.keyboard.activity.SwipeSettingActivity;
import com.google.android.ads.nativetemplates.TemplateView;

import prefs.PrefKeys;

import app.ads.AdCallback;
import app.ads.AdManager;

import app.nativeads.AdStyle;

public class SettingsFragment extends Fragment implements AdCallback {

    /**
     * Static, so every instance shares them and each onCreateView overwrites them with the same
     * preferences file; they stay unset until a view is first created.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;

    public SettingsFragment() {
    }

    /**
     * Takes a View so it can be passed as a click-listener method reference; the same holds for
     * the other open, share and rate handlers.
     */
    private void openDisplaySettings(View view) {
        Intent intent = new Intent(getActivity(), DisplaySettingActivity.class);
        startActivity(intent);
    }

    private void openSoundSettings(View view) {
        Intent intent = new Intent(getActivity(), SoundSettingActivity.class);
        startActivity(intent);
    }

    private void openContactUs(View view) {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; the address, the
        // app name as subject and a body starting with the package name go in as extras.
        Intent send = new Intent(Intent.ACTION_SENDTO);
        send.setData(Uri.parse("mailto:"));
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        send.putExtra(Intent.EXTRA_SUBJECT, requireActivity().getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, requireActivity().getPackageName() + "\nYour message here...\n\n");
        // Without an email app startActivity throws ActivityNotFoundException, which becomes a
        // short toast instead of a crash.
        try {
            startActivity(send);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireActivity(), "No email app found", Toast.LENGTH_SHORT).show();
        }
    }

    private void openSwipeSettings(View view) {
        startActivity(new Intent(getActivity(), SwipeSettingActivity.class));
    }

    private void openFontColorSettings(View view) {
        startActivity(new Intent(getActivity(), FontColorSettingActivity.class));
    }

    private void openFancyText(View view) {
        startActivity(new Intent(getActivity(), FancyTextActivity.class));
    }

    private void openFontStyle(View view) {
        startActivity(new Intent(getActivity(), FontStyleActivity.class));
    }

    private void openLanguage(View view) {
        startActivity(new Intent(getActivity(), LanguageActivity.class));
    }

    private void openGeneralSettings(View view) {
        startActivity(new Intent(getActivity(), GeneralSettingActivity.class));
    }

    private void shareApp(View view) {
        // The leading newline puts the store link on its own line after the share message.
        String playStoreUrl = "\nhttps://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, requireActivity().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, requireActivity().getString(R.string.share_app_message) + playStoreUrl);
        share.setType("text/plain");
        // createChooser shows the app picker each time rather than reusing a default share target.
        startActivity(Intent.createChooser(share, "Share"));
    }

    private void rateApp(View view) {
        String packageName = requireActivity().getPackageName();
        try {
            // Tries the market: scheme first so an installed store app opens; if nothing handles
            // it, the catch opens the same listing over http in a browser.
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void loadAd() {
        // Passes this fragment as the AdCallback for the request.
        AdManager.getInstance().get(4).request(this, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // White background for the native ad template, applied through AdStyle before loading.
        ColorDrawable mainBackground = new ColorDrawable(Color.WHITE);
        AdStyle styles = new AdStyle.Builder()
                .withBackground(mainBackground)
                .build();
        TemplateView template = rootView.findViewById(R.id.my_template);
        // Passes the style and the TemplateView found in the inflated layout to NativeAdLoader.
        NativeAdLoader.load(getContext(), styles, template);

        loadAd();
        // Reassigns the static preferences and editor every time the view is created.
        preferences = requireActivity().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // Each row id is bound to its handler; the ids must exist in fragment_settings, otherwise
        // findViewById returns null and setOnClickListener throws.
        rootView.findViewById(R.id.linDisplay).setOnClickListener(this::openDisplaySettings);
        rootView.findViewById(R.id.linSound).setOnClickListener(this::openSoundSettings);
        rootView.findViewById(R.id.linSwipe).setOnClickListener(this::openSwipeSettings);
        rootView.findViewById(R.id.linFontColor).setOnClickListener(this::openFontColorSettings);
        rootView.findViewById(R.id.linFancyText).setOnClickListener(this::openFancyText);
        rootView.findViewById(R.id.linFontStyle).setOnClickListener(this::openFontStyle);
        rootView.findViewById(R.id.linLanguage).setOnClickListener(this::openLanguage);
        rootView.findViewById(R.id.linGereral).setOnClickListener(this::openGeneralSettings);
        rootView.findViewById(R.id.linShare).setOnClickListener(this::shareApp);
        rootView.findViewById(R.id.linRate).setOnClickListener(this::rateApp);
        rootView.findViewById(R.id.linContactus).setOnClickListener(this::openContactUs);
        rootView.findViewById(R.id.linPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built fresh on each click, so a new WebView is created every time.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Licenses");

                WebView wv = new WebView(getContext());
                wv.loadUrl(getString(R.string.privacy_policy));
                // Returning true after loadUrl keeps links clicked inside the policy page in this
                // WebView instead of handing them to an external browser.
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

                builder.setView(wv);
                // Close only dismisses the dialog; nothing is saved.
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        return rootView;
    }
}
