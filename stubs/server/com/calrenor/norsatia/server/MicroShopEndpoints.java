package com.calrenor.norsatia.server;

import com.alibaba.fastjson.JSONObject;
import com.calrenor.norsatia.server.BackendServer.Agent;
import com.calrenor.norsatia.server.BackendServer.Refusal;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's micro-shop endpoints: each agent's shop projects (active "n" or expired "y"), the
 * registrations and visits its pages collected (seeded as days before today), and its address book.
 */
class MicroShopEndpoints {

	static final String EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

	static void register(BackendServer s) {
		Map<Long, List<JSONObject>> shops = new HashMap<>();
		for (JSONObject e : s.table("microShop").toJavaList(JSONObject.class)) {
			shops.computeIfAbsent(e.getLong("agentId"), k -> new ArrayList<>()).add(e);
		}
		List<JSONObject> registrations = s.table("registrations").toJavaList(JSONObject.class);
		List<JSONObject> visits = s.table("visits").toJavaList(JSONObject.class);
		Map<Long, List<String>> emails = new HashMap<>();
		for (JSONObject e : s.table("emails").toJavaList(JSONObject.class)) {
			emails.computeIfAbsent(e.getLong("agentId"), k -> new ArrayList<>()).add(e.getString("email"));
		}
		List<JSONObject> outbox = new ArrayList<>();

		s.on("/microShop/v1/registrationStatistics", c -> {
			Map<String, Object> m = statistics(s, registrations, c.me(), shops, "allProjectOneDay", "totalProjectDays", "allProjectSevenDays",
					"statisticsModels", "currentDay", "allDayByProject", "yesNoDel");
			m.put("userId", String.valueOf(c.me().id));
			return m;
		});
		s.on("/microShop/v1/visitorLogs", c -> statistics(s, visits, c.me(), shops, "currentLogs", "allLogs", "sevenLogs",
				"allProjectLogs", "projectOneDayLogs", "projectTaotal", "yesNoOverdue"));
		s.on("/microShop/v1/delete", c -> {
			shopEntry(shops, c.me(), c.param("projectId"));
			shops.get(c.me().id).removeIf(e -> e.getString("projectId").equals(c.param("projectId")));
			return null;
		});
		// one project's registrants (a page, newest first) with its registration and visit counts
		s.on("/microShop/v1/registrationStatisticsAndVisitorLogs", c -> {
			Long pid = shopEntry(shops, c.me(), c.param("projectId")).getLong("projectId");
			List<JSONObject> shop = shops.get(c.me().id);
			List<JSONObject> regs = of(registrations, c.me(), shop, pid), vis = of(visits, c.me(), shop, pid);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("oneDayTotal", String.valueOf(today(regs)));
			m.put("total", String.valueOf(regs.size()));
			m.put("projectOneDayLogs", String.valueOf(today(vis)));
			m.put("projectAllLogs", String.valueOf(vis.size()));
			m.put("oneDayConversionRate", rate(today(regs), today(vis)));
			m.put("totalConversionRate", rate(regs.size(), vis.size()));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (JSONObject r : regs) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("name", r.get("name"));
				row.put("phone", r.get("phone"));
				row.put("createTime", day(r) + " " + r.getString("time"));
				rows.add(row);
			}
			m.put("listAndDet", ProjectEndpoints.page(rows, c));
			return m;
		});
		s.on("/microShop/v1/visitorLogsByProject", c -> {
			Long pid = shopEntry(shops, c.me(), c.param("projectId")).getLong("projectId");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (JSONObject v : of(visits, c.me(), shops.get(c.me().id), pid)) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("visitTime", day(v) + " " + v.getString("time"));
				rows.add(row);
			}
			return ProjectEndpoints.page(rows, c);
		});
		// the statistics of the whole shop, or of one of its projects, go to one address
		s.on("/microShop/v1/sendEmail", c -> {
			String to = c.param("emails") == null ? "" : c.param("emails");
			if (!to.matches(EMAIL)) throw new Refusal(400, "邮箱格式不正确");
			JSONObject mail = new JSONObject();
			mail.put("agentId", c.me().id);
			mail.put("email", to);
			if (c.param("projectId") != null) mail.put("projectId", shopEntry(shops, c.me(), c.param("projectId")).get("projectId"));
			outbox.add(mail);
			return null;
		});
		s.on("/microShop/v1/queryEmailList", c -> emails.getOrDefault(c.me().id, new ArrayList<>()));
		s.on("/microShop/v1/addEmail", c -> {
			String email = c.param("email") == null ? "" : c.param("email");
			if (!email.matches(EMAIL)) throw new Refusal(400, "邮箱格式不正确");
			List<String> book = emails.computeIfAbsent(c.me().id, k -> new ArrayList<>());
			if (!book.contains(email)) book.add(email);
			return null;
		});
		s.on("/microShop/v1/delEmail", c -> {
			if (!emails.getOrDefault(c.me().id, new ArrayList<>()).remove(c.param("email"))) throw new Refusal(400, "邮箱不存在");
			return null;
		});
		// a shared project joins the agent's shop, active
		s.on("/microShop/v1/share", c -> {
			JSONObject p = ProjectEndpoints.project(s, ProjectEndpoints.number(c.param("projectId")));
			List<JSONObject> shop = shops.computeIfAbsent(c.me().id, k -> new ArrayList<>());
			if (shop.stream().noneMatch(e -> e.getLongValue("projectId") == p.getLongValue("id"))) {
				JSONObject e = new JSONObject();
				e.put("agentId", c.me().id);
				e.put("projectId", p.getLong("id"));
				e.put("expired", "n");
				shop.add(e);
			}
			return null;
		});
	}

	static JSONObject shopEntry(Map<Long, List<JSONObject>> shops, Agent a, String projectId) {
		for (JSONObject e : shops.getOrDefault(a.id, new ArrayList<>())) {
			if (e.getString("projectId").equals(projectId)) return e;
		}
		throw new Refusal(400, "微店中没有该楼盘");
	}

	/** The agent's records of the shop's projects (or of one of them), newest first. */
	/** Today's, all and the last seven days' records of the agent's shop, and the same per project, under the keys given. */
	static Map<String, Object> statistics(BackendServer s, List<JSONObject> records, Agent a, Map<Long, List<JSONObject>> shops, String... keys) {
		List<JSONObject> shop = shops.getOrDefault(a.id, new ArrayList<>());
		List<JSONObject> all = of(records, a, shop, null);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put(keys[0], String.valueOf(today(all)));
		m.put(keys[1], String.valueOf(all.size()));
		m.put(keys[2], sevenDays(all));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (JSONObject e : shop) {
			List<JSONObject> mine = of(records, a, shop, e.getLong("projectId"));
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("projectId", e.getString("projectId"));
			row.put("projectName", ProjectEndpoints.project(s, e.getLongValue("projectId")).getString("name"));
			row.put(keys[4], String.valueOf(today(mine)));
			row.put(keys[5], String.valueOf(mine.size()));
			row.put(keys[6], e.getString("expired"));
			rows.add(row);
		}
		m.put(keys[3], rows);
		return m;
	}

	static List<JSONObject> of(List<JSONObject> records, Agent a, List<JSONObject> shop, Long projectId) {
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject r : records) {
			boolean inShop = shop.stream().anyMatch(e -> e.getLongValue("projectId") == r.getLongValue("projectId"));
			if (r.getLongValue("agentId") == a.id && inShop && (projectId == null || projectId == r.getLongValue("projectId"))) mine.add(r);
		}
		mine.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("daysAgo")).thenComparing(r -> r.getString("time"), Comparator.reverseOrder()));
		return mine;
	}

	static String day(JSONObject r) {
		return LocalDate.now().minusDays(r.getIntValue("daysAgo")).toString();
	}

	static int today(List<JSONObject> records) {
		return (int) records.stream().filter(r -> r.getIntValue("daysAgo") == 0).count();
	}

	/** [count, date] for each of the last seven days, oldest first. */
	static List<String[]> sevenDays(List<JSONObject> records) {
		List<String[]> days = new ArrayList<>();
		for (int ago = 6; ago >= 0; ago--) {
			final int d = ago;
			long n = records.stream().filter(r -> r.getIntValue("daysAgo") == d).count();
			days.add(new String[] {String.valueOf(n), LocalDate.now().minusDays(d).toString()});
		}
		return days;
	}

	static String rate(int registrations, int visits) {
		return visits == 0 ? "0%" : Math.round(100.0 * registrations / visits) + "%";
	}
}
