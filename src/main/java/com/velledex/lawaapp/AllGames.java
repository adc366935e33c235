/*
 * Shows a scrolling list of games fetched from a JSON web endpoint. onCreateView inflates a
 * RecyclerView, attaches a GamesAdapter and calls initGames, which sends an asynchronous GET. When
 * the response arrives, each element of its "allgames" array becomes a Games object in listGames,
 * and the whole list is handed to the adapter. The adapter, list and client fields are shared
 * between the view setup and the response callback, so the adapter must exist before the request
 * is started.
 */
package com.velledex.lawaapp;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velledex.lawaapp.adapter.Games;
import com.velledex.lawaapp.adapter.GamesAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllGames extends Fragment {

    private RecyclerView mRecyclerView;
    private GamesAdapter gamesAdapter;
    /**
     * Reused across requests and cleared at the start of each successful response, so a repeated
     * call replaces the games instead of appending to them.
     */
    private ArrayList<Games> listGames = new ArrayList<>();
    MediaPlayer mp;
    AsyncHttpClient client;
    String UrlAllGames= "https://games-portal.example/api/?tag=allgames";
    /**
     * Holds the most recently parsed array; it is assigned only inside onSuccess.
     */
    JSONArray allgames = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout's root is the RecyclerView itself, so the inflated view is cast directly and
        // returned as the fragment's whole view; passing false keeps inflate from attaching it to
        // container, which the fragment manager does itself.
        mRecyclerView = (RecyclerView) inflater.inflate(
                R.layout.recycler_view, container, false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        gamesAdapter = new GamesAdapter(getActivity());

        // A freshly inflated view has no adapter yet, so this branch runs on every onCreateView.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(gamesAdapter);

        }
        initGames();
        return mRecyclerView;
    }

    public void initGames(){
        client = new AsyncHttpClient();

        // The result is not returned here; it arrives later through the handler's onSuccess or
        // onFailure callback.
        client.get(getActivity(), UrlAllGames, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                listGames.clear();

                // Decoded with the platform's default charset.
                String str = new String(response);
                // If parsing fails partway, for example when the third element lacks "rating",
                // getString throws, and the first two games stay in listGames and are still passed
                // to the adapter below.
                try {
                    JSONObject result = new JSONObject(str);
                    allgames = result.getJSONArray("allgames");
                    for (int i = 0; i < allgames.length(); i++) {
                        Games games = new Games();
                        JSONObject c = allgames.getJSONObject(i);
                        games.setIcon(c.getString("icon"));
                        games.setTitle(c.getString("title"));
                        games.setPublisher(c.getString("publisher"));
                        games.setExcerpt(c.getString("excerpt"));
                        games.setRating(c.getString("rating"));
                        games.setHeader(c.getString("header"));
                        games.setDownload(c.getString("download"));
                        games.setShareurl(c.getString("shareurl"));
                        games.setScreenshot1(c.getString("screenshot1"));
                        games.setScreenshot2(c.getString("screenshot2"));
                        games.setScreenshot3(c.getString("screenshot3"));

                        listGames.add(games);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Runs after the try block whether or not parsing threw.
                gamesAdapter.setGamesList(listGames);



            }

            // Failures do nothing, so the list keeps its previous contents, which is empty on the
            // first load.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }
}
