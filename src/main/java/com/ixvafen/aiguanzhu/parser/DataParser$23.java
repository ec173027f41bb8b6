package com.ixvafen.aiguanzhu.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixvafen.aiguanzhu.eneity.ReserationUser;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a successful reply's "data" array into ReserationUser items and sends the list to the
 * handler as what 4104.
 */
class DataParser$23 implements Response.Listener<JSONObject> {
    private final Handler handler;

    DataParser$23(Handler handler) {
        this.handler = handler;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject response) {
        try {
            String succeed = response.getJSONObject("status").getString("succeed");
            ToolsUtil.print("----", "succeed:" + succeed);
            if (succeed.equals("1")) {
                JSONArray jsArray = response.getJSONArray("data");
                new ArrayList<>();
                // An empty array gives an empty list. A Gson parse error is not a JSONException
                // and propagates out.
                ArrayList<ReserationUser> list = (ArrayList) new Gson().fromJson(jsArray.toString(), new DataParser$23$1(this).getType());
                Message msg = new Message();
                msg.what = 4104;
                msg.obj = list;
                this.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
