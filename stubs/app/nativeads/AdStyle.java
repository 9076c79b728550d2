// Stand-in for the native ad template style of the ad services: holds the background it is built with.
package app.nativeads;

import android.graphics.drawable.ColorDrawable;

public class AdStyle {
    private ColorDrawable background;

    public static class Builder {
        private final AdStyle style = new AdStyle();

        public Builder withBackground(ColorDrawable background) {
            style.background = background;
            return this;
        }

        public AdStyle build() {
            return style;
        }
    }
}
