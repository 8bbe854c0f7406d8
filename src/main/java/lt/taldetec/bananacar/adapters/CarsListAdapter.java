/*
 * Binds a list of Car objects to list rows, showing each car's brand name, make year and color
 * text, and turns a tap on a row into a request to the hosting Activity to open CarActivity for
 * editing. The tapped car goes to that screen as a JSON string, and the request code given at
 * construction lets the host tell that result apart from others.
 */
package lt.taldetec.bananacar.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import lt.taldetec.bananacar.CarActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.helpers.CarsHelper;
import lt.taldetec.bananacar.models.Car;

public class CarsListAdapter extends ArrayAdapter<Car> {
    private final Gson gson = new Gson();
    /**
     * Request code passed to startActivityForResult; it stays 0 when the two-argument constructor
     * is used.
     */
    private int ACTIVITY_RESULT;

    public CarsListAdapter(Context context, ArrayList<Car> cars) {
        super(context, R.layout.adapter_car_list_item, cars);
    }

    public CarsListAdapter(Context context, ArrayList<Car> cars, int ACTIVITY_RESULT) {
        this(context, cars);
        this.ACTIVITY_RESULT = ACTIVITY_RESULT;
    }

    static class ViewHolder {
        TextView name;
        TextView makeYear;
        TextView color;
        ViewGroup container;

        public ViewHolder(View view) {
            this.name = view.findViewById(R.id.name);
            this.makeYear = view.findViewById(R.id.make_year);
            this.color = view.findViewById(R.id.color);
            this.container = view.findViewById(R.id.container);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Car car = getItem(position);

        CarsListAdapter.ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_car_list_item, parent, false);
            viewHolder = new CarsListAdapter.ViewHolder(convertView);
            // The holder is kept as the row's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CarsListAdapter.ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind, so a recycled row opens the car now at this
        // position, not the one it showed before. The cast requires the adapter's context to be an
        // Activity.
        viewHolder.container.setOnClickListener(v -> {
            Context context = getContext();
            Intent intent = new Intent(context, CarActivity.class);
            intent.putExtra("title", context.getString(R.string.car_edit_action));
            intent.putExtra("car", gson.toJson(car));
            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT);
        });

        // The brand name comes from the shared CarsHelper lookup by brandId, not from the Car
        // itself.
        viewHolder.name.setText(CarsHelper.getInstance().getById(car.brandId).name);
        viewHolder.makeYear.setText(String.valueOf(car.makeYear));
        viewHolder.color.setText(Car.getCarColorText(getContext(), car.color));

        return convertView;
    }
}
