package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;
import androidx.fragment.app.w_2;

import java.util.List;

public class FragmentStateAdapter extends w_2 {
    private List<Fragment> fragments;

    public FragmentStateAdapter(n_2 fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment p(int index) {
        return this.fragments.get(index);
    }

    @Override
    public int c() {
        return this.fragments.size();
    }

    // always recreate pages when the data set changes
    @Override
    public int d(Object object) {
        return -2;
    }
}
