/*
 * Client for a remote session API. Each call posts the access key and an action name, plus the
 * session id and token where needed, through HttpHelper, and turns the JSON reply into an
 * MSResponse. registerSession or joinSession yields the MSAuth that updatePosition and
 * closeSession then send back. A reply with response_code 0 becomes a response with null data; any
 * other code is read as success and its payload is parsed. Transport failures, unparsable JSON and
 * missing keys all make the methods return null instead of throwing.
 */
package com.galverix.rnb.net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Communication with host
 *
 */
public class MeasureService {

    // The system property "compass.measure.url" points the service at another host (e.g. the
    // stand-in server on this machine); the host below stays the default.
    private final String API_URL = System.getProperty("compass.measure.url", "https://measure-api.example/geopro/api/measure.php");
    /**
     * Sent as access_key with every request.
     */
    private final String ACCESS_KEY = "ACCESS_KEY_PLACEHOLDER";

    /**
     * Form field names the server reads; sid and token also name the JSON keys read back in
     * joinSession and registerSession.
     */
    private final String PARAM_ACTION = "a";
    private final String PARAM_SID = "sid";
    private final String PARAM_ACCESS_KEY ="access_key";
    private final String PARAM_TOKEN = "token";
    private final String PARAM_POSITION = "position";

    /**
     * Values of the "a" field that select the server action; both updatePosition overloads send
     * update_position.
     */
    private final String ACTION_REGISTER = "register";
    private final String ACTION_JOIN = "join";
    private final String ACTION_UPDATE = "update_position";
    private final String ACTION_CLOSE = "close";

    /**
     * JSON keys read from every reply that gets parsed.
     */
    private final String RES_CODE = "response_code";
    private final String RES_MSG = "response_msg";


    /**
     * Constructor
     *
     */
    public MeasureService() {

    }

    /**
     * Get self instance
     */
    public static MeasureService getInstance() {
        // Each call creates a new instance, so callers share no state.
        return new MeasureService();
    }

    /**
     * Close current session
     */
    public void closeSession(MSAuth auth) {

        // The reply is ignored, and a null auth or a failed request ends in the catch, so closing
        // never reports an outcome.
        try {

            ArrayList<NameValuePair> arrParams = new ArrayList<NameValuePair>();
            arrParams.add(new BasicNameValuePair(this.PARAM_ACCESS_KEY, this.ACCESS_KEY));
            arrParams.add(new BasicNameValuePair(this.PARAM_ACTION, this.ACTION_CLOSE));
            arrParams.add(new BasicNameValuePair(this.PARAM_SID, auth.getSID()));
            arrParams.add(new BasicNameValuePair(this.PARAM_TOKEN, auth.getToken()));


            HttpHelper.makeRequest(this.API_URL, arrParams);

        } catch(Exception ex) {
        }
    }

    /**
     * Update new position
     */
    public MSResponse<List<MSDevice>> updatePosition(MSAuth auth, double lat, double lng, float acc) {

        try {

            ArrayList<NameValuePair> arrParams = new ArrayList<NameValuePair>();
            arrParams.add(new BasicNameValuePair(this.PARAM_ACCESS_KEY, this.ACCESS_KEY));
            arrParams.add(new BasicNameValuePair(this.PARAM_ACTION, this.ACTION_UPDATE));
            arrParams.add(new BasicNameValuePair(this.PARAM_SID, auth.getSID()));
            arrParams.add(new BasicNameValuePair(this.PARAM_TOKEN, auth.getToken()));
            // The position is encoded as lat:lng:accuracy using Java's number formatting; for
            // example 1.5, 2.25 and 10f give "1.5:2.25:10.0", the same three-field layout MSDevice
            // expects before its timestamp.
            arrParams.add(new BasicNameValuePair(this.PARAM_POSITION, lat + ":" + lng + ":" + acc));


            String res = HttpHelper.makeRequest(this.API_URL, arrParams);
            // A null, empty or literal "0" reply skips parsing and falls through to return null.
            if(res != null && !res.equals("0") && !res.equals("")) {

                JSONObject root = new JSONObject(res);
                // Code 0 returns the server message with null data, and no device keys are read.
                if(root.getInt(this.RES_CODE) == 0)
                    return new MSResponse<List<MSDevice>>(root.getInt(this.RES_CODE), root.getString(this.RES_MSG), null);

                // The list holds red at index 0 and blue at index 1; a missing red or blue object,
                // status or data throws, and the method returns null.
                List<MSDevice> listDevice = new ArrayList<MSDevice>();

                // Red device
                JSONObject objDevice = root.getJSONObject("red");
                MSDevice device = new MSDevice(objDevice.getInt("status"), objDevice.getString("data"));
                listDevice.add(device);

                // Blue device
                objDevice = root.getJSONObject("blue");
                device = new MSDevice(objDevice.getInt("status"), objDevice.getString("data"));
                listDevice.add(device);

                return new MSResponse<List<MSDevice>>(root.getInt(this.RES_CODE), root.getString(this.RES_MSG), listDevice);
            }

        } catch(Exception ex) {
        }

        // Reached after an unusable reply or any exception.
        return null;
    }

