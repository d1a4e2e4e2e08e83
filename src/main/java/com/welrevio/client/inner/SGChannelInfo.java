/*
 * Holds fields named token, name, user id, image URL, width, height and gender, and converts them
 * to and from a flat JSON object whose keys match the field names. buildJson writes all seven
 * fields. parseJson reads them back, treats Idtoken, Name and UserId as required and the other
 * four as optional, and always returns an instance.
 */
package com.welrevio.client.inner;

import android.text.TextUtils;

import com.fenredor.common.utils.SGLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SGChannelInfo implements Serializable {

    private String ImageUrl;
    private int Width;
    private int Height;
    private String Gender;
    private String Name;
    private String UserId;
    private String Idtoken;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getIdtoken() {
        return Idtoken;
    }

    public void setIdtoken(String idtoken) {
        Idtoken = idtoken;
    }

    public static String buildJson(SGChannelInfo info) throws JSONException {
        // A null info yields an empty string rather than JSON, so callers need to check for it
        // before parsing.
        if (info == null) {
            SGLog.d("SGChannelInfo is NULL!");
            return "";
        }
        // JSONObject.put with a null value removes the key, so unset string fields are left out of
        // the output, while width and height are always written.
        JSONObject o = new JSONObject();
        o.put("Idtoken", info.getIdtoken());
        o.put("Name", info.getName());
        o.put("UserId", info.getUserId());
        o.put("ImageUrl", info.getImageUrl());
        o.put("Width", info.getWidth());
        o.put("Height", info.getHeight());
        o.put("Gender", info.getGender());

        return o.toString();
    }


    public static SGChannelInfo parseJson(String json) {
        SGChannelInfo info = new SGChannelInfo();
        // Null or empty input returns a fresh instance with string fields null and sizes zero.
        if (TextUtils.isEmpty(json)) {
            SGLog.e("Json is NULL");
            return info;
        }
        try {
            // A missing required key throws and is caught below, so fields set before the failure
            // are kept and later ones stay unset; for example, if Name is absent, only Idtoken is
            // filled.
            JSONObject o = new JSONObject(json);
            info.setIdtoken(o.getString("Idtoken"));
            info.setName(o.getString("Name"));
            info.setUserId(o.getString("UserId"));
            if (o.has("ImageUrl")) {
                info.setImageUrl(o.getString("ImageUrl"));
            }
            if (o.has("Gender")) {
                info.setGender(o.getString("Gender"));
            }
            if (o.has("Width")) {
                info.setWidth(o.getInt("Width"));
            }
            if (o.has("Height")) {
                info.setHeight(o.getInt("Height"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }
}
