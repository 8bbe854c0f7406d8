/*
 * Binds RewardsActivity's four reward containers and their four count labels, two each for driver
 * and passenger, to fields found by id. Containers are bound as RelativeLayout and counts as
 * TextView. A missing id or a wrong type stops construction with an exception naming the field.
 * unbind clears all eight fields and fails if it is called a second time.
 */
package lt.taldetec.bananacar;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RewardsActivity_ViewBinding implements Unbinder {
  private RewardsActivity target;

  public RewardsActivity_ViewBinding(RewardsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RewardsActivity_ViewBinding(RewardsActivity target, View source) {
    this.target = target;

    target.driverCoffee = Utils.findRequiredViewAsType(source, R.id.reward_driver_coffee_container, "field 'driverCoffee'", RelativeLayout.class);
    target.driverCarwash = Utils.findRequiredViewAsType(source, R.id.reward_driver_carwash_container, "field 'driverCarwash'", RelativeLayout.class);
    target.passengerCoffee = Utils.findRequiredViewAsType(source, R.id.reward_passenger_coffee_container, "field 'passengerCoffee'", RelativeLayout.class);
    target.passengerCinema = Utils.findRequiredViewAsType(source, R.id.reward_passenger_cinema_container, "field 'passengerCinema'", RelativeLayout.class);
    // The count labels are looked up after their containers, but the order does not change the
    // result because each lookup is independent.
    target.driverCoffeeCount = Utils.findRequiredViewAsType(source, R.id.driver_coffee_count, "field 'driverCoffeeCount'", TextView.class);
    target.driverCarwashCount = Utils.findRequiredViewAsType(source, R.id.driver_carwash_count, "field 'driverCarwashCount'", TextView.class);
    target.passengerCoffeeCount = Utils.findRequiredViewAsType(source, R.id.passenger_coffee_count, "field 'passengerCoffeeCount'", TextView.class);
    target.passengerCinemaCount = Utils.findRequiredViewAsType(source, R.id.passenger_cinema_count, "field 'passengerCinemaCount'", TextView.class);
  }

  @Override
  public void unbind() {
    RewardsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks this binding as spent, so a repeated unbind reaches
    // the exception above instead of nulling the fields twice.
    this.target = null;

    target.driverCoffee = null;
    target.driverCarwash = null;
    target.passengerCoffee = null;
    target.passengerCinema = null;
    target.driverCoffeeCount = null;
    target.driverCarwashCount = null;
    target.passengerCoffeeCount = null;
    target.passengerCinemaCount = null;
  }
}
