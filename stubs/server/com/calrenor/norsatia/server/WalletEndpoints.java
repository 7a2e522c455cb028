package com.calrenor.norsatia.server;

import com.alibaba.fastjson.JSONObject;
import com.calrenor.norsatia.server.BackendServer.Agent;
import com.calrenor.norsatia.server.BackendServer.Refusal;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/**
 * The backend's wallet, deal, sign-in, friend, ranking and role endpoints, on each agent's straw,
 * grain, records, cash items, cards and sign-in days, the seeded deals and who invited whom.
 */
class WalletEndpoints {

	/** Straw given on day 1 to 7 of a sign-in run. */
	static final int[] SIGN_REWARD = {10, 20, 30, 40, 50, 60, 70};

	static void register(BackendServer s) {
		Map<Long, List<JSONObject>> records = new HashMap<>(), items = new HashMap<>(), cashes = new HashMap<>(), cards = new HashMap<>();
		Map<Long, Set<LocalDate>> signs = new HashMap<>();
		Map<Long, Set<String>> invited = new HashMap<>();
		Map<Long, Long> inviter = s.inviters();
		List<JSONObject> deals = rows(s, "deals");
		long[] nextId = {1000};
		for (JSONObject o : rows(s, "moreAgents")) {
			Agent a = s.addAgent(o.toJavaObject(Agent.class));
			if (o.containsKey("inviter")) inviter.put(a.id, owner(s, o.getString("inviter")).id);
		}
		for (JSONObject o : rows(s, "cashItems")) list(items, owner(s, o.getString("phone"))).add(o);
		for (JSONObject o : rows(s, "moneyRecords")) list(records, owner(s, o.getString("phone"))).add(o);
		for (JSONObject o : rows(s, "cards")) {
			Agent a = owner(s, o.getString("phone"));
			list(cards, a).add(o);
			a.binding = o.getIntValue("auditStatus") == 2 ? 1 : Math.max(a.binding, 2);
		}
		for (JSONObject o : rows(s, "signs")) {
			for (Object d : o.getJSONArray("daysAgo")) set(signs, owner(s, o.getString("phone"))).add(LocalDate.now().minusDays(((Number) d).longValue()));
		}

		s.on("/agent/v1/straw_to_grain", c -> {
			Agent a = c.me();
			int straw = (int) num(c.param("straw"));
			if (straw <= 0 || straw % 100 != 0) throw new Refusal(400, "兑换铜钱只能是100的整数倍");
			if (straw > a.straw) throw new Refusal(400, "铜钱不足");
			a.straw -= straw;
			a.grain += straw / 100;
			record(records, a, "兑换元宝", straw, "铜钱", false);
			record(records, a, "铜钱兑换", straw / 100, "元宝", true);
			JSONObject item = new JSONObject();
			item.put("agentGrainCashId", ++nextId[0]);
			item.put("grain", straw / 100);
			item.put("sourceStatus", 1);
			list(items, a).add(item);
			return purse(a);
		});
		s.on("/strawGrain/v1/income_straw_grain", c -> page(records(records, c.me(), true), c, "pageNumber", "pageSize"));
		s.on("/strawGrain/v1/expenditure", c -> page(records(records, c.me(), false), c, "pageNumber", "pageSize"));
		s.on("/agent/v1/apply_cash", c -> page(list(items, c.me()), c, "pageNumber", "pageSize"));
		// a withdrawal: the chosen cash items, paid to an approved card of the agent
		s.on("/agent/v1/grain_to_money", c -> {
			Agent a = c.me();
			JSONObject card = find(list(cards, a), "id", c.param("agentBankId"));
			if (card == null) throw new Refusal(400, "银行卡不存在");
			if (card.getIntValue("auditStatus") != 2) throw new Refusal(400, "银行卡未通过审核");
			Set<JSONObject> chosen = new LinkedHashSet<>();
			for (String id : String.valueOf(c.param("agentGrainCashs")).split(",")) {
				JSONObject item = find(list(items, a), "agentGrainCashId", id);
				if (item == null) throw new Refusal(400, "提现项目不存在");
				chosen.add(item);
			}
			int grain = chosen.stream().mapToInt(x -> x.getIntValue("grain")).sum();
			list(items, a).removeAll(chosen);
			a.grain -= grain;
			record(records, a, "提现", grain, "元宝", false);
			JSONObject cash = new JSONObject();
			cash.put("applyTime", new Date());
			cash.put("grain", grain);
			cash.put("statusName", "审核中");
			list(cashes, a).add(0, cash);
			return purse(a);
		});
		s.on("/agent/v1/apply_cash_record", c -> {
			List<JSONObject> all = list(cashes, c.me());
			JSONObject tag = new JSONObject();
			tag.put("totalGrainCash", all.stream().mapToInt(x -> x.getIntValue("grain")).sum());
			tag.put("totalGrainCashSuccess", all.stream().filter(x -> "已到账".equals(x.get("statusName"))).mapToInt(x -> x.getIntValue("grain")).sum());
			tag.put("list", page(all, c, "pageNumber", "pageSize"));
			return tag;
		});
		s.on("/agent/v1/card_status", c -> list(cards, c.me()));
		s.on("/agent/v1/card_list", c -> list(cards, c.me()));
		// a new card waits for review (auditStatus 1); the agent's binding is then 2 until one is approved
		s.on("/agent/v1/bind_card", c -> {
			Agent a = c.me();
			for (String k : new String[] {"cardOwner", "cardType", "cardOpen", "cardNum"}) {
				if (c.param(k) == null || c.param(k).isBlank()) throw new Refusal(400, "请填写完整的银行卡信息");
			}
			if (!c.param("cardNum").matches("[1-9]\\d{14,18}")) throw new Refusal(400, "请输入正确的借记卡卡号");
			if (!c.files.containsKey("cardImg")) throw new Refusal(400, "请上传银行卡照片");
			JSONObject card = new JSONObject();
			card.put("id", ++nextId[0]);
			card.put("cardType", c.param("cardType"));
			card.put("cardNum", c.param("cardNum"));
			card.put("auditStatus", 1);
			list(cards, a).add(card);
			a.binding = a.binding == 1 ? 1 : 2;
			return Map.of("imageUrl", s.putFile("card/" + a.id + "_" + card.get("id") + ".jpg", c.files.get("cardImg")));
		});

		s.on("/agent/v1/deal_detail", c -> page(deals(deals, c.me(), 0), c, "page", "size"));

		s.on("/agent/v1/sign_read", c -> sign(c.me(), set(signs, c.me())));
		s.on("/agent/v1/sign_write", c -> {
			Agent a = c.me();
			Set<LocalDate> days = set(signs, a);
			LocalDate today = LocalDate.now();
			if (days.contains(today)) throw new Refusal(400, "您今天已经签过到了");
			int reward = SIGN_REWARD[run(days, today.minusDays(1)) % 7];
			days.add(today);
			a.straw += reward;
			record(records, a, "签到奖励", reward, "铜钱", true);
			return sign(a, days);
		});

		// direct friends are the agents the caller invited; their own invitees are the second level
		s.on("/agent/v1/frineds_list", c -> {
			Agent me = c.me();
			List<JSONObject> rows = new ArrayList<>();
			for (Agent f : invitees(s, inviter, me)) {
				JSONObject row = person(f);
				row.put("renGouNum", deals(deals, f, 1).size());
				row.put("friends", invitees(s, inviter, f).size());
				int direct = profit(deals, me, 2, f), total = direct;
				List<JSONObject> second = new ArrayList<>();
				for (Agent g : invitees(s, inviter, f)) {
					JSONObject e = person(g);
					e.put("renGou", deals(deals, g, 1).size());
					e.put("maiLi", profit(deals, me, 3, g));
					e.put("maiLiZong", profit(deals, me, 3, g));
					total += profit(deals, me, 3, g);
					second.add(e);
				}
				row.put("directProfit", direct);
				row.put("totalProfit", total);
				row.put("friendList", second);
				rows.add(row);
			}
			return page(rows, c, "pageNumber", "pageSize");
		});
		// which of the given numbers belong to agents of the caller's operator, and how many of them are the caller's friends
		s.on("/agent/v1/to_invite", c -> {
			Agent me = c.me();
			List<String> registered = new ArrayList<>();
			int friends = 0;
			for (String p : String.valueOf(c.param("phones")).split(",")) {
				Agent a = s.agent(p.replace("-", "").replace(" ", "").replace("+86", ""), me.tenantCode);
				if (a != null && !registered.contains(a.phone)) {
					registered.add(a.phone);
					if (Long.valueOf(me.id).equals(inviter.get(a.id))) friends++;
				}
			}
			JSONObject m = new JSONObject();
			m.put("registerStaff", registered);
			m.put("invitedCount", friends);
			return m;
		});
		s.on("/agent/v1/invite", c -> {
			if (c.param("phone") == null || c.param("phone").isBlank()) throw new Refusal(400, "请选择联系人");
			set(invited, c.me()).addAll(List.of(c.param("phone").split(",")));
			return String.valueOf(invited.get(c.me().id).size());
		});

		// free agents' boards: the operator's agents by grain, and a city's agents by friends
		s.on("/agent/v1/rank_list", c -> page(board(s, inviter, c.me(), a -> true, a -> a.grain), c, "page", "size"));
		s.on("/agent/v1/friends", c -> page(board(s, inviter, c.me(), a -> num(c.param("cityId")) <= 0 || a.cityId == num(c.param("cityId")),
				a -> invitees(s, inviter, a).size()), c, "page", "size"));
		// store boards: agents attached to the caller's store, and a city's attached agents, by deals
		s.on("/firm/v1/billboard", c -> page(dealBoard(s, deals, c.me(), a -> a.storeId != null && a.storeId.equals(c.me().storeId)), c, "page", "size"));
		s.on("/firm/v1/billboard_city", c -> page(dealBoard(s, deals, c.me(), a -> a.cityId == num(c.param("cityId"))), c, "page", "size"));

		s.on("/agent/v1/agent_type_update", c -> {
			int type = (int) num(c.param("agentType"));
			if (type != 1 && type != 2) throw new Refusal(400, "请选择身份");
			c.me().agentType = type;
			return "true";
		});
	}

