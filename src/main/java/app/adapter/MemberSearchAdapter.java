/*
 * Backs a filterable list of league members. Each row shows name, team, handicap and group, plus a
 * team image loaded with Glide, and tapping a row opens MemberDetailsActivity for that member.
 * getFilter returns a filter that matches names case-insensitively against allItems and swaps the
 * result into items. getCount, getItem and getView all read items. An empty result shows the given
 * empty view and hides the keyboard; any other result hides the empty view.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import model.MemberItem;
import app.golf.AppUtil;
import app.golf.PrefStore;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.MemberDetailsActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MemberSearchAdapter  extends BaseAdapter implements Filterable {
    LayoutInflater inflater;
    /**
     * The list currently shown. It starts as the caller's list and is replaced by each filter
     * result.
     */
    private List<MemberItem> items = null;
    Activity activity;
    PrefStore settings;
    private MemberFilter filter;
    View emptyView;

    /**
     * The full list that every search runs against. The constructor points it at the caller's
     * list, so a narrow search never limits what a later search can find.
     */
    List<MemberItem> allItems = new ArrayList<MemberItem>();
    Typeface typeface;

    public MemberSearchAdapter(View emptyView, Activity activity, List<MemberItem> items) {
        super();
        this.emptyView = emptyView;
        this.activity = activity;
        this.items = items;
        this.allItems = items;
        settings = new PrefStore(activity);
        settings.getDeviceHeight();
        settings.getDeviceWidth();
        // The regular typeface is kept and applied to every text view in a row.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(activity.getAssets(), "fonts/light.ttf");
    }

    public MemberItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Fills a freshly inflated row from items at the given position. The click listener reads
     * items when the row is tapped rather than capturing the item, so it uses whatever list items
     * holds at that moment.
     */
    public void bindView(final int position

            , final View view) throws ParseException {
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_rootChild);
        TextView textView = (TextView) view.findViewById(R.id.txt_name);
        textView.setTypeface(typeface);
        textView.setText(this.items.get(position).getName());
        textView = (TextView) view.findViewById(R.id.txt_team);
        textView.setTypeface(typeface);
        textView.setText(this.items.get(position).getTeamName());
        textView = (TextView) view.findViewById(R.id.txt_handicap);
        textView.setTypeface(typeface);
        textView.setText(this.items.get(position).getHandicap());

        textView = (TextView) view.findViewById(R.id.txt_group_name);
        textView.setTypeface(typeface);
        textView.setText(this.items.get(position).getGroupName());


        ImageView imageView = (ImageView) view.findViewById(R.id.img_team);
        // Glide loads the image URL into the team image and shows the default drawable both while
        // loading and when loading fails.
        Glide.with(this.activity).load(this.items.get(position).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.default_).error(R.drawable.default_).into(imageView);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MemberSearchAdapter.this.activity, MemberDetailsActivity.class);
                intent.putExtra("member_name", MemberSearchAdapter.this.items.get(position).getName());
                intent.putExtra("team_name", MemberSearchAdapter.this.items.get(position).getTeamName());
                intent.putExtra("member_id", MemberSearchAdapter.this.items.get(position).getMemberId());
                MemberSearchAdapter.this.activity.startActivity(intent);
            }
        });
    }

    public int getCount() {
        return this.items.size();
    }

    public Filter getFilter() {
        // The filter is created on the first call and reused after that, so all searches share one
        // instance.
        if (this.filter == null) {
            this.filter = new MemberFilter();
        }
        return this.filter;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on each call and binds it. If bindView throws a ParseException, its stack
     * trace is printed and the row is still returned.
     */
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = this.inflater.inflate(R.layout.list_search_member, viewGroup, false);
        try {
            bindView(position, view);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }

    private class MemberFilter extends Filter {
        private MemberFilter() {
        }

        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            int i;
            // A null or empty query restores the whole list, so clearing the search box shows
            // every member again.
            if (constraint == null || constraint.length() <= 0) {
                filterResults.count = MemberSearchAdapter.this.allItems.size();
                filterResults.values = MemberSearchAdapter.this.allItems;
            } else {
                ArrayList filtered = new ArrayList();
                i = 0;
                while (i < MemberSearchAdapter.this.allItems.size()) {
                    // Case-insensitive substring match on the name: the query "an" matches both
                    // "Ryan" and "ANNA". Each match is copied into a new MemberItem carrying name,
                    // id, team, image, handicap and group, so the result holds copies, not the
                    // original objects.
                    if (MemberSearchAdapter.this.allItems.get(i).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        MemberItem memberItem = new MemberItem();
                        memberItem.setName(MemberSearchAdapter.this.allItems.get(i).getName());
                        memberItem.setMemberId(MemberSearchAdapter.this.allItems.get(i).getMemberId());
                        memberItem.setTeamName(MemberSearchAdapter.this.allItems.get(i).getTeamName());
                        memberItem.setImageUrl(MemberSearchAdapter.this.allItems.get(i).getImageUrl());
                        memberItem.setHandicap(MemberSearchAdapter.this.allItems.get(i).getHandicap());
                        memberItem.setGroupName(MemberSearchAdapter.this.allItems.get(i).getGroupName());
                        filtered.add(memberItem);
                    }
                    i++;
                }
                filterResults.count = filtered.size();
                filterResults.values = filtered;
            }
            return filterResults;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The Filter base class runs this on the UI thread. items is replaced before the
            // notify call, so the redraw reads the new list.
            MemberSearchAdapter.this.items = (ArrayList) results.values;
            MemberSearchAdapter.this.notifyDataSetChanged();
            // With no matches, the keyboard is hidden, the empty view is shown, and the early
            // return skips the GONE below.
            if (MemberSearchAdapter.this.items.size() == 0) {
                AppUtil.hideKeyboard(MemberSearchAdapter.this.activity);
                MemberSearchAdapter.this.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            MemberSearchAdapter.this.emptyView.setVisibility(View.GONE);
        }
    }
}
