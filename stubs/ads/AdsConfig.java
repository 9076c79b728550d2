// Stand-in for the ad configuration of the ad services: holds the enabled switch, no network.
package ads;

public class AdsConfig {
    private static boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
