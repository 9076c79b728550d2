// Stand-in for the Google ad SDK's app-open ad, under the names the app calls. No network: b() loads
// an ad at once; d() reports it shown, then dismissed.
package r4;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import p4.f_2;
import p4.k_2;
import p4.l_2;

public class a_2 {
    private k_2 callback;

    public abstract static class a_3 {
        public abstract void a(l_2 loadAdError);

        public abstract void b(Object ad);
    }

    public static void b(Context context, String adUnitId, f_2 request, int orientation, a_3 loadCallback) {
        loadCallback.b(new a_2());
    }

    public void c(k_2 fullScreenContentCallback) {
        callback = fullScreenContentCallback;
    }

    public void d(Activity activity) {
        Log.d("AppOpenAd", "shown on " + activity);
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }
}
