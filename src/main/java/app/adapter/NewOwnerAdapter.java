/*
 * Lists ItemInfo entries as rows with a name, a phone number and a tappable assign status. The
 * status text and colour depend on whether the item's name field equals "Y". Tapping the status
 * calls assignAdmin on the hosting NewOwnerActivity with the item's address when the network is
 * connected, and shows a short no-internet toast otherwise. Row views are reused when the list
 * passes one in.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.NewOwnerActivity;

import app.golf.AppUtil;
import app.golf.ItemInfo;

import java.util.ArrayList;

public class NewOwnerAdapter extends BaseAdapter {
    /**
     * Must be a NewOwnerActivity: the click handler casts it, and any other Activity type would
     * throw ClassCastException on tap, outside the try block of getView.
     */
    private Activity activity;

    ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

    public NewOwnerAdapter(Activity activity, ArrayList<ItemInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_new_owner, null);
            } else {
                view = convertView;
            }

            TextView tv_waiting_name = view.findViewById(R.id.tv_waiting_name);
            tv_waiting_name.setText(items.get(position).getHeader());

            TextView tv_participant_mob = view.findViewById(R.id.tv_participant_mob);
            tv_participant_mob.setText(items.get(position).getPhone());


            // setting values in list view
            TextView tv_waiting_status = view.findViewById(R.id.tv_waiting_status);

            int color;

            // The name field holds the flag: "Y" or "y" gives a black "Assigned", and anything
            // else, such as "N", gives a green "Assign".
            if(items.get(position).getName().equalsIgnoreCase("Y")){
                tv_waiting_status.setText("Assigned");
                color = activity.getResources().getColor(R.color.colorBlack);
            }else {
                tv_waiting_status.setText("Assign");
                color = activity.getResources().getColor(R.color.new_green_code);
            }

            tv_waiting_status.setTextColor(color);


            // A new listener is set on every bind, so a reused view always acts on its current
            // position; position is final so that the listener can capture it.
            tv_waiting_status.setOnClickListener(
                    new Button.OnClickListener() {
                        public void onClick(View view) {
                            if(AppUtil.isNetworkConnected(activity)) {
                                ((NewOwnerActivity) activity).assignAdmin(items.get(position).getAddress());
                            }else {
                                Toast.makeText(activity, AppUtil.noInternetMessage,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    });


        } catch (Exception e) {
            // Failures while binding are only printed, and the view is still returned, possibly
            // with some fields left over from its earlier use.
            e.printStackTrace();
        }
        return view;
    }

}
