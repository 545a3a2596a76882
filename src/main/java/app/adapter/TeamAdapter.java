/*
 * Lists Team entries with the team name in bold, the owners in the regular font and the team image
 * loaded by Glide, reusing any view the list passes in. Tapping a row stores the team's name, id
 * and total played in PrefStore. It then starts TeamDetails with the id and name read back from
 * PrefStore and the popup image link as extras. The fonts are loaded once in the constructor and
 * shared by every row.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.prirenia.kgl_2020.activity.TeamDetails;

import app.golf.PrefStore;
import model.Team;

import java.text.ParseException;
import java.util.List;

/**
 * A class that makes Team UI adaptable
 */

public class TeamAdapter extends BaseAdapter {
    Context context;
    PrefStore prefs;
    Typeface boldFont;
    Typeface regularFont;
    private List<Team> items = null;

    public TeamAdapter(Context context, List<Team> items) {
        this.context = context;
        this.items = items;
        prefs = new PrefStore(context);
        prefs.getDeviceHeight();
        prefs.getDeviceWidth();
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
    }

    public int getCount() {
        return items.size();
    }

    public Team getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void bindView(final int position, View convertView) throws ParseException {
        final LinearLayout ll_rootChild = (LinearLayout) convertView.findViewById(R.id.ll_rootChild);


        TextView team_name = (TextView) convertView.findViewById(R.id.txt_name);
        team_name.setTypeface(boldFont);
        team_name.setText(items.get(position).getName());

        TextView captain = (TextView) convertView.findViewById(R.id.txt_cap);
        captain.setTypeface(regularFont);
        // The captain text view shows the team's owners string.
        captain.setText(items.get(position).getOwners());


        // A new listener is set on every bind, so a reused row always opens the team now at its
        // position.
        ll_rootChild.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                System.out.println("the_team_popup_image_link_107 "+items.get(position).getPopupImage());
                prefs.setTeamName(items.get(position).getName());
                prefs.setTeamId(items.get(position).getId());
                prefs.setTotalPlayedByTheTeam(items.get(position).getTotalPlayed());
                Intent go = new Intent(context, TeamDetails.class);
                // These extras come from PrefStore getters called right after the setters above,
                // so they carry whatever PrefStore returns for the values just stored.
                go.putExtra("team_id", prefs.getTeamId());
                go.putExtra("team_name", prefs.getTeamName());
                // String concatenation makes this extra always a String, so a null link arrives as
                // the four-letter text "null".
                go.putExtra("team_popup_image_link",""+items.get(position).getPopupImage());
                context.startActivity(go);
            }
        });


        ImageView img_team =  convertView.findViewById(R.id.img_team);
        // Images are cached on disk in both source and resized form but kept out of Glide's memory
        // cache, so each bind reloads from disk or network; default_ shows while loading and on
        // failure.
        Glide.with(context)
                .load(items.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_)
                .error(R.drawable.default_)
                .skipMemoryCache(true)
                .into(img_team);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_team, null);
            } else {
                view = convertView;
            }
            bindView(position, view);
        } catch (ParseException e) {
            // Only ParseException is caught; runtime exceptions from binding reach the list.
            e.printStackTrace();
        }

        return view;
    }


}