	static List<JSONObject> rows(BackendServer s, String table) {
		return s.table(table) == null ? new ArrayList<>() : s.table(table).toJavaList(JSONObject.class);
	}

	static Agent owner(BackendServer s, String phone) {
		return s.agents().stream().filter(a -> a.phone.equals(phone)).findFirst().orElseThrow();
	}

	static List<JSONObject> list(Map<Long, List<JSONObject>> map, Agent a) {
		return map.computeIfAbsent(a.id, k -> new ArrayList<>());
	}

	static <T> Set<T> set(Map<Long, Set<T>> map, Agent a) {
		return map.computeIfAbsent(a.id, k -> new HashSet<>());
	}

	static JSONObject find(List<JSONObject> rows, String key, String value) {
		return rows.stream().filter(x -> String.valueOf(x.get(key)).equals(value)).findFirst().orElse(null);
	}

	static JSONObject purse(Agent a) {
		JSONObject m = new JSONObject();
		m.put("straw", a.straw);
		m.put("grain", a.grain);
		return m;
	}

	/** A money record, newest first; strawOrGrain is 1 for straw and 2 for grain. */
	static void record(Map<Long, List<JSONObject>> records, Agent a, String explain, int amount, String unit, boolean income) {
		JSONObject r = new JSONObject();
		r.put("createTime", new Date());
		r.put("explain", explain);
		r.put("moeny", amount);
		r.put("unit", unit);
		r.put("strawOrGrain", "铜钱".equals(unit) ? 1 : 2);
		r.put("income", income);
		list(records, a).add(0, r);
	}

