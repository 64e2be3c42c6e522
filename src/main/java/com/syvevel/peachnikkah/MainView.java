/*
 * Holds the shared navigation drawer logic for the app. setClick is given a drawer, its header
 * view and a Context. It reads the stored login state from Utils to show either the guest items
 * (login and the register group) or the member items (profile, logout, and the likes and views
 * groups). It then loads the profile photo with Picasso, using a placeholder chosen by gender.
 * Four group headers (about, register, likes, views) expand and collapse their sub-lists. The
 * other entries close the drawer and start an activity. The four likes/views entries all open
 * LikesViewActivity with a different "number"/"msg" pair. Logout resets the stored profile keys
 * and returns to HomeActivity.
 */
package com.syvevel.peachnikkah;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevel.peachnikkah.common.CircleImageView;
import com.syvevel.peachnikkah.common.Utils;
import com.squareup.picasso.Picasso;

/**
 * onCreate sets no layout; this class's behaviour is in setClick.
 */
public class MainView extends AppCompatActivity {
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Every view here is looked up inside headerView, so the header must contain all the listed
     * ids. drawlay and the local views are captured by the anonymous listeners below, so they must
     * stay effectively final.
     */
    public void setClick(DrawerLayout drawlay, LinearLayout headerView, Context context) {
        // The Utils is built from the given context, and the logout handler writes to it later.
        utils = new Utils(context);
        CircleImageView profimg = (CircleImageView) headerView.findViewById(R.id.image);
        TextView profname = (TextView) headerView.findViewById(R.id.profname);

        TextView profid = (TextView) headerView.findViewById(R.id.profid);
        LinearLayout homelay = (LinearLayout) headerView.findViewById(R.id.home);
        LinearLayout freesearchlay = (LinearLayout) headerView.findViewById(R.id.freesearch);
        TextView freesearchtext =  (TextView) headerView.findViewById(R.id.fr);
        LinearLayout loginlay = (LinearLayout) headerView.findViewById(R.id.login);
        LinearLayout logoutlay = (LinearLayout) headerView.findViewById(R.id.logout);
        LinearLayout proflay = (LinearLayout) headerView.findViewById(R.id.profilelay);
        LinearLayout guestlay = (LinearLayout) headerView.findViewById(R.id.guest);
        FrameLayout aboframe = (FrameLayout) headerView.findViewById(R.id.aboutframe);
        TextView abotext = (TextView) headerView.findViewById(R.id.abouttxt);
        ImageView down = (ImageView) headerView.findViewById(R.id.down);
        LinearLayout abolay = (LinearLayout) headerView.findViewById(R.id.aboutlay);
        LinearLayout about = (LinearLayout) headerView.findViewById(R.id.about);
        LinearLayout certificate = (LinearLayout) headerView.findViewById(R.id.certificate);

        FrameLayout likeframe = (FrameLayout) headerView.findViewById(R.id.likeframe);
        TextView liketext = (TextView) headerView.findViewById(R.id.liketext);
        ImageView down1 = (ImageView) headerView.findViewById(R.id.down1);
        LinearLayout likelay = (LinearLayout) headerView.findViewById(R.id.likelay);
        LinearLayout likebyme = (LinearLayout) headerView.findViewById(R.id.limeme);

        LinearLayout likebyothers = (LinearLayout) headerView.findViewById(R.id.likeothers);

        FrameLayout viewframe = (FrameLayout) headerView.findViewById(R.id.viewframe);
        TextView viewedtext = (TextView) headerView.findViewById(R.id.viewed);
        ImageView down2 = (ImageView) headerView.findViewById(R.id.down2);
        LinearLayout viewlay = (LinearLayout) headerView.findViewById(R.id.viewlay);
        LinearLayout viewedbyme = (LinearLayout) headerView.findViewById(R.id.viewme);

        LinearLayout viewedbyothers = (LinearLayout) headerView.findViewById(R.id.viewothers);


        FrameLayout registerframe = (FrameLayout) headerView.findViewById(R.id.registerframe);
        TextView registertext = (TextView) headerView.findViewById(R.id.registertxt);
        ImageView down4 = (ImageView) headerView.findViewById(R.id.down4);
        LinearLayout registerlay = (LinearLayout) headerView.findViewById(R.id.registerlay);
        LinearLayout tamil = (LinearLayout) headerView.findViewById(R.id.tamil);

        LinearLayout english = (LinearLayout) headerView.findViewById(R.id.english);

        LinearLayout contact = (LinearLayout) headerView.findViewById(R.id.contact);


        // An empty stored id means guest. Each branch sets the visibility of the same seven views,
        // so the drawer never shows a mix of guest and member items.
        if (utils.loadId().equalsIgnoreCase("")) {
            proflay.setVisibility(View.GONE);
            guestlay.setVisibility(View.VISIBLE);
            loginlay.setVisibility(View.VISIBLE);
            logoutlay.setVisibility(View.GONE);
            registerframe.setVisibility(View.VISIBLE);
            viewframe.setVisibility(View.GONE);
            likeframe.setVisibility(View.GONE);

        } else {
            proflay.setVisibility(View.VISIBLE);
            guestlay.setVisibility(View.GONE);
            loginlay.setVisibility(View.GONE);
            logoutlay.setVisibility(View.VISIBLE);
            registerframe.setVisibility(View.GONE);
            viewframe.setVisibility(View.VISIBLE);
            likeframe.setVisibility(View.VISIBLE);
            // With no stored image URL, the placeholder is loaded directly. A gender other than
            // "male" or "female" loads nothing, and profimg keeps its layout image.
            if (utils.loadImage().equalsIgnoreCase("")) {
                if (utils.loadGender().equalsIgnoreCase("male")) {

                    Picasso.with(context).load(R.mipmap.place_male)
                            .into(profimg);
                } else if (utils.loadGender().equalsIgnoreCase("female")) {

                    Picasso.with(context).load(R.mipmap.placeholder_female)
                            .into(profimg);
                }

            } else {
                // This check always holds inside the else branch. The URL is loaded with the
                // gender placeholder shown until it arrives, and for any other gender nothing is
                // loaded.
                if (!utils.loadImage().equalsIgnoreCase("")) {
                    if (utils.loadGender().equalsIgnoreCase("male")) {
                        Log.i("utilssssssssss", utils.loadImage() + "      ima");
                        Picasso.with(context).load(utils.loadImage()).placeholder(R.mipmap.place_male)
                                .into(profimg);
                    } else if (utils.loadGender().equalsIgnoreCase("female")) {
                        Picasso.with(context).load(utils.loadImage()).placeholder(R.mipmap.placeholder_female)
                                .into(profimg);
                    }
                }
            }
            // Name and id are read from preferences written at login, so they show the values
            // saved at the last sign-in.
            profname.setText("" + utils.loadName());
            profid.setText("" + utils.loadId());
        }
        // Signed-in users see the free search entry labelled "Search". Guests keep the layout's
        // label.
        if(!utils.loadId().isEmpty())
        {
            freesearchtext.setText("Search");
        }

        // The navigation entries close the drawer first and then start their activity. Intents are
        // built against this activity, not the passed context.
        homelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawlay.closeDrawers();
                startActivity(new Intent(MainView.this, HomeActivity.class));

            }
        });
        freesearchlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawlay.closeDrawers();
                startActivity(new Intent(MainView.this, FreeSearchActivity.class));

            }
        });
        loginlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawlay.closeDrawers();
                startActivity(new Intent(MainView.this, LoginActivity.class));

            }
        });
        // The group's visibility is its open/closed state. Opening rotates the arrow 180 degrees
        // and bolds the title, and closing undoes both, so one tap toggles it.
        aboframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (abolay.getVisibility() == View.VISIBLE) {
                    down.setRotation(0);
                    abolay.setVisibility(View.GONE);
                    abotext.setTypeface(Typeface.DEFAULT);
                } else {
                    down.setRotation(180);
                    abolay.setVisibility(View.VISIBLE);
                    abotext.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        });

        // Same toggle for the register group. The register frame is visible only to guests.
        registerframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (registerlay.getVisibility() == View.VISIBLE) {
                    down4.setRotation(0);
                    registerlay.setVisibility(View.GONE);
                    registertext.setTypeface(Typeface.DEFAULT);
                } else {
                    down4.setRotation(180);
                    registerlay.setVisibility(View.VISIBLE);
                    registertext.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        });
        // Same toggle for the likes group, which is shown only to signed-in users.
        likeframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likelay.getVisibility() == View.VISIBLE) {
                    down1.setRotation(0);
                    likelay.setVisibility(View.GONE);
                    liketext.setTypeface(Typeface.DEFAULT);
                } else {
                    down1.setRotation(180);
                    likelay.setVisibility(View.VISIBLE);
                    liketext.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        });
        // Same toggle for the views group, which is also shown only to signed-in users.
        viewframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewlay.getVisibility() == View.VISIBLE) {
                    down2.setRotation(0);
                    viewlay.setVisibility(View.GONE);
                    viewedtext.setTypeface(Typeface.DEFAULT);
                } else {
                    down2.setRotation(180);
                    viewlay.setVisibility(View.VISIBLE);
                    viewedtext.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        });
        // Each likes/views entry sends a pair: "number" picks the LikesViewActivity title (1 to 4)
        // and "msg" is sent to the server as "message". Here that is 1 with liked_by_me.
        likebyme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawlay.closeDrawers();
                Intent intent = new Intent(context, LikesViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("number", "1");
                bundle.putString("msg", "liked_by_me");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Pair 2 with liked_by_others.
        likebyothers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawlay.closeDrawers();
                Intent intent = new Intent(context, LikesViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("number", "2");
                bundle.putString("msg", "liked_by_others");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Pair 3 with view_by_me.
        viewedbyme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawlay.closeDrawers();
                Intent intent = new Intent(context, LikesViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("number", "3");
                bundle.putString("msg", "view_by_me");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Pair 4 with view_by_others.
        viewedbyothers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawlay.closeDrawers();

                Intent intent = new Intent(context, LikesViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("number", "4");
                bundle.putString("msg", "view_by_others");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Resets image, mobile, name, id and gender to "" and balance to "0". Because id is now
        // empty, the next setClick call shows the guest layout.
        logoutlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawlay.closeDrawers();
                utils.savePreferences("image", "");
                utils.savePreferences("mobile", "");
                utils.savePreferences("name", "");
                utils.savePreferences("id", "");
                utils.savePreferences("balance", "0");
                utils.savePreferences("gender", "");

                // Opens HomeActivity after the reset, so its drawer is built from the cleared
                // preferences.
                startActivity(new Intent(MainView.this, HomeActivity.class));
            }
        });
        // The profile row is visible only to signed-in users, so MyProfileActivity opens only when
        // an id is stored.
        proflay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawlay.closeDrawers();

                startActivity(new Intent(MainView.this, MyProfileActivity.class));
            }
        });

        // The two registration entries sit inside the register group, which guests see. One opens
        // the Tamil form and the other the English form.
        tamil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawlay.closeDrawers();

                startActivity(new Intent(MainView.this, TamilRegister.class));
            }
        });
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawlay.closeDrawers();

                startActivity(new Intent(MainView.this, EnglishRegister.class));
            }
        });
        // The about group's entries open the About and Certificate screens.
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawlay.closeDrawers();

                startActivity(new Intent(MainView.this, About.class));
            }
        });
        certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawlay.closeDrawers();

                startActivity(new Intent(MainView.this, Certificate.class));
            }
        });

        // Contact is outside the toggled groups, so it works whether the user is signed in or not.
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawlay.closeDrawers();

                startActivity(new Intent(MainView.this, ContactUs.class));
            }
        });


    }
}
