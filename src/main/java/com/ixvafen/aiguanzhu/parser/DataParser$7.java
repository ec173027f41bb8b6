package com.ixvafen.aiguanzhu.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixvafen.aiguanzhu.eneity.CartDetail;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every message it sends uses what 4115. arg1 1 means obj is a CartDetail and arg1 2 means obj is
 * the errdesc String, so check arg1 before casting.
 */
class DataParser$7 implements Response.Listener<JSONObject> {
    private final Handler handler;

    DataParser$7(Handler handler) {
        this.handler = handler;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject response) {
        try {
            CartDetail list = new CartDetail();
            JSONObject status = response.getJSONObject("status");
            String succeed = status.getString("succeed");
            // errdesc and errcode are both required even on success. If either is missing, nothing
            // is sent.
            String message = status.getString("errdesc");
            String abc = status.getString("errcode");
            ToolsUtil.print("----", "abc:" + abc);
            if (succeed.equals("1")) {
                // Only this description carries card details; any other text is passed on as a message
                if (message.equals("卡券详情")) {
                    JSONObject jsArray = response.getJSONObject("data");
                    list = (CartDetail) new Gson().fromJson(jsArray.toString(), new DataParser$7$1(this).getType());
                    Message msg = new Message();
                    msg.what = 4115;
                    msg.obj = list;
                    msg.arg1 = 1;
                    this.handler.sendMessage(msg);
                    return;
                }
                Message msg2 = new Message();
                msg2.what = 4115;
                msg2.obj = message;
                msg2.arg1 = 2;
                this.handler.sendMessage(msg2);
                return;
            }
            // Reached for any succeed other than "1". It sends the same arg1 2 message as an
            // unmatched description.
            Message msg3 = new Message();
            msg3.what = 4115;
            msg3.obj = message;
            msg3.arg1 = 2;
            this.handler.sendMessage(msg3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
