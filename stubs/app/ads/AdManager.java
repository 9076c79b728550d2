// Stand-in for the interstitial ad manager of the ad services: requests and shows no ad.
package app.ads;

import android.app.Activity;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager get(int count) {
        return this;
    }

    public AdManager setCount(int count) {
        return this;
    }

    public void request(AdCallback callback, int delayMillis) {
    }

    public void show(Activity activity, int delayMillis) {
    }
}
