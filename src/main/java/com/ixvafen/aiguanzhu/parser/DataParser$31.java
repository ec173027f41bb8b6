package com.ixvafen.aiguanzhu.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixvafen.aiguanzhu.eneity.OrderDetail;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "data" object into an OrderDetail sent as what 4100. DataParser$29 sends an Order
 * list with that code.
 */
class DataParser$31 implements Response.Listener<JSONObject> {
    private final Handler handler;

    DataParser$31(Handler handler) {
        this.handler = handler;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject response) {
        try {
            String succeed = response.getJSONObject("status").getString("succeed");
            ToolsUtil.print("----", "succeed:" + succeed);
            // Unlike DataParser$29, this closes no dialog. A failure sends its errdesc as what 4101.
            if (succeed.equals("1")) {
                JSONObject jsArray = response.getJSONObject("data");
                new OrderDetail();
                OrderDetail aUser = (OrderDetail) new Gson().fromJson(jsArray.toString(), new DataParser$31$1(this).getType());
                Message msg = new Message();
                msg.what = 4100;
                msg.obj = aUser;
                this.handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 4101;
                msg.obj = response.getJSONObject("status").getString("errdesc");
                this.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
