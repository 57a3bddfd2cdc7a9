/*
 * Binds forum comments to list rows and runs the row actions: voting, replying, editing and
 * deleting, each through a popup or a direct request. onBindViewHolder fills one row from a
 * ForumModel, nests a ReplyAdapter for that row's replies, and attaches click listeners. Those
 * listeners build multipart form bodies and call postForum, showReplyPopup, showEditPopup or
 * deleteForum. Every request method follows one pattern: show Constant's progress dialog, send
 * through ApiService with a "Bearer " token on the io scheduler, and handle the Response on the
 * main thread. A successful vote, reply or edit calls ForumFragment.callApi, while a successful
 * delete removes the row from the adapter's own list.
 */
package com.lorvono.user.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.quatavex.Editor;
import com.google.android.material.snackbar.Snackbar;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Fragment.ForumFragment;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.model.Forum.ForumDataModel;
import com.lorvono.user.model.Forum.ForumModel;
import com.lorvono.user.model.Forum.RepliesModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

/**
 * The list is stored by reference, so removeAt also changes the caller's list. The token goes into
 * every request header, and marketTitle is set only by the four-argument constructor.
 */
public class ForumAdapter extends RecyclerView.Adapter<ForumAdapter.MyViewHolder> {

    private Context context;
    ArrayList<ForumModel> list;
    ForumFragment forumFragment = new ForumFragment();

    /**
     * Static, so all ForumAdapter instances share this one field. Each bind overwrites it with the
     * bound row's replies, so afterwards it holds the replies of whichever row was bound last.
     */
    public static ArrayList<RepliesModel> replieslist = new ArrayList<>();
    String token;
    String marketTitle;

