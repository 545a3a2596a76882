package app.golf;

import android.app.Activity;

public class Navigator {

    public void showMessage(Activity activity, String message) {
    }
}
