/*
 * Shows one hole of a two-against-two match and lets the user change the four players' scores for
 * that hole. newInstance packs every value into an argument Bundle, and onCreateView reads that
 * Bundle back, fills the card's views and makes a tap on the card open showScorePicker. The picker
 * turns each player's current point text into a grid position with parseScore and keeps new
 * choices in the selectedIndex and selectedPointText fields. On Done it hands them to
 * submitScores, which posts them with Volley after mapping grid values back to symbols through
 * toDisplayScore. On a "yes" reply it returns to NewPlayersRoomActivity with the activities above
 * it cleared.
 */
package app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.adapter.GridAdapter;
import app.golf.AppUtil;
import app.golf.PrefStore;

import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.NewPlayersRoomActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * Each instance covers one hole, and instances differ only by the Bundle from newInstance, so the
 * keys written there must match the keys read in onCreateView and the getters exactly.
 */
public class HoleDetailsFragment extends Fragment {
    /**
     * Created by showProgress and set back to null by dismissProgress, so each request after a
     * dismissal gets a fresh dialog with its own message.
     */
    private ProgressDialog progressDialog;
    /**
     * Team names from the Bundle; showScorePicker copies them into the dialog headers.
     */
    String myTeamName, oppTeamName;
    /**
     * Bound in onCreateView. showScorePicker later reads names and point text back from these
     * views rather than from the String fields, so the picker starts from whatever the card
     * currently shows.
     */
    public TextView myTeamNameView, oppTeamNameView, myTeamParticipant1IdView, myTeamParticipant2IdView, oppTeamParticipant1IdView, oppTeamParticipant2IdView;
     public TextView myTeamParticipant1NameView, myTeamParticipant2NameView, oppTeamParticipant1NameView, oppTeamParticipant2NameView;
     public TextView myTeamParticipant1PointView, myTeamParticipant2PointView, oppTeamParticipant1PointView, oppTeamParticipant2PointView;
    public TextView myWinningStatusView, oppWinningStatusView;
    public TextView myTeam1NetScoreView,myTeam2NetScoreView,oppTeam1NetScoreView,oppTeam2NetScoreView,parView,strokeView,
    myTeamStrokeHole1View,myTeamStrokeHole2View,oppTeamStrokeHole1View,oppTeamStrokeHole2View;
     /**
      * Participant ids as read from the Bundle. submitScores prefixes them with "", so a null id
      * is sent as the text "null".
      */
     String myParticipant1Id, myParticipant2Id, oppParticipant1Id, oppParticipant2Id;
     String myParticipant1Point, myParticipant2Point, oppParticipant1Point, oppParticipant2Point;
    String myParticipant1Name, myParticipant2Name, oppParticipant1Name, oppParticipant2Name;
    String myWinningStatus, oppWinningStatus;
    /**
     * userSession supplies the select mode that styles the status views, and the logged-in
     * player's member id, name and team id for the request.
     */
    PrefStore userSession;String gameId,matchId,finalGameResultText = "";
    /**
     * Net scores are shown as received, with no parsing or arithmetic.
     */
    String myTeam1NetScore,myTeam2NetScore,oppTeam1NetScore,oppTeam2NetScore;
    String pacePlayText = "";
    String par = "";
    String stroke = "";
    /**
     * Captured in onCreateView and later passed to AppUtil.addRequest when a score update is
     * queued.
     */
    Activity activity;
    String myTeamId = "";
    String oppTeamId = "";
    /**
     * Grid positions chosen in the picker, from 0 to 10, or -1 when no cell is chosen.
     * showScorePicker resets them every time it opens.
     */
    int selectedIndex1 = -1;
    int selectedIndex2 = -1;
    int selectedIndex3 = -1;
    int selectedIndex4 = -1;
    /**
     * Point text per player, equal to the selected position plus one: "1" to "9", or "10" and "11"
     * for the "-" and "X" cells. It stays empty when no cell is chosen.
     */
    String selectedPointText1 = "";
    String selectedPointText2 = "";
    String selectedPointText3 = "";
    String selectedPointText4 = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the container attaches it. Everything below runs in
        // one try, so any exception stops filling the remaining views, but the partly filled view
        // is still returned.
        View view = inflater.inflate(R.layout.list_hole_details, container, false);
        try {
            userSession = new PrefStore(getActivity());
            // Holds the Bundle built in newInstance. A fragment created any other way has none, so
            // the first getString throws and control jumps to the catch at the end.
            final Bundle myBundle = getArguments();
            activity = getActivity();
             myTeamNameView = (TextView) view.findViewById(R.id.tv_my_team_name);
             oppTeamNameView = (TextView) view.findViewById(R.id.tv_opp_team_name);
             myTeamParticipant1IdView = (TextView) view.findViewById(R.id.tv_my_team_participant1_id);
             myTeamParticipant2IdView = (TextView) view.findViewById(R.id.tv_my_team_participant2_id);
             oppTeamParticipant1IdView = (TextView) view.findViewById(R.id.tv_opp_team_participant1_id);
             oppTeamParticipant2IdView = (TextView) view.findViewById(R.id.tv_opp_team_participant2_id);
             myTeamParticipant1NameView = (TextView) view.findViewById(R.id.tv_my_team_participant1_name);
             myTeamParticipant2NameView = (TextView) view.findViewById(R.id.tv_my_team_participant2_name);
             oppTeamParticipant1NameView = (TextView) view.findViewById(R.id.tv_opp_team_participant1_name);
             oppTeamParticipant2NameView = (TextView) view.findViewById(R.id.tv_opp_team_participant2_name);
             myTeamParticipant1PointView = (TextView) view.findViewById(R.id.tv_my_team_participant1_point);
             myTeamParticipant2PointView = (TextView) view.findViewById(R.id.tv_my_team_participant2_point);
             oppTeamParticipant1PointView = (TextView) view.findViewById(R.id.tv_opp_team_participant1_point);
             oppTeamParticipant2PointView = (TextView) view.findViewById(R.id.tv_opp_team_participant2_point);
             myWinningStatusView = (TextView) view.findViewById(R.id.tvmy_team_wining_status);
             oppWinningStatusView = (TextView) view.findViewById(R.id.tvopp_team_wining_status);
             myTeam1NetScoreView = (TextView) view.findViewById(R.id.tv_my_team1_net_score);
             myTeam2NetScoreView = (TextView) view.findViewById(R.id.tv_my_team2_net_score);
             oppTeam1NetScoreView = (TextView) view.findViewById(R.id.tv_opp_team1_net_score);
             oppTeam2NetScoreView = (TextView) view.findViewById(R.id.tv_opp_team2_net_score);
             parView = (TextView) view.findViewById(R.id.tv_par);
             strokeView = (TextView) view.findViewById(R.id.tv_str);
             myTeamStrokeHole1View = (TextView) view.findViewById(R.id.tv_my_team_sh1);
             myTeamStrokeHole2View = (TextView) view.findViewById(R.id.tv_my_team_sh2);
             oppTeamStrokeHole1View = (TextView) view.findViewById(R.id.tv_opp_team_sh1);
             oppTeamStrokeHole2View = (TextView) view.findViewById(R.id.tv_opp_team_sh2);
            TextView holeNoView = (TextView) view.findViewById(R.id.tv_hole_no);
            ImageView rightArraowSelectImage = (ImageView) getActivity().findViewById(R.id.img_right_arrow);
             // Keys mix naming styles, such as "my_team_id" beside "oppTeamId" and
             // "myTeamparticipant1Id" with a lowercase p. Each must match newInstance character
             // for character, or the value reads as null.
             myTeamName = myBundle.getString("myTeamName");
             oppTeamName = myBundle.getString("oppTeamName");
             myParticipant1Id = myBundle.getString("myTeamparticipant1Id");
             myParticipant1Name = myBundle.getString("myTeamparticipant1Name");
             myParticipant1Point = myBundle.getString("myTeamparticipant1Point");
             myParticipant2Id = myBundle.getString("myTeamparticipant2Id");
             myParticipant2Name = myBundle.getString("myTeamparticipant2Name");
             myParticipant2Point = myBundle.getString("myTeamparticipant2Point");
             oppParticipant1Id = myBundle.getString("oppTeamparticipant1Id");
             oppParticipant1Name = myBundle.getString("oppTeamparticipant1Name");
             oppParticipant1Point = myBundle.getString("oppTeamparticipant1Point");
             oppParticipant2Id = myBundle.getString("oppTeamparticipant2Id");
             oppParticipant2Name = myBundle.getString("oppTeamparticipant2Name");
             oppParticipant2Point = myBundle.getString("oppTeamparticipant2Point");
             myWinningStatus = myBundle.getString("myTeamWinningSts");
             oppWinningStatus = myBundle.getString("oppTeamWinningSts");
             myTeamId = myBundle.getString("my_team_id");
             oppTeamId = myBundle.getString("oppTeamId");
             gameId = myBundle.getString("gameId");
             matchId = myBundle.getString("matchId");
             finalGameResultText = myBundle.getString("final_game_result_text1");
             pacePlayText = myBundle.getString("pace_of_play_text");
             par = myBundle.getString("par");
             stroke = myBundle.getString("stroke");
             myTeam1NetScore = myBundle.getString("myTeam1_net_score");
             myTeam2NetScore = myBundle.getString("myTeam2_net_score");
             oppTeam1NetScore = myBundle.getString("oppTeam1_net_score");
             oppTeam2NetScore = myBundle.getString("oppTeam2_net_score");
            // underline team name views
             myTeamNameView.setPaintFlags(myTeamNameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
             oppTeamNameView.setPaintFlags(oppTeamNameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            myTeamNameView.setText(myTeamName);
            oppTeamNameView.setText(oppTeamName);
             myTeamParticipant1IdView.setText(myParticipant1Id);
             myTeamParticipant1NameView.setText(myParticipant1Name);
             myTeamParticipant2IdView.setText(myParticipant2Id);
             myTeamParticipant2NameView.setText(myParticipant2Name);
             oppTeamParticipant1IdView.setText(oppParticipant1Id);
             oppTeamParticipant1NameView.setText(oppParticipant1Name);
             oppTeamParticipant2IdView.setText(oppParticipant2Id);
             oppTeamParticipant2NameView.setText(oppParticipant2Name);
             // Par and stroke are shown as received strings.
             parView.setText(par);
             strokeView.setText(stroke);

            // A marker shows only when its flag equals "YES" ignoring case. INVISIBLE rather than
            // GONE keeps the marker's space, so the row layout does not shift. A missing flag
            // makes equalsIgnoreCase throw here and skips all later setup.
            if ((myBundle.getString("myTeam1_stroke_hole").equalsIgnoreCase("YES"))){
                myTeamStrokeHole1View.setVisibility(View.VISIBLE);
            }
            else {
                myTeamStrokeHole1View.setVisibility(View.INVISIBLE);
            }

            if ((myBundle.getString("myTeam2_stroke_hole").equalsIgnoreCase("YES"))){
                myTeamStrokeHole2View.setVisibility(View.VISIBLE);
            }
            else {
                myTeamStrokeHole2View.setVisibility(View.INVISIBLE);
            }

            if ((myBundle.getString("oppTeam1_stroke_hole").equalsIgnoreCase("YES"))){
                oppTeamStrokeHole1View.setVisibility(View.VISIBLE);
            }
            else {
                oppTeamStrokeHole1View.setVisibility(View.INVISIBLE);
            }

            if ((myBundle.getString("oppTeam2_stroke_hole").equalsIgnoreCase("YES"))){
                oppTeamStrokeHole2View.setVisibility(View.VISIBLE);
            }
            else {
                oppTeamStrokeHole2View.setVisibility(View.INVISIBLE);
            }

            // tvFinalText is a static view on NewPlayersRoomActivity that every hole fragment
            // writes to. It must already exist when this runs, and of the two calls the later one
            // decides the visible text.
            NewPlayersRoomActivity.tvFinalText.setText(finalGameResultText);
            NewPlayersRoomActivity.tvFinalText.setText(pacePlayText);
            // getHoleNo reads "holeno" as an int, which gives "Hole 0" when the key is absent.
            holeNoView.setText("Hole " + getHoleNo());
            // Both branches size the two status views to 100 by 100 pixels, with 30sp text in the
            // accent color. ENABLED mode also makes them non-clickable and disabled and sets their
            // text early.
            if(userSession.getUserSelectMode().equalsIgnoreCase("ENABLED")) {
                LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) myWinningStatusView.getLayoutParams();
                layoutparams.height = 100;
                layoutparams.width = 100;
                myWinningStatusView.setLayoutParams(layoutparams);

                LinearLayout.LayoutParams layoutparams2 = (LinearLayout.LayoutParams) oppWinningStatusView.getLayoutParams();
                layoutparams2.height = 100;
                layoutparams2.width = 100;
                oppWinningStatusView.setLayoutParams(layoutparams2);

                // setTextSize with a single argument takes scaled pixels, so the status text
                // follows the user's font scale.
                myWinningStatusView.setTextSize(30);
                oppWinningStatusView.setTextSize(30);
                myWinningStatusView.setTextColor(Color.parseColor(AppUtil.accentColor));
                oppWinningStatusView.setTextColor(Color.parseColor(AppUtil.accentColor));

                myWinningStatusView.setClickable(false);
                oppWinningStatusView.setClickable(false);

                myWinningStatusView.setEnabled(false);
                oppWinningStatusView.setEnabled(false);

                myWinningStatusView.setText(getMyWinningStatus());
                oppWinningStatusView.setText(getOppWinningStatus());
            }else
            {
                LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) myWinningStatusView.getLayoutParams();
                layoutparams.height = 100;
                layoutparams.width = 100;
                myWinningStatusView.setLayoutParams(layoutparams);

                LinearLayout.LayoutParams layoutparams2 = (LinearLayout.LayoutParams) oppWinningStatusView.getLayoutParams();
                layoutparams2.height = 100;
                layoutparams2.width = 100;
                oppWinningStatusView.setLayoutParams(layoutparams2);

                myWinningStatusView.setTextSize(30);
                oppWinningStatusView.setTextSize(30);
                myWinningStatusView.setTextColor(Color.parseColor(AppUtil.accentColor));
                oppWinningStatusView.setTextColor(Color.parseColor(AppUtil.accentColor));
            }

            // Overrides whatever text the mode branch set. An empty status shows "?", and any
            // other value shows the Bundle value. A null status throws here and skips the point
            // views and card listener below.
            if (myWinningStatus.equalsIgnoreCase("")) {
                myWinningStatusView.setText("?");
            } else {
                myWinningStatusView.setText(getMyWinningStatus());
            }

            if (oppWinningStatus.equalsIgnoreCase("")) {
                oppWinningStatusView.setText("?");
            } else {
                oppWinningStatusView.setText(oppWinningStatus);
            }

            myTeam1NetScoreView.setText(myTeam1NetScore);
            myTeam2NetScoreView.setText(myTeam2NetScore);
            oppTeam1NetScoreView.setText(oppTeam1NetScore);
            oppTeam2NetScoreView.setText(oppTeam2NetScore);

            // An empty point becomes "+", the placeholder that parseScore later reads as no score.
            setScoreText(myTeamParticipant1PointView, myParticipant1Point);
            setScoreText(myTeamParticipant2PointView, myParticipant2Point);
            setScoreText(oppTeamParticipant1PointView, oppParticipant1Point);
            setScoreText(oppTeamParticipant2PointView, oppParticipant2Point);
            // A tap anywhere on the card opens one picker covering all four players of this hole.
            CardView card = (CardView) view.findViewById(R.id.card_view);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showScorePicker();
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();

        }
        return view;
    }

    /**
     * Maps picker point text back to symbols: "10" becomes "-" and "11" becomes "X", and other
     * text passes through, so "4" stays "4" and "" stays "". String.matches needs the whole string
     * to match, so "110" is left alone. A null input throws and is caught, and the method returns
     * "".
     */
    public String toDisplayScore(String pointText) {
        try {
            if (pointText.matches("10")) {
                pointText = "-";
            } else if (pointText.matches("11")) {
                pointText = "X";
            }
        } catch (Exception e) {
            e.printStackTrace();
            pointText = "";
        }
        return pointText;
    }

    /**
     * Converts a point view's text to a zero-based position in the picker's list of 1 to 9, "-"
     * and "X". Blank, "+" or "?" leave res at 0, "-" gives 10, "X" gives 11, and other text is
     * parsed as an integer. Subtracting one yields the position: "5" gives 4, "-" gives 9, "X"
     * gives 10, and blank gives -1, meaning no preselected cell.
     */
    public int parseScore(TextView tv) {
        int res = 0;
        try {
            String tvText = "";
            tvText = tvText + tv.getText().toString().trim();
            if (tvText.matches("") || tvText.matches("\\+") || tvText.matches("\\?")) {
                // no score entered yet
            } else if (tvText.matches("-") || tvText.equalsIgnoreCase("X")) {
                if (tvText.matches("-")) {
                    res = 10;
                } else if (tvText.matches("X")) {
                    res = 11;
                }

            } else {
                try {
                    // Text that is not a number, such as "abc", fails parseInt. The exception is
                    // logged, res stays 0, and the method returns -1.
                    if (!tv.getText().toString().trim().isEmpty() && !tv.getText().toString().matches("\\+")) {

                        res = Integer.parseInt(tv.getText().toString());
                    }


                } catch (NumberFormatException numberFormatException) {
                    numberFormatException.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        res = res - 1;
        return res;
    }

    /**
     * Autoboxed from Bundle.getInt, which returns 0 when "holeno" is absent. submitScores sends
     * this value as the hole parameter.
     */
    public Integer getHoleNo() {
        return getArguments().getInt("holeno");
    }

    /**
     * Reads the Bundle again rather than the myWinningStatus field, but both come from the same
     * key, so they agree.
     */
    public String getMyWinningStatus() {
        return getArguments().getString("myTeamWinningSts");
    }

    public String getOppWinningStatus() {
        return getArguments().getString("oppTeamWinningSts");
    }

    /**
     * Although it is not static, it never touches the receiving instance. It builds a new fragment
     * and attaches the Bundle, so any instance can act as the factory. Arguments are kept by the
     * framework when a fragment is recreated, which is why every value travels in the Bundle.
     */
    public HoleDetailsFragment newInstance(String myTeamName,
                                           String oppTeamName, String myTeamParticipant1Id,
                                           String myTeamParticipant1Name,
                                           String myTeamParticipant1Point, String myTeamParticipant2Id,
                                           String myTeamParticipant2Name,
                                           String myTeamParticipant2Point, String oppTeamParticipant1Id,
                                           String oppTeamParticipant1Name,
                                           String oppTeamParticipant1Point, String oppTeamParticipant2Id,
                                           String oppTeamParticipant2Name,
                                           String oppTeamParticipant2Point,
                                           final Integer holeno,
                                           String myWinningStatus,
                                           String oppWinningStatus, String oppTeamId, String myTeamId, String gameId, String matchId,
                                           String finalGameResultText, String pacePlayText, String par, String stroke,
                                           String myTeam1NetScore, String myTeam2NetScore, String oppTeam1NetScore, String oppTeam2NetScore,
                                           String myTeam1StrokeHole, String myTeam2StrokeHole,String oppTeam1StrokeHole, String oppTeam2StrokeHole){
        Bundle args = new Bundle();
        args.putString("myTeamName", myTeamName);
        args.putString("oppTeamName", oppTeamName);
        args.putString("myTeamparticipant1Id", myTeamParticipant1Id);
        args.putString("myTeamparticipant1Name", myTeamParticipant1Name);
        args.putString("myTeamparticipant1Point", myTeamParticipant1Point);
        args.putString("myTeamparticipant2Id", myTeamParticipant2Id);
        args.putString("myTeamparticipant2Name", myTeamParticipant2Name);
        args.putString("myTeamparticipant2Point", myTeamParticipant2Point);
        args.putString("oppTeamparticipant1Id", oppTeamParticipant1Id);
        args.putString("oppTeamparticipant1Name", oppTeamParticipant1Name);
        args.putString("oppTeamparticipant1Point", oppTeamParticipant1Point);
        args.putString("oppTeamparticipant2Id", oppTeamParticipant2Id);
        args.putString("oppTeamparticipant2Name", oppTeamParticipant2Name);
        args.putString("oppTeamparticipant2Point", oppTeamParticipant2Point);
        // putInt unboxes holeno, so a null hole number throws NullPointerException here.
        args.putInt("holeno", holeno);
        args.putString("myTeamWinningSts", myWinningStatus);
        args.putString("oppTeamWinningSts", oppWinningStatus);
        args.putString("oppTeamId", oppTeamId);
        args.putString("my_team_id", myTeamId);
        args.putString("gameId", gameId);
        args.putString("matchId", matchId);
        args.putString("final_game_result_text1", finalGameResultText);
        args.putString("pace_of_play_text", pacePlayText);
        args.putString("par", par);
        args.putString("stroke", stroke);
        // onCreateView reads these stroke-hole flags with equalsIgnoreCase("YES"), so each one
        // must be non-null.
        args.putString("myTeam1_stroke_hole", myTeam1StrokeHole);
        args.putString("myTeam2_stroke_hole", myTeam2StrokeHole);
        args.putString("oppTeam1_stroke_hole", oppTeam1StrokeHole);
        args.putString("oppTeam2_stroke_hole", oppTeam2StrokeHole);
        args.putString("myTeam1_net_score", myTeam1NetScore);
        args.putString("myTeam2_net_score", myTeam2NetScore);
        args.putString("oppTeam1_net_score", oppTeam1NetScore);
        args.putString("oppTeam2_net_score", oppTeam2NetScore);
        HoleDetailsFragment holeDetailsFragment = new HoleDetailsFragment();
        holeDetailsFragment.setArguments(args);
        return holeDetailsFragment;
    }

    /**
     * An empty point becomes "+", the placeholder that parseScore reads as no score. Other text
     * such as "4" or "-" is shown as is. A null point throws and is caught, which leaves the view
     * with its layout text.
     */
    public void setScoreText(TextView tv, String pointText) {

        try {
            if (pointText.matches("") || pointText.matches("-") && pointText.matches("X")) {
                tv.setText("+");
            } else {
                tv.setText("" + pointText);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a dialog with one 11-cell grid per player. Selection state lives in fields rather than
     * locals because the grid listeners and the Done handler read it after this method returns.
     */
    public void showScorePicker() {
        try {
            // Reset first so choices from an earlier, cancelled dialog never carry into this one.
            selectedIndex1 = -1;
            selectedIndex2 = -1;
            selectedIndex3 = -1;
            selectedIndex4 = -1;
            selectedPointText1 = "";
            selectedPointText2 = "";
            selectedPointText3 = "";
            selectedPointText4 = "";
            int team1player1ScoreIndex, team1player2ScoreIndex, team2player1ScoreIndex, team2player2ScoreIndex;
            // Preselection comes from the card's current text. For example, a view showing "X"
            // gives 10, the last cell, and one showing "+" gives -1, no cell.
            team1player1ScoreIndex = parseScore(myTeamParticipant1PointView);
            team1player2ScoreIndex = parseScore(myTeamParticipant2PointView);
            team2player1ScoreIndex = parseScore(oppTeamParticipant1PointView);
            team2player2ScoreIndex = parseScore(oppTeamParticipant2PointView);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getLayoutInflater();
            // A null parent is enough here because the dialog supplies the container through
            // setView.
            final View dialogView = inflater.inflate(R.layout.custom_grid_alert_for_update, null);
            // we inflate the custom layout we created
            builder.setView(dialogView);
            // Position p holds the value p+1 for 1 to 9, and "-" and "X" sit at 9 and 10. p+1
            // therefore gives "10" and "11" for them, which toDisplayScore maps back to the
            // symbols.
            final String[] gridAlertList = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "-", "X"};

            ((TextView) dialogView.findViewById(R.id.tv_myTeamName)).setText(myTeamName);
            ((TextView) dialogView.findViewById(R.id.tv_team1_player1)).setText(myTeamParticipant1NameView.getText().toString());
            ((TextView) dialogView.findViewById(R.id.tv_team1_player2)).setText(myTeamParticipant2NameView.getText().toString());
            ((TextView) dialogView.findViewById(R.id.tv_oppTeamName)).setText(oppTeamName);
            ((TextView) dialogView.findViewById(R.id.tv_team2_player1)).setText(oppTeamParticipant1NameView.getText().toString());
            ((TextView) dialogView.findViewById(R.id.tv_team2_player2)).setText(oppTeamParticipant2NameView.getText().toString());

            final GridView grid1 = (GridView) dialogView.findViewById(R.id.grid_1);
            final GridView grid2 = (GridView) dialogView.findViewById(R.id.grid_2);
            final GridView grid3 = (GridView) dialogView.findViewById(R.id.grid_3);
            final GridView grid4 = (GridView) dialogView.findViewById(R.id.grid_4);
            // One adapter per grid so each keeps its own highlighted cell, while all four share
            // the same value array.
            final GridAdapter adapter1 = new GridAdapter(getActivity(), gridAlertList);
            final GridAdapter adapter2 = new GridAdapter(getActivity(), gridAlertList);
            final GridAdapter adapter3 = new GridAdapter(getActivity(), gridAlertList);
            final GridAdapter adapter4 = new GridAdapter(getActivity(), gridAlertList);

            grid1.setAdapter(adapter1);
            grid2.setAdapter(adapter2);
            grid3.setAdapter(adapter3);
            grid4.setAdapter(adapter4);
            // A preselected cell also seeds the point text, so pressing Done without touching a
            // grid sends the existing score again rather than an empty one.
            if (team1player1ScoreIndex > -1) {
                adapter1.setSelectedPosition(team1player1ScoreIndex);
                selectedIndex1 = team1player1ScoreIndex;
                selectedPointText1 = "" + (selectedIndex1 + 1);
            }
            if (team1player2ScoreIndex > -1) {
                adapter2.setSelectedPosition(team1player2ScoreIndex);
                selectedIndex2 = team1player2ScoreIndex;
                selectedPointText2 = "" + (selectedIndex2 + 1);
            }
            if (team2player1ScoreIndex > -1) {
                adapter3.setSelectedPosition(team2player1ScoreIndex);
                selectedIndex3 = team2player1ScoreIndex;
                selectedPointText3 = "" + (selectedIndex3 + 1);
            }
            if (team2player2ScoreIndex > -1) {
                adapter4.setSelectedPosition(team2player2ScoreIndex);
                selectedIndex4 = team2player2ScoreIndex;
                selectedPointText4 = "" + (selectedIndex4 + 1);
            }
            // Each tap replaces that player's choice. These listeners only ever set a position,
            // never -1, so a chosen cell stays chosen until the dialog closes.
            grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    adapter1.setSelectedPosition(position);
                    selectedIndex1 = position;
                    selectedPointText1 = "" + (selectedIndex1 + 1);

                }
            });
            grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    adapter2.setSelectedPosition(position);
                    selectedIndex2 = position;
                    selectedPointText2 = "" + (selectedIndex2 + 1);


                }
            });
            grid3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    adapter3.setSelectedPosition(position);
                    selectedIndex3 = position;
                    selectedPointText3 = "" + (selectedIndex3 + 1);


                }
            });
            grid4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    adapter4.setSelectedPosition(position);
                    selectedIndex4 = position;
                    selectedPointText4 = "" + (selectedIndex4 + 1);


                }
            });

            // Back press or an outside touch only closes the dialog; only Done submits.
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            ((TextView) dialogView.findViewById(R.id.tv_Done)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed before submitting, because submitScores shows its own progress
                    // dialog.
                    dialog.dismiss();
                    // This team's two visible names are joined with ";", for example "A;B", and
                    // sent as the logged participants together with all four point texts.
                    submitScores(myTeamParticipant1NameView.getText().toString() + ";" + myTeamParticipant2NameView.getText().toString(),
                            selectedPointText1, selectedPointText2, selectedPointText3, selectedPointText4);
                }
            });
            ((ImageView) dialogView.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Runs only when a network is active; otherwise it only shows a toast. Volley calls getParams
     * when it sends the request, so the fields and userSession are read at that moment.
     */
    public void submitScores(final String loggedParticipantNames, final String team1player1Point, final String team1player2Point, final String team2player1Point, final String team2player2Point) {
        if (isNetworkConnected()) {
            // Shown before queuing and closed in both the success and error listeners, so every
            // outcome closes it.
            showProgress("Loading...");
            StringRequest scoreUpdateRequest = new StringRequest(Request.Method.POST, "https://scores.example/api/update_points_against_hole_only_score_v2.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    try {
                        // A reply that is not JSON or lacks "process_status" throws and is logged,
                        // leaving the user on this screen with the progress dialog already closed.
                        JSONObject resp = new JSONObject(response);
                        String postUpdateStatus = resp.getString("process_status");
                        if (postUpdateStatus.equalsIgnoreCase("yes")) {
                            // CLEAR_TOP finishes any activities above an existing
                            // NewPlayersRoomActivity and delivers this intent with page set to
                            // "fragment". A reply other than "yes" does nothing.
                            Intent intent = new Intent(getActivity(), NewPlayersRoomActivity.class);
                            intent.putExtra("page", "fragment");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, including a server error response, shows this same message
                    // and closes the progress dialog.
                    Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
                    dismissProgress();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Team 1 is always this user's side and team 2 the opponent, matching the grid
                    // order in the picker. Each point goes through toDisplayScore, so "10" and
                    // "11" are sent as "-" and "X", and an untouched grid sends "".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("match_id", matchId);
                    params.put("game_id", gameId);
                    params.put("participant_id", userSession.getPlayerMemberId());
                    // The hole number is sent as its decimal text, for example "7".
                    params.put("hole", getHoleNo().toString());
                    params.put("logged_participants", loggedParticipantNames);
                    params.put("updated_by", userSession.getPlayerMemberName());
                    params.put("logged_team_id", userSession.getPlayerTeamId());

                    params.put("team1_id", myTeamId);
                    params.put("team1_participant1_id", "" + myParticipant1Id);
                    params.put("team1_participant1_point", "" + toDisplayScore(team1player1Point));
                    params.put("team1_participant2_id", "" + myParticipant2Id);
                    params.put("team1_participant2_point", "" + toDisplayScore(team1player2Point));

                    params.put("team2_id", oppTeamId);
                    params.put("team2_participant1_id", "" + oppParticipant1Id);
                    params.put("team2_participant1_point", "" + toDisplayScore(team2player1Point));
                    params.put("team2_participant2_id", "" + oppParticipant2Id);
                    params.put("team2_participant2_point", "" + toDisplayScore(team2player2Point));
                    return params;
                }
            };
            // Queued through AppUtil with the activity captured in onCreateView.
            AppUtil.addRequest(activity, scoreUpdateRequest);
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The message is applied only when the dialog is created, so a dialog still held keeps its
     * first message. It cannot be cancelled, so the user cannot close it while the request runs.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * True only when an active network exists and reports itself connected. It says nothing about
     * whether the server answers.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();

    }
    /**
     * Clears the field after dismissing so the next showProgress builds a new dialog. Calling it
     * when no dialog is showing does nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
