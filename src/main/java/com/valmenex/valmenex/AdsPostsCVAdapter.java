/*
 * Shows one card per playlist entry and highlights the card whose position equals
 * Config.PLAYLIST_INDEX. A tap selects that entry through RadioService.selectPlaylistEntry, asks
 * the hosting PlayerActivity to play it, then rebinds every card so the highlight follows the new
 * index.
 */
package com.valmenex.valmenex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenex.valmenex.player.RadioService;
import com.valmenex.valmenex.settings.Config;

import java.util.List;

/**
 * One card per playlist entry of the player, showing its label; the entry at
 * Config.PLAYLIST_INDEX is marked as current, and a tap plays the tapped entry.
 */
public class AdsPostsCVAdapter extends RecyclerView.Adapter<AdsPostsCVAdapter.ViewHolder> {

    private final Context context;
    private final List<HomeModel> homeList;

    public AdsPostsCVAdapter(Context context, List<HomeModel> homeList) {
        this.context = context;
        this.homeList = homeList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Example: with PLAYLIST_INDEX 2, the third card is bold white on the dark fill and every
        // other card is normal dark text on the light fill. Both branches set all three styles
        // because a recycled view keeps the last ones.
        boolean current = position == Config.PLAYLIST_INDEX;
        holder.cv_label1.setText(homeList.get(position).cv_label1);
        holder.cv_label1.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        holder.cv_label1.setTextColor(current ? Color.WHITE : Color.parseColor("#1E3A5F"));
        holder.cv_label1.setBackgroundColor(current ? Color.parseColor("#1E3A5F") : Color.parseColor("#EEF2F7"));
        // The position is read at tap time rather than at binding, because cards can move after
        // binding. A card no longer in the adapter gives -1, which selectPlaylistEntry rejects.
        holder.itemView.setOnClickListener(v -> playEntry(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return homeList.size();
    }

    /**
     * Makes the entry current the way the player's prev/next buttons do, then plays it.
     */
    private void playEntry(int position) {
        // The context must be a PlayerActivity, or the cast fails. When the index has no playlist
        // entry, nothing plays or redraws.
        if (RadioService.selectPlaylistEntry(position)) {
            ((PlayerActivity) context).play();
            notifyDataSetChanged();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView cv_label1;

        ViewHolder(View itemView) {
            super(itemView);
            cv_label1 = itemView.findViewById(R.id.cv_label1);
        }
    }
}
