/*
 * Common status part that Gson fills from the JSON of every response.
 */
package com.pelnetro.miaohi.response;

/**
 * 所有接口返回的公共部分：status为0表示成功，否则message说明原因
 */
public class BaseResponse {
    private int status;
    private String message;

    public boolean isSuccess() {
        // An int field missing from the JSON stays 0, so such a response counts as successful.
        return status == 0;
    }

    public String getMessage() {
        return message;
    }
}
