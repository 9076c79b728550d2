// Stand-in for the consent SDK of the ad services, under the names the app calls: m() loads the form
// and n() shows it; no form page is fetched, it closes at once with the status kept so far.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public void m() {
        listener.c();
    }

    public void n() {
        listener.d();
        listener.onConsentFormClosed(ConsentInformation.getInstance(context).getConsentStatus(), false);
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener = new ConsentFormListener() {
        };

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder j() {
            return this;
        }

        public Builder i() {
            return this;
        }

        public ConsentForm g() {
            return new ConsentForm(this);
        }
    }
}
