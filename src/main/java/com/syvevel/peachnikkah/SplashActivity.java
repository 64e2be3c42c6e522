/*
 * Plays a staged splash animation and then routes the user by a saved welcome flag. The first pair
 * of images slides in at once and the second pair 1000 ms later. At 3000 ms HomeActivity opens if
 * Utils reports the flag "1", otherwise WelcomeActivity. Both delayed steps share one Handler so
 * onDestroy can cancel them together.
 */
package com.syvevel.peachnikkah;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.syvevel.peachnikkah.common.Utils;

public class SplashActivity extends Activity {
    Utils utils;
    /**
     * Created on the main thread, so the posted runnables run there and may touch views.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_lay);
        utils = new Utils(getApplicationContext());
        final Animation slideInUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_up);
        final Animation slideInRight = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_right);
        final Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        final Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_left);

        final ImageView image1 = (ImageView)findViewById(R.id.image1);
        final ImageView image2 = (ImageView)findViewById(R.id.image2);
        final ImageView image3 = (ImageView)findViewById(R.id.image3);
        final ImageView image4 = (ImageView)findViewById(R.id.image4);
        image1.setVisibility(View.VISIBLE);
        image2.setVisibility(View.VISIBLE);
        image1.startAnimation(slideInUp);
        image2.startAnimation(slideDown);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                image3.startAnimation(slideInLeft);
                image4.startAnimation(slideInRight);
            }
        },1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Compared case-insensitively; any value other than "1" sends the user to the
                // welcome flow.
                if(utils.loadWelcome().equalsIgnoreCase("1"))
                {
                    startActivity(new Intent(SplashActivity.this,HomeActivity.class));
                }
                else
                {
                    startActivity(new Intent(SplashActivity.this,WelcomeActivity.class));
                }
            }
        },3000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable, so a splash destroyed before 3000 ms never
        // starts the next screen or animates its views.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onBackPressed() {
        // Back shows the launcher home screen and leaves this task in the background instead of
        // finishing the splash.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
}
