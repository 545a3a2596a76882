/*
 * Renders match results as an expandable list. Each group is a header string, and its children are
 * the GameResult entries stored in childMap under that string. A child row decodes a
 * semicolon-separated detail string into player names, scores, team names, ranks and a web link.
 * It sizes its views as percentages of the device width and height that the constructor reads from
 * PrefStore. Tapping a child opens ShowChartActivity with its link, and headers show an arrow
 * turned to match the group's state.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.golf.PrefStore;
import model.GameResult;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.ShowChartActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ResultExpandableAdapter extends BaseExpandableListAdapter {
    Typeface boldFont;
    /**
     * Children keyed by group title. A title with no entry counts as having no children in
     * getChildrenCount.
     */
    HashMap<String, ArrayList<GameResult>> childMap;
    Context context;
    ArrayList<String> groups;
    Typeface regularFont;
    /**
     * Device size in pixels from PrefStore. Every padding and size set as a percentage below is
     * computed from these two values.
     */
    public int screenWidth;
    public int screenHeight;
    PrefStore settings;

    public ResultExpandableAdapter(Context context, Activity activity, ArrayList<String> groups, HashMap<String, ArrayList<GameResult>> childMap) {
        this.context = context;
        this.groups = groups;
        this.childMap = childMap;
        this.settings = new PrefStore(context);
        this.screenHeight = this.settings.getDeviceHeight();
        this.screenWidth = this.settings.getDeviceWidth();
        this.regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");
        // The bold font is applied only to rank cells whose value is B.
        this.boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
    }

    /**
     * Returns null when the map is empty. Otherwise it looks up the group's list by title, and a
     * title with no entry throws a NullPointerException.
     */
    public Object getChild(int groupPosition, int childPostion) {
        String key = this.groups.get(groupPosition);
        return this.childMap.size() > 0 ? this.childMap.get(key).get(childPostion) : null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {

        // Looks up the child the same way as getChild, but without the empty-map check. A new row
        // is inflated for every call.
        final GameResult result = this.childMap.get(this.groups.get(groupPosition)).get(childPosition);
        convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.expended_child_result_details, null);
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_main_details);
        TextView txt_playerOne = (TextView) convertView.findViewById(R.id.txt_playerOne);
        txt_playerOne.setTypeface(this.regularFont);
        // Integer percentage arithmetic: on a 1080-pixel-wide screen, 1080*2/100 gives 21 pixels
        // of left padding.
        txt_playerOne.setPadding((this.screenWidth * 2) / 100, 0, 0, 0);
        TextView txt_playerTwo = (TextView) convertView.findViewById(R.id.txt_playerTwo);
        txt_playerTwo.setTypeface(this.regularFont);
        txt_playerTwo.setPadding((this.screenWidth * 2) / 100, 0, 0, 0);
        TextView txt_playerthree = (TextView) convertView.findViewById(R.id.txt_playerThree);
        txt_playerthree.setTypeface(this.regularFont);
        txt_playerthree.setPadding((this.screenWidth * 2) / 100, 0, 0, 0);
        TextView txt_playerfour = (TextView) convertView.findViewById(R.id.txt_playerFour);
        txt_playerfour.setTypeface(this.regularFont);
        // After this padding, the row root is set to 25% of screen height and the first-played bar
        // to 7%. A 1920-pixel-high screen gives 480 and 134 pixels.
        txt_playerfour.setPadding((this.screenWidth * 2) / 100, 0, 0, 0);
        ((LinearLayout) convertView.findViewById(R.id.ll_rootChild)).getLayoutParams().height = (this.screenHeight * 25) / 100;
        ((LinearLayout) convertView.findViewById(R.id.ll_played_first)).getLayoutParams().height = (this.screenHeight * 7) / 100;
        TextView txt_team1player1 = (TextView) convertView.findViewById(R.id.txt_team_1_participent_1_rank);
        txt_team1player1.setTypeface(this.regularFont);
        TextView txt_team1player2 = (TextView) convertView.findViewById(R.id.txt_team_1_participent_2_rank);
        txt_team1player2.setTypeface(this.regularFont);
        TextView txt_team2player1 = (TextView) convertView.findViewById(R.id.txt_team_2_participent_1_rank);
        txt_team2player1.setTypeface(this.regularFont);
        TextView txt_team2player2 = (TextView) convertView.findViewById(R.id.txt_team_2_participent_2_rank);
        txt_team2player2.setTypeface(this.regularFont);
        TextView txt_won1 = (TextView) convertView.findViewById(R.id.txt_won1);
        txt_won1.setTypeface(this.regularFont);
        // Score labels get 7% left padding, which is 7560/100 = 75 pixels on a 1080-pixel-wide
        // screen.
        txt_won1.setPadding((this.screenWidth * 7) / 100, 0, 0, 0);
        TextView txt_won2 = (TextView) convertView.findViewById(R.id.txt_won2);
        txt_won2.setTypeface(this.regularFont);
        txt_won2.setPadding((this.screenWidth * 7) / 100, 0, 0, 0);
        // The -1 limit keeps trailing empty fields, so a detail ending in ";" still yields an
        // empty link at index 12. Fewer than 13 fields throws ArrayIndexOutOfBoundsException
        // below. Field order: 0-3 player names, 4-5 the two scores, 6-7 team names, 8-11 ranks
        // (team 1 players 1 and 2, then team 2 players 1 and 2), and 12 the web link.
        String[] fields = result.detail.split(";", -1);
        String playerOne = fields[0];
        String playerTwo = fields[1];
        String playerThree = fields[2];
        String playerFour = fields[3];
        String scoreOne = fields[4];
        String scoreTwo = fields[5];
        String team1Name = fields[6];
        String team2Name = fields[7];
        String t1pl1Rank = fields[8];
        String t1pl2Rank = fields[9];
        String t2pl1Rank = fields[10];
        String t2pl2Rank = fields[11];
        // Final so the click listener below can capture this row's link.
        final String webLink = fields[12];
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(ResultExpandableAdapter.this.context, ShowChartActivity.class);
                intent.putExtra("Web_link", webLink);
                ResultExpandableAdapter.this.context.startActivity(intent);
            }
        });
        // matches("0") is true only for exactly "0". A name of "0" is blanked, while "10" or an
        // empty field is shown unchanged.
        if (playerOne.matches("0")) {
            playerOne = "";
        }
        if (playerTwo.matches("0")) {
            playerTwo = "";
        }
        if (playerThree.matches("0")) {
            playerThree = "";
        }
        if (playerFour.matches("0")) {
            playerFour = "";
        }
        if (team1Name.matches("0")) {
        }
        if (team2Name.matches("0")) {
        }
        txt_playerOne.setText(playerOne);
        txt_playerTwo.setText(playerTwo);
        txt_playerthree.setText(playerThree);
        txt_playerfour.setText(playerFour);
        txt_won1.setText(scoreOne);
        txt_won2.setText(scoreTwo);
        // Rank cells get 1% left padding, which is 10 pixels at a width of 1080.
        txt_team1player1.setPadding((this.screenWidth * 1) / 100, 0, 0, 0);
        txt_team1player2.setPadding((this.screenWidth * 1) / 100, 0, 0, 0);
        txt_team2player1.setPadding((this.screenWidth * 1) / 100, 0, 0, 0);
        txt_team2player2.setPadding((this.screenWidth * 1) / 100, 0, 0, 0);
        // Each rank cell follows the same rule. "0" gives empty text. "B" gives a bold, white 13
        // sp label on the blue circle. Any other value gives white text on the green circle. Each
        // cell is a square 7.5% of screen width on a side, so 1080*7.5/100 gives 81 pixels.
        if (t1pl1Rank.matches("0")) {
            txt_team1player1.setText("");
            txt_team1player1.getLayoutParams().width = (int) ((this.screenWidth * 7.5d) / 100.0d);
        } else {
            Boolean t1pl1RankIsB = t1pl1Rank.matches("B");
            txt_team1player1.setText(t1pl1Rank);
            if (t1pl1RankIsB) {
                txt_team1player1.setTextSize(13.0f);
                txt_team1player1.setTypeface(this.boldFont);
                txt_team1player1.setTextColor(Color.parseColor("#FFFFFF"));
                txt_team1player1.setBackgroundResource(R.drawable.circle_blue);
            } else {
                txt_team1player1.setTextColor(Color.parseColor("#FFFFFF"));
                txt_team1player1.setBackgroundResource(R.drawable.circle_green);
            }
            txt_team1player1.getLayoutParams().width = (int) ((this.screenWidth * 7.5d) / 100.0d);
        }
        txt_team1player1.getLayoutParams().height = (int) ((this.screenWidth * 7.5d) / 100.0d);
        if (t1pl2Rank.matches("0")) {
            txt_team1player2.setText("");
        } else {
            Boolean t1pl2RankIsB = t1pl2Rank.matches("B");
            txt_team1player2.setText(t1pl2Rank);
            txt_team1player2.setTextColor(Color.parseColor("#FFFFFF"));
            if (t1pl2RankIsB) {
                txt_team1player2.setTextSize(13.0f);
                txt_team1player2.setTypeface(this.boldFont);
                txt_team1player2.setBackgroundResource(R.drawable.circle_blue);
            } else {
                txt_team1player2.setBackgroundResource(R.drawable.circle_green);
            }
        }
        // Width and height are set outside the branch, so a blank rank cell takes the same square
        // as a filled one.
        txt_team1player2.getLayoutParams().width = (int) ((this.screenWidth * 7.5d) / 100.0d);
        txt_team1player2.getLayoutParams().height = (int) ((this.screenWidth * 7.5d) / 100.0d);
        if (t2pl1Rank.matches("0")) {
            txt_team2player1.setText("");
        } else {
            Boolean t2pl1RankIsB = t2pl1Rank.matches("B");
            txt_team2player1.setText(t2pl1Rank);
            txt_team2player1.setTextColor(Color.parseColor("#FFFFFF"));
            if (t2pl1RankIsB) {
                txt_team2player1.setBackgroundResource(R.drawable.circle_blue);
                txt_team2player1.setTypeface(this.boldFont);
                txt_team2player1.setTextSize(13.0f);
            } else {
                txt_team2player1.setBackgroundResource(R.drawable.circle_green);
            }
        }
        txt_team2player1.getLayoutParams().width = (int) ((this.screenWidth * 7.5d) / 100.0d);
        txt_team2player1.getLayoutParams().height = (int) ((this.screenWidth * 7.5d) / 100.0d);
        if (t2pl2Rank.matches("0")) {
            txt_team2player2.setText("");
        } else {
            Boolean t2pl2RankIsB = t2pl2Rank.matches("B");
            txt_team2player2.setText(t2pl2Rank);
            if (t2pl2RankIsB) {
                txt_team2player2.setTextColor(Color.parseColor("#FFFFFF"));
                txt_team2player2.setBackgroundResource(R.drawable.circle_blue);
                txt_team2player2.setTypeface(this.boldFont);
                txt_team2player2.setTextSize(13.0f);
            } else {
                txt_team2player2.setTextColor(Color.parseColor("#FFFFFF"));
                txt_team2player2.setBackgroundResource(R.drawable.circle_green);
            }
        }
        txt_team2player2.getLayoutParams().width = (int) ((this.screenWidth * 7.5d) / 100.0d);
        txt_team2player2.getLayoutParams().height = (int) ((this.screenWidth * 7.5d) / 100.0d);
        ImageView img1 = (ImageView) convertView.findViewById(R.id.img_team1);
        ImageView img2 = (ImageView) convertView.findViewById(R.id.img_team2);
        return convertView;
    }

    /**
     * Returns 0 when the map is empty or holds no list for this group's title. Unlike getChild, it
     * never throws for a missing key.
     */
    public int getChildrenCount(int groupPosition) {
        ArrayList<GameResult> children = null;
        String key = this.groups.get(groupPosition);
        if (this.childMap.size() > 0) {
            children = this.childMap.get(key);
        }
        if (children != null) {
            return children.size();
        }
        return 0;
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Reuses convertView when one is given. Each call hides the count label and sets the padding
     * and image heights as screen percentages; the icon height is 3% of height, 5760/100 = 57
     * pixels on a 1920-pixel screen.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        String headerTitle = (String) getGroup(groupPosition);
        View headerView = convertView;
        if (convertView == null) {
            headerView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.expended_header, null);
        }
        ((TextView) headerView.findViewById(R.id.tv_count)).setVisibility(View.GONE);
        TextView lblListHeader = (TextView) headerView.findViewById(R.id.tv_header);
        lblListHeader.setPadding((this.screenWidth * 5) / 100, 0, 0, 0);
        ImageView arrowImage = (ImageView) headerView.findViewById(R.id.iv_exp);
        arrowImage.getLayoutParams().height = (int) ((this.screenHeight * 2.5d) / 100.0d);
        ImageView iconImageView = (ImageView) headerView.findViewById(R.id.img_header_icon);
        iconImageView.getLayoutParams().height = (this.screenHeight * 3) / 100;
        iconImageView.setImageResource(R.drawable.small_ball_green);
        lblListHeader.setText(headerTitle);
        lblListHeader.setTypeface(this.regularFont);
        arrowImage.setImageResource(R.drawable.side_arrow);

        // Expanded groups turn the side arrow 90 degrees. -360 is a full turn, so a collapsed
        // header shows the arrow unrotated. Both branches set a rotation, so a reused header never
        // keeps a stale angle.
        if (isExpanded) {
            arrowImage.setRotation(90.0f);
        } else {
            arrowImage.setRotation(-360.0f);
        }
        return headerView;
    }

    /**
     * Ids are plain positions, so the list view cannot tie an id to an item across data changes.
     */
    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
