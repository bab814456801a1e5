/*
 * Full-screen exit prompt: the yes button closes it, the no button restarts the main screen in a
 * fresh task, and the back key does nothing. When a network is reported, it asks the REST service
 * for a slider list and fills a three-column grid with it through SliderAdapter. The request is
 * asynchronous, so the buttons work before any data arrives and whether or not it arrives.
 */
package optimus.photocallerscreen;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.List;

import optimus.photocallerscreen.Rest.ApiService;
import optimus.photocallerscreen.Rest.Datum;
import optimus.photocallerscreen.Rest.ExampleSlider;
import optimus.photocallerscreen.Rest.RetroClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExitActivity extends AppCompatActivity {
    private ImageView yes,no;
    private ApiService apiService;
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager. LayoutParams.FLAG_FULLSCREEN, WindowManager. LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        // The service is created before GetSliderList can use it, so this order must stay.
        apiService = RetroClient.getClient().create(ApiService.class);
        yes = (ImageView) findViewById(R.id.yes);
        no = (ImageView) findViewById(R.id.no);
        recyclerView =(RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // Without a connection no request is made, and the grid stays as the layout defines it.
        if (isOnline())
            GetSliderList();
        bindView();
    }

    /**
     * Left empty so the system back action never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    public void bindView(){
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes only this screen; activities under it in the task are left as they
                // are.
                finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ExitActivity.this, MyMainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, this one
                // included, before MyMainActivity starts.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
    }

    public void GetSliderList() {
        try {
            // Retrofit's enqueue runs the call off the main thread and delivers onResponse or
            // onFailure back on it, so views can be changed there.
            apiService.GetSliderList().enqueue(new Callback<ExampleSlider>() {
                @Override
                public void onResponse(Call<ExampleSlider> call, Response<ExampleSlider> response) {
                    try {
                        // body() is null on an HTTP error; the catch below leaves the screen as
                        // it is.
                        List<Datum> exampleList = response.body().getData();

                        // A status of "0" hides the grid; any other status shows it with the
                        // returned data.
                        if (response.body().getStatus().equals("0")) {
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(new SliderAdapter(ExitActivity.this, exampleList));
                        }
                    } catch (Exception e) {
                    }
                }

                // A network failure is ignored, and the grid keeps its previous state.
                @Override
                public void onFailure(Call<ExampleSlider> call, Throwable t) {

                }
            });


        } catch (Exception e) {
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline; a
        // network that is still connecting counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: super starts the default handling, which ends in the empty
        // onBackPressed, and returning true stops further dispatch. Other keys return false and go
        // on to other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            return true;
        }
        return false;
    }

}
