/*
 * Backend stand-in for the app's server (and for its SMS gateway and recharge service): every
 * endpoint the app calls (the paths in ConstantHttp), data in memory for the run, uploads in a data
 * root folder (a temp dir).
 *
 * Run:  java stubs/server/standin/BackendServer.java [port] [--demo] [--version <v> --apk <file>]
 *       port defaults to 8080, binds 127.0.0.1; --demo seeds a teacher and a student;
 *       --version/--apk set the latest version and its APK (default: "1.0", up to date).
 *
 * Test API (stubs/server is a test source root):
 *   BackendServer s = BackendServer.start(0);   // 0 = any free port
 *   s.port(); s.baseUrl(); s.stop();
 *   s.createUser(phone, password, nickname, role, gender, country, birthday);
 *   s.topUp(phone, kc);              // recharge (ledger type 1)
 *   s.setLatestVersion(version, apkFile);
 *   s.lastSmsCode(phone); s.balance(phone); s.user(phone) (record U); s.lastRequest(path)
 *
 * Demo accounts (--demo), password 123456, country 86: teacher 13800000001 (gold price),
 * student 13800000002 (0 KC: top-ups are billing, which is not rebuilt; only a test's topUp adds KC).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

	// ---------------------------------------------------------------- settings and constants

	static final long ONLINE_MS = 75000;
	static final int FREE_MINUTES = 3, CLASS_MINUTES = 8, CLASS_FEE = 12;
	static final int COUPON_KC = 24, INVITATION_KC = 24;
	static final String DOWNLOAD_PATH = "/Download/ElreRen.apk";
	static final Map<Integer, String> ERRORS = new LinkedHashMap<>();
	static {
		ERRORS.put(10001, "Missing or invalid field");
		ERRORS.put(10002, "User not found");
		ERRORS.put(10003, "Wrong password");
		ERRORS.put(10004, "Already registered");
		ERRORS.put(10005, "SMS code wrong");
		ERRORS.put(20001, "Wrong role");
		ERRORS.put(20002, "Record not found");
		ERRORS.put(30001, "Insufficient balance");
		ERRORS.put(30003, "Coupon invalid or already used");
		ERRORS.put(30004, "Invitation code invalid");
		ERRORS.put(70002, "Invitation code required");
	}

	// ---------------------------------------------------------------- store

	static class User {
		int id;
		String phone, password, nickname, gender, role, country, birthday;
		String icon = "0", introduction = "", coursePrice = "0", allowChange = "0";
		int level = 1, evalLevel = 1, courseTime, balance;
		String sid, token, voip, voipPassword, coupon, invitation;
		boolean couponUsed, mayReset;
		long standby;
		List<String> paypal = new ArrayList<>();
		Map<String, String> favour;
		String[] wallFile = {"", "", ""};
		String[] wallType = {"0", "0", "0"};
	}

	static class Lesson {
		int id, course, fee;
		String s, t;
	}

	static class Eval {
		String s, t, score, comment, time;
		int level;
	}

	static class Trade {
		String phone, type, nickname, time;
		int money;
		long at;
	}

	static class Contact {
		int id;
		String owner, user;
	}

	static class Upload {
		String filename;
		byte[] bytes;
	}

	static class Fail extends Exception {
		final int code;
		Fail(int code) {
			super(ERRORS.get(code), null, false, false);
			this.code = code;
		}
	}

	interface Api {
		Object call(Map<String, String> f, Map<String, Upload> files) throws Exception;
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final List<Lesson> lessons = new ArrayList<>();
	final List<Eval> sEvals = new ArrayList<>(), tEvals = new ArrayList<>();
	final List<Trade> trades = new ArrayList<>();
	final List<Contact> contacts = new ArrayList<>();
	final Set<String> reports = new HashSet<>();
	final List<Map<String, String>> reportLog = new ArrayList<>(), feedback = new ArrayList<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final Set<String> verified = new HashSet<>();
	final Set<String> codes = new HashSet<>();
	final Map<String, Map<String, String>> lastRequests = new HashMap<>();
	final Map<String, Api> apis = new LinkedHashMap<>();
	final SecureRandom random = new SecureRandom();
	int nextId = 1, nextContact = 1;
	String message;
	String latestVersion = "1.0";
	File apk;
	final Path root;
	HttpServer server;
	ExecutorService pool;

	// ---------------------------------------------------------------- start / stop / test API

	public static void main(String[] args) throws Exception {
		int port = 8080;
		boolean demo = false;
		String version = null, apkFile = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--demo")) {
				demo = true;
			} else if (args[i].equals("--version") && i + 1 < args.length) {
				version = args[++i];
			} else if (args[i].equals("--apk") && i + 1 < args.length) {
				apkFile = args[++i];
			} else {
				port = Integer.parseInt(args[i]);
			}
		}
		BackendServer s = start(port);
		if (version != null || apkFile != null) {
			s.setLatestVersion(version != null ? version : s.latestVersion, apkFile);
		}
		System.out.println("BackendServer listening on " + s.baseUrl() + " (data root " + s.root + ")");
		if (demo) {
			synchronized (s) {
				s.createUser("13800000001", "123456", "DemoTeacher", "1", "2", "86", "1990-05-20");
				s.users.get("13800000001").coursePrice = "1";
				s.createUser("13800000002", "123456", "DemoStudent", "2", "1", "86", "2000-03-15");
			}
			System.out.println("Demo teacher: phone 13800000001, password 123456, country 86 (gold price)");
			System.out.println("Demo student: phone 13800000002, password 123456, country 86 (balance 0 KC)");
		}
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer(Files.createTempDirectory("standin-backend"));
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s::handle);
		s.pool = Executors.newCachedThreadPool();
		s.server.setExecutor(s.pool);
		s.server.start();
		return s;
	}

	BackendServer(Path root) {
		this.root = root;
		routes();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public synchronized void createUser(String phone, String password, String nickname, String role,
			String gender, String country, String birthday) {
		if (users.containsKey(phone)) {
			throw new IllegalArgumentException("already registered: " + phone);
		}
		User u = new User();
		u.id = nextId++;
		u.phone = phone;
		u.password = password;
		u.nickname = nickname;
		u.role = role;
		u.gender = gender;
		u.country = country;
		u.birthday = birthday;
		u.sid = hex(32);
		u.token = hex(32);
		u.voip = String.format(Locale.ROOT, "8001%010d", u.id);
		u.voipPassword = newCode("0123456789abcdefghijklmnopqrstuvwxyz", 8, false);
		u.coupon = newCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8, true);
		u.invitation = newCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6, true);
		users.put(phone, u);
	}

	/** Recharge (stands in for the payment page): credit kc, ledger type 1. */
	public synchronized void topUp(String phone, int kc) {
		User u = known(phone);
		u.balance += kc;
		trade(phone, "1", kc, "Recharge");
	}

	public synchronized void setLatestVersion(String version, String apkFile) {
		latestVersion = version;
		apk = apkFile == null ? null : new File(apkFile);
	}

	public synchronized String lastSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	public synchronized int balance(String phone) {
		return known(phone).balance;
	}

	/** Record U of the user as strings, null when unknown. */
	public synchronized Map<String, String> user(String phone) {
		User u = users.get(phone);
		if (u == null) {
			return null;
		}
		Map<String, String> m = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : userU(u).entrySet()) {
			m.put(e.getKey(), String.valueOf(e.getValue()));
		}
		return m;
	}

	/** The form fields last received on a path (file parts as their filename), null if none. */
	public synchronized Map<String, String> lastRequest(String path) {
		Map<String, String> m = lastRequests.get(path);
		return m == null ? null : new LinkedHashMap<>(m);
	}

	User known(String phone) {
		User u = users.get(phone);
		if (u == null) {
			throw new IllegalArgumentException("unknown user: " + phone);
		}
		return u;
	}

	// ---------------------------------------------------------------- routes

	void routes() {
		// setting
		apis.put("/Setting/Version/checkUpdate", (f, x) -> obj("version", latestVersion, "download_path", DOWNLOAD_PATH));
		apis.put("/Setting/Feedback", this::feedback);
		apis.put("/Setting/Role/changeRole", this::changeRole);
		// account and profile
		apis.put("/SMS/SendSMS", this::sendSms);
		apis.put("/User/Reg", this::reg);
		apis.put("/User/Login", this::login);
		apis.put("/User/Info", this::info);
		apis.put("/User/Login/smsLogin", this::smsLogin);
		apis.put("/User/Password", this::password);
		apis.put("/User/Logout", this::logout);
		apis.put("/User/Info/getInfo", (f, x) -> userU(user(f, "phone")));
		apis.put("/User/Info/setNickname", (f, x) -> setText(f, "nickname"));
		apis.put("/User/Info/setIntroduction", (f, x) -> setText(f, "introduction"));
		apis.put("/User/Info/setIcon", this::setIcon);
		// presence and teacher list
		apis.put("/Teacher/Homepage/standby", (f, x) -> presence(f, true));
		apis.put("/Teacher/Homepage/close", (f, x) -> presence(f, false));
		apis.put("/Student/Homepage", this::studentHomepage);
		apis.put("/Student/Homepage/checkOnline", this::checkOnline);
		// lessons and evaluations
		apis.put("/Student/Record/onRecord", this::onRecord);
		apis.put("/Evaluation/Student", this::evaluationStudent);
		apis.put("/Evaluation/Teacher", this::evaluationTeacher);
		apis.put("/Student/Record/getRecord", this::getRecord);
		apis.put("/Student/Personal/preview", this::studentPreview);
		apis.put("/Teacher/Personal/preview", this::teacherPreview);
		// address book
		apis.put("/AddressBook/Address/getAddress", this::getAddress);
		apis.put("/AddressBook/Address/delete", this::deleteAddress);
		apis.put("/AddressBook/Address/homepage", this::addressHomepage);
		apis.put("/AddressBook/Address/report", this::report);
		// money
		apis.put("/Account/Money/withdraw", this::withdraw);
		apis.put("/Account/Money/getDetailList", this::detailList);
		apis.put("/Account/Money/getBalance", (f, x) -> obj("balance", user(f, "phone").balance));
		apis.put("/Account/Money/getExchangeRate", this::exchangeRate);
		apis.put("/Account/Coupon/getCouponCode", (f, x) -> obj("coupon_code", user(f, "phone").coupon));
		apis.put("/Account/Coupon/useCoupon", this::useCoupon);
		apis.put("/Account/Invitation/getInvitationCode", (f, x) -> obj("invitation_code", role(user(f, "phone"), "1").invitation));
		apis.put("/Account/Money/getAccountInfo", this::accountInfo);
		apis.put("/Account/Money/addPaypal", this::addPaypal);
		apis.put("/Account/Money/getPaypal", this::getPaypal);
		// preferences, price, wall
		apis.put("/Student/Personal/getFavour", this::getFavour);
		apis.put("/Student/Personal/setFavour", this::setFavour);
		apis.put("/Teacher/Personal/getCoursePrice", (f, x) -> obj("course_price", role(user(f, "phone"), "1").coursePrice));
		apis.put("/Teacher/Personal/setCoursePrice", this::setCoursePrice);
		apis.put("/Upload/Wall/uploadWall", this::uploadWall);
		apis.put("/Upload/Wall/getWall", this::getWall);
	}

	// ---------------------------------------------------------------- account: SMS, register, login

	Object sendSms(Map<String, String> f, Map<String, Upload> x) throws Fail {
		String phone = need(f, "phone");
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		// Printing the code and keeping it for lastSmsCode takes the place of the SMS gateway,
		// which would text it to the phone; no message is sent.
		System.out.println("SMS code for " + phone + ": " + code);
		return obj();
	}

	boolean smsOk(String phone, String code) {
		return code.length() > 0 && code.equals(smsCodes.get(phone));
	}

	Object reg(Map<String, String> f, Map<String, Upload> x) throws Fail {
		String phone = need(f, "phone");
		if (users.containsKey(phone)) {
			throw new Fail(10004);
		}
		if (!smsOk(phone, f.get("code"))) {
			throw new Fail(10005);
		}
		verified.add(phone);
		return obj();
	}

	Object login(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User u = user(f, "phone");
		if (!u.password.equals(f.get("password"))) {
			throw new Fail(10003);
		}
		return userU(u);
	}

	Object info(Map<String, String> f, Map<String, Upload> x) throws Fail {
		String phone = f.get("phone");
		if (users.containsKey(phone)) {
			throw new Fail(10004);
		}
		if (!verified.contains(phone)) {
			throw new Fail(10005);
		}
		for (String k : new String[] {"password", "nickname", "gender", "birthday", "country", "role"}) {
			need(f, k);
		}
		if (!f.get("gender").matches("[12]") || !f.get("role").matches("[12]")
				|| !f.get("country").matches("[0-9]+") || age(f.get("birthday")) < 0) {
			throw new Fail(10001);
		}
		User inviter = null;
		if (f.get("invitation_code").length() > 0) {
			inviter = inviter(f.get("invitation_code"), phone);
		}
		createUser(phone, f.get("password"), f.get("nickname"), f.get("role"), f.get("gender"),
				f.get("country"), f.get("birthday"));
		User u = users.get(phone);
		verified.remove(phone);
		if (inviter != null) {
			invited(inviter, u);
		}
		return userU(u);
	}

	Object smsLogin(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User u = user(f, "phone");
		if (!smsOk(u.phone, f.get("code"))) {
			throw new Fail(10005);
		}
		u.mayReset = true;
		return userU(u);
	}

	Object password(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User u = user(f, "phone");
		String type = f.get("modify_type");
		if (type.equals("0")) {
			if (!u.password.equals(f.get("old_password"))) {
				throw new Fail(10003);
			}
		} else if (type.equals("1")) {
			if (!u.mayReset) {
				throw new Fail(10005);
			}
		} else {
			throw new Fail(10001);
		}
		u.password = need(f, "new_password");
		u.mayReset = false;
		message = "Password changed";
		return obj();
	}

	Object logout(Map<String, String> f, Map<String, Upload> x) throws Fail {
		user(f, "phone").standby = 0;
		return obj();
	}

	Object setText(Map<String, String> f, String key) throws Fail {
		User u = user(f, "phone");
		String v = need(f, key);
		if (key.equals("nickname")) {
			u.nickname = v;
		} else {
			u.introduction = v;
		}
		return obj();
	}

	Object setIcon(Map<String, String> f, Map<String, Upload> files) throws Exception {
		User u = user(f, "phone");
		u.icon = store(files, "icon", u.phone);
		return obj("file_path", u.icon);
	}

	Object changeRole(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User u = user(f, "phone");
		String role = f.get("role");
		if (!role.matches("[12]") || role.equals(u.role)) {
			throw new Fail(10001);
		}
		if (role.equals("1") && !u.allowChange.equals("1")) {
			String code = f.get("invitation_code");
			if (code.length() == 0) {
				throw new Fail(70002);
			}
			invited(inviter(code, u.phone), u);
		}
		u.role = role;
		u.standby = 0;
		return obj();
	}

	/** The teacher owning an invitation code (30004 when none or own). */
	User inviter(String code, String phone) throws Fail {
		for (User t : users.values()) {
			if (t.invitation.equalsIgnoreCase(code) && t.role.equals("1") && !t.phone.equals(phone)) {
				return t;
			}
		}
		throw new Fail(30004);
	}

	void invited(User inviter, User u) {
		u.allowChange = "1";
		inviter.balance += INVITATION_KC;
		trade(inviter.phone, "4", INVITATION_KC, u.nickname);
	}

	Object feedback(Map<String, String> f, Map<String, Upload> x) throws Fail {
		user(f, "phone");
		need(f, "content");
		feedback.add(new LinkedHashMap<>(f));
		return obj();
	}

	// ---------------------------------------------------------------- presence and teacher list

	boolean online(User u) {
		return u.role.equals("1") && u.standby > 0 && System.currentTimeMillis() - u.standby <= ONLINE_MS;
	}

	Object presence(Map<String, String> f, boolean on) throws Fail {
		User u = role(user(f, "phone"), "1");
		u.standby = on ? System.currentTimeMillis() : 0;
		return obj();
	}

	Object studentHomepage(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User s = user(f, "phone");
		Map<String, String> fav = favour(s);
		int from = Integer.parseInt(fav.get("age_start")), to = Integer.parseInt(fav.get("age_end"));
		List<Object> list = new ArrayList<>();
		for (User t : users.values()) {
			if (t == s || !online(t) || reported(s.phone, t.phone)
					|| !any(fav.get("gender"), t.gender) || !any(fav.get("country"), t.country)
					|| !any(fav.get("price"), t.coursePrice)) {
				continue;
			}
			int age = age(t.birthday);
			if (age >= 0 && (age < from || age > to)) {
				continue;
			}
			List<Object> mine = new ArrayList<>();
			for (Eval e : newest(sEvals)) {
				if (e.s.equals(s.phone) && e.t.equals(t.phone)) {
					mine.add(obj("general_score", e.score, "comment", e.comment, "create_time", e.time));
				}
			}
			list.add(obj("info", userP(t), "price", obj("course_price", t.coursePrice),
					"avg_score", obj("avg_score", avgScore(t.phone)), "course_time", obj("sum", t.courseTime),
					"my_evaluation", mine));
		}
		return list;
	}

	static boolean any(String wanted, String value) {
		return wanted.equals("0") || wanted.equals(value);
	}

	Object checkOnline(Map<String, String> f, Map<String, Upload> x) {
		List<Object> list = new ArrayList<>();
		for (String p : f.get("user_phones").split(",")) {
			if (p.length() > 0) {
				User u = users.get(p);
				list.add(obj("phone", p, "is_online", u != null && online(u) ? "1" : "0"));
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- lessons and evaluations

	Object onRecord(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User s = role(user(f, "s_phone"), "2"), t = role(user(f, "t_phone"), "1");
		int course = number(f.get("l_time"), 0);
		Lesson l = new Lesson();
		l.id = lessons.size() + 1;
		l.s = s.phone;
		l.t = t.phone;
		l.course = course;
		if (t.coursePrice.equals("1") && course > FREE_MINUTES) {
			int classes = (course - FREE_MINUTES + CLASS_MINUTES - 1) / CLASS_MINUTES;
			l.fee = Math.min(classes * CLASS_FEE, s.balance);
		}
		lessons.add(l);
		if (l.fee > 0) {
			s.balance -= l.fee;
			t.balance += l.fee;
			trade(s.phone, "3", -l.fee, t.nickname);
			trade(t.phone, "3", l.fee, s.nickname);
		}
		s.courseTime += course;
		t.courseTime += course;
		if (!reported(s.phone, t.phone)) {
			addContact(s.phone, t.phone);
			addContact(t.phone, s.phone);
		}
		return obj();
	}

	Lesson lastLesson(String s, String t) {
		for (int i = lessons.size() - 1; i >= 0; i--) {
			Lesson l = lessons.get(i);
			if (l.s.equals(s) && l.t.equals(t)) {
				return l;
			}
		}
		return null;
	}

	/** Both users known (20002) with the expected roles (20001). */
	User[] pair(Map<String, String> f) throws Fail {
		User s = users.get(f.get("student_phone")), t = users.get(f.get("teacher_phone"));
		if (s == null || t == null) {
			throw new Fail(20002);
		}
		if (!s.role.equals("2") || !t.role.equals("1")) {
			throw new Fail(20001);
		}
		return new User[] {s, t};
	}

	Eval eval(User s, User t, String comment) {
		Eval e = new Eval();
		e.s = s.phone;
		e.t = t.phone;
		e.comment = comment;
		e.time = now();
		return e;
	}

	Object evaluationStudent(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User[] p = pair(f);
		User s = p[0];
		float score;
		try {
			score = Float.parseFloat(f.get("general_score"));
		} catch (NumberFormatException e) {
			throw new Fail(10001);
		}
		if (!(score >= 0 && score <= 5)) {
			throw new Fail(10001);
		}
		Eval e = eval(s, p[1], f.get("comment"));
		e.score = String.valueOf(score);
		sEvals.add(e);
		Lesson l = lastLesson(s.phone, p[1].phone);
		int others = 0, below = 0;
		for (User o : users.values()) {
			if (o != s && o.role.equals("2")) {
				others++;
				below += o.level < s.level ? 1 : 0;
			}
		}
		int olds = s.evalLevel;
		s.evalLevel = s.level;
		return obj("course", l == null ? 0 : l.course, "fee", l == null ? 0 : l.fee, "olds_level", olds,
				"news_level", s.level, "balance", s.balance, "beat_percent", others == 0 ? 0 : below * 100 / others);
	}

	Object evaluationTeacher(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User[] p = pair(f);
		int level = number(f.get("level"), 1);
		Eval e = eval(p[0], p[1], f.get("comment"));
		e.level = level;
		tEvals.add(e);
		p[0].level = Math.max(1, Math.min(12, level));
		Lesson l = lastLesson(p[0].phone, p[1].phone);
		return obj("course", l == null ? 0 : l.course, "fee", l == null ? 0 : l.fee);
	}

	Object getRecord(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User s = user(f, "s_phone");
		Map<String, int[]> perTeacher = new LinkedHashMap<>();
		int sum = 0, count = 0;
		for (Lesson l : lessons) {
			if (l.s.equals(s.phone)) {
				int[] v = perTeacher.computeIfAbsent(l.t, k -> new int[2]);
				v[0] += l.course;
				v[1]++;
				sum += l.course;
				count++;
			}
		}
		List<String> byTime = new ArrayList<>(perTeacher.keySet()), byCount = new ArrayList<>(byTime);
		byTime.sort((a, b) -> perTeacher.get(b)[0] - perTeacher.get(a)[0]);
		byCount.sort((a, b) -> perTeacher.get(b)[1] - perTeacher.get(a)[1]);
		List<Object> longest = new ArrayList<>(), favorite = new ArrayList<>();
		for (String t : byTime) {
			longest.add(obj("nickname", users.get(t).nickname, "teacher_phone", t, "sum", perTeacher.get(t)[0]));
		}
		for (String t : byCount) {
			favorite.add(obj("nickname", users.get(t).nickname, "teacher_phone", t, "count", perTeacher.get(t)[1]));
		}
		Map<String, Object> asc = obj("count", perTeacher.size(), "avg", count == 0 ? 0 : Math.round((float) sum / count),
				"sum", String.format(Locale.ROOT, "%.1f", sum / 60.0));
		return obj("asc", List.of(asc), "longest", longest, "favorite", favorite);
	}

	Object studentPreview(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User s = user(f, "phone");
		List<Object> score = new ArrayList<>();
		for (Eval e : newest(tEvals)) {
			if (e.s.equals(s.phone)) {
				score.add(obj("nickname", users.get(e.t).nickname, "create_time", e.time, "level", e.level, "comment", e.comment));
			}
		}
		return obj("count", obj("count", score.size()), "score", score);
	}

	Object teacherPreview(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User t = user(f, "phone");
		List<Object> comment = new ArrayList<>();
		for (Eval e : newest(sEvals)) {
			if (e.t.equals(t.phone)) {
				comment.add(obj("nickname", users.get(e.s).nickname, "create_time", e.time, "comment", e.comment));
			}
		}
		return obj("score", obj("avg_score", avgScore(t.phone)), "count", obj("count", comment.size()), "comment", comment);
	}

	String avgScore(String teacher) {
		float sum = 0;
		int n = 0;
		for (Eval e : sEvals) {
			if (e.t.equals(teacher)) {
				sum += Float.parseFloat(e.score);
				n++;
			}
		}
		return n == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / n);
	}

	static List<Eval> newest(List<Eval> list) {
		List<Eval> l = new ArrayList<>(list);
		Collections.reverse(l);
		return l;
	}

	// ---------------------------------------------------------------- address book and reporting

	boolean reported(String a, String b) {
		return reports.contains(a + "|" + b) || reports.contains(b + "|" + a);
	}

	void addContact(String owner, String user) {
		for (Contact c : contacts) {
			if (c.owner.equals(owner) && c.user.equals(user)) {
				return;
			}
		}
		Contact c = new Contact();
		c.id = nextContact++;
		c.owner = owner;
		c.user = user;
		contacts.add(c);
	}

	Object getAddress(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User o = user(f, "phone");
		List<Object[]> rows = new ArrayList<>();
		for (Contact c : contacts) {
			if (!c.owner.equals(o.phone)) {
				continue;
			}
			User u = users.get(c.user);
			int time = 0, last = 0;
			for (Lesson l : lessons) {
				if ((l.s.equals(o.phone) && l.t.equals(u.phone)) || (l.s.equals(u.phone) && l.t.equals(o.phone))) {
					time += l.course;
					last = l.id;
				}
			}
			String score = "0", level = "0";
			for (Eval e : sEvals) {
				if (e.s.equals(o.phone) && e.t.equals(u.phone)) {
					score = e.score;
				}
			}
			for (Eval e : tEvals) {
				if ((e.s.equals(o.phone) && e.t.equals(u.phone)) || (e.s.equals(u.phone) && e.t.equals(o.phone))) {
					level = String.valueOf(e.level);
				}
			}
			rows.add(new Object[] {last, obj("ab_id", c.id, "u_id", u.id, "phone", u.phone, "nickname", u.nickname,
					"icon", u.icon, "time", time, "cr_id", last, "level", level, "u_level", u.level,
					"course_price", u.coursePrice, "general_score", score)});
		}
		rows.sort((a, b) -> (Integer) b[0] - (Integer) a[0]);
		List<Object> list = new ArrayList<>();
		for (Object[] r : rows) {
			list.add(r[1]);
		}
		return list;
	}

	Object deleteAddress(Map<String, String> f, Map<String, Upload> x) throws Fail {
		for (Contact c : contacts) {
			if (String.valueOf(c.id).equals(f.get("ab_id"))) {
				contacts.remove(c);
				return obj();
			}
		}
		throw new Fail(20002);
	}

	Object addressHomepage(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User o = user(f, "owner_phone"), u = users.get(f.get("user_phone"));
		if (u == null) {
			throw new Fail(20002);
		}
		List<Object> myEvaluation = new ArrayList<>(), comment = new ArrayList<>(), myScore = new ArrayList<>(), score = new ArrayList<>();
		for (Eval e : newest(sEvals)) {
			if (e.t.equals(u.phone) && e.s.equals(o.phone)) {
				myEvaluation.add(obj("general_score", e.score, "comment", e.comment, "create_time", e.time));
			} else if (e.t.equals(u.phone)) {
				comment.add(obj("nickname", users.get(e.s).nickname, "comment", e.comment, "create_time", e.time));
			}
		}
		for (Eval e : newest(tEvals)) {
			if (e.s.equals(u.phone) && e.t.equals(o.phone)) {
				myScore.add(obj("level", e.level, "comment", e.comment, "create_time", e.time));
			} else if (e.s.equals(u.phone)) {
				score.add(obj("nickname", users.get(e.t).nickname, "level", e.level, "comment", e.comment, "create_time", e.time));
			}
		}
		return obj("info", userP(u), "price", obj("course_price", u.coursePrice), "avg_score", obj("avg_score", avgScore(u.phone)),
				"course_time", obj("sum", u.courseTime), "my_evaluation", myEvaluation, "comment", comment,
				"my_score", myScore, "score", score);
	}

	Object report(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User r = users.get(f.get("report_phone")), u = users.get(f.get("user_phone"));
		if (r == null || u == null) {
			throw new Fail(20002);
		}
		reportLog.add(new LinkedHashMap<>(f));
		reports.add(r.phone + "|" + u.phone);
		contacts.removeIf(c -> c.owner.equals(r.phone) && c.user.equals(u.phone));
		return obj();
	}

	// ---------------------------------------------------------------- money: ledger, coupons, PayPal

	void trade(String phone, String type, int money, String nickname) {
		Trade t = new Trade();
		t.phone = phone;
		t.type = type;
		t.money = money;
		t.nickname = nickname;
		t.at = System.currentTimeMillis();
		t.time = now();
		trades.add(t);
	}

	Object withdraw(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User u = user(f, "phone");
		int money = number(f.get("money"), 1);
		String account = need(f, "paypal_account");
		if (money > u.balance) {
			throw new Fail(30001);
		}
		if (!u.paypal.contains(account)) {
			u.paypal.add(account);
		}
		u.balance -= money;
		trade(u.phone, "2", -money, account);
		return obj();
	}

	Object detailList(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User u = user(f, "phone");
		List<Object> detail = new ArrayList<>();
		for (int i = trades.size() - 1; i >= 0; i--) {
			Trade t = trades.get(i);
			if (t.phone.equals(u.phone)) {
				detail.add(obj("trade_type", t.type, "money", t.money, "create_time", t.time, "nickname", t.nickname));
			}
		}
		return obj("detail", detail);
	}

	Object exchangeRate(Map<String, String> f, Map<String, Upload> x) throws Fail {
		String p = f.get("point");
		int point = p.length() == 0 ? 0 : number(p, 0);
		return obj("USD", String.format(Locale.ROOT, "%.2f", point * 0.10), "CNY", String.format(Locale.ROOT, "%.2f", point * 0.60));
	}

	Object useCoupon(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User u = user(f, "phone");
		User owner = null;
		for (User o : users.values()) {
			if (o.coupon.equalsIgnoreCase(f.get("coupon"))) {
				owner = o;
			}
		}
		if (owner == null || owner == u || u.couponUsed) {
			throw new Fail(30003);
		}
		u.couponUsed = true;
		u.balance += COUPON_KC;
		trade(u.phone, "5", COUPON_KC, owner.nickname);
		return obj("balance", u.balance);
	}

	Object accountInfo(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User u = user(f, "phone");
		long now = System.currentTimeMillis(), day = 86400000L;
		int all = 0, seven = 0, thirty = 0;
		for (Trade t : trades) {
			if (t.phone.equals(u.phone) && t.money > 0 && (t.type.equals("3") || t.type.equals("4"))) {
				all += t.money;
				seven += now - t.at <= 7 * day ? t.money : 0;
				thirty += now - t.at <= 30 * day ? t.money : 0;
			}
		}
		return obj("balance", u.balance, "all_income", all, "seven_income", seven, "thirty_income", thirty);
	}

	Object addPaypal(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User u = user(f, "phone");
		String account = need(f, "paypal_account");
		if (!u.paypal.contains(account)) {
			u.paypal.add(account);
		}
		return obj();
	}

	Object getPaypal(Map<String, String> f, Map<String, Upload> x) throws Fail {
		List<Object> list = new ArrayList<>();
		for (String a : user(f, "phone").paypal) {
			list.add(obj("paypal_account", a));
		}
		return list;
	}

	// ---------------------------------------------------------------- preferences, course price, wall

	Map<String, String> favour(User u) {
		if (u.favour != null) {
			return u.favour;
		}
		Map<String, String> m = new LinkedHashMap<>();
		m.put("f_id", "0");
		m.put("phone", u.phone);
		m.put("price", "0");
		m.put("gender", "0");
		m.put("age_start", "1");
		m.put("age_end", "99");
		m.put("country", "0");
		return m;
	}

	Object getFavour(Map<String, String> f, Map<String, Upload> x) throws Fail {
		return new LinkedHashMap<String, Object>(favour(user(f, "phone")));
	}

	Object setFavour(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User u = user(f, "phone");
		String price = f.get("price").length() == 0 ? "0" : f.get("price");
		String gender = f.get("gender").length() == 0 ? "0" : f.get("gender");
		int from = number(f.get("age_start"), 1), to = number(f.get("age_end"), 1);
		if (!price.matches("[012]") || !gender.matches("[012]") || to > 99 || from > to
				|| !f.get("country").matches("[0-9]+")) {
			throw new Fail(10001);
		}
		Map<String, String> m = favour(u);
		m.put("f_id", String.valueOf(u.id));
		m.put("price", price);
		m.put("gender", gender);
		m.put("age_start", String.valueOf(from));
		m.put("age_end", String.valueOf(to));
		m.put("country", f.get("country"));
		u.favour = m;
		return obj();
	}

	Object setCoursePrice(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User u = role(user(f, "phone"), "1");
		if (!f.get("course_price").matches("[012]")) {
			throw new Fail(10001);
		}
		u.coursePrice = f.get("course_price");
		return obj();
	}

	Object uploadWall(Map<String, String> f, Map<String, Upload> files) throws Exception {
		User u = user(f, "phone");
		String which = f.get("which"), type = f.get("type");
		if (!which.matches("[1-4]") || !type.matches("[123]")) {
			throw new Fail(10001);
		}
		int slot = Math.min(Integer.parseInt(which), 3) - 1;
		String path = store(files, "wall", u.phone);
		u.wallFile[slot] = path;
		u.wallType[slot] = type;
		return obj("file_path", path);
	}

	Object getWall(Map<String, String> f, Map<String, Upload> x) throws Fail {
		User u = users.get(f.get("phone"));
		if (u == null) {
			throw new Fail(20002);
		}
		return obj("h_id", u.id, "phone", u.phone, "file1", u.wallFile[0], "file2", u.wallFile[1], "file3", u.wallFile[2],
				"type1", u.wallType[0], "type2", u.wallType[1], "type3", u.wallType[2]);
	}

	// ---------------------------------------------------------------- records U and P, field helpers

	Map<String, Object> userU(User u) {
		return obj("u_id", u.id, "nickname", u.nickname, "gender", u.gender, "role", u.role, "country", u.country,
				"birthday", u.birthday, "icon", u.icon, "introduction", u.introduction, "level", u.level,
				"phone", u.phone, "course_time", u.courseTime, "course_price", u.coursePrice,
				"sub_account_sid", u.sid, "sub_account_token", u.token, "voip_account", u.voip,
				"voip_password", u.voipPassword, "allow_change", u.allowChange, "balance", u.balance);
	}

	Map<String, Object> userP(User u) {
		Map<String, Object> m = userU(u);
		m.remove("balance");
		m.remove("voip_password");
		m.remove("sub_account_token");
		return m;
	}

	User user(Map<String, String> f, String key) throws Fail {
		User u = users.get(f.get(key));
		if (u == null) {
			throw new Fail(10002);
		}
		return u;
	}

	static User role(User u, String role) throws Fail {
		if (!u.role.equals(role)) {
			throw new Fail(20001);
		}
		return u;
	}

	static String need(Map<String, String> f, String key) throws Fail {
		String v = f.get(key);
		if (v.trim().length() == 0) {
			throw new Fail(10001);
		}
		return v;
	}

	/** A plain int of at least min (10001 otherwise). */
	static int number(String v, int min) throws Fail {
		try {
			int n = Integer.parseInt(v.trim());
			if (n >= min) {
				return n;
			}
		} catch (NumberFormatException e) {
		}
		throw new Fail(10001);
	}

	/** Age in years of a yyyy-MM-dd birthday, -1 when unparsable or not in the past. */
	static int age(String birthday) {
		try {
			LocalDate d = LocalDate.parse(birthday);
			return d.isBefore(LocalDate.now()) ? Period.between(d, LocalDate.now()).getYears() : -1;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	String hex(int n) {
		return newCode("0123456789abcdef", n, false);
	}

	/** A random code from the alphabet, unique among the codes handed out when asked. */
	String newCode(String alphabet, int n, boolean unique) {
		while (true) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < n; i++) {
				sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
			}
			if (!unique || codes.add(sb.toString())) {
				return sb.toString();
			}
		}
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	// ---------------------------------------------------------------- uploads (§F)

	/** Stores the "filepath" part as Uploads/<dir>/<phone>_<millis>.<ext>; returns "./Uploads/...". */
	String store(Map<String, Upload> files, String dir, String phone) throws Exception {
		Upload up = files.get("filepath");
		if (up == null || up.bytes.length == 0) {
			throw new Fail(10001);
		}
		String ext = "";
		int dot = up.filename.lastIndexOf('.');
		if (dot >= 0) {
			ext = up.filename.substring(dot + 1).toLowerCase();
		}
		if (!ext.matches("[a-z0-9]{1,5}")) {
			ext = sniff(up.bytes);
		}
		Path folder = root.resolve("Uploads").resolve(dir);
		Files.createDirectories(folder);
		String safe = phone.replaceAll("[^A-Za-z0-9]", "");
		long millis = System.currentTimeMillis();
		while (Files.exists(folder.resolve(safe + "_" + millis + "." + ext))) {
			millis++;
		}
		String name = safe + "_" + millis + "." + ext;
		Files.write(folder.resolve(name), up.bytes);
		return "./Uploads/" + dir + "/" + name;
	}

	static String sniff(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "png";
		}
		if (b.length > 2 && ((b[0] == 'I' && b[1] == 'D' && b[2] == '3') || ((b[0] & 0xff) == 0xff && (b[1] & 0xe0) == 0xe0 && (b[1] & 0xff) != 0xd8))) {
			return "mp3";
		}
		if (b.length > 7 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') {
			return "mp4";
		}
		return "jpg";
	}

	static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
		case "jpg": case "jpeg": return "image/jpeg";
		case "png": return "image/png";
		case "gif": return "image/gif";
		case "mp3": return "audio/mpeg";
		case "amr": return "audio/amr";
		case "mp4": return "video/mp4";
		case "3gp": return "video/3gpp";
		case "apk": return "application/vnd.android.package-archive";
		default: return "application/octet-stream";
		}
	}

	// ---------------------------------------------------------------- HTTP: dispatch, reply, GET

	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Api api = apis.get(path);
			if (api != null) {
				api(ex, path, api);
			} else if (path.startsWith("/Uploads/")) {
				serveFile(ex, root.resolve(path.substring(1)).normalize(), root.resolve("Uploads"));
			} else if (path.equals(DOWNLOAD_PATH) && apk != null) {
				serveFile(ex, apk.toPath(), apk.toPath());
			} else {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	void api(HttpExchange ex, String path, Api api) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> fields = new LinkedHashMap<String, String>() {
			@Override
			public String get(Object key) {
				String v = super.get(key);
				return v == null ? "" : v;
			}
		};
		Map<String, Upload> files = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), fields);
		if (type.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(body, type, fields, files);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), fields);
		}
		int code = 0;
		String msg;
		Object data;
		synchronized (this) {
			Map<String, String> seen = new LinkedHashMap<>(fields);
			for (Map.Entry<String, Upload> e : files.entrySet()) {
				seen.put(e.getKey(), e.getValue().filename);
			}
			lastRequests.put(path, seen);
			try {
				message = "success";
				data = api.call(fields, files);
				msg = message;
			} catch (Fail e) {
				code = e.code;
				msg = e.getMessage();
				data = obj();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		StringBuilder sb = new StringBuilder();
		json(sb, obj("code", code, "msg", msg, "data", data), true);
		send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** JSON text; scalars are written as strings, except the reply's top-level code. */
	static void json(StringBuilder sb, Object v, boolean top) {
		if (v instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sep);
				json(sb, e.getKey(), false);
				sb.append(':');
				if (top && e.getKey().equals("code")) {
					sb.append(e.getValue());
				} else {
					json(sb, e.getValue(), false);
				}
				sep = ",";
			}
			sb.append('}');
		} else if (v instanceof List) {
			sb.append('[');
			String sep = "";
			for (Object o : (List<?>) v) {
				sb.append(sep);
				json(sb, o, false);
				sep = ",";
			}
			sb.append(']');
		} else {
			String s = v == null ? "" : v.toString();
			sb.append('"');
			for (char c : s.toCharArray()) {
				switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
				}
			}
			sb.append('"');
		}
	}

	static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
	}

	static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, Upload> files) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			pos += delim.length;
			if (pos + 1 >= body.length || (body[pos] == '-' && body[pos + 1] == '-')) {
				return;
			}
			int headEnd = indexOf(body, blank, pos);
			if (headEnd < 0) {
				return;
			}
			String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
			int start = headEnd + 4, end = indexOf(body, next, start);
			if (end < 0) {
				return;
			}
			String name = attribute(head, "name"), filename = attribute(head, "filename");
			if (name != null) {
				if (filename != null) {
					Upload up = new Upload();
					up.filename = filename;
					up.bytes = java.util.Arrays.copyOfRange(body, start, end);
					files.put(name, up);
				} else {
					fields.put(name, new String(body, start, end - start, StandardCharsets.UTF_8));
				}
			}
			pos = end + 2;
		}
	}

	static String attribute(String head, String key) {
		for (String part : head.replace("\r\n", ";").split(";")) {
			part = part.trim();
			if (part.startsWith(key + "=")) {
				return part.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** GET/HEAD of a stored file under base, with a single HTTP byte range. */
	static void serveFile(HttpExchange ex, Path file, Path base) throws IOException {
		if (!file.startsWith(base) || !Files.isRegularFile(file)) {
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		long length = Files.size(file), from = 0, to = length - 1;
		int status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\s*(\\d*)-(\\d*)\\s*(,.*)?")) {
			String[] r = range.substring(6).split(",")[0].trim().split("-", -1);
			if (r[0].isEmpty() && !r[1].isEmpty()) {
				from = Math.max(0, length - Long.parseLong(r[1]));
			} else if (!r[0].isEmpty()) {
				from = Long.parseLong(r[0]);
				to = r[1].isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(r[1]));
			}
			if (from >= length || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
		}
		long count = to - from + 1;
		ex.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
		ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
		ex.sendResponseHeaders(status, head || count == 0 ? -1 : count);
		if (head || count == 0) {
			return;
		}
		try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[65536];
			while (count > 0) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, count));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				count -= n;
			}
		}
	}
}
