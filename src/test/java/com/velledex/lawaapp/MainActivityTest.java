/*
 * Runs MainActivity against GamesApiServer and compares what the app shows with what the API
 * answers to the same requests. Each test starts a fresh server and stops it afterwards. api
 * fetches the JSON for a path, and idleUntil waits for the app's background loads before any views
 * are read. Tabs are found through the support fragment manager, so a tab whose view has been
 * destroyed counts as absent. assertOpens ties a clicked row back to its game through all eleven
 * extras of the GameDetails intent.
 */
package com.velledex.lawaapp;

import static com.velledex.lawaapp.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import gamesportal.GamesApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

// The app as a user starts it: MainActivity against the stand-in games API server.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The string extras a game's row must pass to GameDetails, each equal to the JSON field of the
     * same name.
     */
    static final String[] EXTRAS = {"icon", "title", "publisher", "excerpt", "rating", "header",
            "download", "shareurl", "screenshot1", "screenshot2", "screenshot3"};
    GamesApiServer server;

    @Before
    public void startServer() throws Exception {
        server = GamesApiServer.start();
    }

    @After
    public void stopServer() {
        // Null when a test has already stopped the server itself, as the server-down test does.
        if (server != null) {
            server.stop();
        }
    }

    // What the API answers, read the way the app reads it.
    static JSONArray api(String path, String key) throws Exception {
        try (InputStream in = new URL("https://games-portal.example/api/" + path).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token; the array under
            // key is returned, e.g. key recommended for the recommendedgames tag.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray(key);
        }
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // A click on the view starts GameDetails with the game's eleven extras.
    static void assertOpens(Activity activity, View clickable, JSONObject game) throws Exception {
        clickable.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetails.class.getName(), started.getComponent().getClassName());
        for (String key : EXTRAS) {
            assertEquals(key, game.getString(key), started.getStringExtra(key));
        }
    }

    @Test
    public void homeShowsTenOfEachListAndTheRecommendedCard() throws Exception {
        final MainActivity activity = start();
        final View screen = activity.getWindow().getDecorView();
        // Waits for both home rows to have children and the recommended card's title to be filled,
        // since these loads finish at different times.
        idleUntil("the home lists", () -> list(screen, R.id.top_games_recyclerview).getChildCount() > 0
                && list(screen, R.id.all_games_recyclerview).getChildCount() > 0
                && !text(screen, R.id.txt_title_recom).isEmpty());
        JSONArray top = api("?tag=topgames", "topgames");
        JSONArray all = api("?tag=allgames", "allgames");
        JSONObject recommended = api("?tag=recommendedgames", "recommended").getJSONObject(0);
        // Both lists must be longer than ten, so the counts of ten below show the home rows are
        // capped rather than showing whole lists.
        assertTrue(top.length() > 10 && all.length() > 10);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_home).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_recomm).getVisibility());

        RecyclerView topList = list(screen, R.id.top_games_recyclerview);
        RecyclerView allList = list(screen, R.id.all_games_recyclerview);
        assertEquals(10, topList.getAdapter().getItemCount());
        assertEquals(10, allList.getAdapter().getItemCount());
        assertEquals(top.getJSONObject(0).getString("title"), text(topList.getChildAt(0), R.id.txt_title_home));
        assertEquals(all.getJSONObject(0).getString("title"), text(allList.getChildAt(0), R.id.txt_title_home));
        assertEquals(recommended.getString("title"), text(screen, R.id.txt_title_recom));
        assertEquals(recommended.getString("publisher"), text(screen, R.id.txt_publisher_recom));
        assertEquals(recommended.getString("excerpt"), text(screen, R.id.txt_excerpt_recom));

        assertOpens(activity, topList.getChildAt(0), top.getJSONObject(0));
        assertOpens(activity, allList.getChildAt(0), all.getJSONObject(0));
        assertOpens(activity, activity.findViewById(R.id.lin_recommended_1), recommended);
    }

    @Test
    public void homeShortcutsSwitchTabs() {
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        int[] rows = {R.id.lin_top_games, R.id.lin_recommended, R.id.lin_all_games};
        // Tabs count from 1 because page 0 is Home; each pass returns to Home first, so the
        // shortcut click alone moves the pager.
        for (int tab = 1; tab <= 3; tab++) {
            pager.setCurrentItem(0);
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(rows[tab - 1]).performClick();
            assertEquals(tab, pager.getCurrentItem());
        }
    }

    @Test
    public void eachTabListsEveryGameOfItsList() throws Exception {
        final MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        Class<?>[] tabs = {TopGames.class, Recommended.class, AllGames.class};
        String[][] lists = {{"?tag=topgames", "topgames"}, {"?tag=recommendedgames", "recommended"}, {"?tag=allgames", "allgames"}};
        for (int i = 0; i < tabs.length; i++) {
            // Pages 1 to 3 hold TopGames, Recommended and AllGames, matching the request in lists
            // at the same index.
            pager.setCurrentItem(i + 1);
            final JSONArray games = api(lists[i][0], lists[i][1]);
            final Class<?> tab = tabs[i];
            // The fragment may not exist, or may have no view yet, when its page is first
            // selected, so the wait covers both until its list has rows.
            idleUntil(tab.getSimpleName(), () -> tab(activity, tab) != null
                    && ((RecyclerView) tab(activity, tab).getView()).getChildCount() > 0);
            RecyclerView list = (RecyclerView) tab(activity, tab).getView();
            // Unlike the home rows, a tab shows its whole list, e.g. every allgames entry.
            assertEquals(games.length(), list.getAdapter().getItemCount());
            assertOpens(activity, list.getChildAt(0).findViewById(R.id.lin_details), games.getJSONObject(0));
        }
    }

    // Pages two away from the current one lose their views, and make them again when the pager comes back.
    @Test
    public void listsHoldEachGameOnceWhenTheirPagesAreMadeAgain() throws Exception {
        final MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // With the pager keeping one page on each side, page 3 keeps Recommended and AllGames
        // alive while Home and TopGames lose their views; at page 0 it is the reverse.
        final Class<?>[][] pages = {{Recommended.class, AllGames.class}, {Home.class, TopGames.class}};
        int top = api("?tag=topgames", "topgames").length();
        int recommended = api("?tag=recommendedgames", "recommended").length();
        int all = api("?tag=allgames", "allgames").length();
        // The three steps go to page 3, then 0, then 3 again, so the Recommended and AllGames
        // pages are made a second time; step % 2 picks which pair should be live.
        for (int step = 0; step < 3; step++) {
            final Class<?>[] shown = pages[step % 2], gone = pages[1 - step % 2];
            pager.setCurrentItem(step % 2 == 0 ? 3 : 0, false);
            idleUntil("pages " + pager.getCurrentItem() + " and its neighbour", () -> tab(activity, gone[0]) == null
                    && tab(activity, gone[1]) == null && loaded(activity, shown[0]) && loaded(activity, shown[1]));
            // Recommended and AllGames hold their whole lists, Home's top row stays at ten, and
            // TopGames holds every top game; a larger count would show games added twice when a
            // page was remade.
            int[] counts = step % 2 == 0 ? new int[]{recommended, all} : new int[]{10, top};
            for (int i = 0; i < 2; i++) {
                assertEquals(shown[i].getSimpleName(), counts[i], firstList(tab(activity, shown[i])).getAdapter().getItemCount());
            }
        }
    }

    // The tab's list: the whole view of a list tab, the top-games row of Home.
    static RecyclerView firstList(Fragment tab) {
        return tab.getView() instanceof RecyclerView ? (RecyclerView) tab.getView() : list(tab.getView(), R.id.top_games_recyclerview);
    }

    static boolean loaded(MainActivity activity, Class<?> type) {
        return tab(activity, type) != null && firstList(tab(activity, type)).getChildCount() > 0;
    }

    /**
     * Returns the first fragment of the type that still has a view, or null; fragments the manager
     * keeps after their view is destroyed are skipped.
     */
    static Fragment tab(MainActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void homeSaysNoInternetConnectionWhenTheServerIsDown() throws Exception {
        // Stopping the server before the activity starts makes the home requests fail; setting the
        // field to null keeps stopServer from stopping it twice.
        server.stop();
        server = null;
        final MainActivity activity = start();
        final View screen = activity.getWindow().getDecorView();
        // Waits on the status text rather than a fixed delay, because the failure arrives from
        // background requests.
        idleUntil("the failure", () -> activity.findViewById(R.id.txt_internet_status).getVisibility() == View.VISIBLE);
        assertEquals("No Internet Connection", text(screen, R.id.txt_internet_status));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_home).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.top_games_recyclerview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_recomm).getVisibility());
    }

    @Test
    public void searchListsTheMatchingGames() throws Exception {
        MainActivity activity = start();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting the query (second argument true) must start SearchDetails with the keyword as
        // its extra.
        search.setQuery("harbor", true);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchDetails.class.getName(), started.getComponent().getClassName());
        assertEquals("harbor", started.getStringExtra("keyword"));

        // The captured intent is replayed into SearchDetails, which must list the same games that
        // search.php returns for the keyword.
        SearchDetails details = Robolectric.buildActivity(SearchDetails.class, started).setup().get();
        final View screen = details.getWindow().getDecorView();
        assertEquals("Search result for : harbor", details.getSupportActionBar().getTitle());
        JSONArray found = api("search.php?keyword=harbor", "allgames");
        idleUntil("the search results", () -> list(screen, R.id.search_recyclerview).getChildCount() > 0);
        RecyclerView results = list(screen, R.id.search_recyclerview);
        // The catalogue must hold exactly two titles containing harbor, which the server matches
        // ignoring case.
        assertEquals(2, found.length());
        assertEquals(found.length(), results.getAdapter().getItemCount());
        assertOpens(details, results.getChildAt(0).findViewById(R.id.lin_details), found.getJSONObject(0));
    }
}
