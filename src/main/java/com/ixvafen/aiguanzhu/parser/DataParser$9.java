package com.ixvafen.aiguanzhu.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixvafen.aiguanzhu.eneity.AttentionUserDetail;
import com.ixvafen.aiguanzhu.utils.RequestDailog;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "data" object into an AttentionUserDetail and sends it as what 4102.
 */
class DataParser$9 implements Response.Listener<JSONObject> {
    private final Handler handler;

    DataParser$9(Handler handler) {
        this.handler = handler;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject response) {
        try {
            String succeed = response.getJSONObject("status").getString("succeed");
            // Runs after succeed is read, so a missing "status" or "succeed" leaves the dialog
            // open. Any succeed value closes it.
            RequestDailog.closeDialog();
            if (succeed.equals("1")) {
                JSONObject jsArray = response.getJSONObject("data");
                new AttentionUserDetail();
                // A Gson parse failure is not a JSONException and escapes this method.
                AttentionUserDetail aUser = (AttentionUserDetail) new Gson().fromJson(jsArray.toString(), new DataParser$9$1(this).getType());
                ToolsUtil.print("----", "aUser:" + aUser);
                Message msg = new Message();
                msg.what = 4102;
                msg.obj = aUser;
                this.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
