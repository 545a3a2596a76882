package app.golf;

import android.app.Activity;
import android.graphics.Color;

public class Navigator {

    public void showMessage(Activity activity, String message) {
        activity.getWindow().setStatusBarColor(Color.parseColor(message));
    }
}
