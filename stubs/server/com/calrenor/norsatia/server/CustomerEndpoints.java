package com.calrenor.norsatia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.norsatia.server.BackendServer.Refusal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The backend's customer endpoints, on each agent's seeded customers: status, protection time
 * (seconds left, counted down in real time) and progress.
 */
class CustomerEndpoints {

	static final String[] STATUS = {"", "报备", "抢客中", "接受", "带看中", "到访", "失效", "预约", "认购", "退房", "可结佣", "已结佣", "多套"};
	/** Protection after a report and after a viewing starts, in seconds. */
	static final int PROTECTION = 300;

	static void register(BackendServer s) {
		List<JSONObject> customers = new ArrayList<>();
		Map<String, Long> protectedUntil = new HashMap<>();
		for (JSONObject c : s.table("customers").toJavaList(JSONObject.class)) {
			JSONObject copy = new JSONObject(new HashMap<>(c));
			copy.put("process", new JSONArray(new ArrayList<>(c.getJSONArray("process"))));
			customers.add(copy);
			protectedUntil.put(c.getString("id"), System.currentTimeMillis() + c.getLongValue("time") * 1000);
		}
		// purpose customers: all but the new reports; reported customers: status 1
		s.on("/customer/v1/my_cust_intention_list", c -> list(s, c, customers, protectedUntil, x -> x.getIntValue("status") != 1));
		s.on("/customer/v1/my_cust_bao_bei_list", c -> list(s, c, customers, protectedUntil, x -> x.getIntValue("status") == 1));
		s.on("/customer/v1/my_cust_search_list", c -> {
			String key = String.valueOf(c.param("search_param"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject x : mine(c, customers)) {
				if (x.getString("name").contains(key) || x.getString("phone").contains(key)) rows.add(row(s, x, protectedUntil));
			}
			return ProjectEndpoints.page(rows, c);
		});
		s.on("/customer/v1/process", c -> customer(c, customers, c.param("id")).getJSONArray("process"));
		s.on("/customer/v1/recommend", c -> {
			JSONObject x = customer(c, customers, c.param("customerId"));
			if (x.getIntValue("status") > 1) throw new Refusal(400, "该客户已推荐");
			if (left(x, protectedUntil) > 0) throw new Refusal(400, "该客户处于报备保护期内");
			move(x, 2, 0, protectedUntil);
			return null;
		});
		s.on("/customer/v1/faQi_daiKan", c -> {
			JSONObject x = customer(c, customers, c.param("id"));
			if (!canLook(x, left(x, protectedUntil))) throw new Refusal(400, "该客户不能发起带看");
			move(x, 4, PROTECTION, protectedUntil);
			return null;
		});
		s.on("/customer/v1/bao_bei", c -> {
			String phone = String.valueOf(c.param("phone")), name = c.param("name");
			if (name == null || name.isBlank()) throw new Refusal(400, "请输入客户姓名");
			if (!phone.matches("1\\d{10}")) throw new Refusal(400, "请输入正确的手机号");
			JSONObject project = project(s, ProjectEndpoints.number(c.param("projectId")));
			if (project == null) throw new Refusal(400, "楼盘不存在");
			if (c.param("weiStoreId") != null) {
				// a micro-shop sign-up of this agent becomes a report
				for (JSONObject x : mine(c, customers)) {
					if (c.param("weiStoreId").equals(x.getString("weiStoreId")) && phone.equals(x.getString("phone")) && x.getIntValue("status") == 0) {
						move(x, 1, PROTECTION, protectedUntil);
						return null;
					}
				}
				throw new Refusal(400, "微店客户不存在");
			}
			for (JSONObject x : customers) {
				if (phone.equals(x.getString("phone")) && x.getLongValue("projectId") == project.getLongValue("id") && x.getIntValue("status") != 6) {
					throw new Refusal(400, "该客户已被报备");
				}
			}
			JSONObject x = new JSONObject();
			x.put("id", String.valueOf(customers.stream().mapToLong(y -> y.getLongValue("id")).max().orElse(0) + 1));
			x.put("agentId", c.me().id);
			x.put("name", name);
			x.put("phone", phone);
			x.put("projectId", project.getLongValue("id"));
			x.put("addTime", now());
			x.put("process", new JSONArray());
			customers.add(x);
			move(x, 1, PROTECTION, protectedUntil);
			return null;
		});
		// 我的业绩: the agent's customers, those that have reached 到访 (5) and those that have reached 认购 (8)
		s.on("/agent/v1/performance", c -> {
			List<JSONObject> own = mine(c, customers);
			JSONObject m = new JSONObject();
			m.put("totalCustomers", own.size());
			m.put("totalVisters", own.stream().filter(x -> stage(x) >= 5).count());
			m.put("totalRenGou", own.stream().filter(x -> stage(x) >= 8).count());
			return m;
		});
		// the projects of the agent's customers, in the city when one is given
		s.on("/project/v1/cust_project_list", c -> {
			long city = ProjectEndpoints.number(c.param("cityId"));
			Map<Long, Map<String, Object>> rows = new TreeMap<>();
			for (JSONObject x : mine(c, customers)) {
				JSONObject p = project(s, x.getLongValue("projectId"));
				if (city <= 0 || p.getLongValue("cityId") == city) rows.put(p.getLong("id"), Map.of("id", p.get("id"), "name", p.get("name")));
			}
			return new ArrayList<>(rows.values());
		});
	}

	/** The agent's customers that pass the list's filters, newest first, one page. */
	static List<JSONObject> list(BackendServer s, BackendServer.Call c, List<JSONObject> customers, Map<String, Long> protectedUntil, Predicate<JSONObject> kind) {
		long project = ProjectEndpoints.number(c.param("projectId")), status = ProjectEndpoints.number(c.param("status"));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject x : mine(c, customers)) {
			// weiShopFlag "true" lists all customers, "false" only those from the micro-shop
			if (kind.test(x) && ("true".equals(c.param("weiShopFlag")) || x.getBooleanValue("flag"))
					&& (project <= 0 || x.getLongValue("projectId") == project) && (status <= 0 || x.getIntValue("status") == status)) {
				rows.add(row(s, x, protectedUntil));
			}
		}
		return ProjectEndpoints.page(rows, c);
	}

