// Backend replacement: the app's HTTP API server, in process, on in-memory state seeded from stubs/server/seed.json.
package com.calrenor.norsatia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

	public interface Endpoint {
		Object handle(Call call) throws Exception;
	}

	/** Answers the request with another status and an errorMsg. */
	public static class Refusal extends RuntimeException {
		final int status;

		public Refusal(int status, String errorMsg) {
			super(errorMsg);
			this.status = status;
		}
	}

	public static class Agent {
		public long id;
		public String phone, tenantCode, password, nickName, name, headImg, firmName, storeName, inviteCode;
		public int agentType, status, straw, grain, authStatus, binding;
		public String firmId, storeId;
		public long cityId;
	}

	public static class Call {
		/** Query string, form body and multipart text fields, merged. */
		public final Map<String, String> params = new HashMap<>();
		/** Multipart file parts by field name. */
		public final Map<String, byte[]> files = new HashMap<>();
		/** The caller, named by its token; null when there is none. */
		public Agent agent;
		/** Sent back in the reply; a login replaces it with the new session. */
		public String token;

		public String param(String name) {
			return params.get(name);
		}

		/** The caller, or status 401 when the token names no agent. */
		public Agent me() {
			if (agent == null) throw new Refusal(401, "身份已失效");
			return agent;
		}
	}

	static final String SECRET = "YOUR_APP_SECRET";
	static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
	private static BackendServer shared;
	private JSONObject seed;
	private List<Agent> agents;
	private final Map<String, Agent> tokens = new ConcurrentHashMap<>();
	private final Map<String, String> captchas = new ConcurrentHashMap<>();
	private final Map<String, byte[]> patches = new ConcurrentHashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<Long, Long> inviters = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();

	private BackendServer() throws IOException {
		reset();
		// the build reserves a free port and points the app's base URL (norsatia.base.url) at it
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("norsatia.backend.port", 0)), 0);
		http.createContext("/", this::serve);
		// the patch address (norsatia.patch.url): a plain GET for a file put there
		http.createContext("/patch/", ex -> give(ex, "/patch/", patches));
		// uploaded images and other files, at the address putFile gives
		http.createContext("/files/", ex -> give(ex, "/files/", files));
	}

	public static BackendServer start() throws IOException {
		BackendServer s = new BackendServer();
		s.http.start();
		return s;
	}

	/** The one server of this JVM, started on first use. */
	public static synchronized BackendServer shared() throws IOException {
		if (shared == null) shared = start();
		return shared;
	}

	/** Back to the seed data: agents as seeded, each with its invite code, no sessions, no codes, no files; each area's endpoints anew, with fresh state. */
	public void reset() throws IOException {
		seed = JSON.parseObject(Files.readString(Path.of("stubs/server/seed.json")));
		agents = new ArrayList<>(seed.getJSONArray("agents").toJavaList(Agent.class));
		agents.forEach(a -> a.inviteCode = String.valueOf(100000 + a.id));
		tokens.clear();
		captchas.clear();
		patches.clear();
		files.clear();
		inviters.clear();
		endpoints.clear();
		AgentEndpoints.register(this);
		ProjectEndpoints.register(this);
		MessageEndpoints.register(this);
		CustomerEndpoints.register(this);
		CityEndpoints.register(this);
		MicroShopEndpoints.register(this);
		WalletEndpoints.register(this);
		FirmEndpoints.register(this);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void on(String path, Endpoint e) {
		endpoints.put(path, e);
	}

	/** A seed table (tenants, cities, firms, stores, projects, news, ads, messages, messageTypes). */
	public JSONArray table(String name) {
		return seed.getJSONArray(name);
	}

	public Agent agent(String phone, String tenantCode) {
		for (Agent a : agents) {
			if (a.phone.equals(phone) && a.tenantCode.equals(tenantCode)) return a;
		}
		return null;
	}

	public List<Agent> agents() {
		return agents;
	}

	public Agent agentByToken(String token) {
		return token == null ? null : tokens.get(token);
	}

	/** Adds the agent with the next id and its invite code. */
	public Agent addAgent(Agent a) {
		a.id = agents.stream().mapToLong(x -> x.id).max().orElse(0) + 1;
		a.inviteCode = String.valueOf(100000 + a.id);
		agents.add(a);
		return a;
	}

	/** Who invited whom: an agent's id to its inviter's id. */
	public Map<Long, Long> inviters() {
		return inviters;
	}

	/** Opens a new session for the agent; earlier sessions stay valid. */
	public String issueToken(Agent a) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, a);
		return token;
	}

	/** Makes a 6-digit code for the phone and delivers it (to stdout). */
	public String sendCaptcha(String phone, boolean voice) {
		String code = String.format("%06d", random.nextInt(1000000));
		captchas.put(phone, code);
		System.out.println((voice ? "Voice call to " : "SMS to ") + phone + ": " + code);
		return code;
	}

	public String captcha(String phone) {
		return captchas.get(phone);
	}

	/** Puts a patch file under the patch address, by the path the app appends (e.g. "norsatia_110122503/out.apatch"). */
	public void putPatch(String path, byte[] file) {
		patches.put(path, file);
	}

	/** Keeps the file under the files address, by its path (e.g. "head/1_1700000000000.jpg"), and gives its address. */
	public String putFile(String path, byte[] file) {
		files.put(path, file);
		return url() + "/files/" + path;
	}

	private void give(HttpExchange ex, String prefix, Map<String, byte[]> store) throws IOException {
		byte[] file = store.get(ex.getRequestURI().getPath().substring(prefix.length()));
		ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
		if (file != null) ex.getResponseBody().write(file);
		ex.close();
	}

	private void serve(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		boolean multipart = type != null && type.startsWith("multipart/");
		Call call = new Call();
		int status = 200;
		String errorMsg = null;
		Object data = null;
		try {
			Endpoint e = endpoints.get(ex.getRequestURI().getPath());
			if (e == null) throw new Refusal(404, "not found");
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) split(query, false, call.params);
			byte[] body = ex.getRequestBody().readAllBytes();
			if (multipart) parts(body, type, call);
			else split(new String(body, UTF_8), true, call.params);
			if (!sign(call.params).equalsIgnoreCase(String.valueOf(call.param("sign")))) throw new Refusal(400, "sign error");
			call.token = call.param("token");
			call.agent = agentByToken(call.token);
			data = e.handle(call);
		} catch (Refusal r) {
			status = r.status;
			errorMsg = r.getMessage();
		} catch (Exception x) {
			status = 500;
			errorMsg = x.toString();
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		if (multipart) {
			// the shape RequestResultInfo reads: code 0 = success
			reply.put("code", status == 200 ? 0 : status);
			reply.put("message", status == 200 ? "ok" : errorMsg);
		} else {
			reply.put("status", status);
			reply.put("errorMsg", errorMsg);
			reply.put("token", call.token);
		}
		reply.put("data", data);
		byte[] out = JSON.toJSONString(reply).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** Splits k=v&k=v on the first '='; form bodies are URL-decoded, the query is taken as sent. */
	static void split(String s, boolean decode, Map<String, String> into) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			into.put(decode ? URLDecoder.decode(k, UTF_8) : k, decode ? URLDecoder.decode(v, UTF_8) : v);
		}
	}

	static void parts(byte[] body, String type, Call call) {
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]*).*", "$1");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = NAME.matcher(part);
			if (h < 0 || !m.find() || m.start() > h) continue;
			String head = part.substring(0, h);
			byte[] value = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
			if (head.contains("filename=")) call.files.put(m.group(1), value);
			else call.params.put(m.group(1), new String(value, UTF_8));
		}
	}

	/** HttpUtil.getSign's rule: sorted key+value of every non-blank pair but "sign", then the secret, SHA-1. */
	static String sign(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> p : new TreeMap<>(params).entrySet()) {
			if (!p.getKey().equals("sign") && !p.getKey().isBlank() && !p.getValue().isBlank()) {
				sb.append(p.getKey()).append(p.getValue());
			}
		}
		byte[] d = MessageDigest.getInstance("SHA-1").digest(sb.append(SECRET).toString().getBytes(UTF_8));
		return String.format("%040x", new BigInteger(1, d));
	}
}
