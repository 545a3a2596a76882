/*
 * Fills list_schedule_new rows with ScheduleMatch entries, reusing recycled rows and binding each
 * one in bindView. The date string is split, and its month is mapped to a three-letter name by the
 * local monthName table. Team names, time, match label and Glide-loaded logos are set on each
 * bind. Tapping the row opens ResultDetailsFromSchedule and passes the item's fields, including
 * both logo URLs, as string extras.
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
import com.prirenia.kgl_2020.activity.ResultDetailsFromSchedule;

import app.golf.PrefStore;
import model.ScheduleMatch;

import java.util.List;

public class ScheduleListAdapter extends BaseAdapter {

	Typeface font;
	Context context;
	PrefStore session;
	/**
	 * The caller's list held by reference; a null list makes getCount throw.
	 */
	private List<ScheduleMatch> items = null;

	public ScheduleListAdapter(Context context, List<ScheduleMatch> listData) {
		this.context = context;
		this.items = listData;
		session = new PrefStore(context);
		session.getDeviceHeight();
		session.getDeviceWidth();
		font = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
		Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");
		Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
	}

	/**
	 * Returns the upper-case short name for months 1 to 12, so 6 gives "JUN".
	 */
	public static String monthName(int month) {
		switch (month) {
		case 1:
			return "JAN";
		case 2:
			return "FEB";
		case 3:
			return "MAR";
		case 4:
			return "APR";
		case 5:
			return "MAY";
		case 6:
			return "JUN";
		case 7:
			return "JUL";
		case 8:
			return "AUG";
		case 9:
			return "SEP";
		case 10:
			return "OCT";
		case 11:
			return "NOV";
		case 12:
			return "DEC";
		}
		// Out-of-range numbers such as 0 or 13 give an empty string, leaving the month blank
		// instead of throwing.
		return "";
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ScheduleMatch getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Resets every field and the click listener on each call, because getView can pass in a row
	 * still showing another match.
	 */
	public void bindView(final int position, View convertView) {
		LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_rootChild);

		// Date is stored as year-month-day
		String[] array_dates = items.get(position).getDate().split("-");
		// "2020-06-21" yields "2020", "06" and "21"; a date missing a dash throws
		// ArrayIndexOutOfBoundsException before anything is shown.
		final String date_year = array_dates[0];
		final String date_month = array_dates[1];
		final String date_day = array_dates[2];
		// "06" parses to 6 and maps to "JUN"; a non-numeric month throws NumberFormatException.
		String month_name = monthName(Integer.parseInt(date_month));

		TextView txt_day = (TextView) convertView.findViewById(R.id.txt_day);
		txt_day.setTypeface(font);
		txt_day.setText(date_day);

		TextView txt_date = (TextView) convertView.findViewById(R.id.txt_date);
		txt_date.setTypeface(font);
		txt_date.setText(month_name);

		TextView txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		txt_time.setTypeface(font);
		TextView txt_match = (TextView) convertView.findViewById(R.id.txt_match);
		txt_match.setTypeface(font);
		// The label is built from the item's id, so id "3" reads "Match : 3".
		txt_match.setText("Match : "+items.get(position).getId());
		txt_time.setText(items.get(position).getTime());


		TextView txt_team = (TextView) convertView.findViewById(R.id.txt_team);
		txt_team.setTypeface(font);
		TextView txt_team2 = (TextView) convertView.findViewById(R.id.txt_team2);
		txt_team2.setTypeface(font);
		String teamName1 = items.get(position).getTeam1();
		String teamName2 = items.get(position).getTeam2();

		ImageView iv_team_1 = (ImageView) convertView.findViewById(R.id.iv_team1_image);
		ImageView iv_team_2 = (ImageView) convertView.findViewById(R.id.iv_team2_image);

		// Logos are cached on disk in full and shown without animation; default_ stands in while
		// loading and on failure.
		Glide.with(context).load(items.get(position).getTeam1ImageUrl())
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.dontAnimate()
				.placeholder(R.drawable.default_)
				.error(R.drawable.default_).into(iv_team_1);
		Glide.with(context).load(items.get(position).getTeam2ImageUrl())
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.dontAnimate()
				.placeholder(R.drawable.default_)
				.error(R.drawable.default_).into(iv_team_2);


		txt_team.setText(teamName1);
		txt_team2.setText(teamName2);

		// Reads items at the captured position only when tapped, so the item sent is whatever is
		// at that index then.
		ll_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,
						ResultDetailsFromSchedule.class);
				Bundle details = new Bundle();
				details.putString("time", items.get(position).getTime());
				details.putString("date", items.get(position).getDate());
				details.putString("team", items.get(position).getTeam());
				details.putString("image", items.get(position).getImage());

				details.putString("winner_name",items.get(position).getWinnerName());
				details.putString("score_board",items.get(position).getScoreBoard());
				details.putString("result", items.get(position).getResult());
				details.putString("team1", items.get(position).getTeam1());
				details.putString("team2", items.get(position).getTeam2());

				details.putString("text1", items.get(position).getText1());
				details.putString("text2", items.get(position).getText2());

				details.putString("ID", items.get(position).getId());
				details.putString("group", items.get(position).getGroup());
                details.putString("result_data", items.get(position).getResultData());

				// Both logo URLs are passed on, so the opened screen receives the same image
				// addresses this row loaded.
				details.putString("team1_image_url", items.get(position).getTeam1ImageUrl());
				details.putString("team2_image_url", items.get(position).getTeam2ImageUrl());
				intent.putExtras(details);
				context.startActivity(intent);

			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflation happens only when no row is available to recycle.
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.list_schedule_new, null);
		}
		bindView(position, convertView);
		return convertView;
	}

}
