/*
 * Builds the home screen from three network requests: a ten-game horizontal row from the top-games
 * feed, another from the all-games feed, and a single recommended-game card. onCreateView hides
 * every section, wires the two RecyclerViews to their adapters and starts the requests, and each
 * success handler parses JSON into Games objects or card text. Only the top-games response changes
 * the page state: success hides the progress bar and shows all sections, while failure shows a
 * connection message instead. Taps on the three section headers switch the activity's ViewPager to
 * pages 1, 2 and 3.
 */
package com.velledex.lawaapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velledex.lawaapp.adapter.Games;
import com.velledex.lawaapp.adapter.HomeGamesAdapter;
import com.velledex.lawaapp.adapter.HomeGamesAdapter2;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Fragment {
    TextView txt_internet_status;
    ProgressBar progress;
    LinearLayout lin_home_topgames, lin_home_recomm, lin_home_all;
    CardView cardView1,cardView2,cardView3, card_recomm;
    RecyclerView top_games_recyclerview, all_games_recyclerview;
    /**
     * client is shared by initGames and initGames2, and each overwrites it, so after onCreateView
     * it refers to the all-games request; clientRecommended is the recommended-card request.
     */
    AsyncHttpClient client, clientAll, clientRecommended, clientBranding;
    String UrlTopGames = "https://games-portal.example/api/?tag=topgames";
    String UrlRecommended = "https://games-portal.example/api/?tag=recommendedgames";
    String UrlAllGames = "https://games-portal.example/api/?tag=allgames";
    private HomeGamesAdapter gamesAdapter;
    private HomeGamesAdapter2 gamesAdapter2;
    /**
     * homelistGames feeds gamesAdapter and homelistGames2 feeds gamesAdapter2; both are cleared at
     * the start of each successful response, so a repeated load replaces entries instead of
     * appending.
     */
    private ArrayList<Games> homelistGames = new ArrayList<Games>();
    private ArrayList<Games> homelistGames2 = new ArrayList<Games>();
    JSONArray topgames = null;
    /**
     * Both the recommended callback and the initGames2 callback assign allgames, so it holds
     * whichever of those responses arrived last; each callback reads only the array it has just
     * stored.
     */
    JSONArray allgames = null;
    int load = 0;
    private Tracker mTracker;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment adds the returned view to its container
        // itself.
        View rootView = inflater.inflate(R.layout.home, container, false);


        cardView1 = (CardView) rootView.findViewById(R.id.card1);
        cardView2 = (CardView) rootView.findViewById(R.id.card2);
        cardView3 = (CardView) rootView.findViewById(R.id.card3);

        cardView1.setCardBackgroundColor(Color.parseColor("#47ae33"));
        cardView2.setCardBackgroundColor(Color.parseColor("#47ae33"));
        cardView3.setCardBackgroundColor(Color.parseColor("#47ae33"));

        progress = (ProgressBar) rootView.findViewById(R.id.progress_home);
        txt_internet_status = (TextView) rootView.findViewById(R.id.txt_internet_status);
        lin_home_topgames = (LinearLayout) rootView.findViewById(R.id.lin_home_topgames);
        lin_home_recomm = (LinearLayout) rootView.findViewById(R.id.lin_home_recomm);
        lin_home_all = (LinearLayout) rootView.findViewById(R.id.lin_home_all);
        card_recomm = (CardView) rootView.findViewById(R.id.card_recomm);
        top_games_recyclerview = (RecyclerView) rootView.findViewById(R.id.top_games_recyclerview);
        all_games_recyclerview = (RecyclerView) rootView.findViewById(R.id.all_games_recyclerview);

        // Every section starts hidden and the progress bar stays visible until the top-games
        // request answers, so the page never shows half-filled rows.
        lin_home_topgames.setVisibility(View.GONE);
        lin_home_recomm.setVisibility(View.GONE);
        lin_home_all.setVisibility(View.GONE);
        card_recomm.setVisibility(View.GONE);
        top_games_recyclerview.setVisibility(View.GONE);
        all_games_recyclerview.setVisibility(View.GONE);
        txt_internet_status.setVisibility(View.GONE);

        // The cast requires the app's Application class to be AnalyticsApplication, or it throws
        // ClassCastException.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        LinearLayoutManager gamesManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        // This finds the same view as top_games_recyclerview above.
        RecyclerView recyclerViewGames = (RecyclerView) rootView.findViewById(R.id.top_games_recyclerview);
        recyclerViewGames.setLayoutManager(gamesManager);
        recyclerViewGames.setItemAnimator(new DefaultItemAnimator());
        // The request is started before gamesAdapter exists, but its handler is delivered later on
        // the main thread, after onCreateView has returned and the adapter has been assigned.
        initGames();
        gamesAdapter = new HomeGamesAdapter(getActivity());
        recyclerViewGames.setAdapter(gamesAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.all_games_recyclerview);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        initGames2();
        // gamesAdapter2 is kept across view recreations, while a freshly inflated RecyclerView has
        // no adapter, so the second check attaches the kept adapter to each new view.
        if(gamesAdapter2 ==null) {
            gamesAdapter2 = new HomeGamesAdapter2(getActivity());
        }
        if(mRecyclerView.getAdapter() == null){
            mRecyclerView.setAdapter(gamesAdapter2);
        }

        final ImageView    img_recom = (ImageView) rootView.findViewById(R.id.img_recom);
        final TextView txt_title_recom = (TextView) rootView.findViewById(R.id.txt_title_recom);
        final TextView txt_publisher_recom = (TextView) rootView.findViewById(R.id.txt_publisher_recom);
        final TextView txt_rating_recom = (TextView) rootView.findViewById(R.id.txt_rating_recom);
        final TextView txt_excerpt_recom = (TextView) rootView.findViewById(R.id.txt_excerpt_recom);
        final LinearLayout lin_recommended_1 = (LinearLayout) rootView.findViewById(R.id.lin_recommended_1);

        clientRecommended = new AsyncHttpClient();
        // Fills the recommended card from the first element of the "recommended" array; the card
        // becomes visible only through the top-games success handler.
        clientRecommended.get(getActivity(), UrlRecommended, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                JSONObject jobJsonObject;

                try {
                    jobJsonObject = new JSONObject(response);
                    allgames = jobJsonObject.getJSONArray("recommended");
                    // An empty array makes getJSONObject(0) throw JSONException, which is caught
                    // below, so the card keeps its layout defaults and gets no click listener.
                    final JSONObject recommendedGame = allgames.getJSONObject(0);

                    Picasso.with(img_recom.getContext())
                            .load(recommendedGame.getString("icon"))
                            .into(img_recom);

                    txt_title_recom.setText(recommendedGame.getString("title").trim());
                    txt_publisher_recom.setText(recommendedGame.getString("publisher"));
                    txt_rating_recom.setText(recommendedGame.getString("rating"));
                    txt_excerpt_recom.setText(recommendedGame.getString("excerpt"));

                    // The listener captures recommendedGame, so a tap opens details for exactly
                    // the game that was parsed into the card.
                    lin_recommended_1.setOnClickListener(new OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            view.playSoundEffect(SoundEffectConstants.CLICK);
                            Context activity = getActivity();
                            Intent it = new Intent(activity, GameDetails.class);
                            // If any key is missing, the exception skips the remaining extras, but
                            // the activity is still started with the extras already added.
                            try {
                                it.putExtra("icon", recommendedGame.getString("icon"));
                                it.putExtra("title", recommendedGame.getString("title"));
                                it.putExtra("publisher", recommendedGame.getString("publisher"));
                                it.putExtra("excerpt", recommendedGame.getString("excerpt"));
                                it.putExtra("rating", recommendedGame.getString("rating"));
                                it.putExtra("header", recommendedGame.getString("header"));
                                it.putExtra("download", recommendedGame.getString("download"));
                                it.putExtra("shareurl", recommendedGame.getString("shareurl"));
                                it.putExtra("screenshot1", recommendedGame.getString("screenshot1"));
                                it.putExtra("screenshot2", recommendedGame.getString("screenshot2"));
                                it.putExtra("screenshot3", recommendedGame.getString("screenshot3"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            activity.startActivity(it);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }
        });

        LinearLayout lin_top_games = (LinearLayout) rootView.findViewById(R.id.lin_top_games);
        LinearLayout lin_recommended = (LinearLayout) rootView.findViewById(R.id.lin_recommended);
        LinearLayout lin_all_games = (LinearLayout) rootView.findViewById(R.id.lin_all_games);
        // The ViewPager belongs to the hosting activity's layout, not to this fragment's view; if
        // the activity has no view with this id, viewPager is null and a header tap throws.
        final ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);

        lin_top_games.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View mView) {
                // Page indices are fixed: the top-games header goes to page 1, recommended to 2,
                // all games to 3.
                viewPager.setCurrentItem(1);
                mView.playSoundEffect(SoundEffectConstants.CLICK);
            }
        });

        lin_recommended.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View mView) {
                viewPager.setCurrentItem(2);
                mView.playSoundEffect(SoundEffectConstants.CLICK);
            }
        });

        lin_all_games.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View mView) {
                viewPager.setCurrentItem(3);
                mView.playSoundEffect(SoundEffectConstants.CLICK);
            }
        });


        return rootView;
    }

    public void initGames() {
        client = new AsyncHttpClient();
        client.get(getActivity(), UrlTopGames, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Clearing first means a second successful response replaces the row instead of
                // adding ten more games.
                homelistGames.clear();
                String response = new String(responseBody);
                JSONObject jobJsonObject;

                try {
                    jobJsonObject = new JSONObject(response);
                    topgames = jobJsonObject.getJSONArray("topgames");

                    // the home preview shows only the first ten games
                    for (int i = 0; i < 10; i++) {
                        Games games = new Games();
                        // With fewer than ten elements, getJSONObject throws at the first missing
                        // index and the catch keeps the games already added; for example, 7
                        // entries give a 7-game row.
                        JSONObject topGames = topgames.getJSONObject(i);
                        games.setIcon(topGames.getString("icon"));
                        games.setTitle(topGames.getString("title").trim());
                        games.setPublisher(topGames.getString("publisher"));
                        games.setExcerpt(topGames.getString("excerpt"));
                        games.setRating(topGames.getString("rating"));
                        games.setHeader(topGames.getString("header"));
                        games.setDownload(topGames.getString("download"));
                        games.setShareurl(topGames.getString("shareurl"));
                        games.setScreenshot1(topGames.getString("screenshot1"));
                        games.setScreenshot2(topGames.getString("screenshot2"));
                        games.setScreenshot3(topGames.getString("screenshot3"));
                        homelistGames.add(games);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the adapter receives whatever was parsed
                // before it.
                gamesAdapter.setGamesList(homelistGames);

                // Success here reveals every section, including the all-games row and the
                // recommended card, whether or not their own requests have finished or succeeded.
                progress.setVisibility(View.GONE);
                lin_home_topgames.setVisibility(View.VISIBLE);
                lin_home_recomm.setVisibility(View.VISIBLE);
                lin_home_all.setVisibility(View.VISIBLE);
                card_recomm.setVisibility(View.VISIBLE);
                top_games_recyclerview.setVisibility(View.VISIBLE);
                all_games_recyclerview.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Called on a transport error or a non-success HTTP status.
                txt_internet_status.setVisibility(View.VISIBLE);
                txt_internet_status.setText("No Internet Connection");

                progress.setVisibility(View.GONE);
                lin_home_topgames.setVisibility(View.GONE);
                lin_home_recomm.setVisibility(View.GONE);
                lin_home_all.setVisibility(View.GONE);
                card_recomm.setVisibility(View.GONE);
                top_games_recyclerview.setVisibility(View.GONE);
                all_games_recyclerview.setVisibility(View.GONE);
            }
        });
    }

    public void initGames2() {
        // Reassigns the shared client field that initGames also set.
        client = new AsyncHttpClient();
        client.get(getActivity(), UrlAllGames, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                homelistGames2.clear();
                String response = new String(responseBody);
                JSONObject jobJsonObject;

                try {
                    jobJsonObject = new JSONObject(response);
                    allgames = jobJsonObject.getJSONArray("allgames");

                    // The same ten-item cap applies; a shorter array stops at its end through the
                    // caught exception.
                    for (int i = 0; i < 10; i++) {
                        Games games = new Games();
                        JSONObject topGames = allgames.getJSONObject(i);
                        games.setIcon(topGames.getString("icon"));
                        games.setTitle(topGames.getString("title").trim());
                        games.setPublisher(topGames.getString("publisher"));
                        games.setExcerpt(topGames.getString("excerpt"));
                        games.setRating(topGames.getString("rating"));
                        games.setHeader(topGames.getString("header"));
                        games.setDownload(topGames.getString("download"));
                        games.setShareurl(topGames.getString("shareurl"));
                        games.setScreenshot1(topGames.getString("screenshot1"));
                        games.setScreenshot2(topGames.getString("screenshot2"));
                        games.setScreenshot3(topGames.getString("screenshot3"));
                        homelistGames2.add(games);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The row stays hidden until the top-games success handler makes
                // all_games_recyclerview visible.
                gamesAdapter2.setGamesList(homelistGames2);

            }

            // A failure here changes nothing on screen; the all-games row's visibility depends
            // only on the top-games request.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }
        });
    }
}
