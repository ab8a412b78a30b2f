package com.galverix.rnb.net;

/**
 * Auth data for measure session
 *
 */
public class MSAuth {

    private String sid;
    private String token;

    /**
     * Constructor
     */
    public MSAuth(String sid, String token) {
        this.sid = sid;
        this.token = token;
    }

    /**
     * Get session id
     */
    public String getSID() {
        return this.sid;
    }

    /**
     * Get token key
     */
    public String getToken() {
        return this.token;
    }
}
