package com.ixvafen.aiguanzhu.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixvafen.aiguanzhu.eneity.ReserationDetail;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a successful reply's "data" object into a ReserationDetail and sends it to the handler as
 * what 4105.
 */
class DataParser$13 implements Response.Listener<JSONObject> {
    private final Handler handler;

    DataParser$13(Handler handler) {
        this.handler = handler;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject response) {
        try {
            String succeed = response.getJSONObject("status").getString("succeed");
            ToolsUtil.print("----", "succeed:" + succeed);
            // Any succeed other than "1", or a missing key, sends the handler nothing.
            if (succeed.equals("1")) {
                JSONObject jsArray = response.getJSONObject("data");
                new ReserationDetail();
                ReserationDetail aUser = (ReserationDetail) new Gson().fromJson(jsArray.toString(), new DataParser$13$1(this).getType());
                Message msg = new Message();
                msg.what = 4105;
                msg.obj = aUser;
                this.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
