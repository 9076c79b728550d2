// Stand-in for the ad manager's callback type of the ad services.
package app.ads;

public interface AdCallback {
}
