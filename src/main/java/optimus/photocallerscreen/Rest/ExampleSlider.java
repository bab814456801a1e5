package optimus.photocallerscreen.Rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the app list that ExitActivity shows: a status, "0" when there is nothing to
 * show, and the apps in "data".
 */
public class ExampleSlider {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when "data" is absent. SliderAdapter calls size() on the list it is given.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }
}
