/*
 * Installs MultiDex support for the given context through one static call.
 */
package startup;

import android.content.Context;

import androidx.multidex.MultiDex;

public class AppInitializer {

    public static void init(Context context) {
        MultiDex.install(context);
    }
}
