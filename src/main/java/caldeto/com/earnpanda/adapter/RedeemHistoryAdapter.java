/*
 * Binds ConfigModel redeem records to rows. Each row shows mobile, wallet type, a status text and
 * colour mapped from a status code, three rupee amounts, the transaction date and the transaction
 * id. The adapter creates its holders in createItemViewHolder and fills them in bindItem through
 * the usual cast in onBindViewHolder.
 */
package caldeto.com.earnpanda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.activity.RedeemHistory;
import caldeto.com.earnpanda.model.ConfigModel;

import java.util.ArrayList;

/**
 * Lists past redeem requests: wallet, status, mobile, date, id and three amounts.
 */
public class RedeemHistoryAdapter extends RecyclerView.Adapter{

    /**
     * Rows follow this list's order and size, and it is read on every bind.
     */
    ArrayList<ConfigModel> items;
    Context context;

    public RedeemHistoryAdapter(RedeemHistory redeemHistory, ArrayList<ConfigModel> userRedeemDetail) {
        this.context = redeemHistory;
        this.items = userRedeemDetail;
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
        bindItem((RedeemHistoryViewHolder) holder, position);
    }

    public void bindItem(RedeemHistoryViewHolder holder, int position) {

        // A null mobile or wallet type is passed straight to setText; a null payment status throws in
        // the status check below.
        holder.mobileNumber.setText(items.get(position).getMobile());
        holder.walletType.setText(items.get(position).getWalletType());

        // Codes map as follows: "0" Pending in amber, "1" Success in green, "2" Rejected in red,
        // "3" a KYC message in green, "4" a rating wait message in green. Any other code sets
        // neither text nor colour, so the status view keeps whatever it last showed.
        if (items.get(position).getPaymentStatus().equalsIgnoreCase("0")) {
            holder.paymentStatus.setText("Pending");
            holder.paymentStatus.setTextColor(Color.parseColor("#ffb605"));
        } else if (items.get(position).getPaymentStatus().equalsIgnoreCase("1")) {
            holder.paymentStatus.setText("Success");
            holder.paymentStatus.setTextColor(Color.parseColor("#008000"));
        } else if(items.get(position).getPaymentStatus().equalsIgnoreCase("3")){
            holder.paymentStatus.setText("Your Paytm KYC not updated.");
            holder.paymentStatus.setTextColor(Color.parseColor("#008000"));
        } else if(items.get(position).getPaymentStatus().equalsIgnoreCase("4")){
            holder.paymentStatus.setText("Waiting for 5 Star rate.");
            holder.paymentStatus.setTextColor(Color.parseColor("#008000"));

        }
        else if (items.get(position).getPaymentStatus().equalsIgnoreCase("2")) {
            holder.paymentStatus.setText("Rejected");
            holder.paymentStatus.setTextColor(Color.parseColor("#ff1a26"));
        }

        // The requested, paid and GST amounts are each shown as stored.
        holder.amount.setText("\u20B9  " + items.get(position).getAmount());
        holder.paidAmount.setText("\u20B9  " + items.get(position).getPaidAmount());
        holder.gstAmount.setText("\u20B9  " + items.get(position).getGstAmount());
        // The date and id are shown as received, with no parsing or formatting.
        holder.txnDate.setText(items.get(position).getTxnDate());
        holder.txnId.setText(items.get(position).getTxnId());

    }

    public RedeemHistoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.redeem_history_adapter, parent, false);
        // The tag is always 0, because only one view type exists.
        view.setTag(viewType);
        return new RedeemHistoryViewHolder(view);
    }

    /**
     * Caches the eight TextViews once per inflated row. The class is package-private, while
     * bindItem is public and takes it as a parameter.
     */
    class RedeemHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView mobileNumber, walletType, paymentStatus, amount;
        TextView txnDate, paidAmount, gstAmount, txnId;

        RedeemHistoryViewHolder(View itemView) {
            super(itemView);
            mobileNumber = (TextView) itemView.findViewById(R.id.mobile_number);
            walletType = (TextView) itemView.findViewById(R.id.wallet_type);
            paymentStatus = (TextView) itemView.findViewById(R.id.payment_status);
            amount = (TextView) itemView.findViewById(R.id.amount);
            txnDate = (TextView) itemView.findViewById(R.id.txn_date);
            paidAmount = (TextView) itemView.findViewById(R.id.paid_amount);
            gstAmount = (TextView) itemView.findViewById(R.id.gst_amount);
            txnId = (TextView) itemView.findViewById(R.id.txn_id);
        }
    }

}
