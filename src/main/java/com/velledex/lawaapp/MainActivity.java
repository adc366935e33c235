/*
 * Builds the main screen from three parts: the toolbar as action bar, a ViewPager of four fragment
 * tabs tied to a TabLayout, and a search box in the options menu. Submitting a search starts
 * SearchDetails with the query as an extra. ViewPagerAdapter's titles array fixes both the tab
 * count and the labels, and its getItem switch maps each position to a fragment.
 */
package com.velledex.lawaapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the action bar for the items inflated in onCreateOptionsMenu, search
        // included, to appear on it.
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter's getCount and getPageTitle, so the
        // adapter has to be set first.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The action_search item in R.menu.main must carry a support SearchView as its action view
        // for this cast to hold.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(MainActivity.this, SearchDetails.class);
                // SearchDetails has to read the query under this same "keyword" key.
                intent.putExtra("keyword", query);
                startActivity(intent);
                // Returning true marks the submit as handled, so the SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default behaviour, so nothing is filtered
                // live.
                return false;
            }
        });
        return true;
    }

    // The four tabs, in the order that Home's shortcuts name them.
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array, four, sets the tab count, so positions 0 to 3 must line up
         * with getItem's cases.
         */
        private final String[] titles = {"Home", "Top Games", "Recommended", "All Games"};

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // For example, position 2 gives Recommended, and 0 or any unmatched position falls to
            // default and gives Home.
            switch (position) {
                case 1:
                    return new TopGames();
                case 2:
                    return new Recommended();
                case 3:
                    return new AllGames();
                default:
                    return new Home();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 3 would index past the array and throw.
            return titles[position];
        }
    }
}
