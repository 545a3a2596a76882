/*
 * Lists Sponsor entries and opens a detail screen when one is tapped. Each getView call inflates a
 * new row, sizes it to a tenth of the device height, and shows the sponsor name in bold and the
 * description in the regular font. On tap, the row's shown id is read back to fetch the sponsor's
 * image bytes from DatabaseHelper. The sponsor's fields are then written into PrefStore, the
 * database is closed, and SponsorDetails is started with the image bytes as an extra.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.SponsorDetails;

import app.database.DatabaseHelper;
import app.golf.PrefStore;
import model.Sponsor;

import java.text.ParseException;
import java.util.List;

public class SponsorAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    PrefStore prefs;
    Typeface regularFont, boldFont;

    private List<Sponsor> items = null;
    /**
     * One database helper per adapter, shared by every row's click handler.
     */
    DatabaseHelper db;
    public int screenHeight;

    public SponsorAdapter(Context context, List<Sponsor> items, String team_id) {
        this.context = context;
        this.items = items;
        db = new DatabaseHelper(context);
        prefs = new PrefStore(context);
        screenHeight = prefs.getDeviceHeight();
        prefs.getDeviceWidth();
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
    }

    public int getCount() {
        return items.size();
    }

    public Sponsor getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void bindView(final int position, View convertView) throws ParseException {
        final LinearLayout ll_rootChild = (LinearLayout) convertView.findViewById(R.id.ll_rootChild);

        // Integer math: a device height of 1920 gives 1920 * 10 / 100 = 192 for the row height.
        int height = screenHeight * 10 / 100;
        ll_rootChild.getLayoutParams().height = height;

        final TextView idView = (TextView) convertView.findViewById(R.id.txt_id);
        // The id is stored as text in the row and parsed back on tap, so this view's text must
        // stay the plain integer written here.
        idView.setText(String.valueOf(items.get(position).getId()));

        TextView name = (TextView) convertView.findViewById(R.id.txt_name);
        name.setTypeface(boldFont);
        name.setText(items.get(position).getSponsor());

        TextView type = (TextView) convertView.findViewById(R.id.txt_type);
        type.setTypeface(regularFont);
        type.setText(items.get(position).getDescription());

        ll_rootChild.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The image is read from the database only on tap, on the main thread, not when
                // the row is bound.
                byte[] sponImage = db.getSponsorImage(Integer.parseInt(idView.getText().toString()));
                prefs.setSponsor(items.get(position).getSponsor());
                prefs.setWebsite(items.get(position).getWebsite());
                prefs.setContactNo(items.get(position).getContactNo());
                prefs.setDescription(items.get(position).getDescription());
                prefs.setContactName(items.get(position).getContactName());
                prefs.setCompanyName(items.get(position).getCompanyName());
                prefs.setPhone(items.get(position).getPhone());
                prefs.setCompanyProfile(items.get(position).getCompanyProfile());
                prefs.setSponsorDesignation(items.get(position).getDesignation());

                db.close();

                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, which this intent does not set, so the context passed in
                // must be an Activity.
                Intent go = new Intent(context, SponsorDetails.class);
                go.putExtra("sponsor_image",sponImage);
                context.startActivity(go);

            }
        });

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated every time and convertView is ignored, so each row gets a fresh
        // height and click listener.
        view = inflater.inflate(R.layout.list_sponsor, parent, false);

        try {
            bindView(position, view);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return view;
    }
}
