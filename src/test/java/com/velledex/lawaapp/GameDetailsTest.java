/*
 * Drives the game details screen with one game's extras and checks what it shows, the intents its
 * buttons start and the analytics events it logs. start builds GameDetails from the intent that
 * game fills, with image and download links under one base URL. Each test reads views by id and
 * takes the next started activity from the Robolectric shadow. lastEvent reads the newest hit the
 * tracker wrote to the log, so each event check sees the action just performed.
 */
package com.velledex.lawaapp;

import static com.velledex.lawaapp.TestSupport.idleUntil;
import static com.velledex.lawaapp.TestSupport.lastEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velledex.lawaapp.ImageViewPager.ImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {
    /**
     * Base of every image, download and share link; the started intents are compared against links
     * built from it.
     */
    static final String URL = "https://games-portal.example/";

    static Intent game() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetails.class);
        // The icon, header and three screenshots each point at images/<key>.png, so screenshot2
        // becomes images/screenshot2.png.
        for (String key : new String[]{"icon", "header", "screenshot1", "screenshot2", "screenshot3"}) {
            intent.putExtra(key, URL + "images/" + key + ".png");
        }
        return intent.putExtra("title", "Stone Harbor").putExtra("publisher", "Quiet Oak")
                .putExtra("excerpt", "Build a harbor.").putExtra("rating", "4.5")
                .putExtra("download", URL + "download/stone-harbor.apk").putExtra("shareurl", URL + "games/stone-harbor");
    }

    static GameDetails start() {
        return Robolectric.buildActivity(GameDetails.class, game()).setup().get();
    }

    static String text(GameDetails activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGameSendsGamesViewAndGoesBack() throws Exception {
        final GameDetails activity = start();
        assertEquals("Stone Harbor", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals("Stone Harbor", text(activity, R.id.txt_title));
        assertEquals("Quiet Oak", text(activity, R.id.txt_publisher));
        assertEquals("Build a harbor.", text(activity, R.id.txt_excerpt));
        // Opening the screen must log a Games View event whose action is the title, in the event
        // map's toString form.
        assertEquals("{category=Games View, action=Stone Harbor}", lastEvent());
        // no server answers here: the header falls back to its placeholder
        final ImageView header = (ImageView) activity.findViewById(R.id.img_header);
        // Images load asynchronously, so the test idles until the header holds a drawable made
        // from the no_image_banner resource.
        idleUntil("the header's placeholder", () -> header.getDrawable() != null
                && shadowOf(header.getDrawable()).getCreatedFromResId() == R.drawable.no_image_banner);

        // The toolbar's home item must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installOpensTheDownloadLinkAndOpenLaunchesTheInstalledApp() {
        GameDetails activity = start();
        // With no matching package installed, the button reads Install and a click opens the
        // download link in a VIEW intent.
        assertEquals("Install", text(activity, R.id.txt_install));
        activity.findViewById(R.id.lin_download).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(URL + "download/stone-harbor.apk"), started.getData());
        assertEquals("{category=Install, action=Stone Harbor}", lastEvent());

        // Registers a package labelled Stone Harbor HD with an activity answering MAIN and
        // LAUNCHER, so the details screen can find and launch it.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.quietoak.stoneharbor";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.applicationInfo.nonLocalizedLabel = "Stone Harbor HD";
        packages.installPackage(installed);
        ComponentName main = new ComponentName(installed.packageName, installed.packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        // A fresh screen started after the install must read Open, and its click must start the
        // registered Main component.
        activity = start();
        assertEquals("Open", text(activity, R.id.txt_install));
        activity.findViewById(R.id.lin_download).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void bothShareButtonsOpenAChooserWithTheShareUrl() {
        GameDetails activity = start();
        // Both share buttons must behave alike: a chooser around a SEND intent with a fixed
        // subject, fixed text ending in the share URL, and a Share Games event.
        for (int id : new int[]{R.id.lin_share, R.id.lin_shares}) {
            activity.findViewById(id).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("Lawa App Store", send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("Check out this awesome app : " + URL + "games/stone-harbor", send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("{category=Share Games, action=Stone Harbor}", lastEvent());
        }
    }

    @Test
    public void aScreenshotOpensTheGalleryOnItsPage() {
        GameDetails activity = start();
        // The second screenshot is index 1, passed as the string "1" rather than an int, together
        // with all three screenshot links.
        activity.findViewById(R.id.screenshot2).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("1", gallery.getStringExtra("position"));
        for (int i = 1; i <= 3; i++) {
            assertEquals(URL + "images/screenshot" + i + ".png", gallery.getStringExtra("screenshot" + i));
        }

        // Replaying the captured intent into ImageActivity checks the handoff: three pages, opened
        // on page 1.
        ImageActivity images = Robolectric.buildActivity(ImageActivity.class, gallery).setup().get();
        ViewPager pager = (ViewPager) images.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
