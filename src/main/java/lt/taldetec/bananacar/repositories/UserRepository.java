/*
 * Builds the HTTP requests for signing in, registering, reading and following users, ratings,
 * settings, account deletion, avatar upload and phone confirmation. Each method is one request,
 * handed to the inherited postJson, getJson or postFile together with the caller's RequestCallback
 * wrapped by objectCallback or, for list answers, arrayCallback. Text fields go into a FormBody,
 * ids are joined into the path and numbers are sent as decimal text; only the avatar goes as
 * multipart. The class holds no fields of its own, so the calls need no order among themselves,
 * apart from the phone confirmation, where the code sent by verifyCodeRequest is then passed to
 * confirmPhoneRequest.
 */
package lt.taldetec.bananacar.repositories;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sign-in and user endpoints. Forms are sent urlencoded, like the other repositories do.
 */
public class UserRepository extends Repository {

    //region Sign-in and registration
    /**
     * Answers {"access_token": "..."}; 404 for an unknown login, 403 for a wrong password.
     */
    public void checkUserCredentials(String username, String password, final RequestCallback callback) {
        RequestBody body = new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build();
        postJson("/auth/login", body, objectCallback(callback));
    }

    public void fbLogin(String accessToken, final RequestCallback callback) {
        // Only the provider's token is sent; of the social sign-ins, only vkLogin also sends name
        // and e-mail fields.
        RequestBody body = new FormBody.Builder().add("access_token", accessToken).build();
        postJson("/auth/facebook", body, objectCallback(callback));
    }

    public void gplusLogin(String idToken, final RequestCallback callback) {
        // Google's token goes under the key "id_token", unlike the "access_token" key of the
        // Facebook call above.
        RequestBody body = new FormBody.Builder().add("id_token", idToken).build();
        postJson("/auth/google", body, objectCallback(callback));
    }

    /**
     * The values are those of VK's users.get, sent as they came.
     */
    public void vkLogin(String vkId, String email, String firstName, String lastName, String sex, String bdate,
                        String photo, final RequestCallback callback) {
        // Each parameter maps to one form field, with vkId going under "vk_uid".
        RequestBody body = new FormBody.Builder()
                .add("vk_uid", vkId)
                .add("email", email)
                .add("first_name", firstName)
                .add("last_name", lastName)
                .add("sex", sex)
                .add("bdate", bdate)
                .add("photo", photo)
                .build();
        postJson("/auth/vk", body, objectCallback(callback));
    }

    public void forgotPassword(String email, final RequestCallback callback) {
        // The e-mail is the only field, and the answer comes back through objectCallback like the
        // sign-ins.
        RequestBody body = new FormBody.Builder().add("email", email).build();
        postJson("/auth/forgot-password", body, objectCallback(callback));
    }

    /**
     * 400 when the e-mail is already in use.
     */
    public void registerUser(String gender, String email, String firstName, String lastName, String password,
                             String birthday, final RequestCallback callback) {
        // The birthday parameter goes under the key "birth_year", so callers pass whatever that
        // field expects.
        RequestBody body = new FormBody.Builder()
                .add("gender", gender)
                .add("email", email)
                .add("first_name", firstName)
                .add("last_name", lastName)
                .add("password", password)
                .add("birth_year", birthday)
                .build();
        // Registration posts to the users collection itself rather than under /auth.
        postJson("/users", body, objectCallback(callback));
    }
    //endregion

    //region Users
    public void getUser(final RequestCallback callback) {
        // The "me" path names the signed-in user, so no id is passed.
        getJson("/users/me", objectCallback(callback));
    }

    public void getUserById(int userId, final RequestCallback callback) {
        // The id is joined into the path as decimal text, e.g. 42 gives "/users/42".
        getJson("/users/" + userId, objectCallback(callback));
    }

    public void getFollowingUsers(final RequestCallback callback) {
        // The answer is a list, so the callback is wrapped with arrayCallback instead of
        // objectCallback.
        getJson("/users/me/following", arrayCallback(callback));
    }

    public void getUserFollowById(int userId, final RequestCallback callback) {
        // Despite the get prefix this is a POST with an empty form, so the request has a body but
        // no fields; e.g. userId 7 posts to "/users/7/follow".
        postJson("/users/" + userId + "/follow", new FormBody.Builder().build(), objectCallback(callback));
    }

    public void getUserUnfollowById(int userId, final RequestCallback callback) {
        // Mirror of the follow call, with the same empty form, posting to "/unfollow".
        postJson("/users/" + userId + "/unfollow", new FormBody.Builder().build(), objectCallback(callback));
    }

    public void getUserRatingById(int userId, final RequestCallback callback) {
        // Ratings come back as a list, read through arrayCallback.
        getJson("/users/" + userId + "/ratings", arrayCallback(callback));
    }

    public void leavesUserRating(int userId, String message, int stars, int rideId, String role,
                                 final RequestCallback callback) {
        // stars and rideId go as decimal text, e.g. 5 and 120 become "5" and "120"; role is sent
        // as given.
        RequestBody body = new FormBody.Builder()
                .add("message", message)
                .add("stars", String.valueOf(stars))
                .add("ride_id", String.valueOf(rideId))
                .add("role", role)
                .build();
        postJson("/users/" + userId + "/ratings", body, objectCallback(callback));
    }

    /**
     * Sends one setting as field=value. A phone already registered to another user gives 400
     * with error code 301.
     */
    public void setSetting(String field, Object value, final RequestCallback callback) {
        // field itself is the form key, and String.valueOf gives the value's text, e.g. true
        // becomes "true" and a null value becomes "null".
        RequestBody body = new FormBody.Builder().add(field, String.valueOf(value)).build();
        postJson("/users/me/settings", body, objectCallback(callback));
    }

    /**
     * 401 for a wrong password.
     */
    public void userDelete(int userId, String password, final RequestCallback callback) {
        RequestBody body = new FormBody.Builder().add("password", password).build();
        // Deletion is a POST to a per-id path with the password as its only field, not an HTTP
        // DELETE.
        postJson("/users/" + userId + "/delete", body, objectCallback(callback));
    }

    /**
     * Uploads the avatar image as the multipart part "avatar"; answers {"avatar": url}.
     */
    public void uploadAvatar(File image, final RequestCallback callback) {
        // The part is declared image/png whatever the file holds, and takes the file's own name as
        // its filename.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("avatar", image.getName(), RequestBody.create(MediaType.parse("image/png"), image))
                .build();
        // This multipart body goes through postFile instead of postJson.
        postFile("/users/me/avatar", body, objectCallback(callback));
    }
    //endregion

    //region Phone confirmation
    /**
     * The server sends a code by SMS to the user's phone.
     */
    public void verifyCodeRequest(final RequestCallback callback) {
        // Carries no fields, since the "me" path already names the user.
        postJson("/users/me/phone/code", new FormBody.Builder().build(), objectCallback(callback));
    }

    public void confirmPhoneRequest(int code, final RequestCallback callback) {
        // The code travels as its decimal text, e.g. 4821 is sent as "4821".
        RequestBody body = new FormBody.Builder().add("code", String.valueOf(code)).build();
        postJson("/users/me/phone/confirm", body, objectCallback(callback));
    }
    //endregion
}
