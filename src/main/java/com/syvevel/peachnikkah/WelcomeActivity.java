/*
 * Runs a two-page welcome screen. The first page animates in its register text and next button.
 * Tapping next slides that page out and the second page in. Tapping done records that the welcome
 * was seen and opens HomeActivity. Pressing back on either page goes to the device home screen
 * instead of closing the activity.
 */
package com.syvevel.peachnikkah;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvevel.peachnikkah.common.Utils;

public class WelcomeActivity extends Activity {

    TextView next, done,freeregister,goodlife;
    FrameLayout layout1,layout2;
    Animation animation1,animation2,animation3,animation4;
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_lay);
        // Utils is built on the application context and is used only when done is tapped, to store
        // the welcome flag.
        utils = new Utils(getApplicationContext());
        // All four animations are loaded once and reused: slide_in_left for both headline texts
        // and slide_down for both buttons.
        animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
        animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
        animation3= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        animation4= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        layout1=(FrameLayout)findViewById(R.id.layout1);
        layout2=(FrameLayout)findViewById(R.id.layout2);
        next= (TextView)findViewById(R.id.next);
        done= (TextView)findViewById(R.id.done);
        freeregister= (TextView)findViewById(R.id.free);
        goodlife= (TextView)findViewById(R.id.goodlife);
        freeregister.startAnimation(animation4);
        next.startAnimation(animation3);

        freeregister.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each animation starts before its visibility change, so layout1 plays
                // right_to_left as it goes GONE while layout2 plays left_to_right as it turns
                // VISIBLE.
                layout1.startAnimation(animation1);
                layout1.setVisibility(View.GONE);

                layout2.startAnimation(animation2);
                layout2.setVisibility(View.VISIBLE);
                goodlife.startAnimation(animation4);
                done.startAnimation(animation3);
                goodlife.setVisibility(View.VISIBLE);
                done.setVisibility(View.VISIBLE);




            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference "welcome" is set to "1" before HomeActivity starts; this activity
                // is not finished here.
                utils.savePreferences("welcome","1");
                startActivity(new Intent(WelcomeActivity.this,HomeActivity.class));
            }
        });

    }

    @Override
    public void onBackPressed() {

        // An ACTION_MAIN intent with CATEGORY_HOME and FLAG_ACTIVITY_NEW_TASK brings up the
        // launcher, so super.onBackPressed is never called and the activity stays in its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }
}
