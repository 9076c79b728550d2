// Stand-in for the Google ad SDK's load error, under the name the app calls.
package p4;

public class l_2 extends a_2 {
}
