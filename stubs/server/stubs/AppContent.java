// Stand-in for the App back end (stubs/), second part: partners, shop, news, events, promotions,
// push-notification content and TV (channels, guide, pay-per-view, on demand, subscriptions).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubs.AppBackend.arr;
import static stubs.AppBackend.arrOf;
import static stubs.AppBackend.db;
import static stubs.AppBackend.o;
import static stubs.AppBackend.ok;
import static stubs.AppBackend.pick;
import static stubs.AppBackend.seg;
import static stubs.AppBackend.str;
import static stubs.AppBackend.toInt;
import static stubs.AppBackend.user;

final class AppContent {

    static void register(StubServer s) {
        s.route("/yiiapi/web/api/parceiros-dev/get-categoria", c -> ok(c, o("data", db.get("categoriasParceiro"))));
        s.route("/yiiapi/web/api/parceiros-dev/get-regiao", c -> ok(c, o("data", db.get("regioes"))));
        s.route("/yiiapi/web/api/parceiros-dev/index", c -> ok(c, parceiros(null, null)));
        s.route("/yiiapi/web/api/parceiros-dev/more-parceiros", c -> ok(c, parceiros(ids(c.param("categoria[]")), ids(c.param("regiao[]")))));
        s.route("/yiiapi/web/api/produtoparceiros/produtos-parceiros", c -> {
            JsonObject p = find("parceiros", "idparceiro", c.param("parceiro"));
            JsonArray all = new JsonArray(), page = new JsonArray();
            if (p != null) for (JsonElement e : arr(p, "produtos")) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                x.addProperty("parceiros_idparceiro", str(p, "idparceiro"));
                all.add(x);
            }
            int from = toInt(c.param("offset")), limit = c.param("limit") == null ? 30 : toInt(c.param("limit"));
            for (int i = from; i < all.size() && i < from + limit; i++) page.add(all.get(i));
            ok(c, o("data", page));
        });
        s.route("/yiiapi/web/api/", c -> {
            String action = seg(c, "/yiiapi/web/api/")[0].toLowerCase(), id = c.param("idConteudo");
            JsonObject item = action.contains("promo") ? find("promocoes", "idpromocao", id)
                    : action.contains("noticia") ? find("noticias", "idnoticia", id)
                    : action.contains("ondemand") || action.contains("payper") ? content(id)
                    : action.contains("video") ? find("videos", "id", id) : null;
            if (item == null) c.json(404, o("data", "Conteúdo inexistente").toString());
            else ok(c, o("data", item));
        });
        s.route("/MyApp/api/tipoprodutos", c -> ok(c, o("data", db.get("lojaCategorias"))));
        s.route("/MyUnitel/api/loja/produtos/", c -> {
            String cat = seg(c, "/MyUnitel/api/loja/produtos/")[0];
            ok(c, o("data", filter("loja", x -> cat.equalsIgnoreCase("todos") || str(x, "idcategoria").equals(cat))));
        });
        s.route("/MyUnitel/api/loja/slide", c -> ok(c, o("data", filter("loja", x -> x.get("destaque").getAsBoolean()))));
        s.route("/app/api/getnoticiadestaque", c -> ok(c, o("data", filter("noticias", x -> x.get("destaque").getAsBoolean()))));
        s.route("/app/api/getlistnoticias", c -> ok(c, o("data", db.get("noticias"))));
        s.route("/app/api/getsuggestnoticias/", c -> {
            String id = seg(c, "/app/api/getsuggestnoticias/")[0];
            ok(c, o("data", filter("noticias", x -> !str(x, "idnoticia").equals(id))));
        });
        s.route("/noticias/", c -> {
            JsonObject x = find("noticias", "idnoticia", seg(c, "/noticias/")[0]);
            c.text(x == null ? 404 : 200, "text/html", AppBackend.page(x == null ? "Notícia inexistente." : str(x, "titulo") + "</p>" + str(x, "descricao") + "<p>"));
        });
        s.route("/MyUnitel/api/getlisteventos", c -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(db, "eventos")) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                x.remove("galeria");
                a.add(x);
            }
            ok(c, o("data", a));
        });
        s.route("/MyUnitel/api/getevento/galeria/", c -> {
            String id = seg(c, "/MyUnitel/api/getevento/galeria/")[0];
            JsonObject ev = find("eventos", "idevento", id);
            JsonArray a = new JsonArray();
            if (ev != null) for (JsonElement e : arr(ev, "galeria")) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                x.addProperty("idconteudo", id);
                a.add(x);
            }
            ok(c, o("data", a));
        });
        s.route("/App/api/promocao", c -> ok(c, o("data", db.get("promocoes"))));
        tv(s);
    }

    private static JsonObject parceiros(List<String> cats, List<String> regs) {
        JsonArray data = new JsonArray();
        for (JsonElement r : arr(db, "regioes")) {
            JsonObject reg = r.getAsJsonObject();
            if (regs != null && !regs.contains(str(reg, "idregiao"))) continue;
            JsonArray list = filter("parceiros", p -> str(p, "idregiao").equals(str(reg, "idregiao"))
                    && (cats == null || cats.contains(str(p, "idcategoria"))));
            for (JsonElement p : list) p.getAsJsonObject().remove("produtos");
            if (list.size() > 0) data.add(o("regiao", str(reg, "nome"), "parceiros", list));
        }
        return data.size() == 0 ? o("status", 404, "data", data) : o("status", 200, "data", data);
    }

    private static List<String> ids(String joined) {
        return joined == null ? null : Arrays.asList(joined.split(","));
    }

    static JsonArray homePromos() {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(db, "promocoes")) {
            JsonObject x = e.getAsJsonObject();
            a.add(o("id", str(x, "idpromocao"), "titulo", str(x, "titulo"), "imgurl", str(x, "imagem"), "descricao", str(x, "descricao")));
        }
        return a;
    }

    static JsonArray homeEvents() {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(db, "eventos")) {
            JsonObject x = e.getAsJsonObject();
            a.add(o("id", str(x, "idevento"), "titulo", str(x, "nome"), "descricao", str(x, "descricao"), "imgurl", str(x, "imagem"),
                    "datainicio", str(x, "data"), "hora", str(x, "hora"), "local", str(x, "local"), "coordenadas", str(x, "coordenadas"),
                    "numerodias", str(x, "num_dias")));
        }
        return a;
    }

    static JsonArray homeNews() {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(db, "noticias")) {
            JsonObject x = e.getAsJsonObject();
            a.add(o("id", str(x, "idnoticia"), "titulo", str(x, "titulo"), "descricao", str(x, "descricao"), "imgurl", str(x, "imagem"),
                    "datainicio", str(x, "data_log")));
        }
        return a;
    }

    // ---- TV ----

    private static void tv(StubServer s) {
        s.route("/app/api/savePayperview", c -> {
            synchronized (AppBackend.class) {
                JsonObject od = find("ondemand", "id", c.param("payperview_id"));
                if (od != null && "1".equals(c.param("isFirst"))) od.addProperty("totalView", od.get("totalView").getAsInt() + 1);
            }
            ok(c, o("data", "Sucesso"));
        });
        for (String p : new String[]{"/app/api/subscribePayperviewOndemand", "/portal/api/subscribePayperviewOndemand"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    JsonObject u = user(c.param("iduser")), item = content(c.param("idConteudo"));
                    String numSub = String.valueOf(c.param("num_sub"));
                    int preco = item == null ? 0 : toInt(str(item, "preco"));
                    if (u == null || item == null) ok(c, o("data", "Conteúdo inexistente"));
                    else if (owns(u, str(item, "id"))) ok(c, o("data", "Sucesso"));
                    else if (preco > 0 && !AppBackend.debit(numSub, preco)) ok(c, o("data", "Saldo insuficiente no número " + numSub));
                    else { arr(u, "conteudos").add(str(item, "id")); ok(c, o("data", "Sucesso")); }
                }
            });
        }
        for (String p : new String[]{"/api//cardSubscriptionPayperOnd", "/api/cardSubscriptionPayperOnd"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    JsonObject u = user(c.param("iduser")), item = content(c.param("idConteudo"));
                    if (u == null || item == null || !AppBackend.card(c.param("nCard"), c.param("cvv"), c.param("dateMonth"), c.param("dateYear"))) {
                        ok(c, o("status", "400"));
                        return;
                    }
                    if (!owns(u, str(item, "id"))) arr(u, "conteudos").add(str(item, "id"));
                    ok(c, o("status", "200"));
                }
            });
        }
        for (String p : new String[]{"/app/api//tvCardChannelSubscripion", "/app/api/tvCardChannelSubscripion"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    JsonObject u = user(c.param("iduser")), plano = find("planos", "id_subs_has_plano", c.param("id_SubHasPlano"));
                    boolean good = u != null && plano != null && AppBackend.card(c.param("nCard"), c.param("cvv"), c.param("dateMonth"), c.param("dateYear"));
                    if (good) subscribe(u, plano);
                    ok(c, o("status", good ? "200" : "400"));
                }
            });
        }
        for (String p : new String[]{"/App/api/makeSubscribe", "/api/makeSubscribe", "/app/api/makeSubscribe"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    JsonObject u = user(c.param("iduser")), plano = find("planos", "id_subs_has_plano", c.param("id_SubHasPlano"));
                    if (u == null || plano == null) ok(c, o("data", "Plano inexistente"));
                    else if (!AppBackend.debit(String.valueOf(c.param("num_sub")), toInt(str(plano, "preco")))) {
                        ok(c, o("data", "Saldo insuficiente no número " + c.param("num_sub")));
                    } else { subscribe(u, plano); ok(c, o("data", "Sucesso")); }
                }
            });
        }
        for (String p : new String[]{"/App/api/freeSubscribe", "/api/freeSubscribe", "/app/api/freeSubscribe"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    JsonObject u = user(c.param("iduser")), plano = find("planos", "id_subs_has_plano", c.param("id_SubHasPlano"));
                    if (u == null || plano == null) ok(c, o("data", "Plano inexistente"));
                    else if (toInt(str(plano, "preco")) != 0) ok(c, o("data", "Este plano não é gratuito"));
                    else { subscribe(u, plano); ok(c, o("data", "Sucesso")); }
                }
            });
        }
        s.route("/app/api/tvValidateNumber", c -> {
            synchronized (AppBackend.class) {
                String numero = AppBackend.n(c.param("phone_number"));
                ok(c, o("data", AppBackend.num(numero) == null ? "Número inválido" : AppBackend.sms(numero)));
            }
        });
        s.route("/app/api/userTvNumber", c -> {
            synchronized (AppBackend.class) {
                JsonObject u = user(c.param("iduser"));
                String numero = String.valueOf(c.param("phone_number"));
                if (u == null || !numero.equals("-1") && AppBackend.num(numero) == null) { ok(c, o("data", "Número inválido")); return; }
                u.addProperty("numero_gestao_tv", numero.equals("-1") ? numero : AppBackend.n(numero));
                ok(c, o("data", "Sucesso"));
            }
        });
        s.route("/app/api/getCanalInfo/", c -> {
            synchronized (AppBackend.class) {
                String[] a = seg(c, "/app/api/getCanalInfo/");
                JsonObject canal = find("canais", "idcanal", a[0]), u = a.length > 1 ? user(a[1]) : null;
                if (canal == null) { ok(c, o("data", "Canal inexistente")); return; }
                ok(c, o("data", o("cover", str(canal, "cover"), "liveUrl", str(canal, "liveUrl"), "subscribe", code(u, a[0]),
                        "isOnline", str(canal, "vinth").equals("1"), "payperview", items("payperview", a[0], u), "ondemand", items("ondemand", a[0], u))));
            }
        });
        s.route("/app/api/tvDetails/", c -> {
            synchronized (AppBackend.class) {
                String[] a = seg(c, "/app/api/tvDetails/");
                JsonObject canal = find("canais", "idcanal", a[0]);
                if (canal == null) { ok(c, o("data", "Canal inexistente")); return; }
                JsonObject d = pick(canal, "descricao", "cover", "nome", "nomeCategoria", "screen");
                d.addProperty("icon", str(canal, "icon_tv"));
                d.addProperty("isSubscribe", subscribed(a.length > 1 ? user(a[1]) : null, a[0]));
                ok(c, o("data", d));
            }
        });
        s.route("/app/api/listaCanal/", c -> {
            synchronized (AppBackend.class) {
                JsonObject u = user(seg(c, "/app/api/listaCanal/")[0]);
                JsonArray a = new JsonArray();
                for (JsonElement e : arr(db, "canais")) a.add(canal(e.getAsJsonObject(), u));
                ok(c, o("data", a));
            }
        });
        s.route("/app/api/channels/", c -> {
            synchronized (AppBackend.class) {
                JsonObject u = user(seg(c, "/app/api/channels/")[0]);
                JsonArray mine = new JsonArray(), others = new JsonArray();
                for (JsonElement e : arr(db, "canais")) {
                    JsonObject k = canal(e.getAsJsonObject(), u);
                    (k.get("isSubscribe").getAsBoolean() ? mine : others).add(k);
                }
                ok(c, o("data", o("meus_canais", mine, "proximosEventos", events(u, null, ""), "tendencias", trends(u, null, ""), "outrosCanais", others)));
            }
        });
        s.route("/app/api/searchChannels/", c -> {
            synchronized (AppBackend.class) {
                String[] a = seg(c, "/app/api/searchChannels/");
                JsonObject u = user(a[0]);
                String q = a.length > 1 ? a[1].toLowerCase() : "";
                JsonArray canais = new JsonArray();
                for (JsonElement e : arr(db, "canais")) {
                    if (str(e.getAsJsonObject(), "nome").toLowerCase().contains(q)) canais.add(canal(e.getAsJsonObject(), u));
                }
                ok(c, o("data", o("canais", canais, "tendencias", trends(u, null, q), "proximosEventos", events(u, null, q))));
            }
        });
        s.route("/app/api/infochannels/", c -> {
            synchronized (AppBackend.class) {
                String[] a = seg(c, "/app/api/infochannels/");
                JsonObject u = user(a[0]), canal = a.length > 1 ? find("canais", "idcanal", a[1]) : null;
                if (canal == null) { ok(c, o("data", "Canal inexistente")); return; }
                String id = a[1];
                JsonArray ondemand = new JsonArray();
                for (JsonElement e : arr(db, "categoriasOndemand")) {
                    JsonObject cat = e.getAsJsonObject();
                    JsonArray list = new JsonArray();
                    for (JsonElement t : trends(u, id, "")) {
                        JsonObject x = t.getAsJsonObject();
                        if (!str(find("ondemand", "id", str(x, "id")), "idcategoria").equals(str(cat, "idcategoria"))) continue;
                        x.addProperty("tipoRaw", "item");
                        x.addProperty("idcategoria", str(cat, "idcategoria"));
                        x.addProperty("totalView", str(x, "total"));
                        list.add(x);
                    }
                    if (list.size() == 0) continue;
                    ondemand.add(o("tipoRaw", "titulo", "id", "categoria" + str(cat, "idcategoria"), "idcategoria", str(cat, "idcategoria"), "nome", str(cat, "nome")));
                    ondemand.addAll(list);
                }
                JsonArray recent = trends(u, id, "");
                List<JsonElement> byDate = new ArrayList<>();
                recent.forEach(byDate::add);
                byDate.sort((x, y) -> str(y.getAsJsonObject(), "data_log").compareTo(str(x.getAsJsonObject(), "data_log")));
                ok(c, o("data", o("cover", str(canal, "cover"), "isSubscribe", subscribed(u, id), "liveUrl", str(canal, "liveUrl"),
                        "nome", str(canal, "nome"), "proximosEventos", events(u, id, ""), "maisVisto", recent,
                        "tendencias", arrOf(byDate.toArray()), "ondemand", ondemand)));
            }
        });
        s.route("/App/api/filterViewCategoria/", c -> {
            synchronized (AppBackend.class) {
                String[] a = seg(c, "/App/api/filterViewCategoria/");
                JsonObject u = user(a[0]);
                JsonArray list = new JsonArray();
                for (JsonElement t : trends(u, a.length > 1 ? a[1] : "", "")) {
                    JsonObject x = t.getAsJsonObject();
                    String cat = str(find("ondemand", "id", str(x, "id")), "idcategoria");
                    if (a.length > 2 && !a[2].equalsIgnoreCase("todos") && !a[2].equals(cat)) continue;
                    x.addProperty("totalView", str(x, "total"));
                    x.addProperty("ondemandSubscribe", x.get("isOndemandSubscribe").getAsBoolean());
                    list.add(x);
                }
                ok(c, o("data", list));
            }
        });
        s.route("/app/api/channelDataGuide/", c -> {
            JsonArray canais = new JsonArray(), dias = new JsonArray();
            for (JsonElement e : arr(db, "canais")) canais.add(pick(e.getAsJsonObject(), "idcanal", "nome"));
            for (JsonElement e : arr(db, "guia")) {
                JsonObject d = o("data", str(e.getAsJsonObject(), "data"));
                if (!dias.contains(d)) dias.add(d);
            }
            ok(c, o("data", o("listaCanal", canais, "data", dias)));
        });
        s.route("/app/api/guideList/", c -> {
            String[] a = seg(c, "/app/api/guideList/");
            String[] d = (a.length > 1 ? a[1] : "").split("-");
            String day = d.length == 3 ? String.format("%s-%02d-%02d", d[0], toInt(d[1]), toInt(d[2])) : "";
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(db, "guia")) {
                JsonObject g = e.getAsJsonObject();
                if (!str(g, "data").equals(day) || !a[0].equalsIgnoreCase("todos") && !str(g, "idcanal").equals(a[0])) continue;
                JsonObject x = pick(g, "hora", "descricao", "subdescricao");
                x.addProperty("icon", str(find("canais", "idcanal", str(g, "idcanal")), "icon_tv"));
                list.add(x);
            }
            ok(c, o("data", list));
        });
        // Comments of a live channel or pay-per-view event, kept per content id with their age in minutes
        s.route("/app/api/comentarios/", c -> {
            String id = seg(c, "/app/api/comentarios/")[0];
            JsonArray list = new JsonArray();
            JsonElement kept = db.getAsJsonObject("comentarios").get(id);
            if (kept != null) for (JsonElement e : kept.getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                x.addProperty("idconteudo", id);
                x.addProperty("data_log", java.time.LocalDateTime.now().minusMinutes(x.remove("minutos").getAsLong()).format(AppBackend.TIME));
                list.add(x);
            }
            ok(c, o("data", list));
        });
        s.route("/App/api/myTvSubscriptionPlan/", c -> {
            String id = seg(c, "/App/api/myTvSubscriptionPlan/")[0];
            JsonObject canal = find("canais", "idcanal", id);
            if (canal == null) { ok(c, o("data", "Canal inexistente")); return; }
            JsonObject d = o("description", str(canal, "descricao"));
            for (JsonElement e : arr(db, "planos")) {
                JsonObject p = e.getAsJsonObject();
                String dias = str(p, "num_dia"), nome = dias.equals("1") ? "Diario" : dias.equals("7") ? "Semanal" : "Mensal";
                if (!str(p, "idcanal").equals(id)) continue;
                d.addProperty("preco" + nome, str(p, "preco"));
                d.addProperty("id_subs_has_plano" + nome, str(p, "id_subs_has_plano"));
            }
            ok(c, o("data", d));
        });
        s.route("/app/api/canalSubscribed/", c -> {
            synchronized (AppBackend.class) {
                JsonObject u = user(seg(c, "/app/api/canalSubscribed/")[0]);
                JsonArray list = new JsonArray();
                if (u != null) for (JsonElement e : arr(u, "subscricoes")) {
                    JsonObject sub = e.getAsJsonObject(), canal = find("canais", "idcanal", str(sub, "idcanal"));
                    if (str(sub, "dataFim").compareTo(LocalDate.now().toString()) < 0) continue;
                    JsonObject x = pick(canal, "idcanal", "nome", "nomeCategoria", "icon_tv");
                    x.addProperty("preco", str(sub, "preco"));
                    x.addProperty("plano", str(find("planos", "id_subs_has_plano", str(sub, "id_subs_has_plano")), "nome"));
                    x.addProperty("dataFim", str(sub, "dataFim"));
                    list.add(x);
                }
                ok(c, o("data", list));
            }
        });
    }

    private static void subscribe(JsonObject u, JsonObject plano) {
        arr(u, "subscricoes").add(o("idcanal", str(plano, "idcanal"), "id_subs_has_plano", str(plano, "id_subs_has_plano"),
                "preco", str(plano, "preco"), "dataFim", LocalDate.now().plusDays(toInt(str(plano, "num_dia"))).toString()));
    }

    private static JsonObject activeSub(JsonObject u, String idcanal) {
        if (u == null) return null;
        for (JsonElement e : arr(u, "subscricoes")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "idcanal").equals(idcanal) && str(s, "dataFim").compareTo(LocalDate.now().toString()) >= 0) return s;
        }
        return null;
    }

    private static boolean subscribed(JsonObject u, String idcanal) {
        return activeSub(u, idcanal) != null;
    }

    /** The subscription code of the user's plan on a channel ("0" for none). */
    private static String code(JsonObject u, String idcanal) {
        JsonObject s = activeSub(u, idcanal);
        return s == null ? "0" : str(find("planos", "id_subs_has_plano", str(s, "id_subs_has_plano")), "codigo");
    }

    private static boolean owns(JsonObject u, String id) {
        return u != null && arr(u, "conteudos").contains(new com.google.gson.JsonPrimitive(id));
    }

    private static JsonObject canal(JsonObject k, JsonObject u) {
        JsonObject x = pick(k, "idcanal", "nome", "nomeCategoria", "icon_tv", "cover", "vinth", "descricao");
        JsonObject s = activeSub(u, str(k, "idcanal"));
        x.addProperty("isSubscribe", s != null);
        x.addProperty("nomeSub", s == null ? "" : str(find("planos", "id_subs_has_plano", str(s, "id_subs_has_plano")), "nome"));
        return x;
    }

    /** Pay-per-view or on-demand items of a channel, as getCanalInfo gives them. */
    private static JsonArray items(String list, String idcanal, JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonElement e : filter(list, x -> str(x, "canal_idcanal").equals(idcanal))) {
            JsonObject x = e.getAsJsonObject();
            x.addProperty("isSubscribe", owns(u, str(x, "id")));
            a.add(x);
        }
        return a;
    }

    private static JsonArray events(JsonObject u, String idcanal, String q) {
        JsonArray a = new JsonArray();
        for (JsonElement e : filter("payperview", x -> str(x, "isEnded").equals("0") && (idcanal == null || str(x, "canal_idcanal").equals(idcanal))
                && str(x, "titulo").toLowerCase().contains(q))) {
            JsonObject x = e.getAsJsonObject();
            x.addProperty("isSubscribe", owns(u, str(x, "id")));
            a.add(x);
        }
        return a;
    }

    /** On-demand items, most viewed first, as Tendencia. */
    private static JsonArray trends(JsonObject u, String idcanal, String q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : filter("ondemand", x -> (idcanal == null || str(x, "canal_idcanal").equals(idcanal)) && str(x, "titulo").toLowerCase().contains(q))) {
            JsonObject x = e.getAsJsonObject();
            JsonObject t = pick(x, "id", "titulo", "descricao", "imagem", "link", "preco", "nomeCategoria", "data_log", "canal_idcanal");
            t.addProperty("idcanal", str(x, "canal_idcanal"));
            t.addProperty("total", str(x, "totalView"));
            t.addProperty("isSubscribe", subscribed(u, str(x, "canal_idcanal")));
            t.addProperty("isOndemandSubscribe", owns(u, str(x, "id")));
            l.add(t);
        }
        l.sort((x, y) -> toInt(str(y, "total")) - toInt(str(x, "total")));
        return arrOf(l.toArray());
    }

    private static JsonObject content(String id) {
        JsonObject x = find("payperview", "id", id);
        return x != null ? x : find("ondemand", "id", id);
    }

    static JsonObject find(String list, String key, String value) {
        for (JsonElement e : arr(db, list)) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Copies of the items of a list that pass the test. */
    private static JsonArray filter(String list, java.util.function.Predicate<JsonObject> test) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(db, list)) if (test.test(e.getAsJsonObject())) a.add(e.deepCopy());
        return a;
    }
}
