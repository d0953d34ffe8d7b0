/*
 * Lists ReferralItem entries as rows. Each row shows a name, a rupee amount and an Added or
 * Redeemed status, and each bind also requests a banner ad into the row's AdView. Views come from
 * the network_adapter layout through ReferralViewHolder. Both the constructor and bindItem print
 * debug lines to standard output.
 */
package caldeto.com.earnpanda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.activity.NetworkActivity;
import caldeto.com.earnpanda.model.ReferralItem;

import java.util.ArrayList;

public class ReferralAdapter extends RecyclerView.Adapter {

    ArrayList<ReferralItem> items;
    Context context;

    public ReferralAdapter(NetworkActivity networkActivity, ArrayList<ReferralItem> referralItems) {
        this.context = networkActivity;
        this.items = referralItems;
        // Prints the whole list's toString once, when the adapter is built.
        System.out.println("Meerasize " + referralItems);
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
        bindItem((ReferralViewHolder) holder, position);
    }

    public void bindItem(ReferralViewHolder holder, int position) {

        // Prints the list size and the row's name on every bind, including rebinds during
        // scrolling.
        System.out.println("ReferalName "+items.size()+" "+(items.get(position).getName()));

        holder.name.setText(items.get(position).getName());

        holder.amount.setText("\u20B9  " + items.get(position).getPoints());

        // A new ad request is built and loaded each time a row is bound, so scrolling back to a
        // row requests another ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        holder.adView.loadAd(adRequest);

        // Only "1" counts as Added, shown in amber. Every other value, including an empty string,
        // shows Redeemed in teal. A null status throws here.
        if (items.get(position).getStatus().equals("1")) {
            holder.status.setText("Added");
            holder.status.setTextColor(Color.parseColor("#eaa504"));
        } else {
            holder.status.setText("Redeemed");
            holder.status.setTextColor(Color.parseColor("#1f6c5d"));
        }

    }

    public ReferralViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.network_adapter, parent, false);
        view.setTag(viewType);
        return new ReferralViewHolder(view);

    }

    /**
     * The name, amount and status fields are bound to the game_name, won_point and lost_point ids
     * of the row layout.
     */
    public class ReferralViewHolder extends RecyclerView.ViewHolder {

        TextView name, amount, status, message;
        private LinearLayout referralData;
        private AdView adView;

        public ReferralViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.game_name);
            amount = (TextView) itemView.findViewById(R.id.won_point);
            status = (TextView) itemView.findViewById(R.id.lost_point);
            message = (TextView) itemView.findViewById(R.id.message);
            referralData = (LinearLayout) itemView.findViewById(R.id.refferal_data);
            adView = (AdView) itemView.findViewById(R.id.adView_top);
        }
    }

}
