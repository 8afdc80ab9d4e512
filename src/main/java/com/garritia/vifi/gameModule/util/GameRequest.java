/*
 * Sends a Java object to the game API as a signed form post and passes the reply to a caller's
 * GameJsonCallBack. request serializes the object with Gson, signs it, and hands the form to
 * GameHttpUtilsFactory. The inner HttpUtilsCallBack1 then forwards success and failure to the
 * callback stored by the latest request call on this instance.
 */
package com.garritia.vifi.gameModule.util;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garritia.vifi.gameModule.myinterface.GameJsonCallBack;
import com.garritia.vifi.gameModule.network.GameHttpUtilsCallBack;
import com.garritia.vifi.gameModule.network.GameHttpUtilsFactory;
import com.garritia.vifi.gameModule.network.GameHttpUtilsItem;

import java.io.UnsupportedEncodingException;

public class GameRequest {

    /**
     * Set on every request call and read only when a response arrives, so request and the inner
     * listener share this state.
     */
    private GameJsonCallBack httpJsonCallBack;
    private HttpUtilsCallBack1 httpUtilsCallBack1 = new HttpUtilsCallBack1();
    private Gson gson = new Gson();
    private GameHttpUtilsFactory httpUtilsFactory = GameHttpUtilsFactory.getInstance();

    public void request(Object ob, final String url, GameJsonCallBack httpJsonCallBack) {
        this.httpJsonCallBack = httpJsonCallBack;
        String postString = gson.toJson(ob);
        Log.e("postString", postString);
        String sign;
        try {
            // The sign is the MD5 of the Base64 form of the UTF-8 JSON with a fixed suffix
            // appended. The server receives both the raw JSON and this sign.
            sign = GameMD5.Md5(GameUBase64.encode(postString.getBytes("utf-8")) + "YOUR_SIGN_SALT");
            httpUtilsFactory.callApi("http://api.example:80" + url, true).addParam("formData", postString).addParam("sign", sign).send(httpUtilsCallBack1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Start, loading and cancel events are ignored; only success and failure reach the caller.
     */
    class HttpUtilsCallBack1 implements GameHttpUtilsCallBack {

        @Override
        public void onStart(GameHttpUtilsItem item) {

        }

        @Override
        public void onLoading(GameHttpUtilsItem item, long total, long current, boolean isUploading) {

        }

        @Override
        public void onSuccess(GameHttpUtilsItem item, ResponseInfo<String> responseInfo) {
            Log.e("result", responseInfo.result);
            httpJsonCallBack.onSuccess(item, responseInfo);
        }

        @Override
        public void onFailure(GameHttpUtilsItem item, HttpException error, String msg) {
            httpJsonCallBack.onFailure(item, error, msg);
        }

        @Override
        public void onCancelled(GameHttpUtilsItem item) {

        }

    }

}
