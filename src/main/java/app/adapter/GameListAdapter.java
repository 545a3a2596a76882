/*
 * Shows current matches as rows of the list_current_game layout. getView inflates a row only when
 * the list view hands in no recycled one, then bindView fills the row's five texts in a font
 * loaded once at construction. bindView also sets a tap on the row's root that opens
 * LiveScoreDetails with the match's id, image, team names and team images.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.LiveScoreDetails;

import model.CurrentMatch;

import java.util.ArrayList;

public class GameListAdapter extends BaseAdapter {

	/**
	 * Loaded from assets once in the constructor and shared by every row, rather than being read
	 * again for each bind.
	 */
	Typeface font;
	Activity activity;
	/**
	 * The caller's list is kept as given, not copied; getCount and getItem read it directly, so
	 * any position passed in must be below its size.
	 */
	private ArrayList<CurrentMatch> items;

	public GameListAdapter(Activity activity, ArrayList<CurrentMatch> listData) {
		this.activity = activity;
		this.items = listData;
		font = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CurrentMatch getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's position serves as its id, so ids shift when the list changes.
		return position;
	}

	/**
	 * Runs on every getView, recycled views too: a reused row keeps the texts and click target of
	 * its earlier match until they are overwritten here.
	 */
	public void bindView(final int position, View convertView) {
		final CurrentMatch match = items.get(position);
		LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_rootChild);

		// The two arrays pair by index, so ids[2], txt_date, receives values[2], the match date.
		int[] ids = { R.id.txt_team, R.id.txt_team2, R.id.txt_date, R.id.txt_time, R.id.txt_live_score };
		String[] values = { match.getTeam1(), match.getTeam2(), match.getDate(), match.getTime(), match.getLiveScoreText() };
		for (int i = 0; i < ids.length; i++) {
			TextView text = (TextView) convertView.findViewById(ids[i]);
			text.setTypeface(font);
			text.setText(values[i]);
		}

		// The listener captures this bind's final match, so a tap opens the match the row shows
		// now, not the one it held before recycling.
		ll_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, LiveScoreDetails.class);
				Bundle details = new Bundle();
				details.putString("image", match.getImage());
				details.putString("ID", match.getId());
				details.putString("team1", match.getTeam1());
				details.putString("team2", match.getTeam2());
				details.putString("team1_image", match.getTeam1Image());
				details.putString("team2_image", match.getTeam2Image());
				intent.putExtras(details);
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null parent inflates the row without root layout params from the list.
			convertView = mInflater.inflate(R.layout.list_current_game, null);
		}
		bindView(position, convertView);
		return convertView;
	}

}
