/*
 * A RecyclerView adapter that shows a list of push notifications in the push_item row layout. It
 * keeps the list reference passed to its constructor and reports that list's size as the item
 * count. It hands each row to PushViewHolder.bind together with the whole list, the row index and
 * the adapter itself.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.R;

public final class PushAdapter extends RecyclerView.Adapter<PushViewHolder> {

    private final ArrayList<PushNotification> items;

    PushAdapter(ArrayList<PushNotification> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull PushViewHolder holder, int i) {
        holder.bind(this.items, i, this);
    }

    @NonNull
    @Override
    public PushViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.push_item, viewGroup, false);
        return new PushViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
