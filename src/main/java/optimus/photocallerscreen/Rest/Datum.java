package optimus.photocallerscreen.Rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app of the server's list: the name SliderAdapter shows and the package whose store page it
 * opens.
 */
public class Datum {

    /**
     * SerializedName fixes the JSON keys. Gson fills these private fields without setters, and a
     * missing key leaves null.
     */
    @SerializedName("AppName")
    @Expose
    private String appName;
    @SerializedName("PackageName")
    @Expose
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
