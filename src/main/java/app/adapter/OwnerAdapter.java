/*
 * Lists ItemInfo entries as rows with a text label and an icon, reusing the row view the list
 * passes in. The header becomes the label, and the value from getCount is used as the icon's
 * drawable resource id.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenia.kgl_2020.R;

import app.golf.ItemInfo;

import java.util.ArrayList;

public class OwnerAdapter extends BaseAdapter {

    ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private Context context;

    public OwnerAdapter(Context context, ArrayList<ItemInfo> items) {
        this.context = context;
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
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_owner, null);
            } else {
                view = convertView;
            }

            TextView tv_owner_item_name = view.findViewById(R.id.tv_owner_item_name);
            tv_owner_item_name.setText(items.get(position).getHeader());

            ImageView iv_owner_item = view.findViewById(R.id.iv_owner_item);
            // setImageResource takes a resource id, so getCount on each item must hold a drawable
            // id such as an R.drawable constant, not a plain count.
            iv_owner_item.setImageResource(items.get(position).getCount());


        } catch (Exception e) {
            // Failures are only printed, and the view is returned bound as far as binding got.
            e.printStackTrace();
        }
        return view;
    }

}
