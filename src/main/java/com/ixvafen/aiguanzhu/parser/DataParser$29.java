package com.ixvafen.aiguanzhu.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixvafen.aiguanzhu.eneity.Order;
import com.ixvafen.aiguanzhu.utils.RequestDailog;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "data" array into Orders sent as what 4100, the same code DataParser$31 uses for an
 * OrderDetail.
 */
class DataParser$29 implements Response.Listener<JSONObject> {
    private final Context context;
    private final Handler handler;

    DataParser$29(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject response) {
        try {
            String succeed = response.getJSONObject("status").getString("succeed");
            ToolsUtil.print("----", "succeed:" + succeed);
            // Comes before the branch, so the dialog closes on success, "0" and any other value
            // alike.
            RequestDailog.closeDialog();
            if (succeed.equals("1")) {
                JSONArray jsArray = response.getJSONArray("data");
                new ArrayList<>();
                ArrayList<Order> aUser = (ArrayList) new Gson().fromJson(jsArray.toString(), new DataParser$29$1(this).getType());
                Message msg = new Message();
                msg.what = 4100;
                msg.obj = aUser;
                this.handler.sendMessage(msg);
            } else if (succeed.equals("0")) {
                // 0 is Toast.LENGTH_SHORT. Only "0" gets this toast, and other failures stay
                // silent.
                Toast.makeText(this.context, "没有相关结果", 0).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
