package com.ixvafen.aiguanzhu.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixvafen.aiguanzhu.eneity.ProvinceModel;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "data" array into ProvinceModel items sent as what 4101, the same code DataParser$3
 * uses for AttentionUser lists.
 */
class DataParser$5 implements Response.Listener<JSONObject> {
    private final Handler handler;

    DataParser$5(Handler handler) {
        this.handler = handler;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject response) {
        try {
            // Replaced on success. The initial empty list is never sent.
            ArrayList<ProvinceModel> list = new ArrayList<>();
            String succeed = response.getJSONObject("status").getString("succeed");
            ToolsUtil.print("----", "succeed:" + succeed);
            if (succeed.equals("1")) {
                JSONArray jsArray = response.getJSONArray("data");
                list = (ArrayList) new Gson().fromJson(jsArray.toString(), new DataParser$5$1(this).getType());
                Message msg = new Message();
                msg.what = 4101;
                msg.obj = list;
                this.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
