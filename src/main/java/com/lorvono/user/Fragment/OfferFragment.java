/*
 * Offers two buttons that each open a dialog: the range button shows the range_offer layout with a
 * pay button, and the fixed button shows the fixed_offer layout. Each click inflates a fresh
 * dialog view and builds a new AlertDialog, so no dialog state carries over between clicks.
 */
package com.lorvono.user.Fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mgnet.playerapp.R;

public class OfferFragment extends Fragment {
    private Button fixed_offer;
    private Button range_offer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_offer, container, false);
        fixed_offer=view.findViewById(R.id.fixed_offer);
        range_offer=view.findViewById(R.id.range_offer);
        range_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is inflated with a null root because AlertDialog.Builder.setView
                // supplies its parent; the pay button inside it only toasts a fixed text.
                View dialogView=getLayoutInflater().inflate(R.layout.range_offer,null);
                Button pay=dialogView.findViewById(R.id.button_pay);


                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(requireActivity(), "payment", Toast.LENGTH_SHORT).show();

                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

                builder.setView(dialogView);

                // The dialog is not kept in a field; it stays cancelable by default, so back or an
                // outside touch closes it.
                builder.create().show();
            }
        });

        fixed_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView=getLayoutInflater().inflate(R.layout.fixed_offer,null);
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setView(dialogView);
                builder.create().show();
            }
        });
        return view;
    }


}
