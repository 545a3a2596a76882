/*
 * Shows a list of Notification objects, each as a row with a title, a time and details. getView
 * reuses the view the list passes in or inflates list_notification. It then hands the view to
 * bindView, which looks up the three text views and overwrites them from the item at that
 * position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.kgl_2020.R;

import app.golf.PrefStore;
import model.Notification;

import java.text.ParseException;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    Context context;

    PrefStore prefs;

    private List<Notification> items;

    public NotificationAdapter(Context context, List<Notification> items) {
        this.context = context;
        this.items = items;
        prefs = new PrefStore(context);
        prefs.getDeviceHeight();
        prefs.getDeviceWidth();
        Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");

    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the Notification itself, so a position outside 0 to getCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public Notification getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Every text is overwritten, so a reused view shows no leftover values; the view must contain
     * all three ids, or findViewById returns null and setText throws.
     */
    public void bindView(final int position, View convertView) throws ParseException {
        TextView tv_notification_title = (TextView) convertView.findViewById(R.id.tv_noti_title);
        tv_notification_title.setText(items.get(position).getTitle());

        TextView tv_notification_time = (TextView) convertView.findViewById(R.id.tv_noti_time);
        tv_notification_time.setText(items.get(position).getTime());

        TextView tv_notification_details = (TextView) convertView.findViewById(R.id.tv_noti_details);
        tv_notification_details.setText(items.get(position).getDetails());


    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_notification, null);
            } else {
                view = convertView;
            }
            bindView(position, view);
        } catch (ParseException e) {
            // Only ParseException is caught here; any runtime exception from binding reaches the
            // caller.
            e.printStackTrace();
        }

        return view;
    }
}
