package com.ixvafen.aiguanzhu.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixvafen.aiguanzhu.eneity.CartData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a successful reply's "data" array as an ArrayList of CartData with what 4114. Nothing is
 * logged here.
 */
class DataParser$25 implements Response.Listener<JSONObject> {
    private final Handler handler;

    DataParser$25(Handler handler) {
        this.handler = handler;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject response) {
        try {
            // getString turns a numeric succeed of 1 into "1", so either form matches.
            if (response.getJSONObject("status").getString("succeed").equals("1")) {
                JSONArray jsArray = response.getJSONArray("data");
                new ArrayList<>();
                ArrayList<CartData> aUser = (ArrayList) new Gson().fromJson(jsArray.toString(), new DataParser$25$1(this).getType());
                Message msg = new Message();
                msg.what = 4114;
                msg.obj = aUser;
                this.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
