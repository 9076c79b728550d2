/*
 * Shows KeyItem pictures in a RecyclerView with one choice marked. A tap goes through pick, which
 * sets the selected flags, passes the picked item to the OnPickListener and rebinds every row so
 * the check marks follow the flags. The list is shared with the caller, read by position, and must
 * hold KeyItem objects.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.free.samib.keyboard.R;

import java.util.ArrayList;

import models.KeyItem;

/**
 * Grid of pictures with the chosen one marked. A tap marks every entry with the tapped
 * picture's resource id and hands the choice on; by default it is saved as the key background.
 */
public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.Holder> {

    /**
     * Called after the flags are updated and before the rows are rebound, with the picked item and
     * its adapter position.
     */
    public interface OnPickListener {
        void onPick(KeyItem item, int position);
    }

    private final ArrayList items;
    private final Context context;
    private final OnPickListener listener;

    /**
     * Without a listener, the pick's resource id is saved as an int under "item" in the "MYPREF"
     * preferences, applied asynchronously.
     */
    public KeyAdapter(ArrayList items, Context context) {
        this(items, context, (item, position) -> context.getSharedPreferences("MYPREF", Context.MODE_PRIVATE)
                .edit().putInt("item", item.getResId()).apply());
    }

    public KeyAdapter(ArrayList items, Context context, OnPickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final ImageView mark;

        Holder(View view) {
            super(view);
            picture = view.findViewById(R.id.ivPicture);
            mark = view.findViewById(R.id.ivSelected);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_key, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        KeyItem item = (KeyItem) items.get(position);
        holder.picture.setImageResource(item.getResId());
        holder.mark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // The position is read when the tap happens, not captured at bind time, so a row that has
        // moved since binding reports where it is now.
        holder.itemView.setOnClickListener(v -> pick(holder.getAdapterPosition()));
    }

    private void pick(int position) {
        KeyItem picked = (KeyItem) items.get(position);
        // Items are matched by resource id, not by position, so every entry sharing the tapped
        // picture is marked and every other one is cleared.
        for (Object item : items) {
            ((KeyItem) item).setSelected(((KeyItem) item).getResId() == picked.getResId());
        }
        listener.onPick(picked, position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
