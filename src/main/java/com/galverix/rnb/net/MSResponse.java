package com.galverix.rnb.net;

/**
 * Reply of the measure host: response code, message and the data read from it. Code 0 is an
 * error, and then data is null.
 *
 */
public class MSResponse<T> {

    private int code;
    private String msg;
    private T data;

    /**
     * Constructor
     */
    public MSResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * Check if the host answered with an error
     */
    public boolean isError() {
        return (this.code == 0);
    }

    /**
     * Get response data
     */
    public T getData() {
        return this.data;
    }
}
