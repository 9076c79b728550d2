// Stand-in for the Google ad SDK's ad request, under the name the app calls. No network.
package p4;

public class f_2 {

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
