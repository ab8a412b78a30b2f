package com.galridor.model.http.response;

/**
 * The server's envelope around every answer: {"code":..., "message":..., "data":...}. Code 200
 * means success and data holds the result; any other code means failure and message says why.
 */
public class HttpResponse<T> {
    public static final int SUCCESS = 200;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
