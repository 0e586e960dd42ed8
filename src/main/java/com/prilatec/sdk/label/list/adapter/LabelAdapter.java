/*
 * Binds MediationItem rows to the label list. The list is kept as given, not copied, so changes to
 * it show after the usual notify calls. Each bind sets every visible property of the row, because
 * recycled rows keep what they were last given.
 */
package com.prilatec.sdk.label.list.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatec.sdk.label.list.model.MediationItem;
import com.human.dino.king_1.R;

import java.util.List;

/**
 * Rows of the label screen's mediation list. The row of the network shown last is marked with a
 * coloured background; the drag handle stays hidden until LabelActivity starts reordering.
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {
    private final List<MediationItem> items;

    public LabelAdapter(List<MediationItem> items) {
        // The same list object the caller holds; rows are read from it by position.
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.label_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MediationItem item = items.get(position);
        holder.gubunText.setText(item.getGubun());
        holder.networkText.setText(item.getNetwork());
        holder.priorityText.setText(item.getPriority());
        holder.isOnText.setText(item.getIsOn());
        // Like the screen's priority header, the priority column is hidden without mediation.
        holder.priorityText.setVisibility(item.isMediationEnabled() ? View.VISIBLE : View.INVISIBLE);
        // Set again on every bind, so a recycled row does not keep a handle that was shown before.
        holder.handle.setVisibility(View.INVISIBLE);
        // The else branch clears the mark from a recycled row that held the current network
        // before.
        holder.itemView.setBackgroundColor(item.isCurrent() ? Color.parseColor("#3B9C5C") : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per inflated row; the layout must have all five ids.
         */
        final TextView gubunText;
        final TextView networkText;
        final TextView priorityText;
        final TextView isOnText;
        final View handle;

        ViewHolder(View itemView) {
            super(itemView);
            gubunText = itemView.findViewById(R.id.gubun);
            networkText = itemView.findViewById(R.id.network_name);
            priorityText = itemView.findViewById(R.id.priority);
            isOnText = itemView.findViewById(R.id.is_on);
            handle = itemView.findViewById(R.id.list_handle);
        }
    }
}
