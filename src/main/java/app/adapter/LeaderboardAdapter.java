/*
 * Turns a list of LeaderboardRow objects into leaderboard rows, one per entry, each built from a
 * freshly inflated layout. The constructor reads the device height from PrefStore and loads the
 * regular font once. getView derives the header strip heights from that height, shows the header
 * blocks only on the first row, fills in the team's stats in the regular font and hands the team
 * image to Glide. getItem and getItemId both just return the position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.kgl_2020.R;

import app.golf.PrefStore;
import model.LeaderboardRow;

import java.util.ArrayList;

public class LeaderboardAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    Context context;
    ArrayList<LeaderboardRow> items;
    PrefStore prefs;

    /**
     * Device height, read once from PrefStore in the constructor; every row's strip heights are
     * percentages of it.
     */
    public int screenHeight;
    Typeface regularFont;

    public LeaderboardAdapter(Context context, ArrayList<LeaderboardRow> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;

        prefs = new PrefStore(context);
        screenHeight = prefs.getDeviceHeight();
        prefs.getDeviceWidth();
        // Created once here and shared by every row, so getView does not reload the font asset for
        // each row.
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = null;

        // A new row is inflated on every call and convertView is never reused, so no state from an
        // earlier row can carry over into this one.
        vi = inflater.inflate(R.layout.list_leaderboard, null);

        LinearLayout tab = (LinearLayout) vi.findViewById(R.id.ll_tab_control);
        // Multiplying before dividing keeps integer precision: a height of 1920 gives 1920 * 6 /
        // 100 = 115 (115.2 truncated), and the same value sizes both strips.
        int height = screenHeight * 6 / 100;
        tab.getLayoutParams().height = height;

        LinearLayout tab_content = (LinearLayout) vi.findViewById(R.id.ll_main_view);
        LinearLayout tab_7_top = (LinearLayout) vi.findViewById(R.id.ll_tab_control_sub7);
        tab_7_top.getLayoutParams().height = height;

        final LeaderboardRow item = items.get(position);

        // only the first row shows the header
        int visibility = View.VISIBLE;
        if (position == 0) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        // Both blocks get the same visibility: VISIBLE at position 0, and GONE everywhere else,
        // which also frees the space they would take.
        tab.setVisibility(visibility);
        tab_content.setVisibility(visibility);

        TextView teamp_name = (TextView) vi.findViewById(R.id.tv_team_name);
        teamp_name.setText(item.getTeam());
        teamp_name.setTypeface(regularFont);

        TextView teampplayed = (TextView) vi.findViewById(R.id.team_p);
        teampplayed.setText(item.getPlayed());
        teampplayed.setTypeface(regularFont);

        TextView teamLoss = (TextView) vi.findViewById(R.id.team_l);
        teamLoss.setText(item.getLost());
        teamLoss.setTypeface(regularFont);

        TextView teamPoints = (TextView) vi.findViewById(R.id.team_pts);
        teamPoints.setText(item.getPoints());
        teamPoints.setTypeface(regularFont);

        TextView teamND = (TextView) vi.findViewById(R.id.team_nd);
        teamND.setText(item.getNetDifference());
        teamND.setTypeface(regularFont);

        TextView teamWon = (TextView) vi.findViewById(R.id.team_w);
        teamWon.setText(item.getWon());
        teamWon.setTypeface(regularFont);

        TextView teamTie = (TextView) vi.findViewById(R.id.team_t);
        teamTie.setText(item.getTied());
        teamTie.setTypeface(regularFont);

        ImageView teamImage = (ImageView) vi.findViewById(R.id.img_team);
        // Glide ties the load to the context's lifecycle, caches both the source and the resized
        // result on disk, skips the fade-in, and shows the default_ drawable while loading and
        // when the load fails.
        Glide.with(context)
                .load(item.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.drawable.default_)
                .error(R.drawable.default_)
                .into(teamImage);

        return vi;
    }
}
