/*
 * Holds a forum user's name and user type as strings, read only.
 */
package com.lorvono.user.model.Forum;

public class UserForumModel {
    private String username;
    private String user_type;

    public String getUsername() {
        return username;
    }

    public String getUser_type() {
        return user_type;
    }
}
