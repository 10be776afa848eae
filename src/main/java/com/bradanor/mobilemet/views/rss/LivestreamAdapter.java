/*
 * Shows livestream items in a RecyclerView. onCreateViewHolder inflates a row and builds a
 * LivestreamHolder that carries the shared listener. onBindViewHolder hands the item at each
 * position to bind, which fills in the title, a relative-plus-clock timestamp and a thumbnail, and
 * wires the row's click. The adapter keeps the caller's list itself, so the item count and binding
 * follow whatever that list holds at the time.
 */
package com.bradanor.mobilemet.views.rss;

import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.models.Livestream;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.ui.ClickHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LivestreamAdapter extends RecyclerView.Adapter<LivestreamAdapter.LivestreamHolder> {

    public final List<Livestream.LivestreamItem> items;
    public final LivestreamAdapterListener listener;

    public interface LivestreamAdapterListener {
        void onItemClick(Livestream.LivestreamItem item);
    }

    public static class LivestreamHolder extends RecyclerView.ViewHolder {
        @NonNull public final ImageView thumbnail;
        @NonNull public final TextView title;
        @NonNull public final TextView timestamp;
        /**
         * Built once per holder and reused on every bind. The UTC zone makes an updated value with
         * no offset read as UTC.
         */
        @NonNull public final SimpleDateFormat dateFormat;
        @NonNull public final LivestreamAdapterListener listener;

        public LivestreamHolder(@NonNull View itemView, @NonNull LivestreamAdapterListener listener) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.txtTitle);
            timestamp = itemView.findViewById(R.id.txtTimestamp);

            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            this.listener = listener;
        }

        public void bind(Livestream.LivestreamItem item) {
            title.setText(item.getTitle());

            try {
                Date date = dateFormat.parse(item.getUpdated());

                long now = System.currentTimeMillis();
                // Gives the span between the update and now at minute resolution with no flags, so
                // an update five minutes old gives "5 minutes ago".
                CharSequence duration = DateUtils.getRelativeTimeSpanString(
                    date.getTime(),
                    now,
                    DateUtils.MINUTE_IN_MILLIS,
                    0
                );

                // This formatter keeps the device's default time zone and follows the system
                // 12/24-hour setting, so the text reads like "5 minutes ago, 3:42 PM" or "5
                // minutes ago, 15:42".
                SimpleDateFormat timeFormat = DateFormat.is24HourFormat(itemView.getContext()) ?
                    new SimpleDateFormat("HH:mm", Locale.US) :
                    new SimpleDateFormat("h:mm a", Locale.US);
                timestamp.setText(String.format("%s, %s", duration, timeFormat.format(date.getTime())));
            } catch (ParseException e) {
                timestamp.setText("");
                e.printStackTrace();
            }

            String url = item.getImage();
            // Both Glide caches are skipped, so every bind fetches the image again rather than
            // reusing a cached copy.
            Glide.with(thumbnail)
                .load(url)
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(thumbnail);
            // Replaced on every bind, so the handler carries the item now bound to this recycled
            // holder.
            itemView.setOnClickListener(new ClickHandler(this, item, 2));
        }
    }

    public LivestreamAdapter(List<Livestream.LivestreamItem> items, LivestreamAdapterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LivestreamAdapter.LivestreamHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public LivestreamAdapter.LivestreamHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Rows use the tablet categories item layout, which must contain imageView, txtTitle and
        // txtTimestamp for the holder's lookups.
        int resourceId = R.layout.tablet_categories_view_item;
        View view = inflater.inflate(resourceId, parent, false);
        return new LivestreamHolder(view, listener);
    }
}
