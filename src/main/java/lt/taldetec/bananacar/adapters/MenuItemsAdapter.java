/*
 * Turns MenuItem objects into drawer rows. A recycled row is reused by keeping its view binding in
 * the row's tag.
 */
package lt.taldetec.bananacar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.SlidingMenuItemBinding;

/**
 * Rows of the drawer menu: icon, title and, when above zero, the unread badge. SlidingMenu handles
 * the clicks.
 */
public class MenuItemsAdapter extends ArrayAdapter<MenuItem> {

    /**
     * ArrayAdapter keeps this list, so a changed unreadCount on a MenuItem shows after
     * notifyDataSetChanged.
     */
    public MenuItemsAdapter(Context context, ArrayList<MenuItem> items) {
        super(context, R.layout.sliding_menu_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = getItem(position);

        SlidingMenuItemBinding binding;
        if (convertView == null) {
            binding = SlidingMenuItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            convertView = binding.getRoot();
            // The binding is stored in the tag so a recycled convertView skips inflating and is
            // bound again directly.
            convertView.setTag(binding);
        } else {
            binding = (SlidingMenuItemBinding) convertView.getTag();
        }

        binding.icon.setImageResource(item.icon);
        binding.title.setText(item.title);
        // Visibility is set in both branches because a recycled row may still show an earlier
        // item's badge.
        if (item.unreadCount > 0) {
            binding.unreadCount.setVisibility(View.VISIBLE);
            binding.unreadCount.setText(String.valueOf(item.unreadCount));
        } else {
            binding.unreadCount.setVisibility(View.GONE);
        }

        return convertView;
    }
}
