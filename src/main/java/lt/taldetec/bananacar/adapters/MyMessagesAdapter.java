package lt.taldetec.bananacar.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lt.taldetec.bananacar.InterlocutorMessagesActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.AdapterMyMessagesListItemBinding;
import lt.taldetec.bananacar.helpers.CircleTransform;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.LastMessage;

/**
 * The user's conversations, one row per interlocutor with the last message, its date and the
 * unread count. The search filter matches the interlocutor's name. Tapping a row opens the
 * conversation.
 */
public class MyMessagesAdapter extends ArrayAdapter<LastMessage> implements Filterable {

    private final List<LastMessage> originalData;
    /**
     * Rows shown while a search text is active; null shows every conversation.
     */
    private ArrayList<LastMessage> filteredData = null;
    private String filterText = "";
    private final ItemFilter filter = new ItemFilter();

    public MyMessagesAdapter(Context context, ArrayList<LastMessage> messages) {
        super(context, R.layout.adapter_my_messages_list_item, messages);
        this.originalData = messages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LastMessage lastMessage = getItem(position);

        AdapterMyMessagesListItemBinding binding;
        if (convertView == null) {
            binding = AdapterMyMessagesListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (AdapterMyMessagesListItemBinding) convertView.getTag();
        }

        String avatar = lastMessage.interlocutor != null ? lastMessage.interlocutor.avatar : null;
        if (avatar != null && avatar.length() > 0) {
            Picasso.get().load(avatar).transform(new CircleTransform()).into(binding.interlocutorAvatar);
        } else {
            Picasso.get().load(R.drawable.ic_default_avatar).transform(new CircleTransform()).into(binding.interlocutorAvatar);
        }

        binding.lastMessageInterlocutor.setText(lastMessage.interlocutor != null ? lastMessage.getInterlocutorShortName() : "");

        String content = "";
        String date = "";
        if (lastMessage.lastMessage != null) {
            content = lastMessage.lastMessage.message;
            // A booking message may carry no text; its route stands in for it.
            if ((content == null || content.isEmpty()) && lastMessage.lastMessage.booking != null) {
                content = lastMessage.lastMessage.booking.getRoute();
            }
            date = formatDate(lastMessage.lastMessage.createdAt);
        }
        binding.lastMessageContent.setText(content);
        binding.lastMessageDate.setText(date);

        if (lastMessage.unreadCount > 0) {
            binding.unreadCount.setVisibility(View.VISIBLE);
            binding.unreadCount.setText(String.valueOf(lastMessage.unreadCount));
        } else {
            binding.unreadCount.setVisibility(View.GONE);
        }

        // Rebound on every call so a recycled row opens the conversation it now shows.
        binding.lastMessageContainer.setOnClickListener(v -> {
            if (lastMessage.interlocutor == null) {
                return;
            }
            Intent intent = new Intent(getContext(), InterlocutorMessagesActivity.class);
            intent.putExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_ID, lastMessage.interlocutor.interlocutorId);
            intent.putExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_SHORT_NAME, lastMessage.getInterlocutorShortName());
            intent.putExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_AVATAR, lastMessage.interlocutor.avatar);
            v.getContext().startActivity(intent);
        });

        return convertView;
    }

    /**
     * A message from today shows its time, an older one its date in words. An unparsable value is
     * shown as it came.
     */
    private String formatDate(String createdAt) {
        if (createdAt == null) {
            return "";
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(Common.getDateTimeFormat().parse(createdAt));
            Calendar today = Calendar.getInstance();
            if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                return Common.getTimeFormat().format(calendar.getTime());
            }
            return Common.dateToWords(getContext(), calendar);
        } catch (ParseException e) {
            return createdAt;
        }
    }

    @Override
    public int getCount() {
        return filteredData == null ? originalData.size() : filteredData.size();
    }

    @Override
    public LastMessage getItem(int position) {
        return filteredData == null ? originalData.get(position) : filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The activity reloads with clear, addAll and notifyDataSetChanged; the search text still in
     * the box is applied to the new list here.
     */
    @Override
    public void notifyDataSetChanged() {
        filteredData = filterText.length() > 0 ? filterList(filterText) : null;
        super.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private ArrayList<LastMessage> filterList(String text) {
        ArrayList<LastMessage> result = new ArrayList<>();
        for (LastMessage item : originalData) {
            if (matches(item, text)) {
                result.add(item);
            }
        }
        return result;
    }

    private static boolean matches(LastMessage item, String text) {
        if (item.interlocutor == null) {
            return false;
        }
        String first = item.interlocutor.firstName != null ? item.interlocutor.firstName : "";
        String last = item.interlocutor.lastName != null ? item.interlocutor.lastName : "";
        String fullName = (first + " " + last).trim().toLowerCase();
        return fullName.contains(text) || item.getInterlocutorShortName().toLowerCase().contains(text);
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            results.values = constraint == null ? "" : constraint.toString().trim().toLowerCase();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The matching runs on the UI thread against the list as it is now, so a reload that
            // happened meanwhile is never overwritten by a stale result.
            filterText = (String) results.values;
            notifyDataSetChanged();
        }
    }
}
