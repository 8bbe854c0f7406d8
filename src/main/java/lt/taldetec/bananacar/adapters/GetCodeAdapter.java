/*
 * Lists trips that earned a reward, each with its ride date and a "from - to" route, plus a button
 * that opens ReviewListActivity for that trip. The trip, the reward type and the reviewer role
 * given at construction go to that screen as intent extras, with the trip serialized by a Gson set
 * up with custom serializers for Deserved types and for Calendar values in the shared date-time
 * format.
 */
package lt.taldetec.bananacar.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.List;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.ReviewListActivity;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.GsonCalendarSerializer;
import lt.taldetec.bananacar.helpers.GsonDeservedSerializer;
import lt.taldetec.bananacar.models.Deserved;

public class GetCodeAdapter extends ArrayAdapter<Deserved.DeservedInner> {
    /**
     * Route text format: cityFrom "A" and cityTo "B" give "A - B".
     */
    private final String CITY_ROUTE = "%s - %s";

    /**
     * The constructor always replaces this with a Gson carrying the custom serializers, so the
     * plain instance never writes the extras.
     */
    private Gson mGson = new Gson();

    private final String rewardType;
    private final String userRole;

    public GetCodeAdapter(Context context, List<Deserved.DeservedInner> deserved, String rewardType, String userRole) {
        super(context, R.layout.adapter_get_code_list_item, deserved);
        this.rewardType = rewardType;
        this.userRole = userRole;

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeHierarchyAdapter(Deserved.class, new GsonDeservedSerializer());
        // Calendar fields such as rideDate are written in the date-time format, so the receiving
        // screen must parse that same format.
        builder.registerTypeHierarchyAdapter(Calendar.class, new GsonCalendarSerializer(Common.getDateTimeFormat()));
        mGson = builder.create();
    }

    static class ViewHolder {
        TextView tripDate;
        TextView tripRoute;
        Button rewardGetCode;

        public ViewHolder(View view) {
            tripDate = view.findViewById(R.id.trip_date);
            tripRoute = view.findViewById(R.id.trip_route);
            rewardGetCode = view.findViewById(R.id.reward_get_code);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Deserved.DeservedInner deservedInner = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_get_code_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The row shows only the date part of rideDate, in the shared date format.
        viewHolder.tripDate.setText(Common.getDateFormat().format(deservedInner.rideDate.getTime()));
        viewHolder.tripRoute.setText(Common.formatString(CITY_ROUTE, deservedInner.cityFrom, deservedInner.cityTo));

        viewHolder.rewardGetCode.setOnClickListener(v -> {
            Context context = getContext();

            Intent intent = new Intent(context, ReviewListActivity.class);
            // The flag allows a start from a non-Activity context; the launch itself goes through
            // the button's own context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("taldetec.bananacar.REWARD_TYPE", rewardType);
            // The extra keys use two different prefixes; the receiving screen must read them with
            // exactly these strings.
            intent.putExtra("lt.taldetec.bananacar.DeservedInner", mGson.toJson(deservedInner));
            intent.putExtra("taldetec.bananacar.USER_REVIEW_ROLE", userRole);
            v.getContext().startActivity(intent);
        });

        return convertView;
    }
}
