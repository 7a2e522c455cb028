package com.calrenor.norsatia.server;

import com.alibaba.fastjson.JSONObject;
import com.calrenor.norsatia.server.BackendServer.Agent;
import com.calrenor.norsatia.server.BackendServer.Refusal;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The backend's firm endpoints, on the seeded firms and stores: the lists, and an agent's store
 * attachment (status 1 none, 2 applied, 3 attached).
 */
class FirmEndpoints {

	static void register(BackendServer s) {
		s.on("/firm/v1/firm", c -> {
			long city = WalletEndpoints.num(c.param("cityId"));
			return rows(s, "firms").stream().filter(f -> city <= 0 || f.getLongValue("cityId") == city).collect(Collectors.toList());
		});
		s.on("/firm/v1/store", c -> {
			String name = c.param("searchFirmName") == null ? "" : c.param("searchFirmName");
			return rows(s, "stores").stream().filter(x -> x.getString("firmId").equals(c.param("firmId"))
					&& x.getString("name").contains(name)).collect(Collectors.toList());
		});
		s.on("/firm/v1/firm_store_binding", c -> {
			Agent a = c.me();
			if (a.agentType == 2) throw new Refusal(400, "会员经纪人无法挂靠门店");
			if (a.status == 2 || a.status == 3) throw new Refusal(400, a.status == 2 ? "挂靠审核中" : "您已挂靠门店");
			JSONObject firm = WalletEndpoints.find(rows(s, "firms"), "id", c.param("firmId"));
			JSONObject store = WalletEndpoints.find(rows(s, "stores"), "id", c.param("storeId"));
			if (firm == null || store == null || !store.getString("firmId").equals(firm.getString("id"))) {
				throw new Refusal(400, "门店不属于所选经纪公司");
			}
			attach(a, 2, firm.getString("id"), firm.getString("name"), store.getString("id"), store.getString("name"));
			return "挂靠申请已提交，请等待审核";
		});
		s.on("/firm/v1/cancel_attach", c -> {
			if (c.me().status != 2) throw new Refusal(400, "没有待审核的挂靠申请");
			attach(c.me(), 1, null, null, null, null);
			return "已撤销挂靠申请";
		});
		s.on("/firm/v1/delete_attach", c -> {
			if (c.me().status != 3) throw new Refusal(400, "您还未挂靠门店");
			attach(c.me(), 1, null, null, null, null);
			return "已解除挂靠";
		});
	}

	static List<JSONObject> rows(BackendServer s, String table) {
		return WalletEndpoints.rows(s, table);
	}

	static void attach(Agent a, int status, String firmId, String firmName, String storeId, String storeName) {
		a.status = status;
		a.firmId = firmId;
		a.firmName = firmName;
		a.storeId = storeId;
		a.storeName = storeName;
	}
}
