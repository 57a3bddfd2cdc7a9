/*
 * Binds one points box for each GameItem in a group and keeps the fragment's static played list
 * and total in step with what is typed. On bind, an item that already has a value is put back into
 * the box, upserted by item name into Play_GameFragment.playedlist, and passed to
 * aftertextChangeFunct. Each holder carries a single TextWatcher that is swapped on every bind.
 * Typing checks the number against the fragment's balance, then stores it on the item and upserts
 * the played entry, while clearing the box removes the entry.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.Fragment.Play_GameFragment;
import com.lorvono.user.model.GameItem;
import com.mgnet.playerapp.R;

import java.util.ArrayList;

public class JodiItemAdapter extends RecyclerView.Adapter<JodiItemAdapter.MyViewHolder>{

    private Context context;
    ArrayList<GameItem> list;
    Boolean isGrid;

    Play_GameFragment play_gameFragment = new Play_GameFragment();


    public JodiItemAdapter(Context context, ArrayList<GameItem> list, Boolean isGrid) {
        this.context = context;
        this.list =list;
        this.isGrid=isGrid;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemgamegrid,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_gameID.setVisibility(View.GONE);
        // The watcher of this holder's earlier row comes off first, so the text set below and
        // the points typed later reach this row's item only.
        holder.gamitems.removeTextChangedListener(holder.watcher);
        // A value already on the item is restored and registered again, so a row scrolled back
        // into view keeps its points in the box and in the played list.
        if(list.get(position).getItemValue()!=null) {
            holder.gamitems.setText(list.get(position).getItemValue());
            boolean itemAdded=false;

            // Upsert by name: if playedlist holds [A:10] and this item is A with 20, index 0 is
            // replaced and the list keeps one entry. An unknown name is appended instead.
            for (GameItem item :
                    Play_GameFragment.playedlist) {
                if(item.getItemName().equals(list.get(position).getItemName())) {
                    itemAdded=true;

                    int index =Play_GameFragment. playedlist.indexOf(item);
                    Play_GameFragment. playedlist.set(index, list.get(position));
                    break;
                }
            }
            if(!itemAdded)
                Play_GameFragment.playedlist.add(list.get(position));

            play_gameFragment.aftertextChangeFunct(list.get(position).getItemValue(),context);


        } else {
            // The box is cleared because the recycled holder may still show another row's points.
            holder.gamitems.setText("");
        }

        // One watcher per holder, for the row bound last.
        holder.gamitems.addTextChangedListener(holder.watcher = new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("GameItemAdapt", "value" + s.toString());
                // A cleared box drops its points from the played list and the total.
                if (s.toString().isEmpty()) {
                    // Nulling the value keeps the next bind from adding the item back through the
                    // restore branch above.
                    list.get(position).setItemValue(null);
                    play_gameFragment.playedlist.remove(list.get(position));
                    play_gameFragment.aftertextChangeFunct("", context);
                } else {
                    String value = s.toString();
                    // The text must parse as an int, and the fragment's balance must parse as a
                    // double, or the parse throws.
                    int numpoints = Integer.parseInt(value);

                    // Example: balance "150.0" and typed "200" give 200 > 150, so the box becomes
                    // "20" and the popup shows. That setText fires this watcher again with "20",
                    // which then takes the branch below.
                    if (numpoints > Double.parseDouble(play_gameFragment.balance)) {
                        // drop the last typed digit when the stake exceeds the balance
                        holder.gamitems.setText(s.toString().substring(0, s.length() - 1));
                        play_gameFragment.showPopup("Points Not Available! Please recharge and continue!", context);

                    } else if (Double.parseDouble(play_gameFragment.balance) != 0.00) {

                        list.get(position).setItemValue(s.toString());

                        boolean itemAdded = false;

                        // The same name-based upsert as on bind, so typing more digits replaces
                        // the entry instead of adding a second one.
                        for (GameItem item :
                                play_gameFragment.playedlist) {
                            if (item.getItemName().equals(list.get(position).getItemName())) {
                                itemAdded = true;

                                int index = play_gameFragment.playedlist.indexOf(item);
                                play_gameFragment.playedlist.set(index, list.get(position));
                                break;
                            }
                        }
                        if (!itemAdded)
                            play_gameFragment.playedlist.add(list.get(position));

                        if (Play_GameFragment.gametype.equals("single_pana") && s.toString().equalsIgnoreCase("")) {
                            play_gameFragment.playedlist.remove(list.get(position));

                        }
                        play_gameFragment.aftertextChangeFunct(s.toString(), context);

                    } else {
                        play_gameFragment.aftertextChangeFunct(s.toString(), context);

                    }
                }
            }
        });


    }


    private void remove(Integer position, String values) {
        list.remove(position.intValue());
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());

        Play_GameFragment fragment = new Play_GameFragment();

        if (fragment.panaarray.size() != 0) {
            fragment.panaarray.remove(values);
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends  RecyclerView.ViewHolder {

        AppCompatTextView tv_gameID;
        EditText gamitems;
        /**
         * The listener added by the last bind, kept so that the next bind can detach it before it
         * touches the box.
         */
        TextWatcher watcher;

        MyViewHolder(View itemView) {
            super(itemView);

            tv_gameID =itemView.findViewById(R.id.tv_gameID);
            gamitems = itemView.findViewById(R.id.edt_gameID);
            // isGrid comes from the enclosing adapter, so every box in one adapter is either
            // editable or display only.
            if (isGrid) {
                gamitems.setClickable(false);
                gamitems.setFocusable(false);
            }


        }
    }
}
