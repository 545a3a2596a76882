package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenia.kgl_2020.R;

import app.cache.CacheStrategy;
import app.model.TeamStanding;

import java.text.ParseException;
import java.util.List;

public class TodayTeamAdapter extends BaseAdapter {

    Context context;

    private List<TeamStanding> items;

    public TodayTeamAdapter(Context context, List<TeamStanding> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TeamStanding getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void bindView(final int position, View convertView) throws ParseException {
        TextView team_name = (TextView) convertView.findViewById(R.id.tv_team_name);
        team_name.setText(items.get(position).getTeamName());

        TextView team_point = (TextView) convertView.findViewById(R.id.tv_team_point);
        team_point.setText(items.get(position).getPoints());

        ImageView iv_team_image = (ImageView) convertView.findViewById(R.id.iv_team_image);
        com.bumptech.glide.b_2.u(context).s(items.get(position).getImage()).h(CacheStrategy.ALL).W(R.drawable.default_)
                .l(R.drawable.default_).v0(iv_team_image);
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
            e.printStackTrace();
        }
        return view;
    }
}
