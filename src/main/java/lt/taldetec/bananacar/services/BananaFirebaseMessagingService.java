/*
 * Receives Firebase Cloud Messaging callbacks and hands the work elsewhere. A refreshed token goes
 * to GCMRepository for device registration. An incoming message that carries data is flattened
 * into a Bundle and passed to the Notification helper for processing. onCreate must run before
 * onNewToken, because it creates the repository that onNewToken uses.
 */
package lt.taldetec.bananacar.services;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import lt.taldetec.bananacar.helpers.Notification;
import lt.taldetec.bananacar.repositories.GCMRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;

import org.json.JSONObject;

public class BananaFirebaseMessagingService extends FirebaseMessagingService
{
    private static final String TAG = "BananaMessagingService";
    private GCMRepository mRepository;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mRepository = new GCMRepository();
    }

    @Override
    public void onNewToken(String token)
    {
        Log.d(TAG, " onNewToken Refreshed token: " + token);

        // Register the refreshed FCM token with the backend
        if (token != null
                && !token.isEmpty())
        {
            // Only a non-empty token is registered. A success result is passed to the base
            // RequestCallback behaviour, and an error result gets no handling here.
            mRepository.registerDevice(token, new RequestCallback()
            {
                @Override
                public void success(JSONObject result)
                {
                    super.success(result);
                }

                @Override
                public void error(int statusCode, JSONObject errorData)
                {

                }
            });
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        System.out.println("BananaMessagingService From: " + remoteMessage.getFrom());

        // A message with no data entries is only logged, even if it carries a notification title
        // or body.
        if (remoteMessage.getData().size() > 0)
        {
            Bundle bundle = new Bundle();

            // Data-only messages carry no notification payload
            RemoteMessage.Notification remoteNotification = remoteMessage.getNotification();
            if (remoteNotification != null)
            {
                if (remoteNotification.getTitle() != null)
                {
                    // The notification fields are stored under these keys before the data entries
                    // are copied in, so a data key with the same name replaces them.
                    bundle.putString("gcm.notification.title", remoteNotification.getTitle());
                }

                if (remoteNotification.getBody() != null)
                {
                    bundle.putString("gcm.notification.body", remoteNotification.getBody());
                }
            }

            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet())
            {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            Notification notification = new Notification(bundle);
            // The service itself is passed as the Context the helper needs.
            notification.asyncCheckProcess(this);
        }
    }
}
