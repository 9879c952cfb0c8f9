package com.garsalio.enistation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.garsalio.enistation.R;
import com.garsalio.enistation.custom.CustomFontTextView;
import com.garsalio.enistation.preferences.AppPreferences;
import com.garsalio.enistation.model.response.GetMessageResponse.Message;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Adapter class for the News list view
 */
public final class NewsAdapter extends BaseContextAdapter {
    /**
     * Parse pattern for the message data string, to the minute. Any non-empty value in another
     * shape makes parseDateTime throw from getView.
     */
    DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
    /**
     * Day, month and two-digit year, used only for messages older than yesterday.
     */
    DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yy");
    /**
     * The adapter owns this list. The constructor copies the caller's entries into it, so later
     * changes to the caller's list are not shown.
     */
    private List<Message> messages = new ArrayList<Message>();
    private final boolean useMessageReadState;

    /**
     * Constructor.
     *
     * @param context The context
     * @param messages The news
     */
    public NewsAdapter(final Context context, final List<Message> messages, final boolean useMessageReadState) {
        super(context);
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
        this.context = context;
        this.useMessageReadState = useMessageReadState;
    }

    /**
     * Retrieves the messages count.
     *
     * @return The messages count
     */
    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Retrieves the news at an index.
     *
     * @param position The selected index
     * @return The news at the specified index
     */
    @Override
    public Object getItem(final int position) {
        // Past the end this returns null instead of throwing. A negative position still throws
        // from get.
        return messages.size() <= position ? null : messages.get(position);
    }

    /**
     * Retrieves the news id at an index.
     *
     * @param position The selected index
     * @return The position, used as the id
     */
    @Override
    public long getItemId(final int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    /**
     * Creates, or reuses, the view for a news item.
     *
     * @param position The position of the listview
     * @param convertView The (recycled) view to convert
     * @param parent The (final) parent view
     * @return The new view
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        NewsViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new NewsViewHolder();
            view = inflater.inflate(R.layout.item_listview_news, null);
            holder.titleView = (CustomFontTextView) view.findViewById(R.id.title_news_listview_news);
            holder.descriptionView =
                (CustomFontTextView) view.findViewById(R.id.description_news_listview_news);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NewsViewHolder) view.getTag();
        }

        final Message message = messages.get(position);
        // Null text shows as empty instead of being passed to Html.fromHtml.
        holder.descriptionView.setText(message.getMessageText() != null ? Html.fromHtml(message.getMessageText()) : "");

        // A missing or empty date hides the header. A present date must match dateTimeFormatter.
        if (message.getData() != null && !message.getData().isEmpty()) {
            holder.titleView.setVisibility(View.VISIBLE);
            DateTime messageTime = dateTimeFormatter.parseDateTime(message.getData());
            DateTime now = new DateTime();
            DateTime yesterday = new DateTime().minusDays(1);

            String date;

            // Compares calendar days in the default time zone, so "Oggi" means the same day, not
            // within the last 24 hours.
            if (messageTime.toLocalDate().equals(now.toLocalDate())) {
                date = "Oggi";
            } else if (messageTime.toLocalDate().equals(yesterday.toLocalDate())) {
                date = "Ieri";
            } else {
                date = dateFormatter.print(messageTime);
            }
            holder.titleView.setText(date);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        // Unread shows bold. Read state comes from the message (1 means read) or from a
        // per-campaign preference flag. Both branches set the typeface so a recycled row never
        // keeps the previous style.
        if (useMessageReadState) {
            int styleFlag = message.getIsRead() == 1 ? Typeface.NORMAL : Typeface.BOLD;
            holder.descriptionView.setTypeface(null, styleFlag);
        } else {
            int styleFlag = AppPreferences.getInstance().isFlagSet(message.getCampaignShortId()) ? Typeface.NORMAL : Typeface.BOLD;
            holder.descriptionView.setTypeface(null, styleFlag);
        }

        return view;
    }
}
