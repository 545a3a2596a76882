/*
 * Shows an array of text labels as grid cells and highlights at most one of them.
 * setSelectedPosition records the chosen index and calls notifyDataSetChanged, which makes the
 * grid ask getView for its cells again. getView then compares each position with the stored index
 * to choose the selected or the plain styling. Cell views are reused when the grid passes one in
 * and inflated otherwise.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.kgl_2020.R;

public class GridAdapter extends BaseAdapter {
    private Context context;
    private String[] labels;
    /**
     * Starts at -1, which matches no position, so no cell is highlighted until setSelectedPosition
     * is called.
     */
    int selectedPosition = -1;
    public GridAdapter(Context context, String[] values) {
        this.context = context;
        this.labels = values;
    }
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return labels.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView = null;
        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                gridView = inflater.inflate(R.layout.custom_grid_value, null);
            } else {
                gridView = convertView;
            }
            TextView textView = (TextView) gridView.findViewById(R.id.textView1);
            textView.setText(labels[position]);
            // Both branches set the background and the text colour, because a reused view may
            // still carry the other state from its earlier position.
            if(position==selectedPosition){
                textView.setBackgroundResource(R.drawable.cardview_border_selected);
                textView.setTextColor(Color.WHITE);
            }else {
                textView.setBackgroundResource(R.drawable.cardview_border);
                textView.setTextColor(context.getResources().getColor(R.color.colorHeaderGreen));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return gridView;
    }

}
