/*
 * Gson fills the flat string fields from the post's own keys and maps the nested user, game and
 * replies keys onto typed fields through @SerializedName, so the Java names differ from the JSON
 * ones. Counts such as upvotes and total_replies stay strings.
 */
package com.lorvono.user.model.Forum;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One forum post; comment is HTML, status "1" enables voting.
 */
public class ForumModel {
    private String id;
    private String upvotes;
    private String downvotes;
    private String total_replies;
    private String created_at;
    private String comment;
    private String status;
    private String market_id;

    @SerializedName("user")
    private UserForumModel userForum;

    @SerializedName("game")
    private GameModel gameModel;

    /**
     * If the key is missing, the list stays empty rather than null because Gson runs the default
     * constructor and its initializer. An explicit null in the JSON still sets it to null.
     */
    @SerializedName("replies")
    private ArrayList<RepliesModel> repliesForumList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getUpvotes() {
        return upvotes;
    }

    public String getDownvotes() {
        return downvotes;
    }

    public String getTotal_replies() {
        return total_replies;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getComment() {
        return comment;
    }

    public String getStatus() {
        return status;
    }

    public String getMarket_id() {
        return market_id;
    }

    public UserForumModel getUserForum() {
        return userForum;
    }

    public GameModel getGameModel() {
        return gameModel;
    }

    public ArrayList<RepliesModel> getRepliesForumList() {
        return repliesForumList;
    }
}
