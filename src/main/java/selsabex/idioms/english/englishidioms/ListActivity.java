/*
 * Reports whether the device has a connected network by asking the ConnectivityManager system
 * service for its active network.
 */
package selsabex.idioms.english.englishidioms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the network check that DetailActivity makes before it loads a banner.
 */
public class ListActivity {
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network yields false instead of a NullPointerException.
        return info != null && info.isConnected();
    }
}
