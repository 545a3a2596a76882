/*
 * FragmentActivity base that gives subclasses a short accessor for the support FragmentManager.
 */
package base;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class BaseActivity extends FragmentActivity {

    protected FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }
}
