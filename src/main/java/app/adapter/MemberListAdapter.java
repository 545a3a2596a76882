/*
 * Binds each Member of a caller-supplied list to a list_team_member row and wires three controls
 * per row. A photo tap starts BrowseImageActivity with the member's id. A name tap starts
 * MemberDetailsActivity with the name, team, id and the redirect value "captain_room". The SMS box
 * reflects and edits one shared store, the phone-number set in PrefStore, keyed by each member's
 * details string; each toggle reads that set again and writes the whole list back.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.golf.PrefStore;
import model.Member;
import com.bumptech.glide.Glide;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.BrowseImageActivity;
import com.prirenia.kgl_2020.activity.MemberDetailsActivity;

import java.util.ArrayList;
import java.util.Set;

/** The captain's team list: a player's photo (tap to change it), name, handicap and matches played, and a box to
 * choose the player for an SMS (the chosen players' numbers are kept with PrefStore.savePhoneNumbers). */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.ViewHolder> {

    Activity activity;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up in the rows
     * only after the adapter is notified.
     */
    ArrayList<Member> members;

    public MemberListAdapter(Activity activity, ArrayList<Member> members) {
        this.activity = activity;
        this.members = members;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView name, handicap, played;
        CheckBox smsCheck;

        ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.iv_member_image);
            name = view.findViewById(R.id.tv_member_name);
            handicap = view.findViewById(R.id.tv_member_handicap);
            played = view.findViewById(R.id.tv_member_played);
            smsCheck = view.findViewById(R.id.cb_member_sms);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_team_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Member member = members.get(position);
        holder.name.setText(member.getName());
        holder.handicap.setText(member.getHandicap());
        holder.played.setText(member.getTotalPlayed());
        Glide.with(activity).load(member.getImageUrl()).into(holder.photo);

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BrowseImageActivity.class);
                intent.putExtra("member_id", member.getMemberId());
                activity.startActivity(intent);
            }
        });
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MemberDetailsActivity.class);
                intent.putExtra("member_name", member.getName());
                intent.putExtra("team_name", member.getTeamName());
                intent.putExtra("member_id", member.getMemberId());
                intent.putExtra("redirect", "captain_room");
                activity.startActivity(intent);
            }
        });

        // Clear the listener before setChecked: a recycled holder still carries the previous
        // member's listener, and setting the state would otherwise save or drop that member's
        // number.
        holder.smsCheck.setOnCheckedChangeListener(null);
        Set<String> chosen = new PrefStore(activity).getPhoneNumbers();
        // A null set means nothing has been chosen yet, so the box starts unchecked.
        holder.smsCheck.setChecked(chosen != null && chosen.contains(member.getDetails()));
        holder.smsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The set is read again at tap time instead of reusing chosen, so numbers toggled
                // on other rows since this row was bound are kept.
                Set<String> saved = new PrefStore(activity).getPhoneNumbers();
                ArrayList<String> numbers = saved == null ? new ArrayList<String>() : new ArrayList<String>(saved);
                // Removing before the optional add keeps each number in at most once: with saved
                // {A, B}, checking A gives [B, A] and unchecking A gives [B].
                numbers.remove(member.getDetails());
                if (checked) {
                    numbers.add(member.getDetails());
                }
                new PrefStore(activity).savePhoneNumbers(numbers);
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
