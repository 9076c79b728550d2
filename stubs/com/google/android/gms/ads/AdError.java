// Stand-in for the Google ad SDK's ad error.
package com.google.android.gms.ads;

public class AdError {
}
