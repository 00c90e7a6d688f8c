/*
 * Shows one course's evaluation questionnaire, records one answer per question and posts the
 * answers back to a server. onCreate reads the course key from the intent and calls LectureGet,
 * which fetches the questions, rewrites the local q_list and exampleList tables and then calls
 * Lecturelist to build m_orders and bind it through FeedAdapter. FeedAdapter writes each checked
 * option or typed text straight into the ResearchQFeed items of m_orders. The send button checks
 * those items, and LectureSend turns them into one JSON record per question. An Ok reply marks the
 * attendListAll row with state 'Y' and closes the screen.
 */
package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResearchView2 extends Activity {
    /**
     * A single Toast kept per instance, created lazily by toastshow. Reusing it means a new
     * message replaces the text of the one on screen instead of queueing another toast behind it.
     */
    Toast toast = null;
    /**
     * Shows message in the shared toast. The first call creates it with Toast.makeText and later
     * calls only swap the text, so quick repeats (for example every keystroke past 50 characters)
     * show one toast rather than a backlog.
     */
    public void toastshow(String message)
    {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }

        // Gravity is reapplied on every call, so the reused toast always appears centered and
        // shifted down by 100 pixels, whether it was just created or only had its text changed.
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }
    /**
     * The course key and labels are static, so they are shared by every instance of this screen.
     * onCreate overwrites them from the intent extras. Callbacks such as Lecturelist and
     * LectureSend read sunnum from here rather than from a parameter, so they act on whichever
     * course was opened last.
     */
    static String sunnum="";
    static String sugang_sub_code="";
    static String sugang_sub_name="";
    static String sugang_class="";
    /**
     * The views are held in static fields as well. Each onCreate reassigns them, and the
     * asynchronous callbacks of LectureGet and LectureSend reach the list and the send button
     * through these fields, so they use the views of the most recently created instance.
     */
    static Button backbutton;
    static TextView maintext;
    static TextView contenttext;
    static TextView contenttime;
    static TextView gubuntext;
    static Button sendbtn;
    static Button homebutton;
    /**
     * The adapter over m_orders. Lecturelist replaces it on every load instead of refreshing the
     * old one.
     */
    static FeedAdapter m_adapter;
    static ListView mylistview;
    /**
     * Sized to the question count by Lecturelist and filled with one empty string per question. No
     * other method shown here reads or writes it.
     */
    static String[] juans;
    static String lecture_list_num="";
    /**
     * Helper whose sencrypt and sdecrypt calls wrap every request body and reply in LectureGet and
     * LectureSend. It is created in onCreate before LectureGet is called, because that call needs
     * it right away.
     */
    kisa shinc;

    /**
     * The list of questions, in q_list order. It also holds the answers, because the adapter's
     * listeners write choices and typed text into these same objects. It is null from onCreate
     * until Lecturelist runs, which the send button treats as unanswered.
     */
    static ArrayList<ResearchQFeed> m_orders;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById below, or each lookup would return
        // null and the listener calls would fail.
        setContentView(R.layout.researchviewmain);
        backbutton=(Button)findViewById(R.id.backbutton);
        homebutton=(Button)findViewById(R.id.homebutton);
        mylistview=(ListView)findViewById(R.id.mlist);
        sendbtn=(Button)findViewById(R.id.sendbtn);
        maintext=(TextView)findViewById(R.id.maintext);
        contenttext=(TextView)findViewById(R.id.contenttext);
        contenttime=(TextView)findViewById(R.id.contenttime);
        gubuntext=(TextView) findViewById(R.id.gubuntext);
        // A fixed title is set first. It is replaced by the chword_str34 resource only when the
        // intent carries extras, so a launch without extras keeps this text.
        maintext.setText("강의평가 상세");
        backbutton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Back only closes the screen. Answers held in m_orders are not saved anywhere, so
                // reopening the screen loads the questions again with nothing selected.
                finish();
            }
        });
        // Send is allowed only when every question has an answer. For example, with three
        // questions where the first has option 2 checked, the second has typed text and the third
        // has neither, unanswered ends at 1 and the toast is shown instead of sending.
        sendbtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Until this course's Lecturelist completes, m_orders is null, which counts as
                // unanswered.
                int unanswered=m_orders == null ? 1 : 0;
                for (int i = 0; m_orders != null && i < m_orders.size(); i++) {
                    ResearchQFeed o1=m_orders.get(i);
                    // Each question's choice index, empty-options flag and typed text are logged,
                    // which helps trace why a question still counts as unanswered.
                    Log.e("chkanswer",Integer.toString(o1.getchkanswer()));
                    Log.e("etc_question",o1.getetc_question());
                    Log.e("juanswer",o1.getjuanswer());
                    // A question counts as answered when an option is checked (chkanswer from 1
                    // up) or text was typed. Only when both are missing is it counted, so a
                    // question without options needs typed text.
                    if(o1.getchkanswer()==0 && o1.getjuanswer().equals("") )
                    {
                        unanswered++;
                    }
                }
                if(unanswered==0)
                {
                    // The button is disabled before the request starts so a second tap cannot post
                    // the same answers twice. LectureSend turns it back on when it stops for being
                    // offline and in both response callbacks.
                    sendbtn.setEnabled(false);
                    LectureSend();
                }
                else
                {
                    // The chmsg_str32 message is shown while anything is unanswered. It is also
                    // shown before the question list has loaded.
                    toastshow(getText(R.string.chmsg_str32).toString());
                }
            }
        });
        shinc = new kisa();

        // Without extras nothing is loaded and the course labels keep their layout text. The key
        // arrives as "sunnum", and the subject name, code and class arrive as "p1", "p2" and "p3".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sunnum = extras.getString("sunnum");
            sugang_sub_name = extras.getString("p1");
            sugang_sub_code= extras.getString("p2");
            sugang_class= extras.getString("p3");
            contenttext.setText("과목명:"+sugang_sub_name);
            contenttime.setText("과목코드:"+sugang_sub_code);
            gubuntext.setText("분반:"+sugang_class);
            maintext.setText(getText(R.string.chword_str34));
            // The list stays empty until this asynchronous load finishes, and tapping send before
            // then shows the unanswered message rather than sending the previous course's answers.
            m_orders = null;
            // Loading is asynchronous: this call returns at once, and the list is filled later,
            // from the HTTP success callback, through Lecturelist.
            LectureGet(sunnum);

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    /**
     * Builds one JSON record per question in m_orders, wraps them as ucs_evalList, passes the text
     * through shinc.sencrypt and posts it as en_key. It must only run after the send button's
     * check has passed. Objective rows index into the option list by chkanswer - 1, which fails
     * for a row with no option and no text.
     */
    public void LectureSend() {
        String surl = "";
        String encry="";
        // get_internet returns true when no network is connected, after it has already shown its
        // own toast. The button is turned back on here because no response callback will run to do
        // it.
        if (get_internet() == true)
        {
            sendbtn.setEnabled(true);
            return;
        }
        // The endpoint is the psurl resource string followed by a fixed path name.
        surl = getResources().getString(R.string.psurl) + "en_m_my_ucs_eval_list_dalderio";
        JSONObject hm = new JSONObject();
        try {
            JSONArray objArr1 = new JSONArray();
            // A counter for subjective answers. It starts at 20 and is raised before each use, so
            // the first text answer gets order 21.
            int eval = 20;
            for (int i = 0; i < m_orders.size(); i++) {
                ResearchQFeed o1=m_orders.get(i);

                JSONObject mc = new JSONObject();
                // The database is opened and the same attendListAll row for sunnum is read on
                // every pass. Each record therefore repeats the same course fields next to that
                // question's own answer fields.
                SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                Cursor c1 = db.rawQuery("select sugang_year,sugang_semester,row_count,gubun,sugang_sub_code,sugang_class,sugang_user_id,research_type,prbl_tp,subject_div,schyr from attendListAll where sun=?", new String[]{String.valueOf(sunnum)});
                c1.moveToFirst();
                // When no row matches sunnum, every course field, including STUD_ID, is left out
                // of the record and only the question and answer fields below are sent.
                if (c1.getCount() > 0) {
                    mc.put("YEAR", c1.getString(0));
                    mc.put("SMT", c1.getString(1));
                    mc.put("COLL_CD", c1.getString(2));
                    mc.put("DEPT_MAJOR_CD", c1.getString(3));
                    mc.put("SUBJECT_CD", c1.getString(4));
                    mc.put("DCLS",  c1.getString(5));
                    mc.put("PROF_NO",  c1.getString(6));
                    mc.put("EVAL_TM", c1.getString(7));
                    mc.put("PRBL_TP", c1.getString(8));
                    // SUBJECT_DIV is left out when the stored text is the literal string "null",
                    // which is how a JSON null can end up stored as text.
                    if(!c1.getString(9).equals("null"))  mc.put("SUBJECT_DIV", c1.getString(9));
                    mc.put("SCHYR", c1.getString(10));
                    // STUD_ID and CRT_ID below both come from the static Xidstory_main.xidid of
                    // the signed-in user.
                    mc.put("STUD_ID",  Xidstory_main.xidid);


                }
                c1.close();
                db.close();
                // PRBL_ORD comes from qutime_nm and UNIV_GRAD_DIV from qutime. LectureGet filled
                // these from the server's Q_SEQ and UNIV_GRAD_DIV for that question.
                mc.put("PRBL_ORD", o1.getqutime_nm());
                mc.put("UNIV_GRAD_DIV", o1.getqutime());

                // SBJTV_ANS is added only when text was typed. An objective-only row carries no
                // such key at all, not even an empty one.
                if(!o1.getjuanswer().equals(""))
                {
                    mc.put("SBJTV_ANS", o1.getjuanswer());
                }


                // An empty text answer means the row is sent as objective. SBJTV_ANS_ORD is "0",
                // OBJ_ANS is the 1-based choice and EVAL_SCO is that option's score. Text takes
                // precedence: a row with both text and a checked option goes to the subjective
                // branch.
                if(o1.getjuanswer().equals(""))
                {
                    mc.put("SBJTV_ANS_ORD", "0");
                    // The option is found by position. chkanswer 3 reads getanswer().get(2), the
                    // third stored option in ex_num order, and its antapex holds the A_SCO that
                    // LectureGet saved for it. Positions count only the options that were stored,
                    // so a slot skipped for a "null" title shifts the later ones down.
                    mc.put("EVAL_SCO", o1.getanswer().get(o1.chkanswer - 1).getantapex());
                    mc.put("OBJ_ANS", Integer.toString(o1.getchkanswer()));
                }
                else
                {
                    // Subjective rows are numbered in list order. With text answers on the second
                    // and fifth questions, they get SBJTV_ANS_ORD "21" and "22", and both send
                    // EVAL_SCO "0".
                    eval++;
                    mc.put("SBJTV_ANS_ORD", Integer.toString(eval));
                    mc.put("EVAL_SCO", "0");

                }
                // The question text and the fixed markers below (Y, XIDAPP, 0) are added to every
                // record whichever branch was taken.
                mc.put("PRBL_CTNTXX", o1.getquestion());
                mc.put("INVEST_TERM_YN","Y");
                mc.put("CRT_ID",Xidstory_main.xidid);
                mc.put("CRT_PGM_ID","XIDAPP");
                mc.put("GP","0");
                Log.e("jso",mc.toString());
                objArr1.put(mc);
            }
            // The records go out in m_orders order, which is q_list order by sun, as a single
            // array under ucs_evalList.
            hm.put("ucs_evalList", objArr1);

        } catch (JSONException e) {
            Log.e("error12",e.getMessage());
        }
        try {

            // If sencrypt throws, encry stays "" and an empty en_key is still posted.
            encry=shinc.sencrypt(hm.toString());
        } catch (UnsupportedEncodingException e) {
            Log.e("error13",e.getMessage());
        }

        RequestParams params = new RequestParams();
        params.put("en_key",encry);

        AsyncHttpClient client = new AsyncHttpClient();
        // User agent and cookie store come from static fields of Xidstory_main, so the request
        // goes out with that session's cookies. LectureGet sets the cookie store but not the user
        // agent.
        client.setUserAgent(Xidstory_main.useragentstr);
        client.setCookieStore(Xidstory_main.pscookiestore);
        client.post(surl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                // The button is enabled first, so every later outcome, whether error toast or
                // finish, leaves it usable.
                sendbtn.setEnabled(true);
                String ency="";
                // A null body leaves ency empty. A body that fails sdecrypt also leaves it empty,
                // because the exception is only logged.
                if (responseBody != null) {
                    try {
                        ency=shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("error13",e.getMessage());
                    }
                }
                // An empty or undecryptable body shows the generic error. The JSON parse below
                // then throws on the empty string, and the catch shows it again.
                if(ency.equals(""))
                {
                    toastshow(getText(R.string.all_message1).toString());
                }
                Log.e("ps",ency);
                try {
                    // A reply without "base" or "xmsg" throws here, and the catch shows the generic
                    // error.
                    JSONObject publicObject = new JSONObject(ency);
                    JSONObject base = publicObject.getJSONObject("base");
                    String xmsg = base.getString("xmsg");

                    // Only an xmsg of exactly "Ok" counts as saved. "Http403" gets its own fixed
                    // message, and any other value gets the generic all_message1.
                    if (xmsg.equals("Ok")) {

                        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                        // Marks this course's attendListAll row with state 'Y', keyed by the
                        // static sunnum. This happens only after the server has confirmed the
                        // save.
                        db.execSQL("update attendListAll set state='Y' where sun=?;", new Object[]{String.valueOf(sunnum)});
                        db.close();

                        // Closing the screen returns to the previous activity. The answers in
                        // m_orders are not cleared and stay until the next onCreate resets them.
                        finish();
                    } else if (xmsg.equals("Http403"))
                    {
                        toastshow("강의평가 입력 기간이 아닙니다");
                    }
                    else {
                        toastshow(getText(R.string.all_message1).toString());
                    }
                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                    toastshow(getText(R.string.all_message1).toString());
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                // On any HTTP failure the button is turned back on and the answers stay in
                // m_orders, so the user can tap send again without answering again.
                sendbtn.setEnabled(true);
                toastshow(getText(R.string.all_message1).toString());
            }

            @Override
            public void onFinish() {
                Log.e("shin", "FINISH");
            }
        });

    }


    /**
     * Requests the question list for the course row keyed by sun and stores it locally. sun must
     * equal the static sunnum, because questions are saved under sun but Lecturelist later reads
     * them back by sunnum. onCreate keeps this true by passing sunnum.
     */
    public void LectureGet(String sun) {
        String encry = "";
        String surl = getResources().getString(R.string.psurl) + "en_m_my_question_list_dalderio";
        RequestParams params = new RequestParams();
        JSONObject mj = new JSONObject();
        try {
            SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            // Eight course columns are read by position and mapped to the request keys below in
            // the same order: research_type becomes LECTURE_TYPE, row_count becomes
            // SUGANG_COLL_CD, gubun becomes SUGANG_DEPT_MAJOR_CD, and so on.
            Cursor c1 = db.rawQuery("select research_type,sugang_year,sugang_semester,sugang_sub_code,sugang_class,row_count,gubun,univ_grad_div from attendListAll where sun=?", new String[]{String.valueOf(sun)});
            c1.moveToFirst();
            // With no matching row, mj stays an empty object and the request is still sent.
            if (c1.getCount() > 0) {
                mj.put("LECTURE_TYPE", c1.getString(0));
                mj.put("SUGANG_YEAR", c1.getString(1));
                mj.put("SUGANG_SEMESTER", c1.getString(2));
                mj.put("SUGANG_CODE", c1.getString(3));
                mj.put("SUGANG_CLASS", c1.getString(4));
                mj.put("SUGANG_COLL_CD",  c1.getString(5));
                mj.put("SUGANG_DEPT_MAJOR_CD",  c1.getString(6));
                mj.put("UNIV_GRAD_DIV",  c1.getString(7));
            }
            c1.close();
            db.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            // If sencrypt throws, encry stays "" and the request is posted with an empty en_key.
            encry = shinc.sencrypt(mj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("en_key", encry);
        Log.e("보낸값", mj.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.pscookiestore);
        // The 25000 ms timeout is set on this client only. LectureSend's client uses the library
        // default.
        client.setTimeout(25000);
        Log.e("surl",surl);
        client.post(surl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                Log.e("lecturecnt2", "2");
                String ency = "";

                if (responseBody != null) {
                    try {
                        ency = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // An empty reply shows the generic error with a "7 - " prefix. Parsing "" then
                // throws JSONException, the catch finds db still null, and the load just ends.
                if (ency.equals("")) {
                    toastshow("7 - "+getText(R.string.all_message1).toString());
                }

                SQLiteDatabase db = null;
                try {
                    Log.e("받은값zzzzz:", ency);
                    JSONObject publicObject = new JSONObject(ency);
                    JSONObject base = publicObject.getJSONObject("base");

                    String xmsg = base.getString("xmsg");
                    // A reply whose xmsg is not "Ok" is ignored without a message. The tables stay
                    // as they were and m_orders stays null.
                    if (xmsg.equals("Ok")) {

                        JSONObject result = publicObject.getJSONObject("result");
                        if (result == null) {
                            return;
                        }
                        // getJSONArray throws when question_list is missing. That happens before
                        // any table is dropped, so the earlier tables survive.
                        JSONArray jarray = result.getJSONArray("question_list");


                        db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                        // Both tables are dropped and recreated on every successful load, so they
                        // only ever hold the latest course's questions. These statements run
                        // before beginTransaction, so a later rollback leaves the new, empty
                        // tables in place.
                        db.execSQL("drop table if exists q_list");
                        // Column order matters: Lecturelist reads q_list with select * and fixed
                        // indexes. After sun at 0 come mresearch_num 1, question_num 2, question
                        // 3, q_memo 4, check_min 5, check_max 6, etc_str 7, spare 8, qtime 9 and
                        // qtime_nm 10.
                        db.execSQL("create table if not exists q_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,question_num TEXT,question TEXT," +
                                "q_memo TEXT,check_min TEXT,check_max TEXT,etc_str TEXT,spare TEXT,qtime TEXT," +
                                "qtime_nm TEXT" +
                                ");");

                        db.execSQL("drop table if exists exampleList");
                        // Lecturelist reads exampleList with select * and fixed indexes too. After
                        // sun at 0 come mresearch_num 1, mquestion_num 2, ex_num 3, example 4,
                        // ex_memo 5, question_num 6 and is_stop 7.
                        db.execSQL("create table if not exists exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,mquestion_num TEXT," +
                                "ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT" +
                                ");");

                        // All inserts for the load happen in one transaction, so a malformed
                        // question rolls back every row inserted before it.
                        db.beginTransaction();
                        String sql="";


                        if (jarray.length() > 0) {
                            for (int i = 0; i < jarray.length(); i++) {

                                // ANS_TYPE decides whether option rows are stored. Only "1" gets
                                // options, and any other value leaves the question with none,
                                // which later makes it a text question.
                                String ans_type=jarray.getJSONObject(i).getString("ANS_TYPE");
                                // Questions are numbered by their position in the reply: element 0
                                // becomes "1" and element 4 becomes "5". This number links each
                                // question to its option rows through mquestion_num.
                                String question_num=Integer.toString(i+1);
                                // check_min and check_max are always stored as '1' and q_memo and
                                // etc_str as ''. This guarantees that Lecturelist's
                                // Integer.parseInt of the check columns reads 1.
                                sql = "insert into q_list(mresearch_num,question_num,question,q_memo,check_min,check_max,etc_str,spare,qtime," +
                                        "qtime_nm" +
                                        ") " +
                                        "values(?,?,?,'','1','1','',?,?,?);";
                                // Q_SEQ is stored twice, in spare and in qtime_nm. UNIV_GRAD_DIV
                                // goes into qtime. A key missing from the element makes getString
                                // throw, and the JSONException handler below rolls this load back.
                                Object[] qargs = new Object[]{String.valueOf(sun), question_num, jarray.getJSONObject(i).getString("Q_NAME"),
                                        jarray.getJSONObject(i).getString("Q_SEQ"), jarray.getJSONObject(i).getString("UNIV_GRAD_DIV"),
                                        jarray.getJSONObject(i).getString("Q_SEQ")};
                                Log.e("qqqq",sql);
                                db.execSQL(sql, qargs);
                                // Each question can have up to seven option slots. Each slot is
                                // stored with its A_SEQ as ex_num, its A_TITLE as example and its
                                // A_SCO as ex_memo, and the last two columns get fixed '0' values.
                                if(ans_type.equals("1"))
                                {
                                    // Up to seven answer options; a title of "null" means the option is absent
                                    sql="insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop)" +
                                            " values(?,?,?,?,?,'0','0');";

                                    // All seven A_SEQ, A_TITLE and A_SCO keys must be present even
                                    // for unused slots, because getString throws on a missing key
                                    // and that aborts the whole load.
                                    Object[] args1 = new Object[]{String.valueOf(sun), question_num, jarray.getJSONObject(i).getString("A_SEQ1"),
                                            jarray.getJSONObject(i).getString("A_TITLE1"), jarray.getJSONObject(i).getString("A_SCO1")};
                                    // A slot is skipped when its title is the text "null". For
                                    // example, with titles for slots 1–4 and "null" in slots 5–7,
                                    // only four options are stored for that question.
                                    if(!jarray.getJSONObject(i).getString("A_TITLE1").equals("null")) db.execSQL(sql, args1);


                                    Object[] args2 = new Object[]{String.valueOf(sun), question_num, jarray.getJSONObject(i).getString("A_SEQ2"),
                                            jarray.getJSONObject(i).getString("A_TITLE2"), jarray.getJSONObject(i).getString("A_SCO2")};
                                    if(!jarray.getJSONObject(i).getString("A_TITLE2").equals("null")) db.execSQL(sql, args2);


                                    Object[] args3 = new Object[]{String.valueOf(sun), question_num, jarray.getJSONObject(i).getString("A_SEQ3"),
                                            jarray.getJSONObject(i).getString("A_TITLE3"), jarray.getJSONObject(i).getString("A_SCO3")};
                                    if(!jarray.getJSONObject(i).getString("A_TITLE3").equals("null")) db.execSQL(sql, args3);

                                    Object[] args4 = new Object[]{String.valueOf(sun), question_num, jarray.getJSONObject(i).getString("A_SEQ4"),
                                            jarray.getJSONObject(i).getString("A_TITLE4"), jarray.getJSONObject(i).getString("A_SCO4")};
                                    if(!jarray.getJSONObject(i).getString("A_TITLE4").equals("null")) db.execSQL(sql, args4);
                                    Object[] args5 = new Object[]{String.valueOf(sun), question_num, jarray.getJSONObject(i).getString("A_SEQ5"),
                                            jarray.getJSONObject(i).getString("A_TITLE5"), jarray.getJSONObject(i).getString("A_SCO5")};
                                    if(!jarray.getJSONObject(i).getString("A_TITLE5").equals("null")) db.execSQL(sql, args5);
                                    Object[] args6 = new Object[]{String.valueOf(sun), question_num, jarray.getJSONObject(i).getString("A_SEQ6"),
                                            jarray.getJSONObject(i).getString("A_TITLE6"), jarray.getJSONObject(i).getString("A_SCO6")};
                                    if(!jarray.getJSONObject(i).getString("A_TITLE6").equals("null")) db.execSQL(sql, args6);
                                    Object[] args7 = new Object[]{String.valueOf(sun), question_num, jarray.getJSONObject(i).getString("A_SEQ7"),
                                            jarray.getJSONObject(i).getString("A_TITLE7"), jarray.getJSONObject(i).getString("A_SCO7")};
                                    if(!jarray.getJSONObject(i).getString("A_TITLE7").equals("null")) db.execSQL(sql, args7);
                                    Log.e("qqqq",sql);
                                }


                            }

                        }

                        // The transaction is committed and the database closed before Lecturelist
                        // reopens it to read the new rows.
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        db.close();
                        Lecturelist();
                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                    // a question missing a key ends the load inside its transaction: the inserts
                    // roll back
                    if (db != null) {
                        // endTransaction without setTransactionSuccessful rolls back this load's
                        // inserts. The tables were already recreated empty, Lecturelist is not
                        // called, and m_orders stays null, so send keeps reporting unanswered.
                        db.endTransaction();
                        db.close();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request is only logged. No message is shown, and the list stays empty
                // with m_orders null.
                Log.e("lecturecnterr", "error");
            }
        });
    }

    /**
     * Rebuilds m_orders from q_list and exampleList for the static sunnum and binds a new
     * FeedAdapter. It runs on the main thread from LectureGet's success callback, after that
     * callback has committed and closed its transaction.
     */
    public void Lecturelist()
    {
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        // A new list replaces the old one, so every answer from an earlier load is discarded. The
        // old adapter keeps pointing at the old list until it is replaced below.
        m_orders = new ArrayList<ResearchQFeed>(1);
        m_orders.clear();

        // Ordering by sun, the autoincrement key, returns questions in the order they were
        // inserted, which is the order of the server's question_list.
        Cursor c1 = db.rawQuery("select * from q_list where mresearch_num=?  order by sun", new String[]{String.valueOf(sunnum)});
        c1.moveToFirst();
        Log.e("count", Integer.toString(c1.getCount()));
        juans=new String[c1.getCount()];
        if (c1.getCount() > 0) {
            // c1 and c2 are advanced by hand. Each c2 is read through once and then closed
            // before the next question.
            for (int i = 0; i < c1.getCount(); i++) {
                Cursor c2;
                ArrayList<ResearchAFeed> answer0 = new ArrayList<ResearchAFeed>(1);
                juans[i]="";
                // Options are matched by question number and sorted numerically on ex_num, so "10"
                // comes after "9" instead of after "1". This position order is what chkanswer and
                // the adapter's rows 1–10 refer to.
                c2=db.rawQuery("select * from exampleList where mresearch_num=?  and  mquestion_num=? order by  CAST(ex_num as INTEGER) ",
                        new String[]{String.valueOf(sunnum), String.valueOf(c1.getString(2))});
                c2.moveToFirst();
                if(c2.getCount()>0)
                {
                    for (int j=0;j<c2.getCount();j++)
                    {
                        // The exampleList columns map to ResearchAFeed like this: mresearch_num,
                        // then mquestion_num twice, ex_num, example as the shown text, ex_memo as
                        // antapex (the score LectureSend sends) and question_num as result_count.
                        answer0.add(new ResearchAFeed(c2.getString(1),c2.getString(2),c2.getString(2),c2.getString(3),
                                c2.getString(4),c2.getString(5),c2.getString(6)));
                        c2.moveToNext();
                    }
                }
                c2.close();



                String etc="";
                Log.e("chk",c1.getString(5)+":"+c1.getString(6));
                // A question with no stored options is flagged "1". The adapter then shows row
                // exl11 and hides every option row, so only typed text can answer it.
                if(answer0.size()==0)  etc="1";
                else etc="0";
                // q_list columns map to the constructor by index. 1 is researchnum, 2 questionnum,
                // 3 question, 6 etc, 4 gutext, 8 seq, 9 qutime and 10 qutime_nm. Columns 5 and 6,
                // always '1', are parsed into chk_min and chk_max.
                ResearchQFeed o=new ResearchQFeed(c1.getString(1),c1.getString(2),c1.getString(3),c1.getString(6),etc,answer0,
                        Integer.parseInt(c1.getString(5)),Integer.parseInt(c1.getString(6)),c1.getString(4),c1.getString(8),
                        c1.getString(9),c1.getString(10));
                m_orders.add(o);
                c1.moveToNext();
            }


        }
        c1.close();
        db.close();
        // The application context is passed on, but getView inflates through the activity's own
        // getSystemService, so the rows use the activity's theme.
        m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchview, m_orders);
        mylistview.setDividerHeight(1);
        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();
    }
    /**
     * One question and the user's answer to it. chkanswer and juanswer start empty and are changed
     * in place by the adapter's listeners and watcher. The send button and LectureSend read the
     * same objects later, so these objects carry the answers between screen and request.
     */
    class ResearchQFeed {
        private String researchnum;
        private String questionnum;
        private String question;
        private String etc;
        private String etc_question;
        private ArrayList<ResearchAFeed> answer;
        private int chk_min;
        private int chk_max;
        private String gutext;
        /**
         * The 1-based position of the checked option in answer, or 0 when nothing is checked.
         * LectureSend uses it as an index after subtracting 1.
         */
        private int chkanswer;
        /**
         * Typed text, kept in sync by MyWatcher on every keystroke. An empty string means no text
         * answer, and any other value makes LectureSend send the row as subjective.
         */
        private String juanswer;
        private String seq;
        private String qutime;
        private String qutime_nm;

        /**
         * Every answer starts cleared: chkanswer 0 and juanswer "". _etc_question receives the
         * "1"/"0" no-options flag that the adapter uses to show row exl11.
         */
        public ResearchQFeed(String _researchnum, String _questionnum, String _question, String _etc, String _etc_question, ArrayList<ResearchAFeed> _answer,
                             int _chk_min, int _chk_max,String _gutext,String _seq,String _qutime,String _qutime_nm) {
            this.researchnum = _researchnum;
            this.questionnum = _questionnum;
            this.question = _question;
            this.etc=_etc;
            this.etc_question=_etc_question;
            this.answer = _answer;
            this.chk_min = _chk_min;
            this.chk_max = _chk_max;
            this.gutext=_gutext;
            chkanswer=0;
            juanswer="";
            //1 주관식 0객관식
            seq=_seq;
            qutime=_qutime;
            qutime_nm=_qutime_nm;
        }
        public String getresearchnum() {
            return researchnum;
        }
        public String getquestionnum() {
            return questionnum;
        }
        public String getquestion() {
            return question;
        }
        public String getetc() {
            return etc;
        }
        public String getetc_question() {
            return etc_question;
        }
        public ArrayList<ResearchAFeed> getanswer() {
            return answer;
        }
        public int getchk_min() {
            return chk_min;
        }
        public int getchk_max() {
            return chk_max;
        }
        public int getchkanswer() {
            return chkanswer;
        }
        public String getjuanswer() {
            return juanswer;
        }
        public String getgutext() {
            return gutext;
        }
        public String getseq() {
            return seq;
        }
        public String getqutime() {
            return qutime;
        }
        public String getqutime_nm() {
            return qutime_nm;
        }
        public void setresearchnum(String researchnum) {
            this.researchnum = researchnum;
        }
        public void setquestionnum(String questionnum) {
            this.questionnum = questionnum;
        }
        public void setquestion(String question) {
            this.question = question;
        }
        public void setetc(String etc) {
            this.etc = etc;
        }
        public void setetc_question(String etc_question) {
            this.etc_question = etc_question;
        }
        public void setnanswer(ArrayList<ResearchAFeed> answer) {
            this.answer = answer;
        }
        public void setchk_min(int chk_min) {
            this.chk_min = chk_min;
        }
        public void setchk_max(int chk_max) {
            this.chk_max = chk_max;
        }
        public void setchkanswer(int chkanswer)  {
            this.chkanswer=chkanswer;
        }
        public void setjuanswer(String juanswer)  {
            this.juanswer=juanswer;
        }
        public void setgutext(String gutext) {
            this.gutext = gutext;
        }
        public void setseq(String seq) {
            this.seq = seq;
        }
        public void setqutime(String qutime) {
            this.qutime = qutime;
        }
        public void setqutime_nm(String qutime_nm) {
            this.qutime_nm = qutime_nm;
        }

    }
    /**
     * One answer option of a question, built by Lecturelist from an exampleList row. It only
     * carries values and has no logic of its own. The adapter shows answer as the option text, and
     * LectureSend reads antapex as the score of the chosen option.
     */
    class ResearchAFeed {
        private String researchnum;
        private String questionnum;
        private String qcountnnum;
        private String answernum;
        private String answer;
        /**
         * Holds the option's ex_memo column, which LectureGet fills from the server's A_SCO.
         * LectureSend sends it as EVAL_SCO when this option is chosen.
         */
        private String antapex;
        private String result_count;
        public ResearchAFeed(String _researchnum, String _questionnum, String _qcountnnum, String _answernum, String _answer, String _antapex,String _result_count) {
            this.researchnum = _researchnum;
            this.questionnum = _questionnum;
            this.qcountnnum=_qcountnnum;
            this.answernum=_answernum;
            this.answer = _answer;
            this.antapex = _antapex;
            this.result_count = _result_count;
        }

        public String getresearchnum() {
            return researchnum;
        }

        public String getquestionnum() {
            return questionnum;
        }

        public String getqcountnnum() {
            return qcountnnum;
        }

        public String getanswernum() {
            return answernum;
        }
        public String getaanswer() {
            return answer;
        }
        public String getantapex() {
            return antapex;
        }
        public String getresult_count() {
            return result_count;
        }


        public void setresearchnum(String researchnum) {
            this.researchnum = researchnum;
        }

        public void setquestionnum(String questionnum) {
            this.questionnum = questionnum;
        }

        public void setqcountnnum(String qcountnnum) {
            this.qcountnnum = qcountnnum;
        }

        public void setanswernum(String answernum) {
            this.answernum = answernum;
        }

        public void setaanswer(String answer) {
            this.answer = answer;
        }
        public void setantapex(String antapex) {
            this.antapex = antapex;
        }
        public void setresult_count(String result_count) {
            this.result_count = result_count;
        }

    }




    /**
     * Draws one row per question and writes the user's input back into the ResearchQFeed items it
     * is given. Because items is m_orders itself, those writes are what the send button and
     * LectureSend later see.
     */
    private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {
        /**
         * The same list object passed in by Lecturelist, so no copy exists. Changes to its
         * elements are visible through m_orders.
         */
        private ArrayList<ResearchQFeed> items;


        public FeedAdapter(Context context, int textViewResourceId, ArrayList<ResearchQFeed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }
        //주관식
        private class MyWatcher implements TextWatcher {
            private ResearchQFeed item;
            private EditText edit;

            /**
             * One watcher is attached per inflated row and never removed. It does not hold an
             * item, but looks up the EditText's tag on each change, so a recycled row writes to
             * whichever question it currently shows.
             */
            public MyWatcher(EditText edit) {
                super();
                this.edit = edit;
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("TAG", "onTextChanged: "+s);
                // The tag is set by getView before any text is put in the field. Without that
                // order, text for a new question could land in the previous question's item.
                item=(ResearchQFeed)edit.getTag();

                if(item!=null) {
                    // The text is stored before the length check, so text over 50 characters is
                    // still kept and sent. Each further keystroke only repeats the warning toast.
                    item.juanswer=s.toString();
                    if(s.toString().length()>50)
                    {
                        toastshow("답은 50자이상 입력할수 없습니다.");
                    }
                }

            }
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Everything below resets the whole row, including colors, checks,
            // visibility and listeners, because a reused view still shows the state of the
            // question it displayed before.
            View v = convertView;
            // Only a newly inflated row gets a watcher, which means each EditText has exactly one
            // MyWatcher however often the row is rebound.
            if (v == null) {

                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.researchview3, null);
                EditText exe11= (EditText) v.findViewById(R.id.exe11);
                exe11.addTextChangedListener(new MyWatcher(exe11));

            }
            ResearchQFeed o=items.get(position);
            if (o != null) {
                TextView question = (TextView) v.findViewById(R.id.question);
                question.setText(o.getquestionnum()+"."+o.getquestion());

                EditText exe11= (EditText) v.findViewById(R.id.exe11);
                // The tag has to be set before setText. setText triggers MyWatcher, which writes
                // the text into the tagged item. With the tag set first, it only writes this
                // item's own text back into it, and the text of the previous question is left
                // alone.
                exe11.setTag(o);
                exe11.setText(o.juanswer);

                LinearLayout exl1=(LinearLayout)v.findViewById(R.id.exl1);
                LinearLayout exl2=(LinearLayout)v.findViewById(R.id.exl2);
                LinearLayout exl3=(LinearLayout)v.findViewById(R.id.exl3);
                LinearLayout exl4=(LinearLayout)v.findViewById(R.id.exl4);
                LinearLayout exl5=(LinearLayout)v.findViewById(R.id.exl5);
                LinearLayout exl6=(LinearLayout)v.findViewById(R.id.exl6);
                LinearLayout exl7=(LinearLayout)v.findViewById(R.id.exl7);
                LinearLayout exl8=(LinearLayout)v.findViewById(R.id.exl8);
                LinearLayout exl9=(LinearLayout)v.findViewById(R.id.exl9);
                LinearLayout exl10=(LinearLayout)v.findViewById(R.id.exl10);
                LinearLayout exl11=(LinearLayout)v.findViewById(R.id.exl11);

                LinearLayout sai002=(LinearLayout)v.findViewById(R.id.sai002);
                LinearLayout sai003=(LinearLayout)v.findViewById(R.id.sai003);
                LinearLayout sai004=(LinearLayout)v.findViewById(R.id.sai004);
                LinearLayout sai005=(LinearLayout)v.findViewById(R.id.sai005);
                LinearLayout sai006=(LinearLayout)v.findViewById(R.id.sai006);
                LinearLayout sai007=(LinearLayout)v.findViewById(R.id.sai007);
                LinearLayout sai008=(LinearLayout)v.findViewById(R.id.sai008);
                LinearLayout sai009=(LinearLayout)v.findViewById(R.id.sai009);
                LinearLayout sai010=(LinearLayout)v.findViewById(R.id.sai010);
                LinearLayout sai011=(LinearLayout)v.findViewById(R.id.sai011);


                CheckBox secheck1=(CheckBox)v.findViewById(R.id.secheck1);
                CheckBox secheck2=(CheckBox)v.findViewById(R.id.secheck2);
                CheckBox secheck3=(CheckBox)v.findViewById(R.id.secheck3);
                CheckBox secheck4=(CheckBox)v.findViewById(R.id.secheck4);
                CheckBox secheck5=(CheckBox)v.findViewById(R.id.secheck5);
                CheckBox secheck6=(CheckBox)v.findViewById(R.id.secheck6);
                CheckBox secheck7=(CheckBox)v.findViewById(R.id.secheck7);
                CheckBox secheck8=(CheckBox)v.findViewById(R.id.secheck8);
                CheckBox secheck9=(CheckBox)v.findViewById(R.id.secheck9);
                CheckBox secheck10=(CheckBox)v.findViewById(R.id.secheck10);
                CheckBox secheck11=(CheckBox)v.findViewById(R.id.secheck11);


                TextView idtext1=(TextView)v.findViewById(R.id.idtext1);
                TextView idtext2=(TextView)v.findViewById(R.id.idtext2);
                TextView idtext3=(TextView)v.findViewById(R.id.idtext3);
                TextView idtext4=(TextView)v.findViewById(R.id.idtext4);
                TextView idtext5=(TextView)v.findViewById(R.id.idtext5);
                TextView idtext6=(TextView)v.findViewById(R.id.idtext6);
                TextView idtext7=(TextView)v.findViewById(R.id.idtext7);
                TextView idtext8=(TextView)v.findViewById(R.id.idtext8);
                TextView idtext9=(TextView)v.findViewById(R.id.idtext9);
                TextView idtext10=(TextView)v.findViewById(R.id.idtext10);
                TextView idtext11=(TextView)v.findViewById(R.id.idtext11);

                // All eleven option rows go back to black text on the light background before the
                // current selection is applied again further down.
                idtext1.setTextColor(Color.parseColor("#000000"));
                idtext2.setTextColor(Color.parseColor("#000000"));
                idtext3.setTextColor(Color.parseColor("#000000"));
                idtext4.setTextColor(Color.parseColor("#000000"));
                idtext5.setTextColor(Color.parseColor("#000000"));
                idtext6.setTextColor(Color.parseColor("#000000"));
                idtext7.setTextColor(Color.parseColor("#000000"));
                idtext8.setTextColor(Color.parseColor("#000000"));
                idtext9.setTextColor(Color.parseColor("#000000"));
                idtext10.setTextColor(Color.parseColor("#000000"));
                idtext11.setTextColor(Color.parseColor("#000000"));


                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                // Unchecking happens while the previous question's listeners are still attached.
                // Those listeners only act on a check, so this reset leaves the earlier item's
                // chkanswer alone.
                secheck1.setChecked(false);
                secheck2.setChecked(false);
                secheck3.setChecked(false);
                secheck4.setChecked(false);
                secheck5.setChecked(false);
                secheck6.setChecked(false);
                secheck7.setChecked(false);
                secheck8.setChecked(false);
                secheck9.setChecked(false);
                secheck10.setChecked(false);
                secheck11.setChecked(false);

                // All option rows and separators are hidden. Only the ones the option count needs
                // are shown again by the switch on mm.size().
                exl1.setVisibility(View.GONE);
                exl2.setVisibility(View.GONE);
                exl3.setVisibility(View.GONE);
                exl4.setVisibility(View.GONE);
                exl5.setVisibility(View.GONE);
                exl6.setVisibility(View.GONE);
                exl7.setVisibility(View.GONE);
                exl8.setVisibility(View.GONE);
                exl9.setVisibility(View.GONE);
                exl10.setVisibility(View.GONE);
                exl11.setVisibility(View.GONE);

                sai002.setVisibility(View.GONE);
                sai003.setVisibility(View.GONE);
                sai004.setVisibility(View.GONE);
                sai005.setVisibility(View.GONE);
                sai006.setVisibility(View.GONE);
                sai007.setVisibility(View.GONE);
                sai008.setVisibility(View.GONE);
                sai009.setVisibility(View.GONE);
                sai010.setVisibility(View.GONE);
                sai011.setVisibility(View.GONE);

                // Each of the eleven checkboxes gets a new listener on every bind, replacing the
                // one from the previous question. Checking box n unchecks the other ten, sets
                // chkanswer to n on the item captured as o, and highlights only row n. Unchecking
                // does nothing, so chkanswer keeps its value when a box is cleared directly.
                secheck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.getId() == R.id.secheck1) {
                            if (b) {
                                secheck2.setChecked(false);
                                secheck3.setChecked(false);
                                secheck4.setChecked(false);
                                secheck5.setChecked(false);
                                secheck6.setChecked(false);
                                secheck7.setChecked(false);
                                secheck8.setChecked(false);
                                secheck9.setChecked(false);
                                secheck10.setChecked(false);
                                secheck11.setChecked(false);

                                // This writes straight into the shared ResearchQFeed, so the
                                // selection survives scrolling and is what LectureSend reads.
                                o.setchkanswer(1);
                                // The chosen row gets the highlight background with white text,
                                // and every other row gets the plain background with black text.
                                exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
                                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                                idtext1.setTextColor(Color.parseColor("#ffffff"));
                                idtext2.setTextColor(Color.parseColor("#000000"));
                                idtext3.setTextColor(Color.parseColor("#000000"));
                                idtext4.setTextColor(Color.parseColor("#000000"));
                                idtext5.setTextColor(Color.parseColor("#000000"));
                                idtext6.setTextColor(Color.parseColor("#000000"));
                                idtext7.setTextColor(Color.parseColor("#000000"));
                                idtext8.setTextColor(Color.parseColor("#000000"));
                                idtext9.setTextColor(Color.parseColor("#000000"));
                                idtext10.setTextColor(Color.parseColor("#000000"));
                                idtext11.setTextColor(Color.parseColor("#000000"));

                            }
                        }
                    }
                });
                secheck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.getId() == R.id.secheck2) {
                            if (b) {
                                secheck1.setChecked(false);
                                secheck3.setChecked(false);
                                secheck4.setChecked(false);
                                secheck5.setChecked(false);
                                secheck6.setChecked(false);
                                secheck7.setChecked(false);
                                secheck8.setChecked(false);
                                secheck9.setChecked(false);
                                secheck10.setChecked(false);
                                secheck11.setChecked(false);

                                o.setchkanswer(2);
                                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl2.setBackgroundColor(Color.parseColor("#1DAADD"));
                                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                                idtext1.setTextColor(Color.parseColor("#000000"));
                                idtext2.setTextColor(Color.parseColor("#ffffff"));
                                idtext3.setTextColor(Color.parseColor("#000000"));
                                idtext4.setTextColor(Color.parseColor("#000000"));
                                idtext5.setTextColor(Color.parseColor("#000000"));
                                idtext6.setTextColor(Color.parseColor("#000000"));
                                idtext7.setTextColor(Color.parseColor("#000000"));
                                idtext8.setTextColor(Color.parseColor("#000000"));
                                idtext9.setTextColor(Color.parseColor("#000000"));
                                idtext10.setTextColor(Color.parseColor("#000000"));
                                idtext11.setTextColor(Color.parseColor("#000000"));
                            }
                        }
                    }
                });
                secheck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.getId() == R.id.secheck3) {
                            if (b) {
                                secheck2.setChecked(false);
                                secheck1.setChecked(false);
                                secheck4.setChecked(false);
                                secheck5.setChecked(false);
                                secheck6.setChecked(false);
                                secheck7.setChecked(false);
                                secheck8.setChecked(false);
                                secheck9.setChecked(false);
                                secheck10.setChecked(false);
                                secheck11.setChecked(false);
                                o.setchkanswer(3);

                                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl3.setBackgroundColor(Color.parseColor("#1DAADD"));
                                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                                idtext1.setTextColor(Color.parseColor("#000000"));
                                idtext2.setTextColor(Color.parseColor("#000000"));
                                idtext3.setTextColor(Color.parseColor("#ffffff"));
                                idtext4.setTextColor(Color.parseColor("#000000"));
                                idtext5.setTextColor(Color.parseColor("#000000"));
                                idtext6.setTextColor(Color.parseColor("#000000"));
                                idtext7.setTextColor(Color.parseColor("#000000"));
                                idtext8.setTextColor(Color.parseColor("#000000"));
                                idtext9.setTextColor(Color.parseColor("#000000"));
                                idtext10.setTextColor(Color.parseColor("#000000"));
                                idtext11.setTextColor(Color.parseColor("#000000"));
                            }
                        }
                    }
                });
                secheck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.getId() == R.id.secheck4) {
                            if (b) {
                                secheck2.setChecked(false);
                                secheck3.setChecked(false);
                                secheck1.setChecked(false);
                                secheck5.setChecked(false);
                                secheck6.setChecked(false);
                                secheck7.setChecked(false);
                                secheck8.setChecked(false);
                                secheck9.setChecked(false);
                                secheck10.setChecked(false);
                                secheck11.setChecked(false);
                                o.setchkanswer(4);

                                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl4.setBackgroundColor(Color.parseColor("#1DAADD"));
                                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                                idtext1.setTextColor(Color.parseColor("#000000"));
                                idtext2.setTextColor(Color.parseColor("#000000"));
                                idtext3.setTextColor(Color.parseColor("#000000"));
                                idtext4.setTextColor(Color.parseColor("#ffffff"));
                                idtext5.setTextColor(Color.parseColor("#000000"));
                                idtext6.setTextColor(Color.parseColor("#000000"));
                                idtext7.setTextColor(Color.parseColor("#000000"));
                                idtext8.setTextColor(Color.parseColor("#000000"));
                                idtext9.setTextColor(Color.parseColor("#000000"));
                                idtext10.setTextColor(Color.parseColor("#000000"));
                                idtext11.setTextColor(Color.parseColor("#000000"));
                            }
                        }
                    }
                });
                secheck5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.getId() == R.id.secheck5) {
                            if (b) {
                                secheck2.setChecked(false);
                                secheck3.setChecked(false);
                                secheck4.setChecked(false);
                                secheck1.setChecked(false);
                                secheck6.setChecked(false);
                                secheck7.setChecked(false);
                                secheck8.setChecked(false);
                                secheck9.setChecked(false);
                                secheck10.setChecked(false);
                                secheck11.setChecked(false);
                                o.setchkanswer(5);

                                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl5.setBackgroundColor(Color.parseColor("#1DAADD"));
                                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                                idtext1.setTextColor(Color.parseColor("#000000"));
                                idtext2.setTextColor(Color.parseColor("#000000"));
                                idtext3.setTextColor(Color.parseColor("#000000"));
                                idtext4.setTextColor(Color.parseColor("#000000"));
                                idtext5.setTextColor(Color.parseColor("#ffffff"));
                                idtext6.setTextColor(Color.parseColor("#000000"));
                                idtext7.setTextColor(Color.parseColor("#000000"));
                                idtext8.setTextColor(Color.parseColor("#000000"));
                                idtext9.setTextColor(Color.parseColor("#000000"));
                                idtext10.setTextColor(Color.parseColor("#000000"));
                                idtext11.setTextColor(Color.parseColor("#000000"));
                            }
                        }
                    }
                });
                secheck6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.getId() == R.id.secheck6) {
                            if (b) {
                                secheck2.setChecked(false);
                                secheck3.setChecked(false);
                                secheck4.setChecked(false);
                                secheck5.setChecked(false);
                                secheck1.setChecked(false);
                                secheck7.setChecked(false);
                                secheck8.setChecked(false);
                                secheck9.setChecked(false);
                                secheck10.setChecked(false);
                                secheck11.setChecked(false);
                                o.setchkanswer(6);

                                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl6.setBackgroundColor(Color.parseColor("#1DAADD"));
                                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                                idtext1.setTextColor(Color.parseColor("#000000"));
                                idtext2.setTextColor(Color.parseColor("#000000"));
                                idtext3.setTextColor(Color.parseColor("#000000"));
                                idtext4.setTextColor(Color.parseColor("#000000"));
                                idtext5.setTextColor(Color.parseColor("#000000"));
                                idtext6.setTextColor(Color.parseColor("#ffffff"));
                                idtext7.setTextColor(Color.parseColor("#000000"));
                                idtext8.setTextColor(Color.parseColor("#000000"));
                                idtext9.setTextColor(Color.parseColor("#000000"));
                                idtext10.setTextColor(Color.parseColor("#000000"));
                                idtext11.setTextColor(Color.parseColor("#000000"));
                            }
                        }
                    }
                });
                secheck7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.getId() == R.id.secheck7) {
                            if (b) {
                                secheck2.setChecked(false);
                                secheck3.setChecked(false);
                                secheck4.setChecked(false);
                                secheck5.setChecked(false);
                                secheck6.setChecked(false);
                                secheck1.setChecked(false);
                                secheck8.setChecked(false);
                                secheck9.setChecked(false);
                                secheck10.setChecked(false);
                                secheck11.setChecked(false);
                                o.setchkanswer(7);

                                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl7.setBackgroundColor(Color.parseColor("#1DAADD"));
                                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                                idtext1.setTextColor(Color.parseColor("#000000"));
                                idtext2.setTextColor(Color.parseColor("#000000"));
                                idtext3.setTextColor(Color.parseColor("#000000"));
                                idtext4.setTextColor(Color.parseColor("#000000"));
                                idtext5.setTextColor(Color.parseColor("#000000"));
                                idtext6.setTextColor(Color.parseColor("#000000"));
                                idtext7.setTextColor(Color.parseColor("#ffffff"));
                                idtext8.setTextColor(Color.parseColor("#000000"));
                                idtext9.setTextColor(Color.parseColor("#000000"));
                                idtext10.setTextColor(Color.parseColor("#000000"));
                                idtext11.setTextColor(Color.parseColor("#000000"));
                            }
                        }
                    }
                });
                secheck8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.getId() == R.id.secheck8) {
                            if (b) {
                                secheck2.setChecked(false);
                                secheck3.setChecked(false);
                                secheck4.setChecked(false);
                                secheck5.setChecked(false);
                                secheck6.setChecked(false);
                                secheck7.setChecked(false);
                                secheck1.setChecked(false);
                                secheck9.setChecked(false);
                                secheck10.setChecked(false);
                                secheck11.setChecked(false);
                                o.setchkanswer(8);

                                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl8.setBackgroundColor(Color.parseColor("#1DAADD"));
                                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                                idtext1.setTextColor(Color.parseColor("#000000"));
                                idtext2.setTextColor(Color.parseColor("#000000"));
                                idtext3.setTextColor(Color.parseColor("#000000"));
                                idtext4.setTextColor(Color.parseColor("#000000"));
                                idtext5.setTextColor(Color.parseColor("#000000"));
                                idtext6.setTextColor(Color.parseColor("#000000"));
                                idtext7.setTextColor(Color.parseColor("#000000"));
                                idtext8.setTextColor(Color.parseColor("#ffffff"));
                                idtext9.setTextColor(Color.parseColor("#000000"));
                                idtext10.setTextColor(Color.parseColor("#000000"));
                                idtext11.setTextColor(Color.parseColor("#000000"));
                            }
                        }
                    }
                });
                secheck9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.getId() == R.id.secheck9) {
                            if (b) {
                                secheck2.setChecked(false);
                                secheck3.setChecked(false);
                                secheck4.setChecked(false);
                                secheck5.setChecked(false);
                                secheck6.setChecked(false);
                                secheck7.setChecked(false);
                                secheck8.setChecked(false);
                                secheck1.setChecked(false);
                                secheck10.setChecked(false);
                                secheck11.setChecked(false);
                                o.setchkanswer(9);

                                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl9.setBackgroundColor(Color.parseColor("#1DAADD"));
                                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                                idtext1.setTextColor(Color.parseColor("#000000"));
                                idtext2.setTextColor(Color.parseColor("#000000"));
                                idtext3.setTextColor(Color.parseColor("#000000"));
                                idtext4.setTextColor(Color.parseColor("#000000"));
                                idtext5.setTextColor(Color.parseColor("#000000"));
                                idtext6.setTextColor(Color.parseColor("#000000"));
                                idtext7.setTextColor(Color.parseColor("#000000"));
                                idtext8.setTextColor(Color.parseColor("#000000"));
                                idtext9.setTextColor(Color.parseColor("#ffffff"));
                                idtext10.setTextColor(Color.parseColor("#000000"));
                                idtext11.setTextColor(Color.parseColor("#000000"));
                            }
                        }
                    }
                });
                secheck10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.getId() == R.id.secheck10) {
                            if (b) {
                                secheck2.setChecked(false);
                                secheck3.setChecked(false);
                                secheck4.setChecked(false);
                                secheck5.setChecked(false);
                                secheck6.setChecked(false);
                                secheck7.setChecked(false);
                                secheck8.setChecked(false);
                                secheck9.setChecked(false);
                                secheck1.setChecked(false);
                                secheck11.setChecked(false);
                                o.setchkanswer(10);

                                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl10.setBackgroundColor(Color.parseColor("#1DAADD"));
                                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                                idtext1.setTextColor(Color.parseColor("#000000"));
                                idtext2.setTextColor(Color.parseColor("#000000"));
                                idtext3.setTextColor(Color.parseColor("#000000"));
                                idtext4.setTextColor(Color.parseColor("#000000"));
                                idtext5.setTextColor(Color.parseColor("#000000"));
                                idtext6.setTextColor(Color.parseColor("#000000"));
                                idtext7.setTextColor(Color.parseColor("#000000"));
                                idtext8.setTextColor(Color.parseColor("#000000"));
                                idtext9.setTextColor(Color.parseColor("#000000"));
                                idtext10.setTextColor(Color.parseColor("#ffffff"));
                                idtext11.setTextColor(Color.parseColor("#000000"));
                            }
                        }
                    }
                });
                secheck11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.getId() == R.id.secheck11) {
                            if (b) {
                                secheck2.setChecked(false);
                                secheck3.setChecked(false);
                                secheck4.setChecked(false);
                                secheck5.setChecked(false);
                                secheck6.setChecked(false);
                                secheck7.setChecked(false);
                                secheck8.setChecked(false);
                                secheck9.setChecked(false);
                                secheck10.setChecked(false);
                                secheck1.setChecked(false);
                                // The eleventh box follows the same pattern, but the restore
                                // switch further down covers choices 1 to 10 only.
                                o.setchkanswer(11);

                                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                                exl11.setBackgroundColor(Color.parseColor("#1DAADD"));

                                idtext1.setTextColor(Color.parseColor("#000000"));
                                idtext2.setTextColor(Color.parseColor("#000000"));
                                idtext3.setTextColor(Color.parseColor("#000000"));
                                idtext4.setTextColor(Color.parseColor("#000000"));
                                idtext5.setTextColor(Color.parseColor("#000000"));
                                idtext6.setTextColor(Color.parseColor("#000000"));
                                idtext7.setTextColor(Color.parseColor("#000000"));
                                idtext8.setTextColor(Color.parseColor("#000000"));
                                idtext9.setTextColor(Color.parseColor("#000000"));
                                idtext10.setTextColor(Color.parseColor("#000000"));
                                idtext11.setTextColor(Color.parseColor("#ffffff"));
                            }
                        }
                    }
                });

                // The options come in ex_num order, so idtextN shows mm.get(N-1). That is the same
                // position numbering that chkanswer and LectureSend's index use.
                ArrayList<ResearchAFeed> mm = o.getanswer();

                // Each case shows the first n option rows and the separators sai002 through
                // sai00n. For example, 4 options show exl1–exl4 and sai002–sai004. LectureGet
                // stores at most seven options per question, so lists loaded through it reach
                // cases 0 to 7.
                switch(mm.size())
                {
                    case 10:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(mm.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(mm.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(mm.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(mm.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(mm.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(mm.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(mm.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        idtext8.setText(mm.get(7).getaanswer());
                        exl9.setVisibility(View.VISIBLE);
                        idtext9.setText(mm.get(8).getaanswer());
                        exl10.setVisibility(View.VISIBLE);
                        idtext10.setText(mm.get(9).getaanswer());


                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        sai008.setVisibility(View.VISIBLE);
                        sai009.setVisibility(View.VISIBLE);
                        sai010.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(mm.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(mm.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(mm.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(mm.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(mm.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(mm.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(mm.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        idtext8.setText(mm.get(7).getaanswer());
                        exl9.setVisibility(View.VISIBLE);
                        idtext9.setText(mm.get(8).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        sai008.setVisibility(View.VISIBLE);
                        sai009.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(mm.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(mm.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(mm.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(mm.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(mm.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(mm.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(mm.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        idtext8.setText(mm.get(7).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        sai008.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(mm.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(mm.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(mm.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(mm.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(mm.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(mm.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(mm.get(6).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(mm.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(mm.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(mm.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(mm.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(mm.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(mm.get(5).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(mm.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(mm.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(mm.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(mm.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(mm.get(4).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(mm.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(mm.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(mm.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(mm.get(3).getaanswer());


                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(mm.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(mm.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(mm.get(2).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(mm.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(mm.get(1).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(mm.get(0).getaanswer());
                        break;
                    // A question with no options shows row exl11. The etc_question check right
                    // after decides the same way, because that flag is "1" exactly when the list
                    // is empty.
                    case 0:
                        exl11.setVisibility(View.VISIBLE);
                        break;
                }
                // This second check sets exl11's visibility either way, so a reused row that
                // showed exl11 for an earlier text question has it hidden again.
                if(o.getetc_question().equals("1"))
                {

                    exl11.setVisibility(View.VISIBLE);
                }
                else
                {
                    exl11.setVisibility(View.GONE);
                }


                // Restores the saved choice for the recycled row. setChecked(true) fires the new
                // listener, which sets chkanswer to the same value and refreshes the colors, so
                // the stored answer stays the same. A chkanswer of 0 matches no case, and the row
                // stays all unchecked.
                switch(o.getchkanswer())
                {
                    case 1:
                        exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck1.setChecked(true);
                        idtext1.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 2:
                        exl2.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck2.setChecked(true);
                        idtext2.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 3:
                        exl3.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck3.setChecked(true);
                        idtext3.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 4:
                        exl4.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck4.setChecked(true);
                        idtext4.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 5:
                        exl5.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck5.setChecked(true);
                        idtext5.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 6:
                        exl6.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck6.setChecked(true);
                        idtext6.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 7:
                        exl7.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck7.setChecked(true);
                        idtext7.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 8:
                        exl8.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck8.setChecked(true);
                        idtext8.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 9:
                        exl9.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck9.setChecked(true);
                        idtext9.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 10:
                        exl10.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck10.setChecked(true);
                        idtext10.setTextColor(Color.parseColor("#ffffff"));
                        break;
                }

            }
            return v;
        }
    }
    // Returns true (after showing a message) when neither mobile nor Wi-Fi is connected
    public boolean get_internet()
    {
        // The result is inverted from what the name suggests: true means offline, and in that case
        // the all_message2 toast has already been shown. Callers such as LectureSend stop when it
        // returns true.
        boolean offline=false;
        try {
            ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Either network being CONNECTED counts as online. When mobile info is missing, only
            // Wi-Fi is checked.
            if(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null) {
                // When mobile info exists, either mobile or Wi-Fi being CONNECTED counts as
                // online. Any other pair of states shows the message and returns true.
                if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    offline=false;
                } else {
                    String n=getText(R.string.all_message2).toString();
                    toastshow(n);
                    offline=true;
                }
            }
            else
            {
                // Without mobile info, only Wi-Fi is checked.
                if( manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED) {

                    offline=false;
                }
                else
                {
                    String n=getText(R.string.all_message2).toString();
                    toastshow(n);
                    offline=true;
                }
            }
        }catch(Exception e)
        {
            // Any exception, for example from a missing Wi-Fi info object, counts as online. The
            // caller then goes ahead with its request, and the HTTP failure callback reports the
            // problem if there is one.
            offline=false;
        }

        return offline;


    }


}
