/*
 * Shows three screenshot images from intent extras in a swipeable pager with an underline
 * indicator. onCreate reads the extras, passes the three values in order to ImageAdapter, binds it
 * to the pager, selects the requested page, then attaches the indicator to the same pager.
 */
package com.velledex.lawaapp.ImageViewPager;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.velledex.lawaapp.R;
import com.viewpagerindicator.UnderlinePageIndicator;

public class ImageActivity extends AppCompatActivity  {
    ViewPager viewPager;
    PagerAdapter adapter;
    String SCREENSHOT1;
    String SCREENSHOT2;
    String SCREENSHOT3;
    UnderlinePageIndicator mIndicator;

    String[] images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_main);

        // Requires the keys screenshot1 to screenshot3 and position; position must parse as an
        // integer, so "2" opens the third image.
        Bundle extras = getIntent().getExtras();
        SCREENSHOT1 = extras.get("screenshot1").toString();
        SCREENSHOT2 = extras.get("screenshot2").toString();
        SCREENSHOT3 = extras.get("screenshot3").toString();
        String position = extras.get("position").toString();

        images = new String[]{SCREENSHOT1,SCREENSHOT2,SCREENSHOT3};
        // Locate the ViewPager in image_main.xml
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Pass results to ImageAdapter Class
        adapter = new ImageAdapter(this,images);
        // Binds the Adapter to the ViewPager
        viewPager.setAdapter(adapter);
        // Set current item
        viewPager.setCurrentItem(Integer.parseInt(position));


        //find the viewpager indicator
        mIndicator = (UnderlinePageIndicator)findViewById(R.id.indicator);
        // Keeps the underline shown instead of fading out between swipes.
        mIndicator.setFades(false);
        mIndicator.setViewPager(viewPager);
    }
}
