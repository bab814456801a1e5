package optimus.photocallerscreen.Rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the advertisement response: a status, "0" when there are no ad settings, and the
 * settings themselves in "result".
 */
public class ExampleAds {

    /**
     * The status is a string, so "0" is compared as text, not as a number.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the response has no "result" key.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }
}
