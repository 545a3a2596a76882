/*
 * Shows one JSON array of people as a ListView built in code, with one list_committee row per
 * element showing name, designation, phone and photo. newInstance puts the array's JSON text into
 * the fragment arguments, and onCreateView parses it back and wraps it in an inline BaseAdapter.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.kgl_2020.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One tab of the committee or of the referees and marshals: its people, one row each. */
public class CommitteeTabFragment extends Fragment {

    public static final CommitteeTabFragment newInstance(String message, JSONArray details) {
        CommitteeTabFragment f = new CommitteeTabFragment();
        Bundle bdl = new Bundle(2);
        bdl.putString("EXTRA_MESSAGE", message);
        // The array travels as text because a Bundle cannot hold a JSONArray; onCreateView parses
        // this RESULT string back.
        bdl.putString("RESULT", details.toString());
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        try {
            // If parsing fails, the trace is printed and the ListView is returned with no adapter,
            // so the tab shows empty.
            final JSONArray people = new JSONArray(getArguments().getString("RESULT"));
            list.setAdapter(new BaseAdapter() {
                public int getCount() {
                    return people.length();
                }

                public JSONObject getItem(int position) {
                    return people.optJSONObject(position);
                }

                public long getItemId(int position) {
                    return position;
                }

                public View getView(int position, View view, ViewGroup parent) {
                    // Only a new row is inflated; a recycled view passed in is refilled in place.
                    if (view == null)
                        view = inflater.inflate(R.layout.list_committee, parent, false);
                    JSONObject person = getItem(position);
                    ((TextView) view.findViewById(R.id.txt_name)).setText(person.optString("name"));
                    ((TextView) view.findViewById(R.id.txt_designation)).setText(person.optString("designation"));
                    ((TextView) view.findViewById(R.id.txt_phone)).setText(person.optString("phone"));
                    // The default_ drawable shows while loading and again if loading fails;
                    // DiskCacheStrategy.ALL keeps both the fetched and the resized image on disk.
                    Glide.with(view).load(person.optString("image")).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_).error(R.drawable.default_)
                            .into((ImageView) view.findViewById(R.id.img_member));
                    return view;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
