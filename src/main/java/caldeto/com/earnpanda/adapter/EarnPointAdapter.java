/*
 * Shows one RecyclerView row per UserDetails entry, with a game label, the won and lost amounts,
 * and their sum, each amount after a rupee sign. onCreateViewHolder inflates the row through
 * createItemViewHolder, whose holder caches the four TextViews. onBindViewHolder casts that holder
 * and passes it to bindItem, which fills them from the entry at the given position.
 */
package caldeto.com.earnpanda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.activity.PointEarnActivity;
import caldeto.com.earnpanda.activity.UserDetails;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EarnPointAdapter extends RecyclerView.Adapter{

    ArrayList<UserDetails> items;
    Context context;

    public EarnPointAdapter(PointEarnActivity pointEarnActivity, ArrayList<UserDetails> userPointHistory) {
        this.context = pointEarnActivity;
        this.items = userPointHistory;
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
        // The cast holds because onCreateViewHolder only ever returns an EarnPointViewHolder.
        bindItem((EarnPointViewHolder) holder, position);
    }

    public void bindItem(EarnPointViewHolder holder, int position) {

        // getType() carries a game code here: "1" and "2" pick a label, any other value shows none.
        if(items.get(position).getType().equals("1")) {
            holder.gameName.setText("Tic Tac Toe & MathIt");
        }else  if(items.get(position).getType().equals("2")) {
            holder.gameName.setText(" Lucky Wheel");
        }else {
            holder.gameName.setText("");
        }
        // getEarn() and getLose() hold the won and lost amounts as numeric strings; a null or
        // non-numeric value throws here and stops the bind.
        Float wonPoints = Float.valueOf(items.get(position).getEarn());

        Float lostPoints = Float.valueOf(items.get(position).getLose());


        // Both values are added together. For example, earn "5.5" and lose "2" give 7.5.
        Float totalPoints = wonPoints + lostPoints;
        // The won and lost cells show the raw strings as stored, not the parsed floats, so "5.50"
        // stays "5.50".
        holder.wonPoints.setText(" \u20B9 " + items.get(position).getEarn());

        holder.lostPoints.setText(" \u20B9 " + items.get(position).getLose());

        // The pattern keeps at most four fraction digits and drops trailing zeros. For example,
        // 7.5 prints "7.5", 3.0 prints "3", and 1.23456 rounds to "1.2346".
        DecimalFormat df = new DecimalFormat("##.####");

        String pointsLabel = df.format(totalPoints);

        holder.totalEarn.setText(" \u20B9 " + pointsLabel);
    }

    public EarnPointViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earn_point_adapter,parent,false);
        // The tag is always 0 here, because getItemViewType is not overridden.
        view.setTag(viewType);
        return new EarnPointViewHolder(view);

    }

    /**
     * Holds the row's four TextViews, looked up once per inflated view so that rebinding skips
     * findViewById.
     */
    public class EarnPointViewHolder extends RecyclerView.ViewHolder {

        TextView gameName, wonPoints, lostPoints, totalEarn;

        public EarnPointViewHolder(View itemView) {
            super(itemView);

            gameName = (TextView) itemView.findViewById(R.id.game_name);
            wonPoints = (TextView) itemView.findViewById(R.id.won_point);
            lostPoints = (TextView) itemView.findViewById(R.id.lost_point);
            totalEarn = (TextView) itemView.findViewById(R.id.total_earn);
        }
    }

}
