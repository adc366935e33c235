/*
 * Displays one game's detail screen from values passed as intent extras, and lets the user
 * install, open or share the game or view its screenshots. onCreate binds the views, keeps the
 * extras in bundle, and calls checkInstall to decide whether the action button reads "Install" or
 * "Open". It then fills in the text and images with Picasso and wires the click listeners. The
 * download listener depends on txt_install's text and on the packageName field that checkInstall
 * sets, while gotoGallery forwards the three screenshot URLs read in onCreate. Views, installs and
 * shares are reported as events through the shared analytics Tracker.
 */
package com.velledex.lawaapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velledex.lawaapp.ImageViewPager.ImageActivity;
import com.velledex.lawaapp.adapter.AppsAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GameDetails extends AppCompatActivity{
    ImageView img_icon, img_header, screenshot1, screenshot2, screenshot3;
    TextView txt_title, txt_publisher, txt_excerpt, txt_install;
    LinearLayout lin_download, lin_share, lin_shares;
    /**
     * Screenshot URLs copied from the extras in onCreate and reused by gotoGallery on every tap.
     */
    String SCREENSHOT1, SCREENSHOT2, SCREENSHOT3;
    private Tracker mTracker;
    /**
     * Extras of the launching intent, read by checkInstall and by the click listeners long after
     * onCreate returns.
     */
    Bundle bundle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_details);

        // The cast requires the application object to be an AnalyticsApplication.
        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        img_icon = (ImageView) findViewById(R.id.img_icon);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_publisher = (TextView) findViewById(R.id.txt_publisher);
        txt_excerpt = (TextView) findViewById(R.id.txt_excerpt);
        img_header = (ImageView) findViewById(R.id.img_header);
        lin_download = (LinearLayout) findViewById(R.id.lin_download);
        lin_share = (LinearLayout) findViewById(R.id.lin_share);
        lin_shares = (LinearLayout) findViewById(R.id.lin_shares);

        screenshot1 = (ImageView) findViewById(R.id.screenshot1);
        screenshot2 = (ImageView) findViewById(R.id.screenshot2);
        screenshot3 = (ImageView) findViewById(R.id.screenshot3);
        txt_install = (TextView) findViewById(R.id.txt_install);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout cToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        // Must be assigned before checkInstall, which reads the title from it.
        bundle = getIntent().getExtras();
        // Runs after txt_install is bound, because it may overwrite that view's text.
        checkInstall();
        CardView card1 = (CardView) findViewById(R.id.card1);
        CardView card2 = (CardView) findViewById(R.id.card2);
        card1.setCardBackgroundColor(Color.parseColor("#47ae33"));
        card2.setCardBackgroundColor(Color.parseColor("#47ae33"));
        // Every key read with get(...).toString() must be present in the extras, since a missing
        // key gives null and toString then throws.
        SCREENSHOT1 = bundle.get("screenshot1").toString();
        SCREENSHOT2 = bundle.get("screenshot2").toString();
        SCREENSHOT3 = bundle.get("screenshot3").toString();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Games View")
                .setAction(bundle.get("title").toString())
                .build());
        // Declared final so that the anonymous click listener below can capture it.
        final String download_link = bundle.get("download").toString();

        cToolbar.setTitle(bundle.get("title").toString());
        // If the image fails to load, Picasso shows the given fallback drawable instead.
        Picasso.with(this)
                .load(bundle.get("icon").toString())
                .error(R.drawable.coc)
                .into(img_icon);

        txt_title.setText(bundle.get("title").toString());
        txt_publisher.setText(bundle.get("publisher").toString());
        txt_excerpt.setText(bundle.get("excerpt").toString());
        Picasso.with(this)
                .load(bundle.get("header").toString())
                .error(R.drawable.no_image_banner)
                .into(img_header);


        lin_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The label acts as the switch: checkInstall changes it to "Open" when a matching
                // installed app is found, so any other text launches that app instead of the
                // download link.
                if(txt_install.getText().toString().contains("Install")){
                    // The download URL is handed to whatever app handles ACTION_VIEW for it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(download_link)));
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Install")
                            .setAction(bundle.get("title").toString())
                            .build());
                }else{
                    // Uses the packageName found by checkInstall; the boolean result of openApp is
                    // ignored here.
                    openApp(GameDetails.this, packageName);

                }

                v.playSoundEffect(SoundEffectConstants.CLICK);
            }
        });

        lin_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String shareBody = "Check out this awesome app : " + bundle.get("shareurl").toString();
                // The chooser lets the user pick the target app for a plain-text share.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Lawa App Store");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share Apps"));

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Share Games")
                        .setAction(bundle.get("title").toString())
                        .build());

                view.playSoundEffect(SoundEffectConstants.CLICK);



            }});

        // Performs the same share action as lin_share, but is bound to a second view in the
        // layout.
        lin_shares.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String shareBody = "Check out this awesome app : " + bundle.get("shareurl").toString();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Lawa App Store");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share Apps"));

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Share Games")
                        .setAction(bundle.get("title").toString())
                        .build());

                view.playSoundEffect(SoundEffectConstants.CLICK);

            }});


        Picasso.with(this)
                .load(SCREENSHOT1)
                .error(R.drawable.coc)
                .into(screenshot1);

        Picasso.with(this)
                .load(SCREENSHOT2)
                .error(R.drawable.coc)
                .into(screenshot2);

        Picasso.with(this)
                .load(SCREENSHOT3)
                .error(R.drawable.coc)
                .into(screenshot3);

        screenshot1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Positions are zero-based strings, one for each screenshot view.
                gotoGallery("0");

            }});

        screenshot2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gotoGallery("1");

            }});

        screenshot3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gotoGallery("2");

            }});
    }

    /**
     * Passes all three screenshot URLs together with the tapped index, so that ImageActivity
     * receives the whole set along with the starting position.
     */
    public void gotoGallery(String position){
        Intent intent = new Intent(this,ImageActivity.class);
        intent.putExtra("screenshot1", SCREENSHOT1);
        intent.putExtra("screenshot2", SCREENSHOT2);
        intent.putExtra("screenshot3", SCREENSHOT3);
        intent.putExtra("position", position);

        startActivity(intent);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow reports its id as android.R.id.home and is handled the same way
        // as Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Filled by checkInstall with one entry per installed application and never cleared, so it
     * holds exactly one pass only because onCreate calls checkInstall once.
     */
    private ArrayList<AppsAdapter> listApps = new ArrayList<AppsAdapter>();
    /**
     * Set only when an installed app's label matches the title; otherwise it stays null.
     */
    private String packageName;

    // Switches the button to "Open" when an installed app's label contains the game's title.
    public void checkInstall(){
        // Collects the label and package name of every installed application, then tests each
        // label for the trimmed title. The test is a substring match, so the title "Chess" matches
        // the label "Chess Free"; when several apps match, the loop continues and the last match's
        // package wins.
        final PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            AppsAdapter app = new AppsAdapter();
            // loadLabel returns the user-visible name rather than the package name.
            app.setApp_name(packageInfo.loadLabel(pm).toString());
            app.setPackage_name(packageInfo.packageName);


            listApps.add(app);

        }

        for (int i = 0; i < listApps.size(); i++) {
            AppsAdapter app = listApps.get(i);
            // trim drops surrounding spaces, so the title "Chess " still matches; the comparison
            // is case-sensitive.
            if(app.getApp_name().contains(bundle.get("title").toString().trim())){
                txt_install.setText("Open");
                packageName = app.getPackage_name();
            }

        }





    }

    /**
     * Returns false without starting anything when the package has no launch intent; otherwise it
     * adds the launcher category, starts the activity from the given context and returns true.
     */
    public static boolean openApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i == null) {
            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }




}
