/*
 * Server replacement (a stand-in, not the university's code): the university's servers, the
 * main server (mainurl), chserver and psurl, can't be had here, so this small working server
 * answers the app on loopback. Each form field (key, ikey or en_key) is decrypted with the app's
 * own kisa cipher, and every answer is encrypted JSON computed from the request, the session and
 * the data file (stubs/data.json): users, departments, courses, enrolments, attendance, questions,
 * the evaluation period and sent notices.
 *
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=stubs.UniversityServer -Dexec.classpathScope=test
 */
package stubs;

import com.dalderio.dalderio_abookn.kisa;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniversityServer {
	/** The port that the app's URL strings name. */
	public static final int PORT = 18080;
	static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final String[] WEEKDAYS = {"", "월", "화", "수", "목", "금", "토"};

	/** The data every answer is computed from; tests may change it. */
	public final JSONObject data;
	/** Evaluations saved, by "student|subject code|class", each the list of answers sent. */
	public final Map<String, JSONArray> evaluations = new ConcurrentHashMap<>();
	/** Session cookie value to user id. */
	public final Map<String, String> sessions = new ConcurrentHashMap<>();
	final kisa cipher = new kisa();
	HttpServer http;

	public UniversityServer(JSONObject data) {
		this.data = data;
	}

	public static JSONObject load(String path) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws Exception {
		new UniversityServer(load(args.length > 0 ? args[0] : "stubs/data.json")).start();
		System.out.println("listening on 127.0.0.1:" + PORT);
	}

	public void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	void handle(HttpExchange ex) throws IOException {
		byte[] body;
		int status = 200;
		try {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String field = form.getOrDefault("key", form.getOrDefault("ikey", form.getOrDefault("en_key", "")));
			String plain = field.isEmpty() ? "{}" : cipher.sdecrypt(field);
			body = cipher.sencrypt(answer(ex, ex.getRequestURI().getPath(), new JSONObject(plain)).toString()).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The session's user, from the JSESSIONID cookie; null without a valid one. */
	String sessionUser(HttpExchange ex) {
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		for (String c : cookies == null ? new String[0] : cookies.split(";\\s*")) {
			if (c.startsWith("JSESSIONID=")) {
				return sessions.get(c.substring(11));
			}
		}
		return null;
	}

	JSONObject answer(HttpExchange ex, String path, JSONObject req) throws JSONException {
		if (path.startsWith("/chserver/")) {
			return chserver(path.substring(10), req);
		}
		String user = sessionUser(ex);
		if (path.equals("/xidedu/login")) {
			return login(ex, req);
		}
		if (path.startsWith("/xidedu/")) {
			if (user == null) {
				return reply("xidedu", "xmsg", "NoLogin");
			}
			JSONObject r = reply("xidedu", "xmsg", "Ok");
			if (path.equals("/xidedu/timetable") || path.equals("/xidedu/timetable_for_professor")) {
				return r.put("rollbook", timetable(path.endsWith("professor") ? taught(user) : enrolled(user)));
			}
			if (path.equals("/xidedu/e_c_new/my_attend_kind_all")) {
				return r.put("rollbook", attendance(user));
			}
		} else if (path.startsWith("/ps/")) {
			if (user == null) {
				return reply("base", "xmsg", "NoLogin");
			}
			return ps(path.substring(4), user, req);
		}
		return reply("base", "xmsg", "NotFound");
	}

	static JSONObject reply(String node, String key, String value) throws JSONException {
		return new JSONObject().put(node, new JSONObject().put(key, value));
	}

	JSONObject login(HttpExchange ex, JSONObject req) throws JSONException {
		JSONObject u = data.getJSONObject("users").optJSONObject(req.optString("id"));
		if (u == null || !u.getString("pass").equals(req.optString("pass"))) {
			return reply("xidedu", "xmsg", "NoUser");
		}
		String id = req.getString("id");
		String token = UUID.randomUUID().toString();
		sessions.put(token, id);
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
		JSONObject r = reply("xidedu", "xmsg", "Ok");
		r.getJSONObject("xidedu").put("name", u.getString("name")).put("gubun", u.getString("gubun"))
				.put("deptname", data.getJSONObject("departments").getString(u.getString("dept")))
				.put("semester", data.getJSONObject("semester").getString("num"));
		JSONArray subjects = new JSONArray();
		for (String code : u.getString("gubun").equals("2") ? taught(id) : enrolled(id)) {
			JSONObject course = course(code);
			for (int h = 1; h <= course.getJSONArray("slots").length(); h++) {
				subjects.put(new JSONObject().put("scode", code + "-" + h).put("sname", course.getString("name"))
						.put("spname", name(course.getString("prof"))));
			}
		}
		return r.put("subject", subjects);
	}

	JSONObject chserver(String name, JSONObject req) throws JSONException {
		JSONObject r = reply("base", "msg", "OK");
		JSONObject users = data.getJSONObject("users");
		if (name.equals("e_a_bojik_dept_grade_group_by_list")) {
			JSONArray result = new JSONArray();
			JSONArray depts = users.getJSONObject(req.getString("sugang_user_id")).optJSONArray("bojik");
			for (int d = 0; depts != null && d < depts.length(); d++) {
				Map<String, Integer> grades = new TreeMap<>();
				for (String id : students(depts.getString(d), null)) {
					grades.merge(users.getJSONObject(id).getString("grade"), 1, Integer::sum);
				}
				for (Map.Entry<String, Integer> g : grades.entrySet()) {
					result.put(new JSONObject().put("sugang_department_code3", depts.getString(d))
							.put("sugang_department_name3", data.getJSONObject("departments").getString(depts.getString(d)))
							.put("sugang_grade", g.getKey()).put("inwon", g.getValue().toString()));
				}
			}
			return r.put("result", result);
		}
		if (name.equals("e_a_bojik_student_by_dept_grade_list")) {
			return r.put("result", studentsByDeptGrade(req));
		}
		if (name.equals("e_a_device_info_list")) {
			JSONArray result = new JSONArray();
			JSONArray ids = req.getJSONArray("muser_id");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject u = users.optJSONObject(ids.getString(i));
				if (u != null && u.has("device")) {
					result.put(new JSONObject().put("muser_id", ids.getString(i)).put("device_gubun", u.getString("device")));
				}
			}
			return r.put("result", result);
		}
		return reply("base", "msg", "NotFound");
	}

	JSONObject studentsByDeptGrade(JSONObject req) throws JSONException {
		JSONArray list = new JSONArray(), sugang = new JSONArray(), absent = new JSONArray();
		String dept = req.getString("sugang_department_code");
		String deptname = data.getJSONObject("departments").optString(dept);
		JSONObject sem = data.getJSONObject("semester");
		for (String id : students(dept, req.getString("sugang_grade"))) {
			JSONObject u = data.getJSONObject("users").getJSONObject(id);
			list.put(new JSONObject().put("sugang_student_id", id).put("sugang_student_name", u.getString("name"))
					.put("sugang_department_code2", dept).put("sugang_department_name2", deptname)
					.put("sugang_department_code3", dept).put("sugang_department_name3", deptname)
					.put("sugang_student_status", u.getString("status"))
					.put("sugang_student_status_name", data.getJSONObject("statuses").getString(u.getString("status")))
					.put("sugang_grade", u.getString("grade")).put("sugang_juya", "주간").put("phone_no", u.getString("phone"))
					.put("sugang_hakjug_gubun", "").put("sugang_hakjug_date", "")
					.put("sugang_jido_professor_id", u.getString("advisor")).put("sugang_jido_professor_name", name(u.getString("advisor"))));
			if (!sem.getString("num").equals(req.optString("sugang_semester_num"))) {
				continue;
			}
			for (String code : enrolled(id)) {
				JSONObject c = course(code);
				String[] parts = code.split("-");
				int weeks = c.getJSONArray("slots").length();
				int absents = 0;
				for (int h = 1; h <= weeks; h++) {
					for (int n = 1; n <= 15; n++) {
						absents += kind(id, code, h, n, c).equals("1") ? 1 : 0;
					}
				}
				sugang.put(new JSONObject().put("professor_name", name(c.getString("prof"))).put("sugang_sub_name", c.getString("name"))
						.put("sugang_points", c.getString("points")).put("sugang_student_id", id).put("professor_id", c.getString("prof"))
						.put("sugang_isu", c.getString("isu")).put("sugang_sub_code", parts[1]).put("sugang_year", sem.getString("year"))
						.put("sugang_semester", sem.getString("smt")).put("sugang_sisu", Integer.toString(weeks))
						.put("sugang_class", parts[2]).put("professor_sosok", deptname).put("sugang_gbn", ""));
				// a course without weekly hours has no week count
				absent.put(new JSONObject().put("chul_mi_percentage", weeks == 0 ? "" : Integer.toString(absents * 100 / (15 * weeks)))
						.put("week_cnt", weeks == 0 ? "" : Integer.toString(weeks)).put("sugang_student_name", u.getString("name"))
						.put("sugang_student_id", id).put("sugang_bundle_code", code).put("sugang_sub_code", parts[1])
						.put("chul_mi_num", Integer.toString(absents)).put("absent_cnt", Integer.toString(absents))
						.put("sugang_class", parts[2]).put("week_total_cnt", Integer.toString(15 * weeks))
						.put("sugang_semester_num", sem.getString("num")));
			}
		}
		return new JSONObject().put("jido_student_list", list).put("jido_student_sugang_list", sugang).put("jido_student_absent_list", absent);
	}

	JSONObject ps(String name, String user, JSONObject req) throws JSONException {
		JSONObject r = reply("base", "xmsg", "Ok");
		JSONObject users = data.getJSONObject("users");
		if (name.equals("en_m_my_lecture_list_dalderio")) {
			JSONArray list = new JSONArray();
			JSONObject sem = data.getJSONObject("semester");
			for (String code : enrolled(user)) {
				JSONObject c = course(code);
				String[] parts = code.split("-");
				list.put(new JSONObject().put("sugang_year", sem.getString("year")).put("sugang_semester", sem.getString("smt"))
						.put("row_count", "ENG").put("gubun", users.getJSONObject(c.getString("prof")).getString("dept"))
						.put("sugang_sub_code", parts[1]).put("sugang_sub_name", c.getString("name")).put("sugang_class", parts[2])
						.put("sugang_user_id", c.getString("prof")).put("research_type", c.getString("type")).put("prbl_tp", "1")
						.put("subject_div", "null").put("schyr", users.getJSONObject(user).optString("grade"))
						.put("univ_grad_div", "1").put("state", evaluations.containsKey(user + "|" + parts[1] + "|" + parts[2]) ? "Y" : "N"));
			}
			return r.put("result", new JSONObject().put("lecture_list", list));
		}
		if (name.equals("en_m_my_question_list_dalderio")) {
			JSONArray list = new JSONArray();
			JSONArray questions = data.getJSONObject("questions").optJSONArray(req.optString("LECTURE_TYPE"));
			for (int i = 0; questions != null && i < questions.length(); i++) {
				JSONObject q = questions.getJSONObject(i);
				JSONArray options = q.optJSONArray("options");
				JSONObject item = new JSONObject().put("Q_NAME", q.getString("name")).put("Q_SEQ", q.getString("seq"))
						.put("UNIV_GRAD_DIV", req.optString("UNIV_GRAD_DIV")).put("ANS_TYPE", options == null ? "2" : "1");
				for (int n = 1; n <= 7; n++) {
					boolean has = options != null && n <= options.length();
					item.put("A_SEQ" + n, has ? Integer.toString(n) : JSONObject.NULL)
							.put("A_TITLE" + n, has ? options.getJSONArray(n - 1).getString(0) : JSONObject.NULL)
							.put("A_SCO" + n, has ? options.getJSONArray(n - 1).getString(1) : JSONObject.NULL);
				}
				list.put(item);
			}
			return r.put("result", new JSONObject().put("question_list", list));
		}
		if (name.equals("en_m_my_ucs_eval_list_dalderio")) {
			JSONArray period = data.getJSONArray("eval_period");
			String today = LocalDate.now().format(YMD);
			if (today.compareTo(period.getString(0)) < 0 || today.compareTo(period.getString(1)) > 0) {
				return reply("base", "xmsg", "Http403");
			}
			JSONArray answers = req.getJSONArray("ucs_evalList");
			JSONObject first = answers.getJSONObject(0);
			evaluations.put(user + "|" + first.getString("SUBJECT_CD") + "|" + first.getString("DCLS"), answers);
			return r;
		}
		if (name.equals("en_m_my_sended_push_list")) {
			JSONArray list = new JSONArray();
			for (JSONObject n : notices(user)) {
				int sms = n.getJSONArray("sms").length();
				list.put(new JSONObject().put("notice_num", n.getString("num")).put("wtime", n.getString("date"))
						.put("date", n.getString("date")).put("notice_content", n.getString("content"))
						.put("sms", Integer.toString(sms)).put("push", Integer.toString(n.getJSONArray("receivers").length() - sms)));
			}
			return r.put("result", new JSONObject().put("notice_list", list));
		}
		if (name.equals("en_m_my_sended_push_info_detail")) {
			for (JSONObject n : notices(user)) {
				if (!n.getString("num").equals(req.optString("longValue"))
						|| !n.getString("date").replace("-", "").startsWith(req.optString("strValue"))) {
					continue;
				}
				JSONArray readers = new JSONArray();
				JSONObject read = n.getJSONObject("readers");
				for (String id : keys(read)) {
					JSONObject u = users.getJSONObject(id);
					readers.put(new JSONObject().put("sugang_student_id", id).put("sugang_student_name", u.getString("name"))
							.put("i_stamp", read.getString(id))
							.put("device_Info", u.has("device") ? new JSONObject().put("device_gubun", u.getString("device")) : JSONObject.NULL));
				}
				return r.put("result", new JSONObject().put("push_Info_Detail", new JSONObject().put("readUserList", readers)
						.put("receiver_list", n.getJSONArray("receivers").toString()).put("sms_list", n.getJSONArray("sms").toString())));
			}
			return reply("base", "xmsg", "NoData");
		}
		if (name.equals("en_m_organization_detail_list")) {
			JSONArray list = new JSONArray();
			JSONArray ids = req.getJSONArray("strList");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject u = users.optJSONObject(ids.getString(i));
				if (u != null) {
					list.put(new JSONObject().put("sugang_student_id", ids.getString(i)).put("sugang_student_name", u.getString("name")));
				}
			}
			return r.put("result", new JSONObject().put("push_Target_User_IdAndNameList", list));
		}
		return reply("base", "xmsg", "NotFound");
	}

	/** One rollbook entry per course and hour slot, with its 15 weekly sessions. */
	JSONArray timetable(List<String> codes) throws JSONException {
		JSONArray rollbook = new JSONArray();
		for (String code : codes) {
			JSONObject c = course(code);
			JSONArray slots = c.getJSONArray("slots");
			for (int h = 1; h <= slots.length(); h++) {
				JSONObject s = slots.getJSONObject(h - 1);
				JSONObject e = new JSONObject().put("sugang_code", code + "-" + h).put("sugang_name", c.getString("name"))
						.put("professor_name", name(c.getString("prof"))).put("class_room", s.getString("room"))
						.put("sugang_string_time", WEEKDAYS[s.getInt("day")] + " " + s.getString("start") + "-" + s.getString("end"))
						.put("sugang_starttime", s.getString("start")).put("sugang_endtime", s.getString("end"));
				JSONObject moves = s.optJSONObject("moves");
				for (int n = 1; n <= 15; n++) {
					String o = "sugang_order_" + n;
					LocalDate date = sessionDate(s, n);
					JSONObject m = moves == null ? null : moves.optJSONObject(Integer.toString(n));
					e.put(o + "_date", date.format(DateTimeFormatter.ofPattern("MMdd")))
							.put(o + "_modify_date", m == null ? "00000000" : date.plusDays(m.optInt("days")).format(YMD))
							.put(o + "_modify_stime", m == null ? "0000" : m.optString("start", "0000"))
							.put(o + "_modify_etime", m == null ? "0000" : m.optString("end", "0000"))
							.put(o + "_modify_room", m == null ? "null" : m.optString("room", "null"));
				}
				rollbook.put(e);
			}
		}
		return rollbook;
	}

	/** One entry per enrolled course and hour slot: each session's date and attendance kind. */
	JSONArray attendance(String user) throws JSONException {
		JSONArray rollbook = new JSONArray();
		for (String code : enrolled(user)) {
			JSONObject c = course(code);
			for (int h = 1; h <= c.getJSONArray("slots").length(); h++) {
				JSONObject e = new JSONObject().put("sugang_code", code + "-" + h);
				// a slot may hold fewer than 15 sessions (a course that started late)
				for (int n = 1; n <= c.getJSONArray("slots").getJSONObject(h - 1).optInt("sessions", 15); n++) {
					e.put("sugang_order_" + n, sessionDate(c.getJSONArray("slots").getJSONObject(h - 1), n).format(YMD))
							.put("sugang_order_" + n + "_kind", kind(user, code, h, n, c));
				}
				rollbook.put(e);
			}
		}
		return rollbook;
	}

	/**
	 * The attendance kind of session n of slot h: the data's record (1 absent, 2 present, 3 late;
	 * '.' none), else present for a past session and NONE from today on.
	 */
	String kind(String user, String code, int h, int n, JSONObject c) throws JSONException {
		JSONObject records = data.getJSONObject("attendance").optJSONObject(user);
		String r = records == null ? "" : records.optString(code + "-" + h);
		if (n <= r.length() && r.charAt(n - 1) != '.') {
			return String.valueOf(r.charAt(n - 1));
		}
		return sessionDate(c.getJSONArray("slots").getJSONObject(h - 1), n).isBefore(LocalDate.now()) ? "2" : "NONE";
	}

	/**
	 * The date of session n (1 to 15) of a slot: the semester starts on the data's Monday or, by
	 * default, on the Monday five weeks before this week's (as the locale's week runs), so this
	 * week holds session 6.
	 */
	LocalDate sessionDate(JSONObject slot, int n) throws JSONException {
		String start = data.getJSONObject("semester").optString("start");
		LocalDate monday;
		if (start.isEmpty()) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			monday = LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).minusWeeks(5);
		} else {
			monday = LocalDate.parse(start, YMD);
		}
		return monday.plusWeeks(n - 1).plusDays(slot.getInt("day") - 1);
	}

	JSONObject course(String code) throws JSONException {
		return data.getJSONObject("courses").getJSONObject(code);
	}

	String name(String id) throws JSONException {
		return data.getJSONObject("users").getJSONObject(id).getString("name");
	}

	List<String> enrolled(String user) throws JSONException {
		List<String> codes = new ArrayList<>();
		JSONArray a = data.getJSONObject("enrolments").optJSONArray(user);
		for (int i = 0; a != null && i < a.length(); i++) {
			codes.add(a.getString(i));
		}
		return codes;
	}

	List<String> taught(String user) throws JSONException {
		List<String> codes = new ArrayList<>();
		for (String code : keys(data.getJSONObject("courses"))) {
			if (course(code).getString("prof").equals(user)) {
				codes.add(code);
			}
		}
		return codes;
	}

	/** The students of a department, of one grade or (null) all. */
	List<String> students(String dept, String grade) throws JSONException {
		List<String> ids = new ArrayList<>();
		JSONObject users = data.getJSONObject("users");
		for (String id : keys(users)) {
			JSONObject u = users.getJSONObject(id);
			if (u.getString("gubun").equals("1") && u.getString("dept").equals(dept) && (grade == null || grade.equals(u.getString("grade")))) {
				ids.add(id);
			}
		}
		return ids;
	}

	List<JSONObject> notices(String sender) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		JSONArray all = data.getJSONArray("notices");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("sender").equals(sender)) {
				list.add(all.getJSONObject(i));
			}
		}
		return list;
	}

	static List<String> keys(JSONObject o) {
		List<String> keys = new ArrayList<>();
		o.keys().forEachRemaining(keys::add);
		keys.sort(null);
		return keys;
	}
}
