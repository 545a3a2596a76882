/*
 * Shows match results in the shared group list layout. newInstance stores the JSON array text in
 * the arguments. onCreateView parses each object into a ResultItem, writes it to the database and
 * lists it through ResultListAdapter. When no item was built, the finally block shows an
 * empty-state panel whose redirect text closes the host activity.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.ResultListAdapter;
import app.database.DatabaseHelper;
import model.ResultItem;

public class ResultFragment extends Fragment {

    ArrayList<ResultItem> items = new ArrayList<ResultItem>();
    DatabaseHelper database;
    static ArrayList<JSONArray> jsonArrays = new ArrayList<>();

    public static final ResultFragment newInstance(String message, JSONArray result) {
        jsonArrays.add(result);
        ResultFragment f = new ResultFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString("EXTRA_MESSAGE", message);
        bdl.putString("RESULT", result.toString());
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_group, container, false);
        database = new DatabaseHelper(getActivity());
        String result = getArguments().getString("RESULT");


        ListView glist_a = (ListView) v.findViewById(R.id.list_group_a);
        try {

            // Reset items
            items.clear();

            JSONArray jArray = new JSONArray(result);



            for (int i = 0; i < jArray.length(); i++) {
                JSONObject match = jArray.getJSONObject(i);

                String id = match.getString("id");
                String teams = match.getString("teams");
                String date = match.getString("date");
                String time = match.getString("time");
                String score_board = match.getString("score_board");
                String winner_name = match.getString("winner_name");
                String results = match.getString("results");
                String image_name = match.getString("image_name");
                String team1 = match.getString("team1");
                String team2 = match.getString("team2");
                // optString returns "" for a missing key, so the two image URLs are optional while
                // every other key here is required.
                String team1_image = match.optString("team1_image_url");
                String team2_image = match.optString("team2_image_url");
                String text1 = match.getString("text1");
                String text2 = match.getString("text2");
                String group = match.getString("group");
                String result_data = match.getString("result_data");

                // Insert Items
                ResultItem item = new ResultItem(id, teams, date, time, score_board, winner_name, results, image_name, team1, team2, text1, text2, group, result_data, team1_image, team2_image);
                // Each item is added to the list before its database insert. A throw from the
                // insert therefore still leaves that item in items.
                items.add(item);
                database.insertResult(item);

            }

            ResultListAdapter adapter = new ResultListAdapter(getActivity(), items);

            glist_a.setAdapter(adapter);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // finally runs after success and after a caught error alike. The panel appears when
            // the array is empty or the first element fails. If the third element fails, two items
            // remain, so no panel shows, yet no adapter was set either.
            if (items.size() == 0) {
                View view_empty = v.findViewById(R.id.view_empty);
                view_empty.setVisibility(View.VISIBLE);

                // The panel's children are looked up inside view_empty itself.
                ImageView iv_empty_section = (ImageView) view_empty.findViewById(R.id.iv_empty_section);
                iv_empty_section.setImageResource(R.drawable.noresult);
                TextView tv_empty_title = (TextView) view_empty.findViewById(R.id.tv_empty_title);
                tv_empty_title.setText("Results yet to posted !!");

                TextView tv_empty_details = (TextView) view_empty.findViewById(R.id.tv_empty_details);
                tv_empty_details.setText("Lookout for this space for result details");

                TextView tv_empty_redirect = (TextView) view_empty.findViewById(R.id.tv_empty_redirect);
                tv_empty_redirect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Closes the whole host activity, returning to the screen below it.
                        getActivity().finish();


                    }
                });

            }

        }

        return v;
    }

}
