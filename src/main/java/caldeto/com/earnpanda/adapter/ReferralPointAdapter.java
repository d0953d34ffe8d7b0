/*
 * Lists ReferralItem entries for the points screen, without ads. Each row shows the referred name,
 * a rupee amount and a status label. The flow matches the other adapters: onCreateViewHolder
 * inflates referal_point_adapter through createItemViewHolder, and bindItem fills the cached
 * views.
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

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.activity.PointEarnActivity;
import caldeto.com.earnpanda.model.ReferralItem;

import java.util.ArrayList;

public class ReferralPointAdapter extends RecyclerView.Adapter {

    ArrayList<ReferralItem> items;
    Context context;
    int count=0;
    public ReferralPointAdapter(PointEarnActivity pointEarnActivity, ArrayList<ReferralItem> referralItems) {
        this.context = pointEarnActivity;
        this.items = referralItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ReferralPointViewHolder) holder, position);
    }

    public void bindItem(ReferralPointViewHolder holder,final int position) {

        // Prints the list size and the name to standard output on every bind.
        System.out.println("ReferalName "+items.size()+" "+(items.get(position).getName()));

        holder.gameName.setText(items.get(position).getName());

        // Points are shown as stored, after a rupee sign and two spaces.
        holder.wonPoint.setText("\u20B9  " + items.get(position).getPoints());

        // "1" shows Pending in red. Any other value shows Redeemed in teal. A null status throws
        // here.
        if (items.get(position).getStatus().equals("1")) {
            holder.lostPoint.setText("Pending");
            holder.lostPoint.setTextColor(Color.RED);
        } else {
            holder.lostPoint.setText("Redeemed");
            holder.lostPoint.setTextColor(Color.parseColor("#1f6c5d"));
        }

    }

    public ReferralPointViewHolder createItemViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.referal_point_adapter,parent,false);
        // The tag is always 0, because getItemViewType is not overridden.
        view.setTag(viewType);
        return new ReferralPointViewHolder(view);

    }

    /**
     * Caches the row's views once per inflation. The status text goes into the view with id
     * lost_point.
     */
    public class ReferralPointViewHolder extends RecyclerView.ViewHolder {

        TextView gameName, wonPoint, lostPoint, message;
        private LinearLayout referralData;

        public ReferralPointViewHolder(View itemView) {
            super(itemView);

            gameName = (TextView) itemView.findViewById(R.id.game_name);
            wonPoint = (TextView) itemView.findViewById(R.id.won_point);
            lostPoint = (TextView) itemView.findViewById(R.id.lost_point);
            message = (TextView) itemView.findViewById(R.id.message);
            referralData = (LinearLayout) itemView.findViewById(R.id.refferal_data);
        }
    }

}