    /**
     * Leaves marketTitle null; the four-argument constructor at the end of the class also sets it.
     */
    public ForumAdapter(Context context, ArrayList<ForumModel> list, String token) {
        this.context = context;
        this.list = list;
        this.token = token;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Counts are wrapped in parentheses, e.g. 3 upvotes shows as "( 3 )". The reply count
        // comes from getTotal_replies, not from the size of the nested reply list.
        holder.upvote_txt.setText("( "+list.get(position).getUpvotes() + " )");
        holder.downvote_txt.setText("( "+list.get(position).getDownvotes() + " )");
        holder.reply_txt.setText("( "+list.get(position).getTotal_replies() + " )");
        holder.datebottom_txt.setText(list.get(position).getCreated_at());
        holder.username_txt.setText(list.get(position).getUserForum().getUsername());

        Log.d("ForumAdapter", "onBindViewHolder: "+ list.get(position).getUserForum().getUser_type());

        // Edit and delete controls show only when the author's type equals "user" in any letter
        // case. Both branches set visibility, so a recycled row never keeps the previous row's
        // state.
        if(!list.get(position).getUserForum().getUser_type().equalsIgnoreCase("user")){
            holder.pen_img.setVisibility(View.GONE);
            holder.bottomdelete_btn.setVisibility(View.GONE);
        }
        else {
            holder.pen_img.setVisibility(View.VISIBLE);
            holder.bottomdelete_btn.setVisibility(View.VISIBLE);

        }

        holder.gameName_txt.setText(list.get(position).getGameModel().getTitle());
        String edittxt = list.get(position).getComment();
        // Non-greedy tag strip used only as the quoted text in the reply popup, e.g. "<p>Hi
        // <b>you</b></p>" becomes "Hi you"; the row itself renders the full HTML.
        String commentstr = edittxt.replaceAll("\\<.*?\\>", "");
        holder.comment_txt.setText(HtmlCompat.fromHtml(list.get(position).getComment(), HtmlCompat.FROM_HTML_MODE_LEGACY));

        // Rows whose reply list is empty hide the nested list, so a recycled holder does not keep
        // showing an earlier row's replies.
        replieslist = list.get(position).getRepliesForumList();
        if (replieslist.size() > 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            // A new ReplyAdapter and layout manager are built on every bind. The reply adapter
            // also receives the token and the row author's username.
            ReplyAdapter adapter = new ReplyAdapter(context, replieslist, token,list.get(position).getUserForum().getUsername());
            holder.recyclerView.setHasFixedSize(true);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.recyclerView.setAdapter(adapter);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }
            // Captures this bind's position and stripped text; the reply is sent with the row's id
            // as parent_id.
            holder.reply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String parent_id = list.get(position).getId();
                showReplyPopup(parent_id,commentstr);

            }
        });
        // Voting controls show only when status is "1". INVISIBLE rather than GONE keeps their
        // space, so the row layout does not shift.
        if(list.get(position).getStatus().equalsIgnoreCase("1"))
        {
            holder.downvote_layout.setVisibility(View.VISIBLE);
            holder.upvote_layout.setVisibility(View.VISIBLE);
        }else{
            holder.downvote_layout.setVisibility(View.INVISIBLE);
            holder.upvote_layout.setVisibility(View.INVISIBLE);
        }
        holder.downvote_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "0" marks a downvote and "1" (below) an upvote. No request is sent when the
                // row has no id.
                String status = "0";
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (list.get(position).getId() !=null) {
                    bodyBuilder.addFormDataPart("comment_id", list.get(position).getId().toString());
                    bodyBuilder.addFormDataPart("type", status);
                    RequestBody body = bodyBuilder.build();
                    // The tapped layout is passed along as the anchor for the result Snackbar.
                    postForum(context, body, token,holder.downvote_layout);
                }

            }
        });

        holder.upvote_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = "1";
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (list.get(position).getId() !=null) {
                    bodyBuilder.addFormDataPart("comment_id", list.get(position).getId().toString());
                    bodyBuilder.addFormDataPart("type", status);
                    RequestBody body = bodyBuilder.build();
                    postForum(context, body, token, holder.upvote_layout);
                }
            }
        });

        holder.pen_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup gets the row's market id and comment id, plus the row's comment view,
                // whose displayed text seeds the popup's previous-text label.
                String market_id = list.get(position).getMarket_id();
                String commentId = list.get(position).getId();
                if (commentId !=null) {
                    showEditPopup(context, token, holder.pen_img, position, market_id, commentId, holder.comment_txt);
                }

            }
        });

        holder.bottomdelete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only comment_id. On success, deleteForum removes the row at this bind-time
                // position.
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                bodyBuilder.addFormDataPart("comment_id", list.get(position).getId().toString());
                RequestBody body = bodyBuilder.build();
                deleteForum(context, token, holder.bottomdelete_btn, position, body);
            }
        });
    }

    /**
     * Ignores negative positions such as RecyclerView.NO_POSITION (-1). It removes the row from
     * the shared list, then signals the removal and a full refresh so every remaining row rebinds
     * with its new position.
     */
    private void removeAt(int position) {
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TextView upvote_txt, downvote_txt, reply_txt, datebottom_txt, gameName_txt, comment_txt, username_txt;
        LinearLayout upvote_layout, downvote_layout, reply_layout;
        ImageView bottomdelete_btn;
        ImageView pen_img;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.recyclerView);
            upvote_layout = itemView.findViewById(R.id.upvote_layout);
            downvote_layout = itemView.findViewById(R.id.downvote_layout);
            reply_layout = itemView.findViewById(R.id.reply_layout);
            upvote_txt = itemView.findViewById(R.id.upvote_txt);
            downvote_txt = itemView.findViewById(R.id.downvote_txt);
            reply_txt = itemView.findViewById(R.id.reply_txt);
            datebottom_txt = itemView.findViewById(R.id.datebottom_txt);
            gameName_txt = itemView.findViewById(R.id.gameName_txt);
            comment_txt = itemView.findViewById(R.id.comment_txt);
            bottomdelete_btn = itemView.findViewById(R.id.bottomdelete_btn);
            pen_img = itemView.findViewById(R.id.pen_img);
            username_txt = itemView.findViewById(R.id.username_txt);

        }
    }


