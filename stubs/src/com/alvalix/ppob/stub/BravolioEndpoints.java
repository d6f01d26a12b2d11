/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * BravolioEndpoints: the agent's collector groups (bravolio / kolektor) and their customers (BravolioApi).
 *   GET  list_client_bravolio_droid.json (query username) -> List<DataBravolio> {bravolio_code, bravolio_name, phone,
 *        email, info = the number of customers}
 *   POST bravolio_saveOrUpdate.json (token; query username; body DataBravolio) -> ResponseMessage. bravolio_code ""
 *        makes a new group with the next free code; another code renames that group. An empty name, or an unknown
 *        code, is refused.
 *   GET  list_client_kolektordetail_droid.json (query bravolio_code, username) -> response_data a String holding a JSON
 *        array of Strings, each a JSON object with the fields of DataBravolioDetail (the app parses it in two steps).
 *   POST kolektordetail_saveOrUpdate.json (token; body DataBravolioDetail) -> ResponseMessage. bravolio_id "0" adds a
 *        customer to the group bravolio_kode, another id updates that customer. Refused: an unknown group or id, an
 *        empty nomor_id or product, the same nomor_id and product twice in one group.
 *   POST kolektordetail_delete.json (token; body DataBravolioDetail) -> ResponseMessage; removes bravolio_id.
 * Amounts travel as plain digits (rp_admin_client); ids as strings.
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class BravolioEndpoints {

    private BravolioEndpoints() {
    }

    public static void register(StubServer server) {
        server.route("GET", "list_client_bravolio_droid.json", BravolioEndpoints::list);
        server.tokenRoute("POST", "bravolio_saveOrUpdate.json", BravolioEndpoints::save);
        server.route("GET", "list_client_kolektordetail_droid.json", BravolioEndpoints::listDetail);
        server.tokenRoute("POST", "kolektordetail_saveOrUpdate.json", BravolioEndpoints::saveDetail);
        server.tokenRoute("POST", "kolektordetail_delete.json", BravolioEndpoints::deleteDetail);
    }

    static CollectorInfo collector(Agent agent, String code) {
        for (CollectorInfo collector : agent.collectors) {
            if (collector.bravolioCode.equals(code)) {
                return collector;
            }
        }
        return null;
    }

    static JsonObject list(Request request) {
        JsonArray list = new JsonArray();
        for (CollectorInfo collector : request.agent.collectors) {
            JsonObject item = new JsonObject();
            item.addProperty("bravolio_code", collector.bravolioCode);
            item.addProperty("bravolio_name", collector.bravolioName);
            item.addProperty("phone", collector.phone);
            item.addProperty("email", collector.email);
            item.addProperty("info", String.valueOf(collector.customers.size()));
            list.add(item);
        }
        return StubServer.ok(list);
    }

    static String text(JsonObject body, String name) {
        return body == null || !body.has(name) || body.get(name).isJsonNull() ? "" : body.get(name).getAsString().trim();
    }

    static JsonObject save(Request request) {
        JsonObject body = request.json();
        String code = text(body, "bravolio_code");
        String name = text(body, "bravolio_name");
        if (name.isEmpty()) {
            return StubServer.fail("01", "Nama kolektor harus diisi");
        }
        CollectorInfo collector;
        if (code.isEmpty()) {
            int next = 1;
            while (collector(request.agent, String.format("K%03d", next)) != null) {
                next++;
            }
            collector = new CollectorInfo();
            collector.bravolioCode = String.format("K%03d", next);
            request.agent.collectors.add(collector);
        } else {
            collector = collector(request.agent, code);
            if (collector == null) {
                return StubServer.fail("14", "Kolektor " + code + " tidak ditemukan");
            }
        }
        collector.bravolioName = name;
        collector.phone = text(body, "phone");
        collector.email = text(body, "email");
        return StubServer.okMessage("Kolektor " + collector.bravolioCode + " - " + name + " tersimpan");
    }

    static JsonObject listDetail(Request request) {
        CollectorInfo collector = collector(request.agent, request.param("bravolio_code", ""));
        if (collector == null) {
            return StubServer.fail("14", "Kolektor " + request.param("bravolio_code", "") + " tidak ditemukan");
        }
        JsonArray rows = new JsonArray();
        for (CollectorInfo.Member member : collector.customers) {
            JsonObject row = new JsonObject();
            row.addProperty("bravolio_id", String.valueOf(member.bravolioId));
            row.addProperty("bravolio_kode", collector.bravolioCode);
            row.addProperty("nomor_id", member.nomorId);
            row.addProperty("product_code", member.productCode);
            row.addProperty("product_type", member.productType);
            row.addProperty("product_name", member.productName);
            row.addProperty("product_description", member.productDescription);
            row.addProperty("rp_admin_client", String.valueOf(member.rpAdminClient));
            row.addProperty("keterangan", member.keterangan == null ? "" : member.keterangan);
            rows.add(StubServer.GSON.toJson(row));
        }
        return StubServer.ok(StubServer.GSON.toJson(rows));
    }

    /** The customer with this id in any of the agent's groups, else null; its group in found[0]. */
    static CollectorInfo.Member member(Agent agent, String id, CollectorInfo[] found) {
        for (CollectorInfo collector : agent.collectors) {
            for (CollectorInfo.Member member : collector.customers) {
                if (String.valueOf(member.bravolioId).equals(id)) {
                    found[0] = collector;
                    return member;
                }
            }
        }
        return null;
    }

    static JsonObject saveDetail(Request request) {
        JsonObject body = request.json();
        String id = text(body, "bravolio_id");
        CollectorInfo collector = collector(request.agent, text(body, "bravolio_kode"));
        if (collector == null) {
            return StubServer.fail("14", "Kolektor " + text(body, "bravolio_kode") + " tidak ditemukan");
        }
        String nomorId = text(body, "nomor_id");
        String productCode = text(body, "product_code");
        if (nomorId.isEmpty() || productCode.isEmpty()) {
            return StubServer.fail("01", "Nomor pelanggan dan produk harus diisi");
        }
        for (CollectorInfo.Member other : collector.customers) {
            if (other.nomorId.equals(nomorId) && other.productCode.equals(productCode)
                    && !String.valueOf(other.bravolioId).equals(id)) {
                return StubServer.fail("02", "Nomor " + nomorId + " sudah terdaftar di kolektor " + collector.bravolioCode);
            }
        }
        CollectorInfo.Member member;
        if (id.isEmpty() || id.equals("0")) {
            long next = 1;
            for (CollectorInfo group : request.agent.collectors) {
                for (CollectorInfo.Member m : group.customers) {
                    next = Math.max(next, m.bravolioId + 1);
                }
            }
            member = new CollectorInfo.Member();
            member.bravolioId = next;
            collector.customers.add(member);
        } else {
            CollectorInfo[] found = new CollectorInfo[1];
            member = member(request.agent, id, found);
            if (member == null || found[0] != collector) {
                return StubServer.fail("14", "Data pelanggan " + id + " tidak ditemukan");
            }
        }
        member.nomorId = nomorId;
        member.productCode = productCode;
        member.productType = text(body, "product_type");
        member.productName = text(body, "product_name");
        member.productDescription = text(body, "product_description");
        member.rpAdminClient = Money.parse(text(body, "rp_admin_client"));
        member.keterangan = text(body, "keterangan");
        return StubServer.okMessage("Pelanggan " + nomorId + " tersimpan di kolektor " + collector.bravolioCode);
    }

    static JsonObject deleteDetail(Request request) {
        String id = text(request.json(), "bravolio_id");
        CollectorInfo[] found = new CollectorInfo[1];
        CollectorInfo.Member member = member(request.agent, id, found);
        if (member == null) {
            return StubServer.fail("14", "Data pelanggan " + id + " tidak ditemukan");
        }
        found[0].customers.remove(member);
        return StubServer.okMessage("Pelanggan " + member.nomorId + " dihapus dari kolektor " + found[0].bravolioCode);
    }
}
