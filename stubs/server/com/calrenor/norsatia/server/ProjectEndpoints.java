package com.calrenor.norsatia.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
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
		s.on("/project/v1/search_project", c -> {
			String name = c.param("projectName") == null ? "" : c.param("projectName");
			long city = number(c.param("cityId"));
			List<JSONObject> hits = new ArrayList<>();
			for (JSONObject p : projects(s)) {
				if (p.getString("name").contains(name) && (city <= 0 || p.getLongValue("cityId") == city)) {
					JSONObject hit = new JSONObject();
					hit.put("id", p.get("id"));
					hit.put("name", p.get("name"));
					hits.add(hit);
				}
			}
			return hits;
		});
		// the detail: the project's own fields under the names the detail reads, its news and commission ranges
		s.on("/project/v1/info", c -> {
			JSONObject p = project(s, number(c.param("id")));
			JSONObject info = new JSONObject(new HashMap<>(p));
			info.put("projectId", p.get("id"));
			info.put("projectName", p.get("name"));
			info.put("isLike", likes.getOrDefault(c.me().id, new HashSet<>()).contains(p.getLong("id")));
			List<JSONObject> news = new ArrayList<>();
			for (JSONObject n : s.table("news").toJavaList(JSONObject.class)) {
				if (n.getLongValue("projectId") == p.getLongValue("id")) news.add(n);
			}
			news.sort(Comparator.comparing((JSONObject n) -> n.getString("addTime")).reversed());
			info.put("activityListItemDTOs", news);
			for (String kind : new String[] {"daikan", "tuike"}) {
				List<JSONObject> list = p.getJSONArray(kind + "Commissions") == null ? new ArrayList<>() : p.getJSONArray(kind + "Commissions").toJavaList(JSONObject.class);
				list.sort(Comparator.comparingInt(x -> x.getIntValue("commission")));
				if (list.isEmpty()) continue;
				info.put(kind + "CommissionsMin", list.get(0).getString("commission"));
				info.put(kind + "CommissionsMinUnit", list.get(0).getString("unit"));
				info.put(kind + "CommissionsMax", list.get(list.size() - 1).getString("commission"));
				info.put(kind + "CommissionsMaxUnit", list.get(list.size() - 1).getString("unit"));
			}
			return info;
		});
		// the other projects, nearest to the given project's point first
		s.on("/project/v1/nearby_project", c -> {
			JSONObject from = project(s, number(c.param("projectId")));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject p : projects(s)) {
				if (p.getLongValue("id") == from.getLongValue("id")) continue;
				JSONObject row = new JSONObject();
				for (String k : new String[] {"id", "name", "address", "cityName", "defPic", "pointX", "pointY", "price", "tags", "isYong"}) {
					row.put(k, p.get(k));
				}
				int meters = (int) Math.round(distance(from, p));
				row.put("distance", meters);
				row.put("distanceStr", meters < 1000 ? meters + "m" : String.format(java.util.Locale.ROOT, "%.1fkm", meters / 1000.0));
				rows.add(row);
			}
			rows.sort(Comparator.comparingInt(r -> r.getIntValue("distance")));
			return page(rows, c);
		});
		s.on("/project/v1/like_project", c -> {
			likes.computeIfAbsent(c.me().id, k -> new HashSet<>()).add(project(s, number(c.param("projectId"))).getLong("id"));
			return null;
		});
		s.on("/project/v1/cancel_project", c -> {
			likes.getOrDefault(c.me().id, new HashSet<>()).remove(project(s, number(c.param("projectId"))).getLong("id"));
			return null;
		});
		s.on("/project/v1/activity_info", c -> {
			for (JSONObject n : s.table("news").toJavaList(JSONObject.class)) {
				if (n.getLongValue("id") == number(c.param("id"))) return n;
			}
			throw new BackendServer.Refusal(400, "动态不存在");
		});
	}

	static JSONObject project(BackendServer s, long id) {
		for (JSONObject p : projects(s)) {
			if (p.getLongValue("id") == id) return p;
		}
		throw new BackendServer.Refusal(400, "楼盘不存在");
	}

	/** Great-circle distance in metres between two projects' points (pointY = latitude, pointX = longitude). */
	static double distance(JSONObject a, JSONObject b) {
		double lat1 = Math.toRadians(a.getDoubleValue("pointY")), lat2 = Math.toRadians(b.getDoubleValue("pointY"));
		double dLng = Math.toRadians(a.getDoubleValue("pointX") - b.getDoubleValue("pointX"));
		double h = Math.pow(Math.sin((lat1 - lat2) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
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
