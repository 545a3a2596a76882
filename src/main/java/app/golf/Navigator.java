/*
 * Colors an activity's status bar from a hex color string.
 */
package app.golf;

import android.app.Activity;
import android.graphics.Color;

public class Navigator {

    public void setStatusBarColor(Activity activity, String color) {
        // Color.parseColor accepts strings like "#135841" and throws IllegalArgumentException for
        // any string it cannot parse.
        activity.getWindow().setStatusBarColor(Color.parseColor(color));
    }
}
