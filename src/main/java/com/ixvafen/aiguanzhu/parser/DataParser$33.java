package com.ixvafen.aiguanzhu.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixvafen.aiguanzhu.eneity.Dingdan;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "data" object into a Dingdan sent as what 73729, unlike the 4100 to 4115 codes the
 * other listeners use.
 */
class DataParser$33 implements Response.Listener<JSONObject> {
    private final Handler handler;

    DataParser$33(Handler handler) {
        this.handler = handler;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject response) {
        try {
            // A missing key or a succeed other than "1" ends with no message.
            if (response.getJSONObject("status").getString("succeed").equals("1")) {
                JSONObject jsArray = response.getJSONObject("data");
                new Dingdan();
                Dingdan aUser = (Dingdan) new Gson().fromJson(jsArray.toString(), new DataParser$33$1(this).getType());
                ToolsUtil.print("----", "aUser:" + aUser);
                Message msg = new Message();
                msg.what = 73729;
                msg.obj = aUser;
                this.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
