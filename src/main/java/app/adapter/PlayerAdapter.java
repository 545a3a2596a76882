/*
 * Lists players from ItemInfo entries, showing the footer as the player's name and the header as
 * the player's id. A row is inflated only when the list gives no view to reuse. getItem returns
 * the ItemInfo, so callers can read the tapped entry by position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.kgl_2020.R;

import app.golf.ItemInfo;

import java.util.ArrayList;

public class PlayerAdapter extends BaseAdapter {
    Context context;
    private ArrayList<ItemInfo> items=new ArrayList<ItemInfo>();
    public PlayerAdapter(Context context, ArrayList<ItemInfo> playerList) {
        this.context=context;
        this.items=playerList;
    }
    @Override
    public ItemInfo getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating against the parent without attaching lets the layout's own root size
                // take effect; the list attaches the row itself.
                convertView = inflater.inflate(R.layout.list_item_player, parent, false);
            }

            TextView tv_player_name = convertView.findViewById(R.id.tv_player_name);
            tv_player_name.setText(items.get(position).getFooter());

            TextView tv_player_id = convertView.findViewById(R.id.tv_player_id);
            tv_player_id.setText(items.get(position).getHeader());

        }catch (Exception e){
            // Errors are printed, and the possibly half-bound view is still returned.
            e.printStackTrace();
        }
        return convertView;
    }
}
