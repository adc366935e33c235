package com.velledex.lawaapp;

import static com.velledex.lawaapp.TestSupport.idleUntil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gamesportal.GamesApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start, not a test: launches MainActivity under Robolectric against the stand-in games API
// server, lets the home screen load and prints what it shows. mvn -B test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Started outside the try, so if starting fails there is nothing to stop.
        GamesApiServer server = GamesApiServer.start();
        try {
            final View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
            // Waits for the spinner to go, the all-games rows to appear and the recommended title
            // to be set, so the printout shows a loaded screen.
            idleUntil("the home screen", () -> screen.findViewById(R.id.progress_home).getVisibility() == View.GONE
                    && ((ViewGroup) screen.findViewById(R.id.all_games_recyclerview)).getChildCount() > 0
                    && ((TextView) screen.findViewById(R.id.txt_title_recom)).length() > 0);
            print("Top games", screen.findViewById(R.id.top_games_recyclerview));
            print("Recommended", screen.findViewById(R.id.card_recomm));
            print("All games", screen.findViewById(R.id.all_games_recyclerview));
        } finally {
            // Stopped even after a timeout, so port 443 is free for the next run.
            server.stop();
        }
    }

    static void print(String section, View view) {
        System.out.println("== " + section);
        printTexts(view);
    }

    // Every text shown inside the view, one a line.
    static void printTexts(View view) {
        // Only shown, non-empty TextViews print; anything that is neither a TextView nor a group
        // prints nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
