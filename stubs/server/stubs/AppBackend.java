// Stand-in for the App back end (stubs/): registers its routes on the StubServer.
// State is loaded from stubs/data/app.json and kept in memory; accounts, numbers, payments,
// services, usage and the Util access/revenue/top-up records are here, content and TV in AppContent.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class AppBackend {
    static JsonObject db;
    private static final Map<String, String> sent = new LinkedHashMap<>();
    private static final Random random = new Random();
    static final byte[] PNG = png();

    /** The last SMS code, activation token or new password sent to a number or email. */
    public static synchronized String lastSent(String to) {
        return sent.get(to.contains("@") ? to.toLowerCase() : n(to));
    }

    /** The records kept: "gestaoAcesso", "gestaoReceita", "gestaoRecarga" (Util), "login", "tokens". */
    public static synchronized JsonArray records(String kind) {
        return arr(obj(db, "registos"), kind).deepCopy();
    }

    static void register(StubServer s) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("stubs.appData", "stubs/data/app.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        accounts(s);
        numbers(s);
        payments(s);
        services(s);
        usage(s);
        for (String kind : new String[]{"gestaoAcesso", "gestaoReceita", "gestaoRecarga"}) {
            s.route("/MyUnitel/apitest/" + kind, c -> {
                synchronized (AppBackend.class) {
                    JsonObject r = new JsonObject();
                    c.form.forEach(r::addProperty);
                    r.addProperty("data", now());
                    arr(obj(db, "registos"), kind).add(r);
                }
                ok(c, o("code", "1"));
            });
        }
        for (String p : new String[]{"/backend/", "/app/backend/", "/unitel/backend/", "/site/backend/", "/media/backend/",
                "/portal/backend/", "/api/backend/", "/operator/backend/", "/app/api/backend/"}) {
            s.route(p, c -> c.send(200, "image/png", PNG));
        }
        s.route("/store/apps/details", c -> c.text(200, "text/html", "<html><body><div itemprop=\"softwareVersion\">"
                + db.get("versaoApp").getAsString() + "</div></body></html>"));
        AppContent.register(s);
    }

    // ---- accounts: S1-S10, activation email, password recovery page ----

    private static void accounts(StubServer s) {
        s.route("/MyUnitel/api/user/login", c -> {
            synchronized (AppBackend.class) {
                JsonObject u = login(c.param("email"));
                if (u == null || !str(u, "password").equals(c.param("password"))) ok(c, o("data", "Password errada"));
                else ok(c, o("data", arrOf(userJson(u))));
            }
        });
        s.route("/portal/api/sincronizacao/user/", c -> {
            synchronized (AppBackend.class) {
                JsonObject u = user(seg(c, "/portal/api/sincronizacao/user/")[0]);
                ok(c, o("data", u == null ? new JsonArray() : arrOf(userJson(u))));
            }
        });
        s.route("/MyUnitel/api/createUser", c -> {
            synchronized (AppBackend.class) {
                String email = c.param("email");
                if (email == null || email.isEmpty() || login(email) != null) { ok(c, o("data", "User existente")); return; }
                JsonObject u = newUser(c, email, "");
                ok(c, o("data", o("iduser", str(u, "idutilizador"), "nome", str(u, "nome"), "sexo", str(u, "sexo"),
                        "dt_nasc", str(u, "data_nascemento"), "email", email)));
            }
        });
        s.route("/app/api/registerUserByNumero", c -> {
            synchronized (AppBackend.class) {
                String numero = n(c.param("numero"));
                if (login(numero) != null || owner(numero) != null) { ok(c, o("data", "User existente")); return; }
                JsonObject u = newUser(c, "", numero);
                if ("true".equals(c.param("isFromUnitel"))) {
                    arr(u, "produto").add(o("produto", numero, "tipo", "Telemovel", "isPrincipal", "1"));
                    number(numero);
                }
                ok(c, o("data", o("iduser", str(u, "idutilizador"), "nome", str(u, "nome"), "sexo", str(u, "sexo"),
                        "dt_nasc", str(u, "data_nascemento"), "email", "", "numero_login", numero)));
            }
        });
        s.route("/app/api/ativationUserContent", c -> {
            synchronized (AppBackend.class) {
                String email = String.valueOf(c.param("email_numero")).toLowerCase();
                if (login(email) != null) { ok(c, o("status", "409", "data", "Este email já está registado")); return; }
                String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                obj(db, "ativacoes").add(email, o("token", token, "ativado", false));
                sent.put(email, token);
                ok(c, o("status", "200", "data", "Enviámos um email de ativação para " + email));
            }
        });
        s.route("/app/api/confirmEmail", c -> {
            synchronized (AppBackend.class) {
                JsonObject a = obj(obj(db, "ativacoes"), String.valueOf(c.param("email")).toLowerCase());
                boolean good = a.has("token") && str(a, "token").equals(c.param("token"));
                if (good) a.addProperty("ativado", true);
                c.text(good ? 200 : 404, "text/html", page(good ? "Email ativado. Volte à aplicação para concluir o registo."
                        : "Ligação de ativação inválida."));
            }
        });
        s.route("/app/api/loopCheckEmailAtivation", c -> {
            synchronized (AppBackend.class) {
                JsonObject a = obj(obj(db, "ativacoes"), String.valueOf(c.param("email")).toLowerCase());
                ok(c, o("data", a.has("ativado") && a.get("ativado").getAsBoolean() ? "Ativated" : "Pendente"));
            }
        });
        s.route("/app/api/user/changepass", c -> {
            synchronized (AppBackend.class) {
                JsonObject u = user(c.param("iduser"));
                if (u == null) ok(c, o("data", "Utilizador inexistente"));
                else if (!str(u, "password").equals(c.param("passwordOld"))) ok(c, o("data", "Password não coencidem"));
                else { u.addProperty("password", c.param("passwordNew")); ok(c, o("data", "Sucesso")); }
            }
        });
        s.route("/MyUnitel/api/changeuserinfo", c -> {
            synchronized (AppBackend.class) {
                JsonObject u = user(c.param("iduser"));
                if (u == null) { ok(c, o("data", "Utilizador inexistente")); return; }
                u.addProperty("nome", c.param("nome"));
                u.addProperty("sexo", c.param("sexo"));
                u.addProperty("data_nascemento", date(c.param("dt_nasc")));
                u.addProperty("contacto", c.param("contacto"));
                ok(c, o("data", "Sucesso"));
            }
        });
        s.route("/MyUnitel/api/IOSupload/couverIOS/", c -> {
            synchronized (AppBackend.class) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"iduser\"\\r\\n(?:.*\\r\\n)*?\\r\\n(.*)\\r\\n").matcher(c.body);
                JsonObject u = m.find() ? user(m.group(1)) : null;
                if (u == null) { ok(c, o("data", "Utilizador inexistente")); return; }
                u.addProperty("foto", "uploads/couver" + str(u, "idutilizador") + "_" + seq() + ".jpg");
                ok(c, o("data", str(u, "foto")));
            }
        });
        s.route("/MyUnitel/api/dash/control/login", c -> {
            synchronized (AppBackend.class) {
                arr(obj(db, "registos"), "login").add(o("iduser", c.param("iduser"), "data", now()));
            }
            ok(c, o("data", "Sucesso"));
        });
        s.route("/MyUnitel/api/notificationTokenRegister", c -> {
            synchronized (AppBackend.class) {
                JsonObject u = user(c.param("iduser"));
                if (u != null) u.addProperty("token", c.param("tokem"));
                arr(obj(db, "registos"), "tokens").add(o("iduser", c.param("iduser"), "tokem", c.param("tokem"), "device", c.param("device")));
            }
            ok(c, o("data", "Sucesso"));
        });
        s.route("/MyUnitel/apitest/getListPopup", c -> ok(c, o("data", db.get("popups"))));
        s.route("/recover_password/index.php", c -> {
            synchronized (AppBackend.class) {
                String email = c.param("email");
                if (email == null) {
                    c.text(200, "text/html", page("Recuperar palavra-passe</p><form method=\"post\"><input name=\"email\" type=\"email\">"
                            + "<button>Enviar</button></form><p>"));
                    return;
                }
                JsonObject u = login(email);
                if (u != null && !str(u, "email").isEmpty()) {
                    String nova = String.format("%08d", random.nextInt(100000000));
                    u.addProperty("password", nova);
                    sent.put(str(u, "email").toLowerCase(), nova);
                }
                c.text(200, "text/html", page(u == null ? "Email não registado." : "Enviámos uma nova palavra-passe para o seu email."));
            }
        });
    }

    private static JsonObject newUser(StubServer.Call c, String email, String numero) {
        JsonObject u = o("idutilizador", seq(), "nome", c.param("nome"), "sexo", c.param("sexo"), "data_nascemento", date(c.param("dt_nas")),
                "email", email, "password", c.param("pass"), "foto", "", "contacto", c.param("contacto"), "numero_gestao_tv", "0",
                "numero_login", numero, "produto", new JsonArray(), "conteudos", new JsonArray(), "subscricoes", new JsonArray());
        arr(db, "users").add(u);
        return u;
    }

    private static JsonObject userJson(JsonObject u) {
        JsonObject j = new JsonObject();
        for (String k : new String[]{"idutilizador", "nome", "sexo", "data_nascemento", "email", "foto", "contacto", "numero_gestao_tv", "produto"}) {
            j.add(k, u.get(k));
        }
        return j;
    }

    // ---- numbers: validators, SMS codes, adding a number ----

    private static void numbers(StubServer s) {
        for (String p : new String[]{"/MDW_UNITEL_UCC/Unitel/OperationService/Validator/", "/MDW_UCC/OperationService/Validator/"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    String numero = n(seg(c, p)[0]);
                    ok(c, num(numero) != null ? o("ResultCode", 1, "ResultDesc", "OK")
                            : o("ResultCode", 0, "ResultDesc", "O número " + numero + " não é elegível"));
                }
            });
        }
        for (String p : new String[]{"/MDW_UCC/TokenSMS/CodeGenerate/", "/MDW_UCC/Operator/TokenSMS/CodeGenerate/",
                "/MDW_UNITEL_UCC/Unitel/TokenSMS/CodeGenerate/"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    sms(seg(c, p)[0]);
                }
                ok(c, o("Code", 1));
            });
        }
        for (String p : new String[]{"/MDW_UCC/TokenSMS/CodeValidate/", "/MDW_UCC/Operator/TokenSMS/CodeValidate/",
                "/MDW_UNITEL_UCC/Unitel/TokenSMS/CodeValidate/"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    String[] a = seg(c, p);
                    boolean good = a.length > 1 && a[1].equals(sent.get(n(a[0])));
                    if (good) sent.remove(n(a[0]));
                    ok(c, o("Code", good ? 1 : 0));
                }
            });
        }
        s.route("/MyApp/api/newC_validacaoNumero", c -> {
            synchronized (AppBackend.class) {
                String numero = n(c.param("produtos"));
                if (user(c.param("iduser")) == null) ok(c, o("status", "400", "data", "Utilizador inexistente"));
                else if (num(numero) == null) ok(c, o("status", "400", "data", "Número inválido"));
                else if (owner(numero) != null) ok(c, o("status", "400", "data", "Número já associado"));
                else ok(c, o("status", "200", "data", sms(numero)));
            }
        });
        s.route("/MyApp/api/adiconarUtilizadorProduto", c -> {
            synchronized (AppBackend.class) {
                JsonObject u = user(c.param("iduser"));
                String numero = n(c.param("produtos"));
                if (u == null || num(numero) == null) ok(c, o("status", "400", "data", "Número inválido"));
                else if (owner(numero) != null) ok(c, o("status", "400", "data", "Número já associado"));
                else if (!sent.containsKey(numero)) ok(c, o("status", "400", "data", "Número não validado"));
                else {
                    sent.remove(numero);
                    arr(u, "produto").add(o("produto", numero, "tipo", c.param("tipo"), "isPrincipal", c.param("isPrincipal")));
                    ok(c, o("status", "200", "data", "Número adicionado"));
                }
            }
        });
    }

    static String sms(String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        sent.put(n(to), code);
        return code;
    }

    // ---- payments: card top-up, activation, invoices, receipts, payment page ----

    private static void payments(StubServer s) {
        s.route("/MDW_UCC/RecargaEBonus/recarga/", c -> {
            synchronized (AppBackend.class) {
                String[] a = seg(c, "/MDW_UCC/RecargaEBonus/recarga/");
                JsonObject nr = a.length > 6 ? num(a[6]) : null;
                int valor = a.length > 1 ? toInt(a[1]) : 0;
                if (nr == null || valor <= 0) ok(c, o("Code", "500", "responseDesc", "Número ou montante inválido"));
                else if (!card(a[0], a[3], a[4], a[5])) ok(c, o("Code", "500", "responseDesc", "Dados do cartão inválidos"));
                else {
                    add(nr, "saldo", valor);
                    ok(c, o("Code", "200", "responseDesc", "Carregamento de " + valor + " CVE efectuado",
                            "DocumentId", op(nr, n(a[6]), true, "Recarga", valor)));
                }
            }
        });
        for (String p : new String[]{"/MDW_UCC/OperationService/Ativacao/", "/MDW_UCC/Operator/OperationService/Ativacao/",
                "/MDW_UNITEL_UCC/Unitel/Ativacao/"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    String[] a = seg(c, p);
                    if (a.length < 11) { ok(c, o("code", "0", "descricao", "Pedido inválido")); return; }
                    // Activar_servico sends one segment more ("0") after "101" than the dialogs and Pagamento
                    int k = a.length - 11;
                    ok(c, activateBy(n(a[0]), a[2], a[4 + k], a[5 + k], a[7 + k], a[8 + k], a[9 + k], a[10 + k]));
                }
            });
        }
        s.route("/MDW_UCC/PagamentoFatura/fatura/", c -> {
            synchronized (AppBackend.class) {
                String[] a = seg(c, "/MDW_UCC/PagamentoFatura/fatura/");
                JsonObject f = null;
                for (JsonElement e : arr(db, "faturas")) {
                    JsonObject x = e.getAsJsonObject();
                    if (a.length > 8 && str(x, "referencia").equals(a[7]) && str(x, "entidade").equals(a[8])) f = x;
                }
                if (f == null) ok(c, o("Code", 0, "responseDesc", "Referência ou entidade inexistente"));
                else if (f.get("paga").getAsBoolean()) ok(c, o("Code", 0, "responseDesc", "Esta fatura já foi paga"));
                else if (toInt(a[1]) != toInt(str(f, "valor"))) ok(c, o("Code", 0, "responseDesc", "O montante deve ser " + str(f, "valor") + " CVE"));
                else if (!card(a[0], a[3], a[4], a[5])) ok(c, o("Code", 0, "responseDesc", "Dados do cartão inválidos"));
                else {
                    f.addProperty("paga", true);
                    String numero = n(a[6]);
                    JsonObject nr = num(numero);
                    String doc = op(nr == null ? new JsonObject() : nr, numero, false, str(f, "descricao"), toInt(a[1]));
                    f.addProperty("documento", doc);
                    ok(c, o("Code", 1, "responseDesc", "Fatura paga", "DocumentId", doc));
                }
            }
        });
        for (String p : new String[]{"/MDW_UCC/PagamentoFatura/GetDoc/", "/MDW_UCC/PagamentoFatura/GetDocFat/",
                "/MDW/Portal/PagamentoFatura/GetDoc/", "/MDW_UCC/Operator/PagamentoFatura/GetDoc/"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    JsonObject d = doc(seg(c, p)[0]);
                    if (d == null) ok(c, o("Code", "0", "ContentDoc", ""));
                    else ok(c, o("ContentDoc", Base64.getEncoder().encodeToString(pdf("Recibo " + str(d, "Id"),
                            str(d, "OpName"), "Número: " + str(d, "Numero"), "Data: " + str(d, "Doc_Date") + " " + str(d, "HOutTime"),
                            "Total: " + str(d, "Total_Doc") + " CVE"))));
                }
            });
        }
        s.route("/api/PagamentoFatura/ListEntityCode/", c -> ok(c, o("ListEntityCode", db.get("entidades"))));
        s.route("/home/setpaymentinfo", c -> {
            synchronized (AppBackend.class) {
                if (c.method.equals("GET")) {
                    StringBuilder f = new StringBuilder("<form method=\"post\">");
                    c.query.forEach((k, v) -> f.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(v).append("\">"));
                    f.append("Cartão <input name=\"nCard\"> CVV <input name=\"cvv\"> Mês <input name=\"dateMonth\"> Ano <input name=\"dateYear\">"
                            + "<button>Pagar</button></form>");
                    c.text(200, "text/html", page("Pagamento de " + c.param("Price") + " CVE" + ("1020".equals(c.param("OperationCode"))
                            ? " da referência " + c.param("RefPag") : " para o número " + c.param("Numero")) + "</p>" + f + "<p>"));
                    return;
                }
                c.text(200, "text/html", page(payPage(c)));
            }
        });
    }

    private static String payPage(StubServer.Call c) {
        if (!card(c.param("nCard"), c.param("cvv"), c.param("dateMonth"), c.param("dateYear"))) return "Dados do cartão inválidos.";
        String numero = n(String.valueOf(c.param("Numero")));
        int price = toInt(c.param("Price"));
        String code = String.valueOf(c.param("OperationCode"));
        if (code.equals("1008")) {
            JsonObject nr = num(numero);
            if (nr == null || price <= 0) return "Número ou montante inválido.";
            add(nr, "saldo", price);
            return "Carregamento efetuado. Recibo " + op(nr, numero, true, "Recarga", price) + ".";
        }
        if (code.equals("1020")) {
            for (JsonElement e : arr(db, "faturas")) {
                JsonObject f = e.getAsJsonObject();
                if (str(f, "referencia").equals(c.param("RefPag")) && str(f, "entidade").equals(c.param("EntityPag"))) {
                    if (f.get("paga").getAsBoolean()) return "Esta fatura já foi paga.";
                    if (price != toInt(str(f, "valor"))) return "O montante deve ser " + str(f, "valor") + " CVE.";
                    f.addProperty("paga", true);
                    f.addProperty("documento", op(new JsonObject(), numero, false, str(f, "descricao"), price));
                    return "Fatura paga. Recibo " + str(f, "documento") + ".";
                }
            }
            return "Referência ou entidade inexistente.";
        }
        JsonObject r = activateBy(numero, c.param("BotId"), c.param("nCard"), String.valueOf(price), c.param("cvv"),
                c.param("dateMonth"), c.param("dateYear"), c.param("Points"));
        return str(r, "descricao") + ".";
    }

    private static JsonObject activateBy(String numero, String id, String cardNr, String valor, String cvv, String mm, String yy, String tipo) {
        JsonObject nr = num(numero), sub = sub(id);
        if (nr == null || sub == null) return o("code", "0", "descricao", "Número ou serviço inválido");
        int price = toInt(valor), pontos = "2".equals(tipo) || "3".equals(tipo) ? toInt(str(sub, "pontos")) : 0;
        boolean byCard = card(cardNr, cvv, mm, yy);
        if (!byCard && cardNr != null && cardNr.matches("\\d+")) return o("code", "0", "descricao", "Dados do cartão inválidos");
        if (nr.get("pontos").getAsInt() < pontos) return o("code", "0", "descricao", "Pontos insuficientes");
        boolean bySaldo = !byCard && !"3".equals(tipo);
        if (bySaldo && nr.get("saldo").getAsInt() < price) return o("code", "0", "descricao", "Saldo insuficiente");
        add(nr, "pontos", -pontos);
        if (bySaldo) add(nr, "saldo", -price);
        activate(nr, sub, new JsonArray());
        return o("code", "1", "descricao", "Serviço " + str(sub, "titulo") + " ativado com sucesso",
                "DocumentId", op(nr, numero, false, "Ativação " + str(sub, "titulo"), price));
    }

    // ---- services: catalogue, sub-services, tariffs, top-up screen, checks, activations, points trade ----

    private static void services(StubServer s) {
        s.route("/MDW/GetEcra/Servicos/", c -> {
            JsonArray items = arrOf(o("classificacaoServico", "Serviços"));
            JsonArray cats = new JsonArray();
            for (JsonElement e : arr(db, "servicos")) {
                JsonObject v = e.getAsJsonObject();
                items.add(pick(v, "id", "titulo", "descricao", "imgurl", "tipoAccao", "categoria", "banner"));
                JsonObject cat = o("titulo", str(v, "categoria"));
                if (!cats.contains(cat)) cats.add(cat);
            }
            ok(c, body(block("Servico Acesso Rápido", quick()), block("Activacao Servico", items),
                    block("Activacao Servico Catgorias", cats)));
        });
        s.route("/MDW_UCC/Api/GetEcra/Sub Servicos/", c -> {
            JsonArray content = new JsonArray();
            for (JsonElement e : arr(db, "servicos")) {
                JsonObject v = e.getAsJsonObject();
                if (!str(v, "id").equals(seg(c, "/MDW_UCC/Api/GetEcra/Sub Servicos/")[1])) continue;
                for (JsonElement x : arr(v, "subservicos")) {
                    JsonArray comp = arrOf(subJson(x.getAsJsonObject()));
                    comp.addAll(arr(x.getAsJsonObject(), "params"));
                    content.add(block("Activacao SubServico", comp));
                }
            }
            ok(c, o("BODY", o("CONTENT", content)));
        });
        s.route("/app/api/grupo/gettarifarios", c -> {
            JsonObject data = o("Pré-Pago", new JsonArray(), "Pós-Pago", new JsonArray());
            for (JsonElement e : arr(db, "tarifarios")) arr(data, str(e.getAsJsonObject(), "tipo_pagamento")).add(e);
            ok(c, o("data", data));
        });
        s.route("/app/api/grupo/gettarifas/", c -> ok(c, o("data", str(AppContent.find("tarifarios", "idtarifario",
                seg(c, "/app/api/grupo/gettarifas/")[0]), "tarifas"))));
        s.route("/app/api/grupo/getfaqs/", c -> {
            JsonObject t = AppContent.find("tarifarios", "idtarifario", seg(c, "/app/api/grupo/getfaqs/")[0]);
            ok(c, o("data", t == null ? new JsonArray() : arr(t, "faqs")));
        });
        s.route("/MDW_UCC/App/GetEcra/Recarga/", c -> {
            JsonArray tiles = new JsonArray();
            for (JsonElement e : arr(db, "recargas")) {
                String v = e.getAsString();
                tiles.add(o("id", v, "valor", v, "preco", v + " CVE", "imgurl", "recargas/" + v + ".png", "titulo", v + "$",
                        "descricao", "Carregue " + v + " CVE", "tipoAtivacao", "saldo"));
            }
            tiles.add(o("id", "0", "valor", "Outro Montante", "preco", "", "imgurl", "recargas/outro.png", "titulo", "Outro montante", "descricao", "",
                    "tipoAtivacao", "saldo"));
            JsonArray promos = new JsonArray();
            for (JsonElement e : arr(db, "promoRecarga")) {
                JsonObject x = sub(e.getAsString()), j = subJson(x);
                j.add("params", x.get("params"));
                j.addProperty("valor", str(x, "valor"));
                promos.add(j);
            }
            ok(c, o("BODY", o("CONTENT", arrOf(o("TIPOCONTENT", "Recarga e Promocao", "TITULO", "Carregar saldo", "COMPONENT", tiles),
                    o("TIPOCONTENT", "Activacao e Recarga", "TITULO", "Promoções", "COMPONENT", promos)))));
        });
        for (String p : new String[]{"/MDW_UNITEL_UCC/Unitel/OperationService/Consulta/", "/MDW_UCC/Operator/OperationService/Consulta/",
                "/middleware/OperationService/Consulta/"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    String[] a = seg(c, p);
                    JsonObject nr = num(a[0]), sub = a.length > 1 ? sub(a[1]) : null;
                    if (nr == null || sub == null) { ok(c, o("descricao", "Número ou serviço inválido")); return; }
                    if (!str(sub, "subservicoComMembros").equals("1") && active(nr, str(sub, "id")) != null) {
                        ok(c, o("descricao", "O serviço " + str(sub, "titulo") + " já está ativo neste número")); return;
                    }
                    int saldo = nr.get("saldo").getAsInt(), pontos = nr.get("pontos").getAsInt();
                    int preco = toInt(str(sub, "preco")), campanha = toInt(str(sub, "precoCampanha")), troca = toInt(str(sub, "pontos"));
                    ok(c, o("ValorACobrar", str(sub, "preco"), "Preco", str(sub, "preco"), "PrecoCampanha", str(sub, "precoCampanha"),
                            "SaldoValor", String.valueOf(saldo), "ValPontoCliente", pontos, "ValPontoTroca", str(sub, "pontos"),
                            "Cartao", 1, "Saldo", saldo >= preco ? 1 : 0, "PontoCartao", pontos >= troca ? 1 : 0,
                            "PontoSaldo", pontos >= troca && saldo >= campanha ? 1 : 0));
                }
            });
        }
        for (String p : new String[]{"/MDW_UNITEL_UCC/Unitel/ActivarServico/", "/MDW_UCC/Api/ActivarServico/", "/MDW_UCC/Operator/ActivarServico/"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    String[] a = seg(c, p);
                    ok(c, a.length < 4 ? o("code", "0", "descricao", "Pedido inválido") : activateAll(a[0], n(a[1]), a[2], a[3]));
                }
            });
        }
        s.route("/MDW_UNITEL_UCC/Unitel/ConsultarServico/Grupo/", c -> {
            synchronized (AppBackend.class) {
                String[] a = seg(c, "/MDW_UNITEL_UCC/Unitel/ConsultarServico/Grupo/");
                JsonObject nr = num(a[0]);
                JsonArray m = nr == null || a.length < 2 ? new JsonArray() : arr(obj(nr, "grupos"), a[1]);
                StringBuilder b = new StringBuilder();
                for (JsonElement e : m) b.append(b.length() > 0 ? "," : "").append(e.getAsString());
                ok(c, o("membros", b.toString()));
            }
        });
        s.route("/MDW_UNITEL_UCC/Unitel/PontosParceiro/Troca/", c -> {
            synchronized (AppBackend.class) {
                String[] a = seg(c, "/MDW_UNITEL_UCC/Unitel/PontosParceiro/Troca/");
                JsonObject nr = num(a[0]), parceiro = a.length > 3 ? AppContent.find("parceiros", "idparceiro", a[1]) : null;
                int preco = a.length > 3 ? toInt(a[2].replace(",", ".").split("\\.")[0]) : 0;
                int pontos = preco - preco * (a.length > 3 ? toInt(a[3]) : 0) / 100;
                if (nr == null || parceiro == null || preco <= 0) ok(c, o("code", "1", "descricao", "Dados da troca inválidos"));
                else if (nr.get("pontos").getAsInt() < pontos) ok(c, o("code", "1", "descricao", "Pontos insuficientes: precisa de " + pontos + " pontos"));
                else {
                    add(nr, "pontos", -pontos);
                    op(nr, n(a[0]), false, "Troca de pontos em " + str(parceiro, "nome"), 0);
                    ok(c, o("code", "0", "descricao", "Troca efetuada: " + pontos + " pontos descontados"));
                }
            }
        });
    }

    private static JsonObject activateAll(String mode, String numero, String params, String id) {
        JsonObject nr = num(numero), sub = sub(id);
        if (nr == null || sub == null) return o("code", "0", "descricao", "Número ou serviço inválido");
        JsonArray members = new JsonArray();
        for (String p : params.split("-p-")) {
            int i = p.indexOf("_s_");
            String v = i < 0 ? "" : n(p.substring(i + 3));
            if (v.matches("\\d{7}") && !v.equals(numero)) members.add(v);
        }
        boolean group = str(sub, "subservicoComMembros").equals("1");
        if (mode.equals("AddMembro")) {
            if (active(nr, id) == null) return o("code", "0", "descricao", "O serviço " + str(sub, "titulo") + " não está ativo");
            if (members.size() == 0) return o("code", "0", "descricao", "Indique um número válido");
            for (JsonElement m : members) if (!arr(obj(nr, "grupos"), id).contains(m)) arr(obj(nr, "grupos"), id).add(m);
            return o("code", "1", "descricao", "Membro adicionado com sucesso");
        }
        if (group && members.size() == 0) return o("code", "0", "descricao", "Indique pelo menos um membro");
        int price = toInt(str(sub, "preco"));
        if (nr.get("saldo").getAsInt() < price) return o("code", "0", "descricao", "Saldo insuficiente para ativar " + str(sub, "titulo"));
        add(nr, "saldo", -price);
        activate(nr, sub, members);
        op(nr, numero, false, "Ativação " + str(sub, "titulo"), price);
        return o("code", "1", "descricao", "Serviço " + str(sub, "titulo") + " ativado com sucesso");
    }

    private static void activate(JsonObject nr, JsonObject sub, JsonArray members) {
        String id = str(sub, "id");
        JsonObject a = active(nr, id);
        if (a == null) arr(nr, "ativos").add(a = o("id", id, "inicio", now()));
        a.addProperty("fim", LocalDateTime.now().plusDays(sub.get("dias").getAsInt()).format(TIME));
        if (str(sub, "subservicoComMembros").equals("1")) {
            JsonArray g = arr(obj(nr, "grupos"), id);
            for (JsonElement m : members) if (!g.contains(m)) g.add(m);
        }
    }

    static JsonObject active(JsonObject nr, String id) {
        for (JsonElement e : arr(nr, "ativos")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject sub(String id) {
        for (JsonElement e : arr(db, "servicos")) {
            for (JsonElement x : arr(e.getAsJsonObject(), "subservicos")) if (str(x.getAsJsonObject(), "id").equals(id)) return x.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject subJson(JsonObject x) {
        return pick(x, "id", "titulo", "descricao", "preco", "imgurl", "tipoAccao", "subservicoComMembros", "nomeEntidade");
    }

    static JsonArray quick() {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(db, "acessoRapido")) {
            JsonObject j = subJson(sub(e.getAsString()));
            j.addProperty("typeParam", "");
            j.addProperty("paramObrigatorio", "");
            a.add(j);
        }
        return a;
    }

    // ---- usage: home, profile, receipts, consumption history ----

    private static void usage(StubServer s) {
        s.route("/MDW_UCC/Operator/GetEcra/Home/", c -> {
            synchronized (AppBackend.class) {
                String numero = seg(c, "/MDW_UCC/Operator/GetEcra/Home/")[0];
                JsonObject nr = num(numero);
                JsonArray content = new JsonArray();
                JsonObject r = new JsonObject();
                if (nr != null) {
                    r.add("HEADER", o("pontos", nr.get("pontos").getAsString(), "saldo", nr.get("saldo").getAsString(),
                            "tarifario", str(nr, "tarifario"), "titulo", n(numero), "mega", nr.get("megas").getAsString()));
                    content.add(block("Info Base", infoBase(nr)));
                    if (nr.get("saldo").getAsInt() < 100) content.add(block("Notificacao", arrOf(o("valor", "O seu saldo está baixo: "
                            + nr.get("saldo").getAsInt() + " CVE"))));
                    JsonArray act = new JsonArray();
                    for (JsonElement e : arr(nr, "ativos")) act.add(pick(sub(str(e.getAsJsonObject(), "id")), "id", "titulo", "imgurl"));
                    if (act.size() > 0) content.add(block("Activacoes", act));
                }
                content.add(block("Promocao", AppContent.homePromos()));
                content.add(block("Eventos", AppContent.homeEvents()));
                content.add(block("Noticias", AppContent.homeNews()));
                content.add(block("Servico Acesso Rápido", quick()));
                r.add("BODY", o("CONTENT", content));
                ok(c, r);
            }
        });
        s.route("/mdw/GetEcra/Perfil/", c -> {
            synchronized (AppBackend.class) {
                JsonObject nr = num(seg(c, "/mdw/GetEcra/Perfil/")[0]);
                JsonArray content = new JsonArray();
                if (nr != null) {
                    content.add(block("Info Base", infoBase(nr)));
                    content.add(block("Info Plafound", arrOf(o("descricao", "Plafond"), o("titulo", "Internet", "valor",
                            nr.get("megas").getAsInt() + " MB", "datafim", str(nr, "validade"), "botton_name", "Carregar"))));
                    JsonArray bonus = arrOf(o("descricao", "Bónus"));
                    for (JsonElement e : arr(nr, "ativos")) {
                        JsonObject a = e.getAsJsonObject(), sub = sub(str(a, "id"));
                        if (str(sub, "subservicoComMembros").equals("1")) {
                            JsonArray g = arrOf(o("titulo", str(sub, "titulo"), "id", str(sub, "id"), "owner", "1", "datafim", str(a, "fim")));
                            for (JsonElement m : arr(obj(nr, "grupos"), str(sub, "id"))) g.add(o("titulo", "Membro", "valor", m.getAsString()));
                            content.add(block("Info Servico Grupo", g));
                        } else {
                            content.add(block("Info Servico Simples", arrOf(o("titulo", str(sub, "titulo"), "datainicio", str(a, "inicio"),
                                    "datafim", str(a, "fim"), "imgurlbanner", str(sub, "imgurl")), o("titulo", str(sub, "nomeEntidade"), "valor", str(sub, "valor")))));
                            bonus.add(o("titulo", str(sub, "titulo"), "valor", str(sub, "valor"), "datafim", str(a, "fim").substring(0, 10)));
                        }
                    }
                    if (bonus.size() > 1) content.add(block("Info Bonus", bonus));
                }
                ok(c, o("BODY", o("CONTENT", content)));
            }
        });
        for (String p : new String[]{"/MDW_UCC/OperationList/OperationListInfo/", "/MDW_UCC/Operator/OperationList/OperationListInfo/"}) {
            s.route(p, c -> {
                synchronized (AppBackend.class) {
                    String[] a = seg(c, p);
                    JsonObject nr = num(a[0]);
                    boolean recarga = a.length > 1 && a[1].equals("1");
                    JsonArray list = new JsonArray();
                    for (JsonElement e : nr == null ? new JsonArray() : arr(nr, "operacoes")) {
                        JsonObject x = e.getAsJsonObject();
                        if (x.get("recarga").getAsBoolean() != recarga) continue;
                        JsonObject r = pick(x, "Id", "OpName", "Total_Doc", "Doc_Date", "HOutTime");
                        r.addProperty("Numero", n(a[0]));
                        r.addProperty("Bill_Doc_Nr", "F" + str(x, "Id"));
                        r.addProperty("DateCreate", str(x, "Doc_Date") + " " + str(x, "HOutTime"));
                        list.add(recarga ? o("Doc_Date", str(x, "Doc_Date"), "InfoDetailOperationRecarga", o("ItemDetailOperationRecarga", r))
                                : o("Doc_Date", str(x, "Doc_Date"), "InfoDetailOperation", o("ItemDetailOperation", arrOf(r))));
                    }
                    ok(c, o("Code", list.size() == 0 ? "0" : "1", "ListOperationInfo", list));
                }
            });
        }
        s.route("/MDW_UCC/HistoricoConsumo/HistoricoConsumoInfo/", c -> {
            synchronized (AppBackend.class) {
                String[] a = seg(c, "/MDW_UCC/HistoricoConsumo/HistoricoConsumoInfo/");
                JsonObject nr = num(a[0]);
                String kind = a.length > 1 ? a[1] : "";
                String list = kind.equals("voz") ? "chamadas" : kind.equals("megas") ? "dados" : "sms";
                Map<String, JsonArray> days = new LinkedHashMap<>();
                for (JsonElement e : nr == null ? new JsonArray() : arr(nr, list)) {
                    JsonObject x = e.getAsJsonObject().deepCopy();
                    String day = x.has("DATA") ? str(x, "DATA") : str(x, "ChargingTime").substring(0, 10);
                    if (!list.equals("dados")) x.addProperty("CallingPartyNumber", n(a[0]));
                    if (list.equals("sms")) x.addProperty("DATA", day);
                    days.computeIfAbsent(day, d -> new JsonArray()).add(x);
                }
                JsonArray info = new JsonArray();
                days.forEach((day, items) -> info.add(list.equals("chamadas")
                        ? o("DataChamada", day, "chamadasCollectionDigital", o("chamadasItemDigital", items))
                        : list.equals("dados") ? o("DATA", day, "DadosInfoCollection", o("DadosInfoItem", items))
                        : o("DATA", day, "SMSInfoDigital", o("SMSInfoItem", items))));
                ok(c, o("Code", info.size() == 0 ? "0" : "1", "HistoricoConsumoInfo", info));
            }
        });
    }

    private static JsonArray infoBase(JsonObject nr) {
        return arrOf(o("titulo", str(nr, "tarifario")), o("imgurl", str(nr, "imgurl")),
                o("titulo", "Saldo", "valor", nr.get("saldo").getAsInt() + " CVE", "datafim", str(nr, "validade"), "botton_name", "Carregar", "imgurl", "info/saldo.png"),
                o("titulo", "Pontos", "valor", nr.get("pontos").getAsString(), "datafim", str(nr, "validade"), "botton_name", "Trocar", "imgurl", "info/pontos.png"),
                o("titulo", "Internet", "valor", nr.get("megas").getAsInt() + " MB", "datafim", str(nr, "validade"), "botton_name", "", "imgurl", "info/net.png"));
    }

    static JsonObject block(String tipo, JsonArray components) {
        return o("TIPOCONTENT", tipo, "ARRAYOFCOMPONET", o("COMPONENT", components));
    }

    private static JsonObject body(JsonObject... blocks) {
        return o("BODY", o("CONTENT", arrOf((Object[]) blocks)));
    }

    // ---- state helpers ----

    static JsonObject user(String id) {
        for (JsonElement e : arr(db, "users")) if (str(e.getAsJsonObject(), "idutilizador").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject login(String login) {
        if (login == null || login.isEmpty()) return null;
        for (JsonElement e : arr(db, "users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "email").equalsIgnoreCase(login) || n(str(u, "contacto")).equals(n(login)) || str(u, "numero_login").equals(n(login))) return u;
        }
        return null;
    }

    private static JsonObject owner(String numero) {
        for (JsonElement e : arr(db, "users")) {
            for (JsonElement p : arr(e.getAsJsonObject(), "produto")) if (str(p.getAsJsonObject(), "produto").equals(numero)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject num(String numero) {
        JsonElement e = obj(db, "numeros").get(n(numero));
        return e == null ? null : e.getAsJsonObject();
    }

    private static void number(String numero) {
        if (num(numero) == null) obj(db, "numeros").add(numero, o("tarifario", "Pré-Pago Mais", "imgurl", "tarifarios/1.png", "saldo", 0,
                "pontos", 0, "megas", 0, "validade", LocalDate.now().plusMonths(3).toString(), "ativos", new JsonArray(), "grupos", new JsonObject(),
                "chamadas", new JsonArray(), "dados", new JsonArray(), "sms", new JsonArray(), "operacoes", new JsonArray()));
    }

    static boolean debit(String numero, int amount) {
        JsonObject nr = num(numero);
        if (nr == null || nr.get("saldo").getAsInt() < amount) return false;
        add(nr, "saldo", -amount);
        if (amount > 0) op(nr, n(numero), false, "Pagamento TV", amount);
        return true;
    }

    private static String op(JsonObject nr, String numero, boolean recarga, String nome, int total) {
        String id = seq();
        JsonObject r = o("Id", id, "recarga", recarga, "OpName", nome, "Total_Doc", String.valueOf(total),
                "Doc_Date", LocalDate.now().toString(), "HOutTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm")), "Numero", numero);
        if (nr.has("operacoes")) arr(nr, "operacoes").add(r);
        else arr(db, "documentos").add(r);
        return id;
    }

    private static JsonObject doc(String id) {
        for (Map.Entry<String, JsonElement> e : obj(db, "numeros").entrySet()) {
            for (JsonElement x : arr(e.getValue().getAsJsonObject(), "operacoes")) {
                JsonObject d = x.getAsJsonObject().deepCopy();
                d.addProperty("Numero", e.getKey());
                if (str(d, "Id").equals(id)) return d;
            }
        }
        for (JsonElement x : arr(db, "documentos")) if (str(x.getAsJsonObject(), "Id").equals(id)) return x.getAsJsonObject();
        return null;
    }

    static boolean card(String nr, String cvv, String mm, String yy) {
        if (nr == null || !nr.matches("\\d{16}") || cvv == null || !cvv.matches("\\d{3}") || mm == null || !mm.matches("\\d{1,2}")
                || yy == null || !yy.matches("\\d{2}|\\d{4}")) return false;
        int month = Integer.parseInt(mm), year = Integer.parseInt(yy) % 100;
        LocalDate now = LocalDate.now();
        return month >= 1 && month <= 12 && (year > now.getYear() % 100 || year == now.getYear() % 100 && month >= now.getMonthValue());
    }

    private static synchronized String seq() {
        int v = db.get("seq").getAsInt() + 1;
        db.addProperty("seq", v);
        return String.valueOf(v);
    }

    private static void add(JsonObject o, String k, int v) {
        o.addProperty(k, o.get(k).getAsInt() + v);
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** "1990-3-5" or "1990-03-05" as "1990-03-05". */
    private static String date(String d) {
        String[] p = String.valueOf(d).split("-");
        return p.length == 3 ? String.format("%s-%02d-%02d", p[0], toInt(p[1]), toInt(p[2])) : d;
    }

    /** A phone number without the +238 prefix. */
    static String n(String s) {
        s = s == null ? "" : s.replace("+238", "").trim();
        return s.length() == 10 && s.startsWith("238") ? s.substring(3) : s;
    }

    static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.replaceAll("[^0-9.\\-]", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String[] seg(StubServer.Call c, String prefix) {
        return c.path.substring(prefix.length()).split("/", -1);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject j = new JsonObject();
        for (String k : keys) if (from != null && from.has(k)) j.add(k, from.get(k));
        return j;
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) j.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) j.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) j.addProperty((String) kv[i], (Boolean) v);
            else j.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return j;
    }

    static JsonArray arrOf(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add((JsonElement) x);
        return a;
    }

    static void ok(StubServer.Call c, JsonElement reply) throws IOException {
        c.json(200, reply.toString());
    }

    static String page(String text) {
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
    }

    /** A one-page PDF with a line of text per argument. */
    private static byte[] pdf(String... lines) {
        StringBuilder t = new StringBuilder("BT /F1 12 Tf 30 260 Td");
        for (String l : lines) t.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj 0 -20 Td");
        t.append(" ET");
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 400 300]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + t.length() + ">>\nstream\n" + t + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** An 8x8 solid grey PNG. */
    private static byte[] png() {
        byte[] raw = new byte[8 * 25];
        for (int i = 0; i < raw.length; i++) raw[i] = (byte) (i % 25 == 0 ? 0 : 0xC0);
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[512];
        int zl = d.deflate(z);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(z, zl));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(int4(data.length));
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(int4(crc.getValue()));
    }

    private static byte[] int4(long v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
