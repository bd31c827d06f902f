/* Stand-in for the game's Unity bridge (host program): the ad agent's base; see README. */
package com.chillyroomsdk.sdkbridge.ad;

import com.chillyroomsdk.sdkbridge.BaseAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseAdAgent extends BaseAgent {

    /**
     * Ad id to ad type, from the configs the game synced.
     */
    protected final HashMap<String, String> adMap = new HashMap<>();

    /**
     * adConfigs is a JSON list of {"adId", "adType"}.
     */
    public void callSyncAdConfigs(String adConfigs) {
        try {
            JSONArray configs = new JSONArray(adConfigs);
            for (int i = 0; i < configs.length(); i++) {
                adMap.put(configs.getJSONObject(i).getString("adId"), configs.getJSONObject(i).getString("adType"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void init(String sdkInitData);

    public abstract void callSetAdPersonalized(boolean b);

    public abstract boolean callIsAdReady(String adid, String adtype);

    public abstract void callEntryAdScenario(String adid, String scenes);

    public abstract void callLoadAd(String adid, String adtype);

    public abstract void callShowAd(String adid, String adtype);

    public abstract void callLoadAllAd(String adLists);
}
