/*
 * Lists a member's matches from a JSON array passed through the arguments. newInstance stores the
 * array text, a message and a position. onCreateView parses each game object into a MatchRecord
 * and shows the records in a vertical RecyclerView through MatchResultAdapter. The message and
 * position are passed on to the adapter unchanged. Nothing is written to the database here.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.MatchResultAdapter;
import model.MatchRecord;

public class MemberWonFragment extends Fragment {
    MatchResultAdapter adapter;
    private List<MatchRecord> items;

    /**
     * position is stored as an int and read back with getInt, which returns 0 if it is absent.
     */
    public static final MemberWonFragment newInstance(String message, int position,JSONArray result)
    { jsonArrays.add(result);
        MemberWonFragment f = new MemberWonFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString("EXTRA_MESSAGE", message);
        bdl.putString("RESULT",result.toString());
        bdl.putInt("POSITION", position);
        f.setArguments(bdl);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.fragment_member, container, false);
        String result = getArguments().getString("RESULT");
        String extra = getArguments().getString("EXTRA_MESSAGE");
        int position = getArguments().getInt("POSITION");


        RecyclerView wonList = (RecyclerView)v.findViewById(R.id.rv_member_wonlist);


        // A fresh list is made on every onCreateView, so earlier records never carry over.
        items = new ArrayList<MatchRecord>();

        try {

            JSONArray jArray = new JSONArray(result);

            for(int i=0;i<jArray.length();i++){
                JSONObject game = jArray.getJSONObject(i);

                // All six keys are required. If any is missing, getString throws and the catch
                // leaves the RecyclerView with no layout manager or adapter.
                String date = game.getString("date");
                String with = game.getString("with");
                String against = game.getString("against");
                String matchStatus = game.getString("gm_status");
                String gameId = game.getString("game_id");
                String matchId = game.getString("match_id");


                MatchRecord row = new MatchRecord(date,with,against,matchStatus,gameId,matchId);

                items.add(row);

            }

            // extra and position come straight from the arguments for the adapter's own use.
            adapter = new MatchResultAdapter(getActivity(), items,extra, position);

            wonList.setLayoutManager(new LinearLayoutManager(getActivity()));

            wonList.setAdapter(adapter);

            // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
            // full relayout when items change.
            wonList.setHasFixedSize(true);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return v;
    }

    static ArrayList<JSONArray> jsonArrays = new ArrayList<>();
}
