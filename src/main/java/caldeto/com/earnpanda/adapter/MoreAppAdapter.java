/*
 * Lists MoreAppModel entries as rows that show an app name and an image; tapping the image opens
 * the app's link. All binding happens in MoreAppViewHolder.bind. It reads the list through the
 * static getItems accessor and takes its Context from the outer adapter. The image is fetched
 * through RequestManagerProvider and a GlideRequestBuilder, with a spinning progress drawable
 * shown until the image arrives.
 */
package caldeto.com.earnpanda.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.c.b.i;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.ResourceIds;
import caldeto.com.earnpanda.model.MoreAppModel;
import caldeto.com.earnpanda.utils.GlideRequestBuilder;
import caldeto.com.earnpanda.utils.RequestManagerProvider;

import java.util.ArrayList;

public final class MoreAppAdapter extends RecyclerView.Adapter {
    private final ArrayList<MoreAppModel> items;
    private final Context context;

    public MoreAppAdapter(Context context, ArrayList<MoreAppModel> listMoreApp) {

        super();
        this.context = context;
        this.items = listMoreApp;
    }



    /**
     * Static accessor the inner holder uses to reach the list. It returns the adapter's own list
     * instance.
     */
    public static final ArrayList getItems(MoreAppAdapter adapter) {
        return adapter.items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MoreAppViewHolder)holder, position);
    }

    /**
     * Keeps no view fields, so bind looks its views up again on every call.
     */
    public final class MoreAppViewHolder extends RecyclerView.ViewHolder {

        public MoreAppViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(int position) {

            TextView item_name = (TextView)itemView.findViewById(ResourceIds.Id.item_name);
            item_name.setText(((MoreAppModel)MoreAppAdapter.getItems(MoreAppAdapter.this).get(position)).getAppName());
            ImageView menu_item = (ImageView)itemView.findViewById(ResourceIds.Id.menu_item);
            // The listener captures the position from this bind and is replaced on the next bind
            // of a recycled row.
            menu_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    // Any exception from parsing or launching, including no matching activity, is
                    // printed and ignored, so the tap does nothing.
                    Uri uri = Uri.parse(((MoreAppModel)MoreAppAdapter.getItems(MoreAppAdapter.this).get(position)).getAppLink());

                    try {
                        MoreAppAdapter.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            //Image load using Glide
            GlideRequestBuilder<Drawable> request = RequestManagerProvider.getRequestManager(MoreAppAdapter.this.getContext())
                    .loadDrawable(((MoreAppModel)MoreAppAdapter.getItems(MoreAppAdapter.this).get(position)).getAppImageUrl())
                    .dontTransform()
                    .diskCacheStrategy(i.d)
                    .placeholder(MoreAppAdapter.this.createProgressDrawable());
            // The image loads into the same menu_item view that carries the click listener. Each
            // bind creates a new placeholder drawable.
            request.into((ImageView)itemView.findViewById(ResourceIds.Id.menu_item));
        }

    }

    public void bindItem( MoreAppViewHolder holder,int position) {


        //Bind View to the contents
        holder.bind(position);

    }

    public MoreAppViewHolder createItemViewHolder(ViewGroup parent,int viewType) {

        // Reuses the menu_list row layout and sets no view tag.
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_list,parent,false);
        return    new MoreAppViewHolder(view);
    }

    /**
     * Stroke width and centre radius are in pixels, 5 and 30. start() runs before returning, so
     * the spinner is already animating while it serves as the placeholder.
     */
    public final CircularProgressDrawable createProgressDrawable() {
        CircularProgressDrawable circProgress = new CircularProgressDrawable(context);
        circProgress.setStrokeWidth(5.0F);
        circProgress.setCenterRadius(30.0F);
        circProgress.start();
        return circProgress;
    }


    /**
     * Used by the holder to launch links and to get the image request manager.
     */
    public final Context getContext() {
        return this.context;
    }


}
