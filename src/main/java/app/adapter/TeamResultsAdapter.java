/*
 * Feeds an expandable list whose group rows are header strings and whose child rows each show one
 * match result: four players, two winner labels, four rank badges and two team logos. Each child's
 * data comes from a single semicolon-separated scores string, which getChildView splits into fixed
 * fields. Sizes and paddings are percentages of screenHeight and screenWidth, read once in the
 * constructor. Tapping a child's details area opens ShowChartActivity with the link field from
 * that string. Group rows show the header text and an arrow rotated by expansion state.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.golf.PrefStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import model.MatchResult;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.ShowChartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TeamResultsAdapter extends BaseExpandableListAdapter {

    Context context;
    ArrayList<String> groupNames;
    HashMap<String, ArrayList<MatchResult>> childrenByGroup;
    Typeface regularTypeface;
    Typeface boldTypeface;
    PrefStore metrics;
    /**
     * Dimensions read from PrefStore at construction. Every size below is computed from these
     * values, and they are not re-read afterwards.
     */
    public int screenHeight;

    public int screenWidth;
    final Map<String, String> teamSlugs = new HashMap<String, String>();

    /**
     * The order of groupsList fixes group positions, and childrenHashMap maps each group name to
     * its children.
     */
    public TeamResultsAdapter(Context ctx, Activity activity, ArrayList<String> groupsList,
                                HashMap<String, ArrayList<MatchResult>> childrenHashMap) {
        context = ctx;
        groupNames = groupsList;
        childrenByGroup = childrenHashMap;

        metrics = new PrefStore(ctx);
        screenHeight = metrics.getDeviceHeight();
        screenWidth = metrics.getDeviceWidth();

        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object object = null;
        String key = groupNames.get(groupPosition);

        // With an empty map, null is returned; otherwise the group's key is expected to be present
        // in the map.
        if (childrenByGroup.size() > 0)
            object = (childrenByGroup.get(key)).get(childPosition);

        return object;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds each child row from scratch and ignores the recycled view passed in, so no styling
     * from a previous result can carry over into this one.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        View v = view;
        try {
                // The key and child come from MatchResult's static groupNames and childrenByGroup
                // rather than this adapter's fields. Those static collections must line up,
                // position for position, with what getGroupCount and getChildrenCount report.
                String key = MatchResult.groupNames.get(groupPosition);
                final MatchResult child = MatchResult.childrenByGroup.get(key).get(childPosition);
                LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = infalInflater.inflate(R.layout.expended_child_result_details, null);

            LinearLayout ll_main_details = (LinearLayout) v.findViewById(R.id.ll_main_details);
            TextView txt_playerOne  = (TextView) v.findViewById(R.id.txt_playerOne);
            txt_playerOne.setTypeface(regularTypeface);
            // Player names are indented by 2% of screenWidth; on a width of 1080 that is 2160 /
            // 100 = 21 after integer division.
            txt_playerOne.setPadding(screenWidth * 2 / 100, 0, 0, 0);

            TextView txt_team_1_participent_1_rank = (TextView) v.findViewById(R.id.txt_team_1_participent_1_rank);
            txt_team_1_participent_1_rank.setTypeface(regularTypeface);

            TextView txt_team_1_participent_2_rank = (TextView) v.findViewById(R.id.txt_team_1_participent_2_rank);
            txt_team_1_participent_2_rank.setTypeface(regularTypeface);

            TextView txt_team_2_participent_1_rank = (TextView) v.findViewById(R.id.txt_team_2_participent_1_rank);
            txt_team_2_participent_1_rank.setTypeface(regularTypeface);

            TextView txt_team_2_participent_2_rank = (TextView) v.findViewById(R.id.txt_team_2_participent_2_rank);
            txt_team_2_participent_2_rank.setTypeface(regularTypeface);

            TextView txt_playerTwo = (TextView) v.findViewById(R.id.txt_playerTwo);
            txt_playerTwo.setTypeface(regularTypeface);
            txt_playerTwo.setPadding(screenWidth * 2 / 100, 0, 0, 0);

            TextView txt_playerThree = (TextView) v.findViewById(R.id.txt_playerThree);
            txt_playerThree.setTypeface(regularTypeface);
            txt_playerThree.setPadding(screenWidth * 2 / 100, 0, 0, 0);

            TextView txt_playerFour = (TextView) v.findViewById(R.id.txt_playerFour);
            txt_playerFour.setTypeface(regularTypeface);
            txt_playerFour.setPadding(screenWidth * 2 / 100, 0, 0, 0);

            LinearLayout ll_rootChild = (LinearLayout) v.findViewById(R.id.ll_rootChild);
            LayoutParams llParams1 = ll_rootChild.getLayoutParams();
            // Row height is 20% of screenHeight, e.g. 1920 * 20 / 100 = 384. Editing the params
            // object directly takes effect when the view is first laid out.
            llParams1.height = (screenHeight * 20) / 100;

            LinearLayout ll_played_first = (LinearLayout) v.findViewById(R.id.ll_played_first);
            LayoutParams llParams = ll_played_first.getLayoutParams();
            // The first played block takes 7% of the height: 1920 * 7 / 100 = 134.
            llParams.height = (screenHeight * 7) / 100;

            TextView txt_won1 = (TextView) v.findViewById(R.id.txt_won1);
            txt_won1.setTypeface(regularTypeface);
            // Winner labels are indented further, by 7% of the width: 1080 * 7 / 100 = 75.
            txt_won1.setPadding(screenWidth * 7 / 100, 0, 0, 0);

            TextView txt_won2 = (TextView) v.findViewById(R.id.txt_won2);
            txt_won2.setTypeface(regularTypeface);
            txt_won2.setPadding(screenWidth * 7 / 100, 0, 0, 0);

            // The limit of -1 keeps trailing empty fields, so a string ending in empty logo fields
            // still yields 15 entries. With fewer than 15 fields the indexing below throws, and
            // the catch returns the inflated but unfilled row.
            String[] scorsArr = child.scores.split(";", -1);

            // Field layout: 0–3 are player names, 4–5 winner labels, 6–7 team names, 8–11 the four
            // rank badges, 12 the chart link, and 13–14 the team logo URLs.
            String playerOne = scorsArr[0];
            String playerTwo = scorsArr[1];
            String playerThree = scorsArr[2];
            String playerFour = scorsArr[3];
            String playerWonOne = scorsArr[4];
            String playerWonTwo = scorsArr[5];
            String teamOneName = scorsArr[6];
            String teamTwoName = scorsArr[7];
            String playerRankOne = scorsArr[8];
            String playerRankTwo = scorsArr[9];
            String playerRankThree = scorsArr[10];
            String playerRankFour = scorsArr[11];
            // Final so that the click listener below can capture it.
            final String link = scorsArr[12];
            String teamOneLogo = scorsArr[13];
            String teamTwoLogo = scorsArr[14];

            ll_main_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowChartActivity.class);
                    intent.putExtra("Web_link", link);
                    context.startActivity(intent);
                }
            });

            // A field of exactly "0" means no value and is shown as blank text.
            playerOne = playerOne.matches("0") ? "" : playerOne;
            playerTwo = playerTwo.matches("0") ? "" : playerTwo;
            playerThree = playerThree.matches("0") ? "" : playerThree;
            playerFour = playerFour.matches("0") ? "" : playerFour;
            playerWonOne = playerWonOne.matches("0") ? "" : playerWonOne;
            playerWonTwo = playerWonTwo.matches("0") ? "" : playerWonTwo;
            teamOneName = teamOneName.matches("0") ? "" : teamOneName;
            teamTwoName = teamTwoName.matches("0") ? "" : teamTwoName;

            txt_playerOne.setText(playerOne);
            txt_playerTwo.setText(playerTwo);
            txt_playerThree.setText(playerThree);
            txt_playerFour.setText(playerFour);
            txt_won1.setText(playerWonOne);
            txt_won2.setText(playerWonTwo);
            // Rank badges get a 1% left padding, which is 10 on a width of 1080.
            txt_team_1_participent_1_rank.setPadding(screenWidth * 1 / 100, 0, 0, 0);
            txt_team_1_participent_2_rank.setPadding(screenWidth * 1 / 100, 0, 0, 0);
            txt_team_2_participent_1_rank.setPadding(screenWidth * 1 / 100, 0, 0, 0);
            txt_team_2_participent_2_rank.setPadding(screenWidth * 1 / 100, 0, 0, 0);

            // Each rank badge has three styles. "0" gives an empty badge, "B" gives a bold 13sp B
            // on a blue circle, and anything else shows the value in white on a green circle.
            // Every branch sets width and height to the same 7.5% of screenWidth, (int)(7.5 * 1080
            // / 100) = 81, so the circle stays round.
            if (playerRankOne.matches("0")) {
                txt_team_1_participent_1_rank.setText("");
                txt_team_1_participent_1_rank.getLayoutParams().width = (int) (7.5 * screenWidth / 100);
                txt_team_1_participent_1_rank.getLayoutParams().height = (int) (7.5 * screenWidth / 100);
            } else if (playerRankOne.matches("B")) {
                txt_team_1_participent_1_rank.setText(playerRankOne);
                txt_team_1_participent_1_rank.setTextSize(13);
                txt_team_1_participent_1_rank.setTypeface(boldTypeface);
                txt_team_1_participent_1_rank.setTextColor(Color.parseColor("#FFFFFF"));
                txt_team_1_participent_1_rank.setBackgroundResource(R.drawable.circle_blue);
                txt_team_1_participent_1_rank.getLayoutParams().width = (int) (7.5 * screenWidth / 100);
                txt_team_1_participent_1_rank.getLayoutParams().height = (int) (7.5 * screenWidth / 100);
            } else {
                txt_team_1_participent_1_rank.setText(playerRankOne);
                txt_team_1_participent_1_rank.setTextColor(Color.parseColor("#FFFFFF"));
                txt_team_1_participent_1_rank.setBackgroundResource(R.drawable.circle_green);
                txt_team_1_participent_1_rank.getLayoutParams().width = (int) (7.5 * screenWidth / 100);
                txt_team_1_participent_1_rank.getLayoutParams().height = (int) (7.5 * screenWidth / 100);
            }

            // Same three-way styling for the second rank of team one.
            if (playerRankTwo.matches("0")) {
                txt_team_1_participent_2_rank.setText("");
                txt_team_1_participent_2_rank.getLayoutParams().width = (int) (7.5 * screenWidth / 100);
                txt_team_1_participent_2_rank.getLayoutParams().height = (int) (7.5 * screenWidth / 100);
            } else if (playerRankTwo.matches("B")) {
                txt_team_1_participent_2_rank.setText(playerRankTwo);
                txt_team_1_participent_2_rank.setTextColor(Color.parseColor("#FFFFFF"));
                txt_team_1_participent_2_rank.setTextSize(13);
                txt_team_1_participent_2_rank.setTypeface(boldTypeface);
                txt_team_1_participent_2_rank.setBackgroundResource(R.drawable.circle_blue);
                txt_team_1_participent_2_rank.getLayoutParams().width = (int) (7.5 * screenWidth / 100);
                txt_team_1_participent_2_rank.getLayoutParams().height = (int) (7.5 * screenWidth / 100);
            } else {
                txt_team_1_participent_2_rank.setText(playerRankTwo);
                txt_team_1_participent_2_rank.setTextColor(Color.parseColor("#FFFFFF"));
                txt_team_1_participent_2_rank.setBackgroundResource(R.drawable.circle_green);
                txt_team_1_participent_2_rank.getLayoutParams().width = (int) (7.5 * screenWidth / 100);
                txt_team_1_participent_2_rank.getLayoutParams().height = (int) (7.5 * screenWidth / 100);
            }

            // Same three-way styling for the first rank of team two.
            if (playerRankThree.matches("0")) {
                txt_team_2_participent_1_rank.setText("");
                txt_team_2_participent_1_rank.getLayoutParams().width = (int) (7.5 * screenWidth / 100);
                txt_team_2_participent_1_rank.getLayoutParams().height = (int) (7.5 * screenWidth / 100);
            } else if (playerRankThree.matches("B")) {
                txt_team_2_participent_1_rank.setText(playerRankThree);
                txt_team_2_participent_1_rank.setTextColor(Color.parseColor("#FFFFFF"));
                txt_team_2_participent_1_rank.setBackgroundResource(R.drawable.circle_blue);
                txt_team_2_participent_1_rank.setTypeface(boldTypeface);
                txt_team_2_participent_1_rank.setTextSize(13);
                txt_team_2_participent_1_rank.getLayoutParams().width = (int) (7.5 * screenWidth / 100);
                txt_team_2_participent_1_rank.getLayoutParams().height = (int) (7.5 * screenWidth / 100);
            } else {
                txt_team_2_participent_1_rank.setText(playerRankThree);
                txt_team_2_participent_1_rank.setTextColor(Color.parseColor("#FFFFFF"));
                txt_team_2_participent_1_rank.setBackgroundResource(R.drawable.circle_green);
                txt_team_2_participent_1_rank.getLayoutParams().width = (int) (7.5 * screenWidth / 100);
                txt_team_2_participent_1_rank.getLayoutParams().height = (int) (7.5 * screenWidth / 100);
            }

            // Same three-way styling for the second rank of team two.
            if (playerRankFour.matches("0")) {
                txt_team_2_participent_2_rank.setText("");
                txt_team_2_participent_2_rank.getLayoutParams().width = (int) (7.5 * screenWidth / 100);
                txt_team_2_participent_2_rank.getLayoutParams().height = (int) (7.5 * screenWidth / 100);
            } else if (playerRankFour.matches("B")) {
                txt_team_2_participent_2_rank.setText(playerRankFour);
                txt_team_2_participent_2_rank.setTextColor(Color.parseColor("#FFFFFF"));
                txt_team_2_participent_2_rank.setBackgroundResource(R.drawable.circle_blue);
                txt_team_2_participent_2_rank.setTypeface(boldTypeface);
                txt_team_2_participent_2_rank.setTextSize(13);
                txt_team_2_participent_2_rank.getLayoutParams().width = (int) (7.5 * screenWidth / 100);
                txt_team_2_participent_2_rank.getLayoutParams().height = (int) (7.5 * screenWidth / 100);
            } else {
                txt_team_2_participent_2_rank.setText(playerRankFour);
                txt_team_2_participent_2_rank.setTextColor(Color.parseColor("#FFFFFF"));
                txt_team_2_participent_2_rank.setBackgroundResource(R.drawable.circle_green);
                txt_team_2_participent_2_rank.getLayoutParams().width = (int) (7.5 * screenWidth / 100);
                txt_team_2_participent_2_rank.getLayoutParams().height = (int) (7.5 * screenWidth / 100);

            }

            ImageView img_team1 = (ImageView) v.findViewById(R.id.img_team1);
            ImageView img_team2 = (ImageView) v.findViewById(R.id.img_team2);

            teamSlugs.put("AVENGERS", "avengers");
            teamSlugs.put("CLEANTEK UNITED", "cleantek");
            teamSlugs.put("D COMPANY", "d_company");
            teamSlugs.put("DEVILS", "devils");
            teamSlugs.put("EAGLE EYE", "t_eagle_eye_tee");
            teamSlugs.put("EMAMI DOUBLE BULL", "emami_double_bull");
            teamSlugs.put("FLYING TIGER", "flying_tiger");
            teamSlugs.put("FRIENDS FOREVER", "friends_forever");
            teamSlugs.put("GMBK", "gmbk");
            teamSlugs.put("GREENTECH GIANTS", "greentech_giants");
            teamSlugs.put("HILLIBILLIES", "hillibillies");
            teamSlugs.put("JUTIFY JETS", "jutify_jets");
            teamSlugs.put("MERINO ROYALS", "merino_royals");
            teamSlugs.put("MULLIGATORS", "rat_pack");
            teamSlugs.put("NEOTIA NINJAS", "neotia_ninjas");
            teamSlugs.put("OTT ROYALS", "ott_royals");
            teamSlugs.put("PURTI GOLFERS", "purti_golfers");
            teamSlugs.put("PUTT PIRATES", "putt_pirates");
            teamSlugs.put("ROYAL CHEETAHS", "royal_cheetahs");
            teamSlugs.put("ROYAL FLAMINGOS", "royal_flamingos");
            teamSlugs.put("ROYAL REALTORS", "royal_realtors");
            teamSlugs.put("RSH SIGNATURE", "rsh_signature");
            teamSlugs.put("SMASH AND DASH", "smash_dash");
            teamSlugs.put("TEAM HOMVANTAGE", "homvantage");
            teamSlugs.put("THE LAST ROAR", "last_roar");
            teamSlugs.put("TITAN TRIGGERFISHERS", "titan_triggerfishers");
            teamSlugs.put("ULTRATECH LEGENDS", "ultratech_legends");
            teamSlugs.put("VERDANT COLTS", "verdant_colts");

            // Logos load asynchronously. The default drawable shows while loading and stays if the
            // URL is empty or the load fails, and dontAnimate stops a fade-in.
            Glide.with(context)
                    .load(teamOneLogo)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .placeholder(R.drawable.default_)
                    .error(R.drawable.default_)
                    .into(img_team1);

            Glide.with(context)
                    .load(teamTwoLogo)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .placeholder(R.drawable.default_)
                    .error(R.drawable.default_)
                    .into(img_team2);

            return v;

        }catch (Exception e){
            // Any failure, including a short scores string or a missing key, is logged. v is then
            // the partly filled inflated row, or the passed-in view if the lookup itself failed.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Returns 0 when the map is empty or has no entry for the group, so unknown groups show no
     * children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        String key = groupNames.get(groupPosition);
        int childSize = childrenByGroup.size();

        if (childSize > 0) {
            ArrayList<MatchResult> children = childrenByGroup.get(key);
            if (children != null) {
                count = children.size();
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View view, ViewGroup parent) {
        // Unlike child rows, group rows reuse the recycled view and only reset its content.
        String headerTitle = (String) getGroup(groupPosition);
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.expended_header, null);
        }

        TextView tc = (TextView) view.findViewById(R.id.tv_count);
        // The count label in the header layout is always hidden for this list.
        tc.setVisibility(View.GONE);

        TextView tv = (TextView) view.findViewById(R.id.tv_header);
        tv.setPadding(screenWidth * 3 / 100, 0, 0, 0);

        ImageView iv = (ImageView) view.findViewById(R.id.iv_exp);
        // Arrow height is 2.5% of screenHeight, e.g. (int)(1920 * 2.5 / 100) = 48; the ball icon
        // below takes 3%, which is 57.
        iv.getLayoutParams().height = (int) (screenHeight * 2.5 / 100);

        ImageView img_header_icon = (ImageView) view.findViewById(R.id.img_header_icon);
        LayoutParams imagLp = img_header_icon.getLayoutParams();
        imagLp.height = (screenHeight * 3) / 100;
        img_header_icon.setImageResource(R.drawable.small_ball_green);

        tv.setText(headerTitle);
        tv.setTypeface(regularTypeface);

        iv.setImageResource(R.drawable.side_arrow);
        // -360 degrees is a full turn and looks the same as no rotation, so collapsed groups show
        // the arrow as drawn and expanded groups turn it 90 degrees.
        float rotate = -360f;

        if (isExpanded)
            rotate = 90f;

        iv.setRotation(rotate);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must report selectable for the list to deliver clicks on them.
        return true;
    }
}
