/*
 * Sends an id and password to the main server's "login" path and, on an "Ok" reply, stores the
 * user's data and closes itself. The request carries one field, "key", which is the encrypted JSON
 * with "id" and "pass". It goes through Xidstory_main.myCookieStoremain, so the session cookie
 * lands in the store the other requests share. Success writes the preferences,
 * Xidstory_main.sugang_semester, each cookie, one row of xid_log2 and the subject list in
 * roll_book_subject, then finishes. With extra mode "prelogin" the login starts at once from
 * Xidstory_main.xidid and xidpass.
 */
package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in to the main server and keeps the login: preferences, xid_log2, the user's subjects in
 * roll_book_subject and the session cookie. Mode "prelogin" (the session ended) logs in again at
 * once with the stored id and password.
 */
public class loginActivity extends Activity {
	EditText idedit, passedit;
	kisa shinc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		idedit = (EditText) findViewById(R.id.idedit);
		passedit = (EditText) findViewById(R.id.passedit);
		shinc = new kisa();
		((Button) findViewById(R.id.loginbutton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login(idedit.getText().toString(), passedit.getText().toString());
			}
		});
		// PsRequest opens this screen in this mode when a reply says NoLogin.
		if ("prelogin".equals(getIntent().getStringExtra("mode"))) {
			login(Xidstory_main.xidid, Xidstory_main.xidpass);
		}
	}

	public void login(final String id, final String pass) {
		String strkey = "";
		try {
			JSONObject o = new JSONObject();
			o.put("id", id);
			o.put("pass", pass);
			strkey = shinc.sencrypt(o.toString());
		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("key", strkey);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(Xidstory_main.MainURL(getApplicationContext(), "login"), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// An undecryptable body comes back from sdecrypt as "", which fails as JSON
					// and lands in the catch below with all_message1.
					JSONObject reply = new JSONObject(shinc.sdecrypt(new String(responseBody)));
					JSONObject user = reply.getJSONObject("xidedu");
					// Any other xmsg leaves everything stored as it was and keeps the screen open
					// for another try.
					if (!user.getString("xmsg").equals("Ok")) {
						Toast.makeText(loginActivity.this, getText(R.string.login_fail), Toast.LENGTH_SHORT).show();
						return;
					}
					XidPreference pref = new XidPreference(loginActivity.this);
					pref.put_main_value(id, pass, user.getString("name"), "", user.getString("gubun"), user.getString("deptname"), "", "");
					pref.put(XidPreference.PREF_MAIN_VALUE_HSEMESTER, user.getString("semester"));
					pref.get_main_value();
					// Xidstory_main read the semester from preferences in its own onCreate, which
					// has already run, so the static field is updated here too.
					Xidstory_main.sugang_semester = user.getString("semester");
					for (Cookie c : Xidstory_main.myCookieStoremain.getCookies()) {
						pref.put_cookie(c.getName(), c.getValue(), c.getDomain(), c.getPath());
					}

					// These tables are created by Xidstory_main.onCreate, which has to have run
					// before this point.
					SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
					// Deleting first keeps a single stored login row.
					db.execSQL("delete from xid_log2");
					db.execSQL("insert into xid_log2(xid_id,xid_pass,xid_name,xid_reid,xid_gubun) values(?,?,?,?,?);",
							new Object[] {id, pass, user.getString("name"), "", user.getString("gubun")});
					// The reply's "subject" array replaces the stored subject list as a whole.
					db.execSQL("delete from roll_book_subject");
					JSONArray subjects = reply.getJSONArray("subject");
					for (int i = 0; i < subjects.length(); i++) {
						JSONObject s = subjects.getJSONObject(i);
						db.execSQL("insert into roll_book_subject(scode,sname,spname) values(?,?,?);",
								new Object[] {s.getString("scode"), s.getString("sname"), s.getString("spname")});
					}
					db.close();
					finish();
				} catch (JSONException | UnsupportedEncodingException e) {
					Toast.makeText(loginActivity.this, getText(R.string.all_message1), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("login", String.valueOf(error));
				Toast.makeText(loginActivity.this, getText(R.string.all_message2), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
