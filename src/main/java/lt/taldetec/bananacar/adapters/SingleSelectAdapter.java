package lt.taldetec.bananacar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivitySingleSelectItemBinding;

/**
 * List of the single-choice dialog. Each row shows an item's value and a mark on the row whose key
 * equals selectedKey. The search filter matches values; a filtered position is turned back into
 * the index of the full list with getOriginalIndex, which is the index callers expect under
 * "selected_index".
 */
public class SingleSelectAdapter extends ArrayAdapter<SingleSelectAdapter.Item> implements Filterable {

    /**
     * One option: key is what the caller stores (an id, a colour code), value is what the user
     * reads. Serializable, because the options travel to the dialog as an intent extra.
     */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;

        public String key;
        public String value;

        public Item(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Key of the marked row, or null when nothing is selected. A row click sets it before the
     * outside listener runs.
     */
    public String selectedKey;

    private final List<Item> originalData;
    /**
     * Indexes into originalData of the rows shown, or null while no search text is active (every
     * item shown).
     */
    private ArrayList<Integer> filteredIndexes = null;
    private String filterText = "";
    private final ItemFilter filter = new ItemFilter();
    private View.OnClickListener onClick;

    public SingleSelectAdapter(Context context, ArrayList<Item> items) {
        super(context, R.layout.activity_single_select_item, items);
        this.originalData = items;
    }

    /**
     * When set, a row click marks the row and then calls this listener with the row view; read the
     * choice through selectedKey or getSelectedIndex. When not set, rows are left to the list's
     * own OnItemClickListener, whose position getOriginalIndex translates.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.onClick = clickListener;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Item item = getItem(position);

        ActivitySingleSelectItemBinding binding;
        if (convertView == null) {
            binding = ActivitySingleSelectItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ActivitySingleSelectItemBinding) convertView.getTag();
        }

        binding.itemValue.setText(item.value);
        binding.selected.setVisibility(selectedKey != null && selectedKey.equals(item.key) ? View.VISIBLE : View.GONE);

        // Rebound on every call so a recycled row selects the item it now shows.
        if (onClick != null) {
            binding.container.setOnClickListener(v -> {
                selectedKey = item.key;
                notifyDataSetChanged();
                onClick.onClick(v);
            });
        } else {
            binding.container.setOnClickListener(null);
            binding.container.setClickable(false);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return filteredIndexes == null ? originalData.size() : filteredIndexes.size();
    }

    @Override
    public Item getItem(int position) {
        return originalData.get(getOriginalIndex(position));
    }

    @Override
    public long getItemId(int position) {
        return getOriginalIndex(position);
    }

    /**
     * The index in the full list of the row at this (possibly filtered) position.
     */
    public int getOriginalIndex(int position) {
        return filteredIndexes == null ? position : filteredIndexes.get(position);
    }

    /**
     * The index in the full list of the item whose key is selectedKey, or -1.
     */
    public int getSelectedIndex() {
        if (selectedKey == null) {
            return -1;
        }
        for (int i = 0; i < originalData.size(); i++) {
            if (selectedKey.equals(originalData.get(i).key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Applies the current search text again, so items added or removed after a search are filtered
     * the same way.
     */
    @Override
    public void notifyDataSetChanged() {
        if (filterText.length() > 0) {
            filteredIndexes = filterIndexes(filterText);
        } else {
            filteredIndexes = null;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private ArrayList<Integer> filterIndexes(String text) {
        ArrayList<Integer> result = new ArrayList<>();
        for (int i = 0; i < originalData.size(); i++) {
            Item item = originalData.get(i);
            if (item.value != null && item.value.toLowerCase().contains(text)) {
                result.add(i);
            }
        }
        return result;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
            FilterResults results = new FilterResults();
            results.values = text;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The indexes are rebuilt on the UI thread from the text, so they always match the
            // list as it is when the rows are drawn.
            filterText = (String) results.values;
            notifyDataSetChanged();
        }
    }
}
