/*
 * Serves a fixed, caller-supplied list of fragments to a state-saving pager: each page position is
 * the list index, and the page count is the list size.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentStateAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public FragmentStateAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so edits the caller makes to it later show up after
        // notifyDataSetChanged.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int index) {
        return this.fragments.get(index);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    // always recreate pages when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
