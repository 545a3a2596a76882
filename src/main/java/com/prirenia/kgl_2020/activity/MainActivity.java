/*
 * Home screen: a grid of menu entries, rebuilt on each resume, and a tap that turns an entry's
 * title into the screen it opens. The grid's adapter and the tap handler share menuItems, whose
 * order matches the grid positions. openScreen matches titles against the same literals and string
 * resources that onResume puts into the menu. For the player and captain rooms it also reads the
 * stored login flags to choose between the login screen and the room itself.
 */
package com.prirenia.kgl_2020.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import app.adapter.OwnerAdapter;
import app.golf.AppUtil;
import app.golf.ItemInfo;
import app.golf.Navigator;
import app.golf.PrefStore;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends FragmentActivity {
    /**
     * Index equals grid position; onResume clears and refills it and gives the grid a new adapter
     * over it.
     */
    private ArrayList<ItemInfo> menuItems = new ArrayList<ItemInfo>();
    private PrefStore prefs;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new Navigator().setStatusBarColor(this, "#135841");
        prefs = new PrefStore(getApplicationContext());

        gridView = (GridView) findViewById(R.id.gv_main_menu);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry's header is the only key openScreen uses to pick a screen.
                openScreen(menuItems.get(position).getHeader());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built here rather than in onCreate, so coming back after a player login adds Team
        // Schedule without restarting the screen.
        ArrayList<String> menu = new ArrayList<String>(Arrays.asList( "Owners and Teams", getString(R.string.schedule), getString(R.string.result),
                getString(R.string.leader_board), getString(R.string.current_game), "Committee", "Referee and Marshall",
                "Sponsors", getString(R.string.notifications), getString(R.string.captain_room),
                getString(R.string.player_room), "KGPL pages"));
        // The flag is kept as text; only the exact string "true" counts as logged in, any other
        // value hides the entry.
        if (prefs.getLoginFlagPlayer().equals("true")) {
            menu.add("Team Schedule");
        }
        // Cleared first, otherwise each resume would append a second copy of every entry.
        menuItems.clear();
        for (String name : menu) {
            ItemInfo item = new ItemInfo();
            item.setHeader(name);
            // Every entry stores the launcher icon's resource id in its count field.
            item.setCount(R.mipmap.ic_launcher);
            menuItems.add(item);
        }
        gridView.setAdapter(new OwnerAdapter(this, menuItems));
    }

    private void openScreen(String title) {
        // Each check below is separate, and a title matches at most one, since the two room
        // entries also split on their flag. A title that matches none leaves intent null, so the
        // tap does nothing.
        Intent intent = null;
        if (title.equals("Sponsors")) {
            intent = new Intent(this, SponsorsActivity.class);
        }
        if (title.equals(getString(R.string.notifications))) {
            intent = new Intent(this, NotificationList.class);
        }
        // Player room without the player flag goes to the login screen; with it, straight to the
        // room.
        if (title.equals(getString(R.string.player_room)) && !prefs.getLoginFlagPlayer().equals("true")) {
            intent = new Intent(this, PlayerloginActivity.class);
        }
        if (title.equals(getString(R.string.player_room)) && prefs.getLoginFlagPlayer().equals("true")) {
            intent = new Intent(this, NewPlayersRoomActivity.class);
            // The room is told to open on its home page.
            intent.putExtra("page", "home");
        }
        // Captain room uses its own flag, getLoginFlag, not the player flag.
        if (title.equals(getString(R.string.captain_room)) && !prefs.getLoginFlag().equals("true")) {
            intent = new Intent(this, CaptainLoginActivity.class);
        }
        if (title.equals(getString(R.string.captain_room)) && prefs.getLoginFlag().equals("true")) {
            intent = new Intent(this, OwnersRoomActivity.class);
        }
        if (title.equals("Committee")) {
            intent = new Intent(this, CommitteeActivityNew.class);
        }
        if (title.equals("Referee and Marshall")) {
            intent = new Intent(this, MarshalAndRefreeActivity.class);
        }
        if (title.equals(getString(R.string.leader_board))) {
            intent = new Intent(this, LeaderBoardActivityNew.class);
        }
        if (title.equals("KGPL pages")) {
            // The address and title go into AppUtil's static fields, not the intent, and stay set
            // after this screen returns.
            AppUtil.baseUrl = "http://server.example/KGPL/kgpl_pages.php";
            AppUtil.pageTitle = title;
            intent = new Intent(this, WebViewKgplActivity.class);
        }
        if (title.equals(getString(R.string.current_game))) {
            intent = new Intent(this, LiveGameShow.class);
        }
        if (title.equals(getString(R.string.schedule))) {
            intent = new Intent(this, ScheduleActivityNew.class);
        }
        if (title.equals("Team Schedule")) {
            intent = new Intent(this, PlayerScheduleActivity.class);
        }
        if (title.equals(getString(R.string.result))) {
            intent = new Intent(this, ResultActivityNew.class);
        }
        if (title.equals("Owners and Teams")) {
            intent = new Intent(this, TeamActivityNew.class);
        }
        // Null only when no title matched above.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
