package cn.talreno.network;

import org.json.JSONObject;

/**
 * Callback of every TESealNetwork call.
 */
public interface TSealNetworkListener {
    void onComplete(JSONObject json);

    /**
     * Error and cancel also carry a JSONObject, so handlers read them like a completed response.
     */
    void onError(JSONObject json);

    void onCancel(JSONObject json);
}
