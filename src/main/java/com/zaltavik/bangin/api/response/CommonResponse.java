package com.zaltavik.bangin.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer that carries only a status ("1" ok) and a message.
 */
public class CommonResponse {

    @SerializedName("status")
    @Expose
    private String status = "";

    @SerializedName("message")
    @Expose
    private String message = "";

    public String getStatus() {
        return status;
    }
}
