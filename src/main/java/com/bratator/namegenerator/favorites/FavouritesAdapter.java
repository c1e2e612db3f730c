/*
 * Shows names in rows inflated from item_favourite, each with a text and two buttons. Copy passes
 * the name at the row's current position. Remove passes only the position, leaving the list edit
 * and the notify call to the listener. Adapter and owner work on one ArrayList, which getNames
 * hands out.
 */
package com.bratator.namegenerator.favorites;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratator.namegenerator.R;

import java.util.ArrayList;

/**
 * The saved names, a row each with copy and remove buttons that report to the listener.
 */
public class FavouritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFavouriteActionListener {
        void onCopy(String name);

        void onRemove(int position);
    }

    /**
     * Never copied here, so a removal the listener makes in this list shows once it notifies this
     * adapter.
     */
    private final ArrayList<String> names;
    private final OnFavouriteActionListener listener;

    public FavouritesAdapter(ArrayList<String> names, OnFavouriteActionListener listener) {
        this.names = names;
        this.listener = listener;
    }

    // The very list shown, which the activity edits.
    public ArrayList<String> getNames() {
        return names;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite, parent, false);
        // Listeners are attached once per holder rather than per bind, so recycling a row never
        // stacks or swaps them.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {};
        // The position is read at the tap, so rows moved up by a removal report where they are now.
        row.findViewById(R.id.favouriteCopy).setOnClickListener(view -> listener.onCopy(names.get(holder.getBindingAdapterPosition())));
        row.findViewById(R.id.favouriteRemove).setOnClickListener(view -> listener.onRemove(holder.getBindingAdapterPosition()));
        return holder;
    }

    /**
     * Only the text changes per bind; the buttons already find their row through the holder's
     * position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.favouriteName)).setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
