// Stand-in for the Google ad SDK's ad error, under the name the app calls.
package p4;

public class a_2 {
}
