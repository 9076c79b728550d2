// Stand-in for the Google ad SDK's full-screen content callback, under the name the app calls:
// b() dismissed, c() failed to show, e() shown.
package p4;

public abstract class k_2 {
    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}
