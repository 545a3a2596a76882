/*
 * Binds a list of members to rows showing name, handicap badge, photo and times played, and lets
 * the list be narrowed by name. The adapter keeps two lists: allMembers, the full source, and
 * displayedMembers, which getCount, getItem and getView read. MemberFilter builds a subset from
 * allMembers, and publishResults swaps it into displayedMembers before telling the list to redraw.
 * Tapping a row opens MemberDetailsActivity with that member's name, team name and id as extras.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.golf.PrefStore;
import model.Member;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.MemberDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter2 extends BaseAdapter implements Filterable {

    Activity activity;
    /**
     * Rows currently shown; starts as the constructor's list and is replaced wholesale by each
     * filter result.
     */
    private List<Member> displayedMembers = null;
    /**
     * Full member set that every filter pass searches. The constructor points it at the same list
     * object as displayedMembers, so an empty filter simply restores that list.
     */
    List<Member> allMembers = new ArrayList<Member>();
    Typeface typeface;
    private MemberFilter filter;
    PrefStore metrics;

    /**
     * Both lists start as the caller's list, so the caller's changes to it show up here until a
     * non-empty filter swaps displayedMembers for a new list. The regular font is loaded once here
     * and reused for every row.
     */
    public MemberListAdapter2(Activity activity,
                              List<Member> displayedMembers) {
            this.activity = activity;
            this.displayedMembers = displayedMembers;
            this.allMembers = displayedMembers;

            metrics = new PrefStore(activity);
            metrics.getDeviceHeight();
            metrics.getDeviceWidth();

            typeface = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/regular.ttf");
            Typeface.createFromAsset(activity.getAssets(),
                    "fonts/light.ttf");
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        ImageView typeImage;
        TextView nameView;
        TextView handicapView;
        LinearLayout rootLayout;
        TextView totalPlayedView;
    }

    /**
     * Gives the text view an oval background filled with bgColor and ringed with strokeColor. The
     * ring is 2 px wide only when borderType is "solid" in any letter case; otherwise its width is
     * 0 and no ring shows. For example, applyBorder(v, Color.WHITE, Color.BLACK, "solid") yields a
     * white disc with a thin black outline.
     */
    public void applyBorder(TextView textView, int bgColor, int strokeColor, String borderType) {
        try {
            // Determine border width based on the type of border (solid or not solid)
            int border = 0;
            if (borderType.equalsIgnoreCase("solid")) {
                border = 2; // Width for solid border
            }

            // Create a GradientDrawable for the background
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{bgColor, bgColor});
            gradientDrawable.setShape(GradientDrawable.OVAL); // Shape is oval
            gradientDrawable.setStroke(border, strokeColor); // Set the border width and color

            // Set the background to the TextView
            textView.setBackground(gradientDrawable);
        } catch (Exception e) {
            // Any failure, such as a null borderType, is only logged and leaves the view's earlier
            // background in place.
            e.printStackTrace();
        }
    }


    @Override
    public int getCount() {
        return displayedMembers.size();
    }

    @Override
    public Member getItem(int position) {
        return displayedMembers.get(position);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MemberFilter();
        }

        return filter;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current displayed list, so they change whenever filtering
        // removes rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;

        try {
            // A fresh row is inflated only when there is none to recycle; otherwise the holder
            // saved in its tag is reused.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_member, parent,
                        false);

                holder = new ViewHolder();

                holder.nameView = convertView.findViewById(R.id.txt_name);
                holder.handicapView = convertView.findViewById(R.id.txt_handicap);
                holder.totalPlayedView = convertView.findViewById(R.id.txt_total_played);
                holder.typeImage = convertView
                        .findViewById(R.id.img_type);
                holder.rootLayout = convertView.findViewById(R.id.ll_rootChild);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setTypeface(typeface);
            holder.nameView.setText(displayedMembers.get(position).getName());

            holder.handicapView.setTypeface(typeface);
            holder.handicapView.setText(displayedMembers.get(position).getHandicap());


            Glide.with(activity)
                    .load(displayedMembers.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holder.typeImage);

            holder.totalPlayedView.setTypeface(typeface);
            // matches needs the whole string to fit the pattern, so only a value of exactly "0"
            // counts as never played and gets white text on a red circle.
            if (displayedMembers.get(position).getTotalPlayed().matches("0")) {
                holder.totalPlayedView.setText(displayedMembers.get(position).getTotalPlayed());
                holder.totalPlayedView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.totalPlayedView.setBackgroundResource(R.drawable.circle_red);
            } else {
                holder.totalPlayedView.setText(displayedMembers.get(position).getTotalPlayed());
                // A recycled row may still carry the red style from a zero row, so the text color
                // is reset to the name's colors and the background resource is cleared with 0.
                holder.totalPlayedView.setTextColor(holder.nameView.getTextColors());
                holder.totalPlayedView.setBackgroundResource(0);
            }

            // The listener reads displayedMembers at tap time using the bound position, so it
            // resolves against whatever list is current when the tap happens.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MemberDetailsActivity.class);
                    intent.putExtra("member_name", displayedMembers.get(position).getName());
                    intent.putExtra("team_name", displayedMembers.get(position).getTeamName());
                    intent.putExtra("member_id", displayedMembers.get(position).getMemberId());
                    activity.startActivity(intent);
                }
            });

            // Set background color for circular handicap view
            String handicapColorString = displayedMembers.get(position).getHandicapColor();

            // Convert the string color to an integer color
            int handicapColor = Color.parseColor(handicapColorString);

            // Check if the handicap color is white (which will result in white int value)
            if (handicapColor != Color.WHITE) {
                // If the handicap color is not white, apply a border (not solid)
                applyBorder(holder.handicapView, handicapColor, handicapColor, "not_solid");
                // A colored handicap gets an oval filled in its own color, a zero-width ring and
                // white text.
                holder.handicapView.setTextColor(Color.WHITE);  // Text color is white
            } else {
                // If the handicap color is white, apply a solid border
                applyBorder(holder.handicapView, handicapColor, Color.BLACK, "solid");
                // White text on a white disc would be unreadable, so a white handicap gets black
                // text and a 2 px black ring instead.
                holder.handicapView.setTextColor(Color.BLACK);  // Text color is black
            }

        } catch (Exception exception) {
            // Errors such as Color.parseColor rejecting an unrecognised color string are only
            // logged; the row is returned with whatever was bound before the failure.
            exception.printStackTrace();
        }
        return convertView;
    }

    /**
     * Runs name searches against allMembers. The framework calls performFiltering off the main
     * thread and publishResults on it.
     */
    private class MemberFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // A null or empty constraint returns allMembers itself, undoing any earlier narrowing.
            if (constraint != null && constraint.length() > 0) {
                List<Member> filtered = new ArrayList<Member>();
                for (int i = 0; i < allMembers.size(); i++) {
                    Member row = allMembers.get(i);
                    String name = row.getName();
                    // Case-insensitive substring match: a constraint of "an" keeps any name
                    // containing "AN", "An" or "an" anywhere.
                    if (name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        // Each match is a new Member with nine fields copied, so the filtered list
                        // holds copies rather than the entries of allMembers.
                        Member copy = new Member();
                        copy.setName(name);
                        copy.setTeamName(allMembers.get(i).getTeamName());
                        copy.setMemberId(allMembers.get(i).getMemberId());
                        copy.setHandicap(allMembers.get(i).getHandicap());
                        copy.setCategory(allMembers.get(i).getCategory());
                        copy.setTotalPlayed(allMembers.get(i).getTotalPlayed());
                        copy.setDetails(allMembers.get(i).getDetails());
                        copy.setImageUrl(allMembers.get(i).getImageUrl());
                        copy.setHandicapColor(allMembers.get(i).getHandicapColor());

                        filtered.add(copy);
                    }
                }
                results.count = filtered.size();
                results.values = filtered;
            } else {
                results.count = allMembers.size();
                results.values = allMembers;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replacing the list and calling notifyDataSetChanged makes getCount and getView read
            // the new rows on the next redraw.
            displayedMembers = (ArrayList<Member>) results.values;
            notifyDataSetChanged();
        }
    }
}
