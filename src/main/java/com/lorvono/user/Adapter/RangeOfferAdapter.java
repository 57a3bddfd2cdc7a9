/*
 * Shows range offers in a RecyclerView, putting three text details of each RangeOfferModel into
 * one inflated item_range_offer row.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.model.RangeOfferModel;
import com.mgnet.playerapp.R;

import java.util.ArrayList;

public class RangeOfferAdapter extends RecyclerView.Adapter<RangeOfferAdapter.ViewHolder> {
	private ArrayList<RangeOfferModel> newOrderList;
	private Context context;

	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageview;
		private TextView txtenglish,txthindi,txtkanada;
		public ViewHolder(View view) {
			super(view);

			txtenglish = view.findViewById(R.id.txtenglish);
			txthindi= view.findViewById(R.id.txthindi);
			txtkanada = view.findViewById(R.id.txtkanada);

		}
	}
	/**
	 * Keeps the given list rather than a copy, so changes to it show once the caller notifies the
	 * adapter.
	 */
	public RangeOfferAdapter(Context context,ArrayList<RangeOfferModel> neworderlist) {
		newOrderList = neworderlist;
		this.context=context;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_range_offer, viewGroup, false);
		return new ViewHolder(view);
	}
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
		viewHolder.txtenglish.setText(newOrderList.get(i).getenglish_details());
		viewHolder.txthindi.setText(newOrderList.get(i).gethindi_details());
		// txtkanada shows the value of gettelugu_details; each of the three views takes one of the
		// model's three detail getters.
		viewHolder.txtkanada.setText(newOrderList.get(i).gettelugu_details());
	}

	@Override
	public int getItemCount() {
		// The count follows the list size, so an empty list shows no rows.
		return newOrderList.size();
	}



}
