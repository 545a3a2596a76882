/*
 * Builds a list of teams from a JSON array handed over through the fragment's arguments.
 * newInstance stores the array as text in the argument bundle. onCreateView parses it back and
 * turns each object into a Team in group "A". Each Team is written to the local database through
 * DatabaseHelper and shown with a TeamAdapter. A parse error or missing key is caught and printed,
 * so the inflated view is still returned.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import model.Team;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.TeamAdapter;
import app.database.DatabaseHelper;

public class GroupFragment extends Fragment {

    ArrayList<Team> items = new ArrayList<Team>();
    DatabaseHelper database;
    static ArrayList<JSONArray> jsonArrays = new ArrayList<>();

    /**
     * The array goes into the Bundle as its toString text, and onCreateView parses that text back
     * with new JSONArray.
     */
    public static final GroupFragment newInstance(String message, JSONArray result) {
        jsonArrays.add(result);

        GroupFragment f = new GroupFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString("EXTRA_MESSAGE", message);
        bdl.putString("RESULT", result.toString());
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_group, container, false);

        try {

            database = new DatabaseHelper(getActivity());
            String result = getArguments().getString("RESULT");

            // items is an instance field, so clearing it first stops rows from doubling when the
            // view is rebuilt for the same fragment instance.
            items.clear();

            ListView glist_a = (ListView) v.findViewById(R.id.list_group_a);

            JSONArray jArray = new JSONArray(result);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject team = jArray.getJSONObject(i);

                // getString throws JSONException if a key is absent. Control then jumps to the
                // catch, and the adapter is never set, so the list stays empty.
                String id = team.getString("id");
                String teamName = team.getString("team");
                String handicap = team.getString("handicap");
                String the_image_link = team.getString("the_image_link");
                String owners = team.getString("owners");
                String total_played_by_the_team = team.getString("total_played_by_the_team");

                String the_team_popup_image_link= team.getString("the_team_popup_image_link");

                // The group label is the fixed "A" for every team built here.
                Team item = new Team(id, teamName, handicap, the_image_link, owners, total_played_by_the_team,"A",the_team_popup_image_link);

                items.add(item);
                // Rows are inserted as they are parsed. If element 3 fails, elements 0 to 2 stay
                // in the database even though nothing is displayed.
                database.insertTeam(item);

            }

            BaseAdapter adapter = new TeamAdapter(getActivity(), items);

            glist_a.setAdapter(adapter);

            adapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }


}
