/*
 * Shows match records as rows in a RecyclerView, with alternating shades. When a tapped row has
 * both a game id and a match id, it opens a popup menu just below that row. The menu's actions
 * either store those ids in PrefStore and open NewPlayersRoomActivity, or open ShowChartActivity
 * with a score card web address built from the same ids. The adapter reads the caller's list by
 * position and keeps the activity that starts these screens.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.golf.PrefStore;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.NewPlayersRoomActivity;
import com.prirenia.kgl_2020.activity.ShowChartActivity;
import model.MatchRecord;

import java.util.List;

public class MatchResultAdapter extends RecyclerView.Adapter<MatchResultAdapter.MatchViewHolder> {
    Activity activity;
    PrefStore settings;
    /**
     * This is the same list object the caller passed in. getItemCount and onBindViewHolder read it
     * by position on every call, so it must not be emptied under a position the view still shows.
     */
    private List<MatchRecord> matches;

    /**
     * Looks up each child view of a row once when the holder is created, so binding only sets
     * text, colour and a listener.
     */
    public class MatchViewHolder extends RecyclerView.ViewHolder {
        public TextView againstNameText;
        public TextView dateText;
        public LinearLayout rootLayout;
        public TextView statusText;
        public TextView withNameText;

        public MatchViewHolder(View view) {
            super(view);
            this.dateText = (TextView) view.findViewById(R.id.tv_date);
            this.withNameText = (TextView) view.findViewById(R.id.tv_with_name);
            this.againstNameText = (TextView) view.findViewById(R.id.tv_against_name);
            this.statusText = (TextView) view.findViewById(R.id.tv_status);
            this.rootLayout = (LinearLayout) view.findViewById(R.id.llRootCurPre);
        }
    }

    public MatchResultAdapter(Activity activity, List<MatchRecord> list, String winMatch, int position) {
        this.matches = list;
        this.activity = activity;
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(activity.getAssets(), "fonts/light.ttf");
        this.settings = new PrefStore(activity);
        settings.getDeviceHeight();
        settings.getDeviceWidth();
    }

    @Override
    public int getItemCount() {
        return this.matches.size();
    }


    @Override
    public void onBindViewHolder(MatchViewHolder matchViewHolder, int position) {
        final MatchRecord match = this.matches.get(position);
        matchViewHolder.dateText.setText(match.getDate());
        matchViewHolder.withNameText.setText(match.getWithName());
        matchViewHolder.againstNameText.setText(match.getAgainstName());
        matchViewHolder.statusText.setText(match.getStatus());
        // Odd positions are white and even ones light grey: rows 0, 2 and 4 are grey, rows 1 and 3
        // are white. Both branches set a colour, so a recycled row never keeps the shade of its
        // previous position.
        if (position % 2 == 1) {
            matchViewHolder.rootLayout.setBackgroundColor(Color.WHITE);
        } else {
            matchViewHolder.rootLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
        }
        // The listener captures this position's record as a final local. A recycled holder gets a
        // fresh listener on each bind, so a tap always refers to the record currently shown.
        matchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // matches("") is true only for an empty string, so the tap does nothing unless
                // both ids are non-empty.
                if (!match.getGameId().matches("") && !match.getMatchId().matches("")) {
                    MatchResultAdapter.this.showDropDown(view, match.getGameId(), match.getMatchId());
                }
            }
        });

    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MatchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_member_win_details, viewGroup, false));
    }

    /**
     * Reads the tapped row's screen position and inflates the drop-down menu into a full-size,
     * focusable popup that closes on an outside touch. It then wires each menu entry to its screen
     * and shows the popup.
     */
    public void showDropDown(View anchor, final String gameId, final String matchId) {

        int[] location = new int[2];
        // location[0] receives the x and location[1] the y of the anchor's top-left corner, in
        // screen pixels.
        anchor.getLocationOnScreen(location);

        LayoutInflater mInflater = LayoutInflater.from(activity);
        View popupView = mInflater.inflate(R.layout.custom_drop_down, null, false);
        // Declared final so the close listener below can dismiss this same popup.
        final PopupWindow popup = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, false);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Creation Of Children Views
        TextView updateResultButton = (TextView) popupView.findViewById(R.id.btn_update_result);
        TextView updateNetScoreButton = (TextView) popupView.findViewById(R.id.btn_update_net_score);
        TextView viewScoreCardButton = (TextView) popupView.findViewById(R.id.btn_view_score_card);
        TextView closeButton = (TextView) popupView.findViewById(R.id.tv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        // Update result stores the ids in PrefStore and sets user select mode to DISABLED before
        // starting the room screen. The ids also travel as extras, along with page set to Adapter.
        updateResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MatchResultAdapter.this.activity, NewPlayersRoomActivity.class);
                intent.putExtra("game_id", gameId);
                intent.putExtra("match_id", matchId);
                settings.setGameId(gameId);
                settings.setMatchId(matchId);
                settings.setUserSelectMode("DISABLED");
                intent.putExtra("page", "Adapter");
                activity.startActivity(intent);
            }
        });
        // Differs from update result only in the stored settings: the selected hole number is
        // reset to 0 and user select mode is set to ENABLED.
        updateNetScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MatchResultAdapter.this.activity, NewPlayersRoomActivity.class);
                intent.putExtra("game_id", gameId);
                intent.putExtra("match_id", matchId);
                settings.setSelectedHoleNo(0);
                settings.setGameId(gameId);
                settings.setMatchId(matchId);
                settings.setUserSelectMode("ENABLED");
                intent.putExtra("page", "Adapter");
                activity.startActivity(intent);
            }
        });
        viewScoreCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MatchResultAdapter.this.activity, ShowChartActivity.class);
                // The score card address takes match_id and game_id as query parameters, in that
                // order.
                String linkNoLogin = "http://golf.example/league/scorecard/score_card.php?" + "match_id=" + matchId + "&game_id=" + gameId;
                intent.putExtra("Web_link", linkNoLogin);
                activity.startActivity(intent);
            }
        });

        // With NO_GRAVITY the x and y are absolute screen coordinates. The popup starts at the
        // row's left edge, 60 pixels below its top, so a row whose top is at y=400 gives y=460.
        popup.showAtLocation(popupView, Gravity.NO_GRAVITY, location[0], location[1] + 60);


    }
}
