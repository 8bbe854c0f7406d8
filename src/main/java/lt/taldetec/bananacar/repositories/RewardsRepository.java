package lt.taldetec.bananacar.repositories;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Rewards earned for rides, and the coupons they are exchanged for.
 */
public class RewardsRepository extends Repository {

    public void getAllRewards(final RequestCallback callback) {
        getJson("/rewards", objectCallback(callback));
    }

    /**
     * Issues the coupon of a reward type ("coffee", "wash", ...) for a ride, in the user's role
     * on it ("driver" or "passenger").
     */
    public void getCoupons(int rideId, String rewardType, String userRole, final RequestCallback callback) {
        RequestBody body = new FormBody.Builder()
                .add("ride_id", String.valueOf(rideId))
                .add("type", rewardType)
                .add("role", userRole)
                .build();
        postJson("/rewards/coupons", body, objectCallback(callback));
    }
}
