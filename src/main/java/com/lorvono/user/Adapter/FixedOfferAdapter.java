/*
 * Lists fixed recharge offers, each showing its amount, its bonus and their sum, with a button
 * that opens the wallet recharge screen for that offer. onBindViewHolder builds the two text lines
 * from a FixedOfferModel and attaches a click listener that captures the same model. On click, the
 * listener closes the hosting dialog when the main-screen flag is set. It then replaces the
 * content of the activity's frame_layout with a WalletRechargeFragement built from that offer.
 */
package com.lorvono.user.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.Fragment.WalletRechargeFragement;
import com.lorvono.user.model.offer.FixedOfferModel;
import com.mgnet.playerapp.R;

import java.util.ArrayList;

public class FixedOfferAdapter extends RecyclerView.Adapter<FixedOfferAdapter.ViewHolder> {

    private static final String TAG ="FixedOfferAdapter" ;
    private ArrayList<FixedOfferModel> newOrderList;
    private Context context;
    private boolean isMainScreenEnabled=false;
    private FragmentManager fragmentManager;
    private Dialog dialog;

    /**
     * The dialog is touched only when isMainScreenEnabled is true, so a caller passing false may
     * pass null; the log line below only concatenates it.
     */
    public FixedOfferAdapter( boolean isMainScreenEnabled, Dialog dialog,ArrayList<FixedOfferModel> newOrderList, Context context) {
        this.isMainScreenEnabled = isMainScreenEnabled;
        this.dialog = dialog;
        // Kept by reference. Changes the caller makes to the list show up at the next bind once
        // the adapter is notified.
        this.newOrderList = newOrderList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fixed_offer_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final FixedOfferModel fixedOfferModel =newOrderList.get(i);
        // intValue drops any fractional part of each value before they are added. For example, 500
        // and 50 give Points 550, but 99.5 and 10.5 would give 109, while the labels print the
        // unconverted amount and bonus.
        int total=fixedOfferModel.getAmount().intValue()+fixedOfferModel.getBonus().intValue();

        viewHolder.recharge_tv.setText(String.valueOf("Recharge for "+fixedOfferModel.getAmount()));
        viewHolder.get_tv.setText(String.valueOf("and get extra Points Rs."+fixedOfferModel.getBonus()+"=Points "+total));
        Log.d(TAG, "daa::-  "+isMainScreenEnabled+"\n"+dialog);

        viewHolder.getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When shown from the main screen the adapter lives inside a dialog that must close first
                if(isMainScreenEnabled){
                    dialog.dismiss();
                }

                // The cast requires the adapter's context to be an AppCompatActivity; any other
                // context throws ClassCastException on click. The replace removes the fragment
                // currently in frame_layout, and no back-stack entry is recorded for this
                // transaction.
                FragmentTransaction fm = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fm.replace(R.id.frame_layout, new WalletRechargeFragement(fixedOfferModel), "WalletFragment").commit();

            }
        });



    }

    @Override
    public int getItemCount() {
        // One row per offer; an empty list shows no rows.
        return newOrderList.size();
    }

    /**
     * Caches one row's two labels and its button so that each bind only sets text and a listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView recharge_tv,get_tv;
        private Button getBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            recharge_tv=itemView.findViewById(R.id.recharge_tv);
            get_tv=itemView.findViewById(R.id.get_tv);
            getBtn=itemView.findViewById(R.id.get_btn);
        }
    }


}
