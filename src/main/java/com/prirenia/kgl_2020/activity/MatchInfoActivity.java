/*
 * Shows a status screen for today's match, built from three intent extras: whether a match is
 * scheduled today, whether both teams' participants are set, and a score-update link. Those values
 * pick the image, the messages and the action button's label. The button opens WebViewScoreUpdate
 * only when there is a match, the participants flag is "yes" and the link is non-empty; in every
 * other case it closes the screen.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.AppUtil;
import app.golf.PrefStore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.kgl_2020.R;

public class MatchInfoActivity extends FragmentActivity {

    /**
     * Placeholder used until onCreate replaces it with the stored device width.
     */
    public int screenWidth = 200;

    boolean todayMatchStatus = false;
    /**
     * Only a case-insensitive "yes" counts as set, so this default blocks the scorecard.
     */
    String teamParticipantSet = "NO";
    String scoreUpdateLink = "";
    Activity activity;
    PrefStore preferences;
    ImageView statusImage;
    TextView statusTextPrimary;
    TextView statusTextSecondary;
    TextView matchInfoButton;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_info);
        // Any exception during setup is printed and swallowed, which can leave the screen only
        // partly initialised.
        try
        {
            activity = MatchInfoActivity.this;
            preferences = new PrefStore(getApplicationContext());
            preferences.getDeviceHeight();
            screenWidth = preferences.getDeviceWidth();
            TextView headerTitleView = (TextView) findViewById(R.id.tv_HeaderTitle);
            headerTitleView.setText(getResources().getString(R.string.app_name));
            ImageView headerBackImage = (ImageView) findViewById(R.id.img_HeaderBack);
            // For example, a width of 720 gives 2160/100 = 21 pixels of left padding.
            int backIconPadding = (3 * screenWidth)/100;
            headerBackImage.setPadding(backIconPadding, 0, 0, 0);
            headerBackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Each extra is read only if present, so missing extras keep the field defaults: no
            // match, not set, empty link.
            if (getIntent().hasExtra("today_match_status"))
            {
                todayMatchStatus = getIntent().getBooleanExtra("today_match_status", false);
            }
            if (getIntent().hasExtra("both_team_participant_set"))
            {
                teamParticipantSet = getIntent().getStringExtra("both_team_participant_set");
            }
            if (getIntent().hasExtra("score_update_weblink"))
            {
                scoreUpdateLink = getIntent().getStringExtra("score_update_weblink");
            }
            statusImage = (ImageView) findViewById(R.id.iv_match_status);
            statusTextPrimary = (TextView) findViewById(R.id.tv_match_status_1);
            statusTextSecondary = (TextView) findViewById(R.id.tv_match_status_2);
            matchInfoButton = (TextView) findViewById(R.id.tv_match_info);
            matchInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (todayMatchStatus && teamParticipantSet.equalsIgnoreCase("yes"))
                    {
                        if (!scoreUpdateLink.isEmpty())
                        {
                            // The title and URL are written into static AppUtil fields before the
                            // activity starts; only a marker extra travels in the intent.
                            AppUtil.pageTitle = "Update Score";
                            AppUtil.baseUrl = scoreUpdateLink;
                            Intent intent = new Intent(activity, WebViewScoreUpdate.class);
                            intent.putExtra("score_update", "score_update");
                            startActivity(intent);
                        }
                        else{
                            // With no link to open, the button just closes this screen.
                            finish();
                        }
                    }
                    else
                    {
                        finish();
                    }
                }
            });
            statusTextPrimary.setText("Hi "+preferences.getPlayerMemberName()+",");
            // Three outcomes: a match with participants set offers the scorecard; a match without
            // them explains why the scorecard is blocked; no match shows the no-schedule image.
            if (todayMatchStatus){
                if (teamParticipantSet.equalsIgnoreCase("yes")) {
                    statusImage.setImageResource(R.drawable.allthebest);
                    matchInfoButton.setText("Continue to Scorecard");
                    statusTextSecondary.setText("All the Best for your Match!");
                } else {
                    statusImage.setImageResource(R.drawable.allthebest);
                    matchInfoButton.setText("Return to Home Page");
                    statusTextSecondary.setText("All the Best for your Match! You cannot proceed to the scorecard as the Opponent team's player details are not submitted yet");
                }
            }else{
                statusImage.setImageResource(R.drawable.noschedule);
                matchInfoButton.setText("Return to Home Page");
                statusTextSecondary.setText("You do not have any match scheduled for today");
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Finishes directly, so the header back icon and the system back both simply close this
     * screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
