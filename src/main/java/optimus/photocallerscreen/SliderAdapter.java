/*
 * Binds each Datum of the list given at construction to an inflated slider_item cell. Each cell
 * shows the app name and gets a click listener that opens the store page for that package. The
 * list is kept by reference, so getItemCount reports its size at the moment of each call.
 */
package optimus.photocallerscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import optimus.photocallerscreen.Rest.Datum;

/**
 * The server's app list on the exit screen: each cell shows an app's name, and a tap opens its
 * store page.
 */
public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.ViewHolder> {

    Context context;
    private List<Datum> apps;

    public SliderAdapter(Context context, List<Datum> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.slider_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Datum app = apps.get(position);
        holder.appName.setText(app.getAppName());
        // A new listener is set on every bind, because a recycled holder still carries the
        // listener for the item it showed before.
        holder.itemView.setOnClickListener(new OpenStoreListener(app.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView appName;

        ViewHolder(View itemView) {
            super(itemView);
            appName = (TextView) itemView.findViewById(R.id.app_name);
        }
    }

    class OpenStoreListener implements View.OnClickListener {
        private final String packageName;

        OpenStoreListener(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void onClick(View v) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
    }
}
