/*
 * Shows every recommended game in a vertical list. onCreateView inflates a bare RecyclerView,
 * attaches a GamesAdapter and then calls initGames to request the recommended feed. The success
 * handler rebuilds listGames from the "recommended" JSON array and passes it to the adapter, and a
 * failed request leaves the list as it was.
 */
package com.velledex.lawaapp;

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

public class Recommended extends Fragment {
    AsyncHttpClient client;
    private RecyclerView mRecyclerView;
    private GamesAdapter gamesAdapter;
    private ArrayList<Games> listGames = new ArrayList<Games>();
    JSONArray allgames = null;
    String UrlRecommended = "https://games-portal.example/api/?tag=recommendedgames";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view is itself the RecyclerView, so the inflated view is cast and
        // returned directly.
        mRecyclerView = (RecyclerView) inflater.inflate(
                R.layout.recycler_view, container, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        gamesAdapter = new GamesAdapter(getActivity());
        mRecyclerView.setAdapter(gamesAdapter);
        // The adapter is attached before the request starts, so the response handler can always
        // pass its list to it.
        initGames();
        return mRecyclerView;
    }

    public void initGames() {
        client = new AsyncHttpClient();
        client.get(getActivity(), UrlRecommended, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // listGames lives as long as the fragment, not its view, so without this clear a
                // recreated view would show every game twice.
                listGames.clear();
                String response = new String(responseBody);
                JSONObject jobJsonObject = null;
                try {
                    jobJsonObject = new JSONObject(response);
                    allgames = jobJsonObject.getJSONArray("recommended");


                    // All entries are taken without a cap; an empty array leaves the list empty.
                    for (int i = 0; i < allgames.length(); i++) {
                        Games games = new Games();
                        JSONObject topGames = allgames.getJSONObject(i);
                        games.setIcon(topGames.getString("icon"));
                        // Titles are stored as received, without trimming.
                        games.setTitle(topGames.getString("title"));
                        games.setPublisher(topGames.getString("publisher"));
                        games.setExcerpt(topGames.getString("excerpt"));
                        games.setRating(topGames.getString("rating"));
                        games.setHeader(topGames.getString("header"));
                        games.setDownload(topGames.getString("download"));
                        games.setShareurl(topGames.getString("shareurl"));
                        games.setScreenshot1(topGames.getString("screenshot1"));
                        games.setScreenshot2(topGames.getString("screenshot2"));
                        games.setScreenshot3(topGames.getString("screenshot3"));
                        listGames.add(games);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // Runs even after a parse error, so entries parsed before the failing one are
                // still shown; with three good entries and a fourth missing "rating", three games
                // are listed.
                gamesAdapter.setGamesList(listGames);
            }

            // No message is shown on failure; the list keeps whatever the adapter already had,
            // which is nothing on the first load.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }
        });
    }
}
