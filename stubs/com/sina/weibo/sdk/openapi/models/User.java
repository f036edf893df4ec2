package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK class of the same name (the real SDK can't be had here): a Weibo
 * user, parsed from the users/show JSON with the fields the app reads.
 */
public class User {
    public String id;
    public String name;
    /** "m", "f" or "n". */
    public String gender;
    public String description;
    public String location;
    public String avatar_hd;

    /** The user in the JSON text, or null if it is not a JSON object. */
    public static User parse(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            User user = new User();
            user.id = json.optString("id", "");
            user.name = json.optString("name", "");
            user.gender = json.optString("gender", "");
            user.description = json.optString("description", "");
            user.location = json.optString("location", "");
            user.avatar_hd = json.optString("avatar_hd", "");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
