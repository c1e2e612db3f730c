/*
 * Binds a list of strings to centered TextViews built in code, with no layout file. A tapped row
 * is reported as its string through OnNameClickListener, and updateNames swaps the whole list and
 * redraws every row.
 */
package com.bratator.namegenerator.customizer;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The customizer's grid of symbols; a tapped symbol goes to the listener.
 */
public class NameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnNameClickListener {
        void onNameClick(String name);
    }

    /**
     * Held by reference, not copied, so edits to it show only after a notify call such as the one
     * in updateNames.
     */
    private ArrayList<String> names;
    private final OnNameClickListener listener;

    public NameListAdapter(ArrayList<String> names, OnNameClickListener listener) {
        this.names = names;
        this.listener = listener;
    }

    public void updateNames(ArrayList<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView symbol = new TextView(parent.getContext());
        symbol.setGravity(Gravity.CENTER);
        symbol.setTextSize(24);
        symbol.setPadding(0, 16, 0, 16);
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; the TextView
        // is itemView itself, so the holder needs no fields.
        return new RecyclerView.ViewHolder(symbol) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String name = names.get(position);
        ((TextView) holder.itemView).setText(name);
        // The listener is set again on every bind and captures this row's string, so a recycled
        // view reports the symbol it now shows.
        holder.itemView.setOnClickListener(view -> listener.onNameClick(name));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
