/*
 * Sends one POST to the psurl endpoint named by post's argument and turns the reply into a call to
 * the subclass's onResult. The body carries a single field, en_key, which is an encrypted empty
 * JSON object, and the cookies travel in Xidstory_main.pscookiestore. post stores the screen that
 * the callbacks use for toasts and for starting the login, so it has to run before any reply
 * arrives.
 */
package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list screens' request to a psurl endpoint: an empty encrypted request with the session
 * cookie. The reply's result goes to onResult; NoLogin opens the login again.
 */
abstract class PsRequest extends AsyncHttpResponseHandler {
	private final kisa shinc = new kisa();
	private Activity screen;

	abstract void onResult(JSONObject result) throws JSONException;

	void post(Activity screen, String name) {
		this.screen = screen;
		RequestParams params = new RequestParams();
		try {
			params.put("en_key", shinc.sencrypt(new JSONObject().toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.setTimeout(25000);
		client.post(screen.getResources().getString(R.string.psurl) + name, params, this);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject reply = new JSONObject(shinc.sdecrypt(new String(responseBody)));
			// On "NoLogin" the login screen opens in "prelogin" mode and onResult is not called,
			// so this request's result is dropped.
			if (reply.getJSONObject("base").getString("xmsg").equals("NoLogin")) {
				screen.startActivity(new Intent(screen, loginActivity.class).putExtra("mode", "prelogin"));
				return;
			}
			onResult(reply.getJSONObject("result"));
		} catch (JSONException | UnsupportedEncodingException e) {
			onFailure(statusCode, headers, responseBody, e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Toast.makeText(screen, screen.getText(R.string.all_message1), Toast.LENGTH_SHORT).show();
	}
}