//------------- open Reply-----------------

    private void showReplyPopup(String parent_id, String commentstr) {
        // Shows the tag-stripped comment being answered and sends the EditText's plain text, not
        // HTML, as the reply.
        View sheetView = LayoutInflater.from(context).inflate(R.layout.update_forum_layout, null);
        ImageView cancel_btn = sheetView.findViewById(R.id.cancel_btn);
        TextView close_btn = sheetView.findViewById(R.id.close_btn);
        TextView submit_btn = sheetView.findViewById(R.id.submit_btn);
        EditText editor = sheetView.findViewById(R.id.editor);
        TextView comment_txt = sheetView.findViewById(R.id.comment_txt);
        TextView txt = sheetView.findViewById(R.id.txt);
        comment_txt.setText(commentstr);
        // The header name comes from the static ForumFragment.user_name, not from this row's data.
        txt.setText("Replying to " +ForumFragment.user_name);

        final Dialog mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();


        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a null parent_id no request is made, and the dialog stays open behind the
                // toast.
                if (parent_id != null ) {

                    MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    bodyBuilder.addFormDataPart("post", editor.getText().toString());
                    bodyBuilder.addFormDataPart("parent_id", parent_id);
                    RequestBody body = bodyBuilder.build();
                    submitForum(context, body,marketTitle);
                    // The dialog is dismissed right after the request starts; the outcome arrives
                    // later as a toast.
                    mBottomSheetDialog.dismiss();
                } else {
                    Toast.makeText(context, "please select market", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Cancel and close both only dismiss the dialog; nothing typed is sent.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();

            }
        });
    }


    //-------------------- submit Forum---------------------------------

    void submitForum(final Context context, RequestBody body, String marketTitle) {
        // The progress dialog opened here is closed in onNext or onError. onComplete does not
        // touch it.
        Constant.showProgressDialog(context);
        // subscribeOn io keeps the request off the main thread, and observeOn mainThread lets the
        // callbacks show toasts and touch views.
        APIClient.getClient(context).create(ApiService.class).submitForumApi("Bearer " + token, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Response<ForumDataModel>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull Response<ForumDataModel> response) {
                Constant.dismissProgressDialog();
                // The response code is logged for every answer, success or not.
                Log.e("res_code", "" + response.code());
                // A null body, as Retrofit gives for a non-2xx status, shows Constant.errorMessage
                // for the response and stops there.
                if (response.body() == null) {
                    Toast.makeText(context, Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                    return;
                }
                String success = response.body().getSuccess();
                String message = response.body().getMessage();

                // success is a string: "true" in any letter case counts as success, and any other
                // value shows the server's message as a failure.
                if (success.equalsIgnoreCase("true")) {
                    Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
                    // Calls the static ForumFragment.callApi with the context instead of changing
                    // this adapter's list.
                    ForumFragment.callApi(context);


                } else {
                    Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // Errors are only logged; the user sees the progress dialog close with no message.
                Log.e("e", "" + e);
                Constant.dismissProgressDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }


    //-----------open editPopup------------

    private void showEditPopup(Context c, String token, ImageView tvEdit, int position, String marketId, String commentId, TextView comment_txt) {
        // The edit popup holds a rich-text Editor set up by ForumFragment.setUpEditor, a label
        // with the old text, and a market spinner.
        View sheetView = LayoutInflater.from(context).inflate(R.layout.forum_edit_popup, null);
        ImageView cancel_btn = sheetView.findViewById(R.id.cancel_btn);
        TextView close_btn = sheetView.findViewById(R.id.close_btn);
        TextView submit_btn = sheetView.findViewById(R.id.submit_btn);
        TextView previoue_txt = sheetView.findViewById(R.id.previoue_txt);
        Editor editor = sheetView.findViewById(R.id.editor);
        Spinner game_spinner = sheetView.findViewById(R.id.game_spinner);

        ForumFragment.setUpEditor(sheetView, editor);

        // Tapping the editor hides the previous-text label.
        editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previoue_txt.setVisibility(View.GONE);
            }
        });

        // Uses the rendered text of the row's view, so the label shows the comment without HTML
        // tags.
        previoue_txt.setText(comment_txt.getText().toString());

        final Dialog mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();


        // game_spinner is filled through ForumFragment.getAllMarkets after the dialog is already
        // showing.
        ForumFragment.getAllMarkets(context, game_spinner);

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // Unlike a reply, the edit is sent as HTML from the Editor. It carries the comment
                // id and the market id taken from the row when the pen was tapped.
                bodyBuilder.addFormDataPart("edit_post", editor.getContentAsHTML().toString());
                bodyBuilder.addFormDataPart("comment_id", commentId);
                bodyBuilder.addFormDataPart("market_id", marketId);
                RequestBody body = bodyBuilder.build();
                // The dialog closes right after the request starts. editForum reports through a
                // Snackbar anchored on the pen icon.
                editForum(c, token, tvEdit, body, position);

                mBottomSheetDialog.dismiss();

            }
        });


        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
    }


    //------------------------edite Forum------------------

    void editForum(Context c, String token, ImageView tvEdit, RequestBody body, final int position) {
        // Same request pattern as submitForum, but results appear as Snackbars on tvEdit. Success
        // calls ForumFragment.callApi rather than updating this row in place.
        Constant.showProgressDialog(c);
        APIClient.getClient(c).create(ApiService.class).editForumApi("Bearer " + token, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Response<ForumDataModel>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull Response<ForumDataModel> response) {
                Constant.dismissProgressDialog();
                Log.e("res_code", "" + response.code());
                if (response.body() == null) {
                    Snackbar.make(tvEdit, Constant.errorMessage(response), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                String success = response.body().getSuccess();
                String message = response.body().getMessage();

                if (success.equalsIgnoreCase("true")) {
                    Snackbar.make(tvEdit, "" + message, Snackbar.LENGTH_SHORT).show();
                    ForumFragment.callApi(c);


                } else {
                    Snackbar.make(tvEdit, "" + message, Snackbar.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                Log.e("e", "" + e);
                Constant.dismissProgressDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }


    //------------Delete Forum--------------------

    void deleteForum(Context c, String token, ImageView tvdelte, final int position, RequestBody body) {
        // Unlike the other requests, a successful delete updates the list locally through removeAt
        // instead of calling ForumFragment.callApi.
        Constant.showProgressDialog(c);
        APIClient.getClient(c).create(ApiService.class).deleteForumApi("Bearer " + token, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Response<ForumDataModel>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull Response<ForumDataModel> response) {
                Constant.dismissProgressDialog();
                Log.e("res_code", "" + response.code());
                if (response.body() == null) {
                    Snackbar.make(tvdelte, Constant.errorMessage(response), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                String success = response.body().getSuccess();
                String message = response.body().getMessage();

                if (success.equalsIgnoreCase("true")) {
                    Snackbar.make(tvdelte, "" + message, Snackbar.LENGTH_SHORT).show();

                    // Uses the position captured when the row was bound and its delete icon
                    // listener was attached.
                    removeAt(position);

                } else {
                    Snackbar.make(tvdelte, "" + message, Snackbar.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                Log.e("e", "" + e);
                Constant.dismissProgressDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //-------------UpVote-----DownVote Forum-----------------------
    void postForum(final Context context, RequestBody body, String token, LinearLayout vote_layout) {
        // Sends a vote whose type was set in onBindViewHolder. Success calls
        // ForumFragment.callApi; this adapter never changes the vote counts itself.
        Constant.showProgressDialog(context);
        APIClient.getClient(context).create(ApiService.class).postForumApi("Bearer " + token, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Response<ForumDataModel>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull Response<ForumDataModel> response) {
                Constant.dismissProgressDialog();
                Log.e("res_code", "" + response.code());
                if (response.body() == null) {
                    Snackbar.make(vote_layout, Constant.errorMessage(response), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                String success = response.body().getSuccess();
                String message = response.body().getMessage();

                if (success.equalsIgnoreCase("true")) {
                    Snackbar.make(vote_layout, "" + message, Snackbar.LENGTH_SHORT).show();
                    ForumFragment.callApi(context);
                } else {
                    Snackbar.make(vote_layout, "" + message, Snackbar.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // Only the progress dialog is closed here; the vote layout shows no Snackbar for
                // errors.
                Log.e("e", "" + e);
                Constant.dismissProgressDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * Same as the three-argument constructor but also stores marketTitle, which showReplyPopup
     * passes on to submitForum.
     */
    public ForumAdapter(Context context, ArrayList<ForumModel> list,String token,String marketTitle) {
        this.context = context;
        this.list = list;
        this.token=token;
        this.marketTitle=marketTitle;
    }
}
