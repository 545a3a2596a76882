/*
 * Shows a standings table with a tappable logo above it. newInstance packs the JSON array text, a
 * logo image link and a web link into the arguments. onCreateView loads the logo with Glide and
 * wires the tap to open WebViewActivity. It then parses each standing, turns empty numeric fields
 * into "0", stores each row in the database and in items, and binds them to a LeaderboardAdapter
 * with a help footer. The tap hands its link and title to the next screen through static AppUtil
 * fields, so these are set before the activity is started.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.WebViewActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.LeaderboardAdapter;
import app.database.DatabaseHelper;
import app.golf.AppUtil;
import model.LeaderboardRow;

public class LeaderboardFragment extends Fragment{
    ArrayList<LeaderboardRow> items = new ArrayList<LeaderboardRow>();
    DatabaseHelper database;
    static ArrayList<JSONArray> jsonArrays = new ArrayList<>();
    public static final LeaderboardFragment newInstance(String message, JSONArray result,String image,String link)
    {jsonArrays.add(result);
        LeaderboardFragment f = new LeaderboardFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString("EXTRA_MESSAGE", message);
        bdl.putString("RESULT",result.toString());
        bdl.putString("IMAGE",image);
        bdl.putString("WEBLINK",link);

        f.setArguments(bdl);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.fragment_leaderboard, container, false);

        database = new DatabaseHelper(getActivity());
        String result = getArguments().getString("RESULT");
        String imageLink = getArguments().getString("IMAGE");
        String webLink = getArguments().getString("WEBLINK");


          // items lives across view recreations of the same instance, so clearing it prevents
          // duplicate rows.
          items.clear();
        ListView glist_a = (ListView)v.findViewById(R.id.list_group_a);
        ImageView iv_logo = (ImageView)v.findViewById(R.id.img_logo);

        Glide.with(getActivity()).load(imageLink).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_).error(R.drawable.default_)
                .into(iv_logo);



        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              try{

                  // matches("") is true only for the empty string, so any non-empty link goes on
                  // to the network check. A null link throws here; the catch below prints it and
                  // the tap does nothing.
                  if (!webLink.matches("")) {
                      if (AppUtil.isNetworkConnected(getActivity())) {

                          // The intent carries no extras. The link and title are passed only
                          // through these static AppUtil fields, which are set before
                          // startActivity.
                          AppUtil.baseUrl = webLink;
                          AppUtil.pageTitle = "Leader Board";

                          Intent intent = new Intent(getActivity(), WebViewActivity.class);
                          getActivity().startActivity(intent);
                      } else {
                          // Without a connection no activity starts; only the shared no-internet
                          // message is shown.
                          Toast.makeText(getActivity(), AppUtil.noInternetMessage, Toast.LENGTH_SHORT).show();

                      }

                  } else {
                      Toast.makeText(getActivity(), "Details not found.", Toast.LENGTH_SHORT).show();
                  }


              }catch (Exception e){
                  e.printStackTrace();
              }
            }
        });

        try {

        JSONArray jArray = new JSONArray(result);

        for(int i=0;i<jArray.length();i++){
            JSONObject standing = jArray.getJSONObject(i);

            // Each getString throws if its key is absent. That ends the whole loop, and neither
            // the adapter nor the footer is set.
            String points = standing.getString("points");
            String team = standing.getString("team");
            String played = standing.getString("played");
            String wins = standing.getString("won");
            String losses = standing.getString("lost");
            String noResult = standing.getString("noresult");
            String group = standing.getString("group");

            String net_difference = standing.getString("net_difference");
            String img = standing.getString("team_image");

            // Empty counts become "0". For example, played "" and won "3" yield played "0" and
            // wins "3". The team, group and image fields are kept as they are.
            if(played.isEmpty()){
                played="0";
            }

            if(wins.isEmpty()){
                wins="0";
            }
            if(losses.isEmpty()){
                losses="0";
            }

            if(noResult.isEmpty()){
                noResult="0";
            }

            if(points.isEmpty()) {
                points = "0";
            }

            if(net_difference.isEmpty()){
                net_difference="0";
            }

            LeaderboardRow row = new LeaderboardRow(points,team,played,wins,losses,noResult,net_difference,group,img);
            // The row is stored before it is added to items, so a later failure still leaves
            // earlier rows in the database.
            database.insertStanding(row);

            items.add(row);

        }
        LeaderboardAdapter adapter = new LeaderboardAdapter(getActivity(), items);

        glist_a.setAdapter(adapter);

        // The footer is inflated with no parent and added after the adapter. Because it sits
        // inside the try, it appears only when every standing parsed.
        LayoutInflater inflater1 = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater1.inflate(R.layout.footer_help_leaderboard, null);
        glist_a.addFooterView(footerView);


    } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }
}
