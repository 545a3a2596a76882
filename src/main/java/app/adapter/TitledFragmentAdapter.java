/*
 * Serves a caller-supplied fragment list to a state-saving pager and gives each page a title. One
 * position indexes both lists, and the page count follows the fragments.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private ArrayList<String> titles;
    public TitledFragmentAdapter(FragmentManager fm, List<Fragment> list, ArrayList<String> titles) {
        super(fm);
        this.fragments = list;
        this.titles =titles;
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than the fragment list throws IndexOutOfBoundsException when a
        // missing title is requested.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
