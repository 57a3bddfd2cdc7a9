/*
 * Holds one reply's id, comment text and creation time as strings, read only through getters.
 */
package com.lorvono.user.model.Forum;

public class RepliesModel {
    private String id;
    private String comment;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getCreated_at() {
        return created_at;
    }
}
