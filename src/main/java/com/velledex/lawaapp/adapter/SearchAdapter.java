/*
 * Displays a list of Games as RecyclerView rows from the list_games layout with title, publisher,
 * rating and icon. setGamesList replaces the whole list and forces a full rebind;
 * ViewHolderRecommended caches each row's views on creation; onBindViewHolder fills them for a
 * position and binds a tap on the details area that opens GameDetails with the game's fields as
 * extras.
 */
package com.velledex.lawaapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velledex.lawaapp.GameDetails;
import com.velledex.lawaapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolderRecommended> {

    /**
     * Empty by default, giving zero rows until setGamesList supplies data.
     */
    private ArrayList<Games> listGames = new ArrayList<>();
    private LayoutInflater layoutInflater;


    public SearchAdapter(Context context){
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The passed list becomes the backing list as is; notifyDataSetChanged then rebinds all
     * visible rows since no finer change is reported.
     */
    public void setGamesList (ArrayList<Games> listGames){
        this.listGames = listGames;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderRecommended onCreateViewHolder(ViewGroup parent, int viewType) {

        // Not attached here because the RecyclerView adds the returned view itself.
        View view = layoutInflater.inflate(R.layout.list_games, parent, false);
        return new ViewHolderRecommended(view);
    }

    @Override
    public void onBindViewHolder(SearchAdapter.ViewHolderRecommended recommendedHolder, int position) {
        // A recycled holder gets a fresh listener on each bind, capturing this final currentGames,
        // so a tap opens the game the row currently shows.
        final Games currentGames = listGames.get(position);
        recommendedHolder.txt_title.setText(currentGames.getTitle());
        recommendedHolder.txt_publisher.setText(currentGames.getPublisher());
        recommendedHolder.txt_rating.setText(currentGames.getRating());
        // bind the data to the components
        Picasso.with(recommendedHolder.itemView.getContext())
                .load(currentGames.getIcon())
                .error(R.drawable.coc)
                .into(recommendedHolder.img_icon);

        recommendedHolder.lin_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                Context currentContext = v.getContext();
                // The details screen receives each field under a fixed key, and the screenshot
                // keys are the ones ImageActivity reads.
                Intent intent = new Intent(currentContext, GameDetails.class);
                intent.putExtra("icon",currentGames.getIcon());
                intent.putExtra("title",currentGames.getTitle());
                intent.putExtra("publisher",currentGames.getPublisher());
                intent.putExtra("excerpt",currentGames.getExcerpt());
                intent.putExtra("rating",currentGames.getRating());
                intent.putExtra("header",currentGames.getHeader());
                intent.putExtra("download",currentGames.getDownload());
                intent.putExtra("shareurl",currentGames.getShareurl());
                intent.putExtra("screenshot1",currentGames.getScreenshot1());
                intent.putExtra("screenshot2",currentGames.getScreenshot2());
                intent.putExtra("screenshot3",currentGames.getScreenshot3());
                // Started from the tapped view's context, as the adapter holds no Context of its
                // own.
                currentContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listGames.size();
    }

    public static class ViewHolderRecommended extends RecyclerView.ViewHolder{

        private ImageView img_icon;
        private TextView txt_title;
        private TextView txt_publisher;
        private TextView txt_rating;
        private LinearLayout lin_details;


        public ViewHolderRecommended(View view) {
            super(view);
            // Views are found once per row here instead of on every bind.
            img_icon = (ImageView)view.findViewById(R.id.img_icon);
            txt_title = (TextView)view.findViewById(R.id.txt_title);
            txt_publisher = (TextView) view.findViewById(R.id.txt_publisher);
            txt_rating = (TextView)view.findViewById(R.id.txt_rating);
            lin_details = (LinearLayout)view.findViewById(R.id.lin_details);

        }
    }


}