	static List<JSONObject> records(Map<Long, List<JSONObject>> records, Agent a, boolean income) {
		return list(records, a).stream().filter(r -> r.getBooleanValue("income") == income).collect(Collectors.toList());
	}

	/** The agent's deals of the given commission source (0: all). */
	static List<JSONObject> deals(List<JSONObject> deals, Agent a, int source) {
		return deals.stream().filter(d -> d.getString("phone").equals(a.phone)
				&& (source == 0 || d.getIntValue("commissionSource") == source)).collect(Collectors.toList());
	}

	/** What the agent earned from a friend's customers: source 2 for a direct friend, 3 for a second-level one. */
	static int profit(List<JSONObject> deals, Agent a, int source, Agent friend) {
		return deals(deals, a, source).stream().filter(d -> friend.phone.equals(d.getString("friend"))).mapToInt(d -> d.getIntValue("money")).sum();
	}

	static List<Agent> invitees(BackendServer s, Map<Long, Long> inviter, Agent a) {
		return s.agents().stream().filter(x -> Long.valueOf(a.id).equals(inviter.get(x.id))).collect(Collectors.toList());
	}

	static JSONObject person(Agent a) {
		JSONObject m = new JSONObject();
		m.put("name", a.name);
		m.put("nickName", a.nickName);
		m.put("phone", a.phone);
		m.put("headImg", a.headImg);
		return m;
	}

