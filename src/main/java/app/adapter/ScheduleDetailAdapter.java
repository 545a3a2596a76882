/*
 * Binds ScheduleItem entries to list_schedule_new rows for a list view, reusing recycled rows and
 * filling them in bindView. Each row shows the day, a month abbreviation from AppUtil, the time, a
 * match label, both team names and both team logos through Glide. Tapping the row opens
 * ScheduleDetails and passes that item's schedule fields, team ids and status values as string
 * extras. No PrefStore value is written on a tap.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.prirenia.kgl_2020.activity.ScheduleDetails;

import app.golf.AppUtil;
import app.golf.PrefStore;
import model.ScheduleItem;

import java.util.List;

public class ScheduleDetailAdapter extends BaseAdapter {

	Typeface font;
	Context context;
	PrefStore session;
	/**
	 * The caller's list itself; size, item lookup and the click handler all read it directly.
	 */
	private List<ScheduleItem> items = null;

	public ScheduleDetailAdapter(Context context, List<ScheduleItem> listData) {
		this.context = context;
		this.items = listData;
		session = new PrefStore(context);
		session.getDeviceHeight();
		session.getDeviceWidth();
		font = Typeface.createFromAsset(context.getAssets(),
				"fonts/regular.ttf");
		Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");
		Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ScheduleItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Overwrites every shown field and the click listener on each call, so a recycled row never
	 * keeps the previous item's data.
	 */
	public void bindView(final int position, View convertView) {
		LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_rootChild);

		// Date is stored as year-month-day
		String[] array_dates = items.get(position).getDate().split("-");

		// "2020-04-09" gives year "2020", month "04" and day "09"; fewer than two dashes throws
		// ArrayIndexOutOfBoundsException.
		final String date_year = array_dates[0];
		final String date_month = array_dates[1];
		final String date_day = array_dates[2];

		// The month part must parse as an integer, "04" giving 4; anything else throws
		// NumberFormatException.
		String month_name = AppUtil.getMonthAbbreviation(Integer.parseInt(date_month));

		TextView txt_day = (TextView) convertView.findViewById(R.id.txt_day);
		txt_day.setTypeface(font);
		txt_day.setText(date_day);

		TextView txt_date = (TextView) convertView.findViewById(R.id.txt_date);
		txt_date.setTypeface(font);

		TextView txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		txt_time.setTypeface(font);

		TextView txt_teamA = (TextView) convertView.findViewById(R.id.txt_team);
		txt_teamA.setTypeface(font);

		TextView txt_teamB = (TextView) convertView.findViewById(R.id.txt_team2);
		txt_teamB.setTypeface(font);

		TextView txt_match = (TextView) convertView.findViewById(R.id.txt_match);
		txt_match.setTypeface(font);
		// The label uses getMatch rather than the item's id, for example "Match : 7".
		txt_match.setText("Match : "+items.get(position).getMatch());

		txt_date.setText(month_name);
		txt_time.setText(items.get(position).getTime());

		String team_name_1 = items.get(position).getTeam1();
		String team_name_2 = items.get(position).getTeam2();
		txt_teamA.setText(team_name_1);
		txt_teamB.setText(team_name_2);

		ImageView iv_team_1 = (ImageView) convertView.findViewById(R.id.iv_team1_image);
		ImageView iv_team_2 = (ImageView) convertView.findViewById(R.id.iv_team2_image);

		// Logos are fully disk cached with no fade, and default_ covers both the loading state and
		// a failed load.
		Glide.with(context).load(items.get(position).getTeam1ImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(R.drawable.default_).error(R.drawable.default_).into(iv_team_1);
		Glide.with(context).load(items.get(position).getTeam2ImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(R.drawable.default_).error(R.drawable.default_).into(iv_team_2);

		// The captured position is resolved against items only when the row is tapped.
		ll_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ScheduleDetails.class);
				Bundle details = new Bundle();
				details.putString("time", items.get(position).getTime());
				details.putString("date", items.get(position).getDate());
				details.putString("team", items.get(position).getTeam());
				// The item's id travels under "schedule_id" here, not under "ID".
				details.putString("schedule_id", items.get(position).getId());
				details.putString("image", items.get(position).getImage());

				details.putString("winner_name",items.get(position).getWinnerName());
				details.putString("score_board",items.get(position).getScoreBoard());

				details.putString("result", items.get(position).getResult());
				details.putString("team1", items.get(position).getTeam1());
				details.putString("team2", items.get(position).getTeam2());

				details.putString("text1", items.get(position).getText1());
				details.putString("text2", items.get(position).getText2());

				details.putString("group", items.get(position).getGroup());
				// Button status, result data and both team ids are passed along with the display
				// fields, so the opened screen gets them without another lookup.
				details.putString("button_status", items.get(position).getButtonStatus());
				details.putString("result_data", items.get(position).getResultData());
				details.putString("team1_id", items.get(position).getTeam1Id());
				details.putString("team2_id", items.get(position).getTeam2Id());
				// Always passes an empty string under this key rather than a value from the item.
				details.putString("team_popup_image_link", "");

				intent.putExtras(details);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list offers none to recycle.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.list_schedule_new, null);
		}
		bindView(position, convertView);
		return convertView;
	}

}
