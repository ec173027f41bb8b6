package com.ixvafen.aiguanzhu.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixvafen.aiguanzhu.eneity.CartCheck;
import com.ixvafen.aiguanzhu.utils.RequestDailog;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses "data" into a CartCheck sent as what 4113. The Context is only used for the toast.
 */
class DataParser$27 implements Response.Listener<JSONObject> {
    private final Context context;
    private final Handler handler;

    DataParser$27(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject response) {
        try {
            String succeed = response.getJSONObject("status").getString("succeed");
            ToolsUtil.print("----", "succeed:" + succeed);
            // Closes the dialog whatever succeed holds, but not when "status" or "succeed" is
            // missing.
            RequestDailog.closeDialog();
            if (succeed.equals("1")) {
                JSONObject jsArray = response.getJSONObject("data");
                new CartCheck();
                CartCheck list = (CartCheck) new Gson().fromJson(jsArray.toString(), new DataParser$27$1(this).getType());
                Message msg = new Message();
                msg.what = 4113;
                msg.obj = list;
                this.handler.sendMessage(msg);
            } else if (succeed.equals("0")) {
                // 0 is Toast.LENGTH_SHORT. Values other than "0" and "1" get no feedback.
                Toast.makeText(this.context, "没有相关结果", 0).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