	static List<JSONObject> board(BackendServer s, Map<Long, Long> inviter, Agent me, java.util.function.Predicate<Agent> in, ToIntFunction<Agent> by) {
		List<JSONObject> rows = new ArrayList<>();
		s.agents().stream().filter(a -> a.tenantCode.equals(me.tenantCode) && in.test(a))
				.sorted(Comparator.comparingInt(by).reversed()).forEach(a -> {
					JSONObject m = person(a);
					m.put("grain", a.grain);
					m.put("friends", invitees(s, inviter, a).size());
					m.put("me", a == me);
					rows.add(m);
				});
		return rows;
	}

	static List<JSONObject> dealBoard(BackendServer s, List<JSONObject> deals, Agent me, java.util.function.Predicate<Agent> in) {
		List<JSONObject> rows = new ArrayList<>();
		s.agents().stream().filter(a -> a.tenantCode.equals(me.tenantCode) && a.status == 3 && in.test(a))
				.sorted(Comparator.comparingInt((Agent a) -> deals(deals, a, 1).size()).reversed()).forEach(a -> {
					JSONObject m = person(a);
					m.put("name", a.name == null ? a.nickName : a.name);
					m.put("dealCount", deals(deals, a, 1).size());
					m.put("storeName", a.storeName);
					rows.add(m);
				});
		return rows;
	}

	/** Today's sign-in state: whether signed, the rewards, and today's place in the run (1 to 7). */
	static JSONObject sign(Agent a, Set<LocalDate> days) {
		LocalDate today = LocalDate.now();
		boolean flag = days.contains(today);
		int run = flag ? run(days, today) : run(days, today.minusDays(1)) + 1;
		JSONObject m = new JSONObject();
		m.put("flag", flag);
		m.put("straw", a.straw);
		m.put("grain", a.grain);
		for (int i = 0; i < 7; i++) m.put("day" + (i + 1), SIGN_REWARD[i]);
		m.put("days", (run - 1) % 7 + 1);
		return m;
	}

	/** How many days in a row end on the given day. */
	static int run(Set<LocalDate> days, LocalDate last) {
		int n = 0;
		while (days.contains(last.minusDays(n))) n++;
		return n;
	}

	/** The page (from 1) of the given size; all rows when no size is sent. */
	static <T> List<T> page(List<T> rows, BackendServer.Call c, String number, String size) {
		int n = (int) Math.max(1, num(c.param(number))), z = (int) num(c.param(size));
		if (z <= 0) return rows;
		int from = Math.min(rows.size(), (n - 1) * z);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + z)));
	}

	static long num(String value) {
		try {
			return value == null ? 0 : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
