package lt.taldetec.bananacar.helpers;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of the API, e.g. {"error": "...", "error_code": 201}.
 */
public class InnerReturnCode {
    @SerializedName("error_code")
    public int errorCode;
}
