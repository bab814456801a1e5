package optimus.photocallerscreen.Rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the ad server. The server's address is the system property
 * "photocallerscreen.server", read on every call; it defaults to a server on this machine.
 */
public class RetroClient {

    public static final String SERVER_PROPERTY = "photocallerscreen.server";

    public static Retrofit getClient() {
        // A new client is built on each call, so a changed property takes effect on the next one.
        // Retrofit rejects a base URL that does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_PROPERTY, "http://localhost:8000/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Answers reach the screens on the main thread, as Retrofit does on a phone, also
                // where it does not detect Android (Robolectric).
                .callbackExecutor(new MainThreadExecutor())
                .build();
    }

    static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper once, when the executor is created.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
