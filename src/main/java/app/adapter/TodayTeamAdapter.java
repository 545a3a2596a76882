/*
 * Lists LeaderboardRow entries in a compact form: team name, points and team image. getView reuses
 * the view the list passes in or inflates list_item_todays, and bindView fills it from the item at
 * that position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.kgl_2020.R;

import model.LeaderboardRow;

import java.text.ParseException;
import java.util.List;

public class TodayTeamAdapter extends BaseAdapter {

    Context context;

    private List<LeaderboardRow> items;

    public TodayTeamAdapter(Context context, List<LeaderboardRow> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LeaderboardRow getItem(int position) {
        // Returns the row itself, so a position outside 0 to getCount() - 1 throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every field is overwritten, and Glide's into cancels any earlier load for the same
     * ImageView, so a reused row never keeps the previous team's data or image.
     */
    public void bindView(final int position, View convertView) throws ParseException {
        TextView team_name = (TextView) convertView.findViewById(R.id.tv_team_name);
        team_name.setText(items.get(position).getTeam());

        TextView team_point = (TextView) convertView.findViewById(R.id.tv_team_point);
        team_point.setText(items.get(position).getPoints());

        ImageView iv_team_image = (ImageView) convertView.findViewById(R.id.iv_team_image);
        // The image is cached on disk in both source and resized form, with the default_ drawable
        // shown while loading and when loading fails.
        Glide.with(context).load(items.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_)
                .error(R.drawable.default_).into(iv_team_image);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        try {
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_todays, null);
            }else {
                view = convertView;
            }
            bindView(position,view);
        }catch (ParseException e){
            // Only ParseException is caught; runtime exceptions from binding reach the list.
            e.printStackTrace();
        }
        return view;
    }
}
