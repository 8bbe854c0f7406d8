/*
 * Renders reward coupon history rows, showing the coupon code and an optional expiry date, or a
 * fixed cinema label for movie-ticket rewards. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package lt.taldetec.bananacar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Rewards;

public class CouponsHistoryAdapter extends ArrayAdapter<Rewards.History> {

    public CouponsHistoryAdapter(Context context, List<Rewards.History> history) {
        super(context, R.layout.adapter_coupons_list_item, history);
    }

    static class ViewHolder {
        TextView couponNumber;
        TextView couponCode;
        TextView couponValidTill;

        public ViewHolder(View view) {
            couponNumber = view.findViewById(R.id.coupon_number);
            couponCode = view.findViewById(R.id.coupon_code);
            couponValidTill = view.findViewById(R.id.coupon_valid_till);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Rewards.History history = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_coupons_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row may still carry the state of
        // an earlier coupon.
        if (history.validTill != null) {
            viewHolder.couponValidTill.setVisibility(View.VISIBLE);
            viewHolder.couponValidTill.setText(Common.formatString(R.string.rewards_coupon_valid_till, Common.getDateFormat().format(history.validTill.getTime())));
        } else {
            viewHolder.couponValidTill.setVisibility(View.GONE);
        }

        // Movie-ticket entries override the step above: they show the cinema label in place of a
        // code and hide the expiry line even when validTill is set, so this check has to come
        // after the expiry handling.
        if (history.type.equals(Rewards.RewardType.MOVIE_TICKET_LV) || history.type.equals(Rewards.RewardType.MOVIE_TICKET)) {
            viewHolder.couponNumber.setText(convertView.getResources().getString(R.string.rewards_cinema));
            viewHolder.couponCode.setVisibility(View.GONE);
            viewHolder.couponValidTill.setVisibility(View.GONE);
        } else {
            // Other types show history.code in the number field and bring back the code view that
            // a movie-ticket row may have hidden.
            viewHolder.couponNumber.setText(history.code);
            viewHolder.couponCode.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