	static List<JSONObject> mine(BackendServer.Call c, List<JSONObject> customers) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject x : customers) {
			if (x.getLongValue("agentId") == c.me().id) rows.add(x);
		}
		rows.sort((a, b) -> b.getString("addTime").compareTo(a.getString("addTime")));
		return rows;
	}

	static JSONObject customer(BackendServer.Call c, List<JSONObject> customers, String id) {
		for (JSONObject x : mine(c, customers)) {
			if (x.getString("id").equals(id)) return x;
		}
		throw new Refusal(404, "客户不存在");
	}

	static JSONObject project(BackendServer s, long id) {
		for (JSONObject p : ProjectEndpoints.projects(s)) {
			if (p.getLongValue("id") == id) return p;
		}
		return null;
	}

	/** A customer as the lists send it: its fields, status name, protection left and whether a viewing may start. */
	static JSONObject row(BackendServer s, JSONObject x, Map<String, Long> protectedUntil) {
		JSONObject row = new JSONObject(new HashMap<>(x));
		row.remove("process");
		row.put("projectName", project(s, x.getLongValue("projectId")).getString("name"));
		row.put("statusName", STATUS[x.getIntValue("status")]);
		row.put("time", left(x, protectedUntil));
		row.put("daiKanFlag", canLook(x, left(x, protectedUntil)));
		return row;
	}

	static long left(JSONObject x, Map<String, Long> protectedUntil) {
		return Math.max(0, (protectedUntil.getOrDefault(x.getString("id"), 0L) - System.currentTimeMillis() + 999) / 1000);
	}

	/** No viewing in protection after a report or a viewing, nor once lapsed (6) or settled (10). */
	static boolean canLook(JSONObject x, long left) {
		int status = x.getIntValue("status");
		return !((status == 1 || status == 4 || status == 5) && left > 0) && status != 6 && status != 10;
	}

	/** The furthest stage of a customer's progress, its status included; 失效 (6) is no stage. */
	static int stage(JSONObject x) {
		int stage = x.getIntValue("status") == 6 ? 0 : x.getIntValue("status");
		for (Object p : x.getJSONArray("process")) {
			int s = Arrays.asList(STATUS).indexOf(((Map<?, ?>) p).get("statusName"));
			if (s != 6) stage = Math.max(stage, s);
		}
		return stage;
	}

	static void move(JSONObject x, int status, int protection, Map<String, Long> protectedUntil) {
		x.put("status", status);
		protectedUntil.put(x.getString("id"), System.currentTimeMillis() + protection * 1000L);
		x.getJSONArray("process").add(Map.of("statusName", STATUS[status], "statusDate", now()));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
