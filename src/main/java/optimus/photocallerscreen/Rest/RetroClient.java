package optimus.photocallerscreen.Rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the ad server. The server's address is the system property
 * "photocallerscreen.server", read on every call; it defaults to a server on this machine.
 */
public class RetroClient {

    public static final String SERVER_PROPERTY = "photocallerscreen.server";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_PROPERTY, "http://localhost:8000/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
