/*
 * Checks that each of the four game-list adapters, given a shorter list after a longer one, leaves
 * the RecyclerView showing only the shorter list. Each adapter is built reflectively from its
 * first public constructor with the activity. It is attached to a fresh list that becomes the
 * activity's content, then gets three games and then one.
 */
package com.velledex.lawaapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velledex.lawaapp.adapter.Games;
import com.velledex.lawaapp.adapter.GamesAdapter;
import com.velledex.lawaapp.adapter.HomeGamesAdapter;
import com.velledex.lawaapp.adapter.HomeGamesAdapter2;
import com.velledex.lawaapp.adapter.SearchAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Builds count games with only a title set; count 3 gives Game 0, Game 1 and Game 2.
     */
    static ArrayList<Games> games(int count) {
        ArrayList<Games> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Games game = new Games();
            game.setTitle("Game " + i);
            list.add(game);
        }
        return list;
    }

    @Test
    public void eachAdapterShowsAShorterListInPlaceOfALongerOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Class<?> type : new Class<?>[]{GamesAdapter.class, HomeGamesAdapter.class, HomeGamesAdapter2.class, SearchAdapter.class}) {
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setItemAnimator(new DefaultItemAnimator());
            // Relies on each adapter's first public constructor taking just the activity; any
            // other signature makes newInstance throw.
            RecyclerView.Adapter<?> adapter = (RecyclerView.Adapter<?>) type.getConstructors()[0].newInstance(activity);
            list.setAdapter(adapter);
            activity.setContentView(list);
            for (int count : new int[]{3, 1}) {
                type.getMethod("setGamesList", ArrayList.class).invoke(adapter, games(count));
                // Idling the main looper lets layout and the item animator finish, so removed rows
                // stop counting as children; after 3 then 1 the child count must drop to 1.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(type.getSimpleName(), count, list.getChildCount());
            }
        }
    }
}
