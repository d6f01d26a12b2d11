/*
 * List adapter that shows notification items, each bound through NotificationViewHolder into three
 * text views for date-time, title and content.
 */
package app.notification.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.list.BindingViewHolder;
import app.ui.list.ItemAdapter;

import com.alvalix.ppob.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends ItemAdapter<NotificationItem> {

    /**
     * May be null; getItemCount and getItem treat a null list as empty.
     */
    private List<NotificationItem> items;

    /**
     * Keeps the caller's list itself, unlike setItems, which copies it.
     */
    public NotificationAdapter(List<NotificationItem> data){
        this.items = data;
    }

    @Override
    public NotificationItem getItem(int position) {
        // Returns null for a null or empty list; a position outside a non-empty list throws
        // IndexOutOfBoundsException.
        if(this.items != null && !this.items.isEmpty()) return this.items.get(position);
        return null;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater vLayoutInflater = LayoutInflater.from(parent.getContext());
        View vView = vLayoutInflater.inflate(R.layout.list_item_notification, parent, false);
        return new NotificationViewHolder(vView);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<NotificationItem> holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void setItems(List<NotificationItem> items){
        // Copies into a new ArrayList so the adapter stops sharing the caller's list; a null
        // argument makes addAll throw NullPointerException.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        // Redraws every row, since no per-item change is tracked.
        notifyDataSetChanged();
    }


    public class NotificationViewHolder extends BindingViewHolder<NotificationItem> {

        private TextView dateTimeView;
        private TextView titleView;
        private TextView contentView;

        NotificationViewHolder(View view) {
            super(view);

            // Views are looked up once per holder, and bind reuses them as rows are recycled.
            this.dateTimeView = (TextView) view.findViewById(R.id.datetime);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.contentView = (TextView) view.findViewById(R.id.content);
        }

        @Override
        public void bind(NotificationItem item) {
            this.dateTimeView.setText(item.getDateTime());
            this.titleView.setText(item.getTitle());
            this.contentView.setText(item.getContent());
        }

    }

}
