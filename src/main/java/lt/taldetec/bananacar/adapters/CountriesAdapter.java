/*
 * Shows a searchable list of countries with a check mark beside the one whose code matches
 * selectedCountryCode. Tapping a row stores that country's code as the selection, redraws the
 * list, then forwards the tap to an optional outside listener. A filter request runs ItemFilter,
 * which builds a new list of countries whose names contain the text, ignoring case, and swaps it
 * in as filteredData. getCount and getItem read only that list, so every row position refers to
 * the filtered view while the full list stays in originalData.
 */
package lt.taldetec.bananacar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.models.Country;

public class CountriesAdapter extends ArrayAdapter<Country> implements Filterable {
    /**
     * Both lists start as the same list object passed to the constructor; filtering replaces only
     * filteredData with a new list.
     */
    private ArrayList<Country> originalData = null;
    private ArrayList<Country> filteredData = null;
    private ItemFilter filter = new ItemFilter();
    /**
     * Compared case-insensitively with each country's code, so "LT" and "lt" mark the same row;
     * null means no row shows the mark.
     */
    public String selectedCountryCode;
    private View.OnClickListener onClick;

    private static class ViewHolder {
        TextView countryName;
        ImageView selected;
        LinearLayout container;
    }

    public CountriesAdapter(Context context, ArrayList<Country> data) {
        super(context, R.layout.activity_country_dialog_item, data);
        this.originalData = data;
        this.filteredData = data;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.onClick = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Country country = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.activity_country_dialog_item, parent, false);
            viewHolder.countryName = convertView.findViewById(R.id.countryName);
            viewHolder.selected = convertView.findViewById(R.id.selected);
            viewHolder.container = convertView.findViewById(R.id.container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCountryCode = country.code;
                // The whole list is redrawn so the previously selected row also hides its mark,
                // not just the tapped one.
                notifyDataSetChanged();
                if(onClick != null) {
                    onClick.onClick(v);
                }
            }
        });

        viewHolder.countryName.setText(country.name);
        if(selectedCountryCode != null && selectedCountryCode.toLowerCase().equals(country.code.toLowerCase())) {
            viewHolder.selected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selected.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Country getItem(int position)
    {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position within the filtered list, so the same country gets a different id
        // when the filter changes.
        return position;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a substring test on lowercased names: the text "lit" keeps "Lithuania",
            // and an empty text keeps every country.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<Country> list = originalData;

            int count = list.size();
            final ArrayList<Country> matches = new ArrayList<>(count);

            Country country;

            for (int i = 0; i < count; i++) {
                country = list.get(i);
                if (country.name.toLowerCase().contains(filterString)) {
                    matches.add(country);
                }
            }

            results.values = matches;
            results.count = matches.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread,
            // so the new list is swapped in here just before the redraw.
            filteredData = (ArrayList<Country>) results.values;
            notifyDataSetChanged();
        }

    }
}
