package com.ixvafen.aiguanzhu.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixvafen.aiguanzhu.eneity.AttentionUser;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "data" array into AttentionUser items sent as what 4101, a code DataParser$5 also
 * sends with provinces.
 */
class DataParser$3 implements Response.Listener<JSONObject> {
    private final Handler handler;

    DataParser$3(Handler handler) {
        this.handler = handler;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject response) {
        try {
            // This empty list is only replaced, never sent. A failure sends nothing.
            ArrayList<AttentionUser> list = new ArrayList<>();
            String succeed = response.getJSONObject("status").getString("succeed");
            ToolsUtil.print("----", "succeed:" + succeed);
            if (succeed.equals("1")) {
                JSONArray jsArray = response.getJSONArray("data");
                // An empty array yields an empty list.
                list = (ArrayList) new Gson().fromJson(jsArray.toString(), new DataParser$3$1(this).getType());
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
