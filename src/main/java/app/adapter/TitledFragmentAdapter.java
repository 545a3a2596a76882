package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;
import androidx.fragment.app.s_2;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentAdapter extends s_2 {
    private List<Fragment> fragments;
    private ArrayList<String> titles;
    public TitledFragmentAdapter(n_2 fm, List<Fragment> list, ArrayList<String> titles) {
        super(fm);
        this.fragments = list;
        this.titles =titles;
    }
    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public CharSequence e(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment p(int arg0) {
        return fragments.get(arg0);
    }
}
