// Stand-in for the native and banner ad loader of the ad services: loads no ad, so the ad views stay empty.
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import app.nativeads.AdStyle;
import com.google.android.ads.nativetemplates.TemplateView;

public class NativeAdLoader {

    public NativeAdLoader(Context context) {
    }

    public static void load(Context context, AdStyle style, TemplateView template) {
    }

    public static void loadInto(RelativeLayout banner, Activity activity) {
    }
}
