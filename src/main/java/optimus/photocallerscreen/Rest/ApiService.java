/*
 * Declares the two Retrofit GET endpoints: one for ad and link settings, one for the slider list.
 */
package optimus.photocallerscreen.Rest;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {

    @GET("api/applications/OPAS_PCS_57")
    Call<ExampleAds> GetAdvertisement();

    @GET("api/screens/OPAS_PCS_57")
    Call<ExampleSlider> GetSliderList();
}
