package com.velledex.lawaapp;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velledex.lawaapp.adapter.Games;
import com.velledex.lawaapp.adapter.SearchAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows search results for the keyword passed in the launching intent.
 */
public class SearchDetails extends AppCompatActivity {
    private SearchAdapter searchAdapter;
    AsyncHttpClient client;
    MediaPlayer mp;
    private Toolbar toolbar;
    String UrlSearch;
    private ArrayList<Games> searchGames = new ArrayList<Games>();
    JSONArray allgames = null;
    Intent intent;
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_details);


        intent = getIntent();
        bundle = intent.getExtras();
        // Requires a "keyword" extra. A launch without extras or without that key fails here
        // before any view is set up.
        String keyword = bundle.get("keyword").toString();
        // The keyword is appended to the query string as given.
        UrlSearch = "https://games-portal.example/api/search.php?keyword="+keyword;


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title repeats the raw keyword.
        getSupportActionBar().setTitle("Search result for : " + keyword);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.search_recyclerview);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The request starts before searchAdapter exists. The callback is posted to the main
        // thread after onCreate returns, so the adapter is set by then.
        initGames();
        searchAdapter = new SearchAdapter(this);
        mRecyclerView.setAdapter(searchAdapter);


    }


    public void initGames() {
        client = new AsyncHttpClient();
        client.get(this, UrlSearch, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                JSONObject jobJsonObject = null;
                try {
                    jobJsonObject = new JSONObject(response);
                    // Search results use the same "allgames" key and entry shape as the all-games
                    // feed.
                    allgames = jobJsonObject.getJSONArray("allgames");


                    // searchGames is never cleared. This relies on one request per activity
                    // instance, and a second response would append duplicates.
                    for (int i = 0; i < allgames.length(); i++) {
                        Games games = new Games();
                        JSONObject topGames = allgames.getJSONObject(i);
                        games.setIcon(topGames.getString("icon"));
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
                        searchGames.add(games);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                searchAdapter.setGamesList(searchGames);
            }

            // On failure the result list simply stays empty, with no message.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }
        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button instead of navigating to a
            // parent activity.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