    /**
     * Get last device status
     */
    public MSResponse<List<MSDevice>> updatePosition(MSAuth auth) {

        // Sends the same request as the overload above without the position field, and parses the
        // reply in exactly the same way.
        try {

            ArrayList<NameValuePair> arrParams = new ArrayList<NameValuePair>();
            arrParams.add(new BasicNameValuePair(this.PARAM_ACCESS_KEY, this.ACCESS_KEY));
            arrParams.add(new BasicNameValuePair(this.PARAM_ACTION, this.ACTION_UPDATE));
            arrParams.add(new BasicNameValuePair(this.PARAM_SID, auth.getSID()));
            arrParams.add(new BasicNameValuePair(this.PARAM_TOKEN, auth.getToken()));


            String res = HttpHelper.makeRequest(this.API_URL, arrParams);
            if(res != null && !res.equals("0") && !res.equals("")) {

                JSONObject root = new JSONObject(res);
                if(root.getInt(this.RES_CODE) == 0)
                    return new MSResponse<List<MSDevice>>(root.getInt(this.RES_CODE), root.getString(this.RES_MSG), null);

                List<MSDevice> listDevice = new ArrayList<MSDevice>();

                // Red device
                JSONObject objDevice = root.getJSONObject("red");
                MSDevice device = new MSDevice(objDevice.getInt("status"), objDevice.getString("data"));
                listDevice.add(device);

                // Blue device
                objDevice = root.getJSONObject("blue");
                device = new MSDevice(objDevice.getInt("status"), objDevice.getString("data"));
                listDevice.add(device);

                return new MSResponse<List<MSDevice>>(root.getInt(this.RES_CODE), root.getString(this.RES_MSG), listDevice);
            }

        } catch(Exception ex) {
        }

        return null;
    }

    /**
     * Join another session
     */
    public MSResponse<MSAuth> joinSession(String sid) {

        try {

            ArrayList<NameValuePair> arrParams = new ArrayList<NameValuePair>();
            arrParams.add(new BasicNameValuePair(this.PARAM_ACCESS_KEY, this.ACCESS_KEY));
            arrParams.add(new BasicNameValuePair(this.PARAM_ACTION, this.ACTION_JOIN));
            // Only the session id to join is sent; the token is read from the reply.
            arrParams.add(new BasicNameValuePair(this.PARAM_SID, sid));


            String res = HttpHelper.makeRequest(this.API_URL, arrParams);
            if(res != null && !res.equals("0") && !res.equals("")) {

                JSONObject root = new JSONObject(res);
                if(root.getInt(this.RES_CODE) == 0)
                    return new MSResponse<MSAuth>(root.getInt(this.RES_CODE), root.getString(this.RES_MSG), null);

                // The returned sid and token form the MSAuth that later updatePosition and
                // closeSession calls need.
                MSAuth auth = new MSAuth(root.getString(PARAM_SID), root.getString(PARAM_TOKEN));

                return new MSResponse<MSAuth>(root.getInt(this.RES_CODE), root.getString(this.RES_MSG), auth);
            }

        } catch(Exception ex) {
        }

        return null;
    }

    /**
     * Register new session
     */
    public MSResponse<MSAuth> registerSession() {

        try {

            ArrayList<NameValuePair> arrParams = new ArrayList<NameValuePair>();
            arrParams.add(new BasicNameValuePair(this.PARAM_ACCESS_KEY, this.ACCESS_KEY));
            // No session id is sent; both the new sid and its token are read from the reply.
            arrParams.add(new BasicNameValuePair(this.PARAM_ACTION, this.ACTION_REGISTER));


            String res = HttpHelper.makeRequest(this.API_URL, arrParams);
            if(res != null && !res.equals("0") && !res.equals("")) {

                JSONObject root = new JSONObject(res);
                if(root.getInt(this.RES_CODE) == 0)
                    return new MSResponse<MSAuth>(root.getInt(this.RES_CODE), root.getString(this.RES_MSG), null);

                MSAuth auth = new MSAuth(root.getString(PARAM_SID), root.getString(PARAM_TOKEN));

                return new MSResponse<MSAuth>(root.getInt(this.RES_CODE), root.getString(this.RES_MSG), auth);
            }

        } catch(Exception ex) {
        }

        return null;
    }
}
