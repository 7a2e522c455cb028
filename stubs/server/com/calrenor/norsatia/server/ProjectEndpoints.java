package com.calrenor.norsatia.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The backend's project endpoints, on the seeded projects, news and ads, and each agent's likes. */
class ProjectEndpoints {

	static void register(BackendServer s) {
		Map<Long, Set<Long>> likes = new HashMap<>();
		s.on("/project/v1/list", c -> {
			long city = number(c.param("cityId"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject p : projects(s)) {
				if (city <= 0 || p.getLongValue("cityId") == city) rows.add(row(s, p, likes.get(c.me().id)));
			}
			return page(rows, c);
		});
		s.on("/project/v1/advertising", c -> s.table("ads"));
		s.on("/project/v1/like_project_list", c -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject p : projects(s)) {
				if (likes.getOrDefault(c.me().id, new HashSet<>()).contains(p.getLong("id"))) rows.add(row(s, p, likes.get(c.me().id)));
			}
			return page(rows, c);
		});
	}

	static List<JSONObject> projects(BackendServer s) {
		return s.table("projects").toJavaList(JSONObject.class);
	}

	/** A project as a list row: its own fields, the newest news, the commission ranges and whether the agent likes it. */
	static JSONObject row(BackendServer s, JSONObject p, Set<Long> liked) {
		JSONObject row = new JSONObject(new HashMap<>(p));
		for (JSONObject n : s.table("news").toJavaList(JSONObject.class)) {
			if (n.getLongValue("projectId") == p.getLongValue("id")
					&& n.getString("addTime").compareTo(row.getString("newActivityTime") == null ? "" : row.getString("newActivityTime")) > 0) {
				row.put("newActivityId", n.get("id"));
				row.put("newActivityTitle", n.get("title"));
				row.put("newActivityTime", n.get("addTime"));
			}
		}
		for (String kind : new String[] {"daikan", "tuike"}) {
			List<JSONObject> list = p.getJSONArray(kind + "Commissions") == null ? List.of() : p.getJSONArray(kind + "Commissions").toJavaList(JSONObject.class);
			list.stream().mapToDouble(x -> x.getDoubleValue("commission")).min().ifPresent(v -> row.put(kind + "CommissionMin", v));
			list.stream().mapToDouble(x -> x.getDoubleValue("commission")).max().ifPresent(v -> row.put(kind + "CommissionMax", v));
		}
		row.put("isLike", liked != null && liked.contains(p.getLong("id")));
		return row;
	}

	/** The page pageNumber (from 1) of pageSize rows; all rows without them. */
	static <T> List<T> page(List<T> rows, BackendServer.Call c) {
		int size = (int) number(c.param("pageSize")), number = (int) Math.max(1, number(c.param("pageNumber")));
		if (size <= 0) return rows;
		int from = Math.min(rows.size(), (number - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	static long number(String value) {
		try {
			return value == null || value.isEmpty() ? 0 : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
