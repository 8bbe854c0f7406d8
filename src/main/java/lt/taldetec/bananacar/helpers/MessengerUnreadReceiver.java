package lt.taldetec.bananacar.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the local "lt.taldetec.bananacar.intent.filter.UPDATE" broadcast that Notification
 * sends instead of a system notification while the chat screen is open, and passes it on to the
 * listener.
 */
public class MessengerUnreadReceiver extends BroadcastReceiver {

    public interface OnMessageUpdateClickListener {
        void updateCounter();
    }

    private OnMessageUpdateClickListener listener;

    public MessengerUnreadReceiver() {
    }

    /**
     * Null detaches the current listener, after which broadcasts are ignored.
     */
    public void setListener(OnMessageUpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.updateCounter();
        }
    }
}
