/*
 * A stand-in for the app's REST backend (dal/rest/SiempreListoAPI), for runs and tests on this
 * machine only. JDK HttpServer + Gson; all state (users, activation codes, sessions, coupons, prize
 * assignments, purchases, policies) lives in memory, seeded from one data file (seed.json beside
 * this directory). It serves the endpoints the app's jobs call, under /api (the prefix may be
 * left out); every other path answers 404. Errors are {"Status":"warning"|"error","Message":...}.
 * Mails it would send (activation codes, reset tokens) are printed and kept at GET /buzon/{email};
 * the diagnostics and failed-login reports it was sent, at GET /registros;
 * purchases and PE policies return a payment page at /pago/{ref} whose form marks them paid.
 * Start: java -cp <gson jar>:<classes> backend.Server <port> stubs/backend/seed.json
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

public class Server {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long DAY = 86_400_000L, SESSION_LENGTH = 30 * DAY;
    static final SecureRandom RANDOM = new SecureRandom();
    static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    /** A refused request, answered as a ResponseStatus body. */
    static class Fail extends RuntimeException {
        final int code;
        final String status;

        Fail(int code, String status, String message) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    static Fail warn(int code, String message) {
        return new Fail(code, "warning", message);
    }

    static class User {
        String email, password, name, familyName, activationCode, resetToken;
        String cedula, countryCode, phone, dud, photo, birthDate;
        double latitude, longitude;
        boolean active, admin, debug;
        long points;
        int via = 1; // 1 email; 2..5 the social provider (ExternalApiId) it was created with
        final Set<String> social = new HashSet<>(); // "ExternalApiId:SocialUserId"
        final Map<Long, JsonObject> coupons = new LinkedHashMap<>(), prizes = new LinkedHashMap<>();
        final List<JsonObject> purchases = new ArrayList<>();
        final List<Policy> policies = new ArrayList<>();
    }

    record Sess(String email, String uuid, long expires) {}

    static class Policy {
        JsonObject json;
        User user;
        String plate;
        long from, to;
        int points;
    }

    record Req(HttpExchange ex, String method, String[] seg, JsonElement body) {
        boolean at(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!m.equals(method) || p.length != seg.length) return false;
            for (int i = 0; i < p.length; i++) if (!p[i].equals("*") && !p[i].equals(seg[i])) return false;
            return true;
        }

        JsonObject json() {
            if (body == null || !body.isJsonObject()) throw warn(400, "Solicitud sin datos");
            return body.getAsJsonObject();
        }
    }

    final JsonObject seed;
    final Map<String, User> users = new HashMap<>();
    final Map<String, Sess> sessions = new HashMap<>();
    final Map<String, Object> payments = new HashMap<>(); // ref -> purchase JsonObject or Policy
    final Map<String, JsonObject> plates = new LinkedHashMap<>(), contacts = new HashMap<>();
    final Map<String, JsonArray> mailbox = new HashMap<>();
    final List<JsonObject> records = new ArrayList<>(); // diagnostics, failed logins, agent requests
    long nextId = 1, nextPolicy, nextReceipt = 1;

    Server(JsonObject seed) {
        this.seed = seed;
        nextPolicy = seed.get("siguientePoliza").getAsLong();
        for (JsonElement p : seed.getAsJsonArray("placas")) plates.put(str(p, "Placa").toUpperCase(), p.getAsJsonObject());
        for (JsonElement c : seed.getAsJsonArray("contactos")) contacts.put(str(c, "TipoDocumento") + ":" + str(c, "NumeroDocumento"), c.getAsJsonObject());
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of(args[1]))).getAsJsonObject();
        normalizeDates(seed);
        Server server = new Server(seed);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::handle);
        http.start(); // one dispatcher thread: requests are handled one at a time
        System.out.println("backend stand-in on http://127.0.0.1:" + http.getAddress().getPort() + "/api");
    }

    // ---------------------------------------------------------------- transport

    void handle(HttpExchange ex) {
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.equals("/api") || path.startsWith("/api/")) path = path.substring(4);
            String[] seg = path.replaceAll("^/|/$", "").split("/");
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (seg.length == 2 && seg[0].equals("pago")) {
                send(ex, 200, "text/html", paymentPage(ex.getRequestMethod(), seg[1], text));
                return;
            }
            JsonElement body = text.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            JsonElement reply = route(new Req(ex, ex.getRequestMethod(), seg, body));
            send(ex, 200, "application/json", GSON.toJson(reply));
        } catch (Fail f) {
            code = f.code;
            send(ex, f.code, "application/json", GSON.toJson(obj("Status", f.status, "Message", f.getMessage())));
        } catch (Exception e) {
            code = 500;
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(obj("Status", "error", "Message", String.valueOf(e))));
        } finally {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        }
    }

    static void send(HttpExchange ex, int code, String type, String text) {
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    JsonElement route(Req r) {
        String[] s = r.seg();
        // accounts
        if (r.at("POST", "usuarios")) return register(r.json());
        if (r.at("POST", "usuarios/loginSocial")) return loginSocial(r.json());
        if (r.at("POST", "usuarios/reset")) return resetPassword(r.json());
        if (r.at("PUT", "usuarios/failedLogin")) return record("failedLogin", null, r.body());
        if (r.at("POST", "usuarios/*")) return signIn(s[1], r.json());
        if (r.at("GET", "usuarios/*/activacion")) return newActivationCode(s[1]);
        if (r.at("POST", "usuarios/*/activacion/*/*/*")) return activate(s[1], s[3], s[4]);
        if (r.at("GET", "usuarios/*/passwordReset")) return requestReset(s[1]);
        if (r.at("PUT", "usuarios/*/documento")) return completeProfile(auth(r, s[1], false), r.json());
        if (r.at("POST", "usuarios/*/logout")) return logout(r, auth(r, s[1], false));
        if (r.at("GET", "usuarios/*/perfil")) return profile(auth(r, s[1], true));
        if (r.at("PUT", "usuarios/*/perfil")) return updateProfile(auth(r, s[1], false), r.json());
        if (r.at("GET", "usuarios/*/saldo")) return obj("Puntos", auth(r, s[1], true).points);
        if (r.at("POST", "usuarios/*/diagnostico")) return record("diagnostico", s[1], r.body());
        // home
        if (r.at("GET", "usuarios/*/empresas")) return companies(auth(r, s[1], true));
        if (r.at("GET", "empresas/*/categorias")) return badges(s[1]);
        if (r.at("GET", "empresas")) return recaps();
        // benefits, prizes, offers
        if (r.at("GET", "usuarios/*/beneficios/0")) return benefitHistory(auth(r, s[1], true));
        if (r.at("POST", "usuarios/*/beneficios/*")) return assignBenefit(auth(r, s[1], false), id(s[3]));
        if (r.at("DELETE", "usuarios/*/beneficios/*")) return removeBenefit(auth(r, s[1], false), id(s[3]));
        if (r.at("GET", "usuarios/*/remisiones/0")) return prizeHistory(auth(r, s[1], true));
        if (r.at("POST", "usuarios/*/remisiones/*")) return assignPrize(auth(r, s[1], false), id(s[3]));
        if (r.at("DELETE", "usuarios/*/remisiones/*")) return removePrize(auth(r, s[1], false), id(s[3]));
        if (r.at("GET", "usuarios/*/ofertas/0")) return purchaseHistory(auth(r, s[1], true));
        if (r.at("GET", "ofertas/*")) return offer(find("ofertas", id(s[1]), "La oferta no existe"), null);
        if (r.at("POST", "ofertas/*")) return buyOffer(r, auth(r, null, false), id(s[1]), r.json());
        if (r.at("POST", "empresas/beneficios/consumo/*")) return consume(auth(r, null, false), false, s[3]);
        if (r.at("POST", "empresas/remisiones/consumo/*")) return consume(auth(r, null, false), true, s[3]);
        // SOAT
        if (r.at("GET", "soat/pagos")) return seed.get("tiposPago");
        if (r.at("GET", "soat/emisiones")) return policies(auth(r, null, true));
        if (r.at("GET", "soat/*/contenido")) return content(s[1]);
        if (r.at("GET", "soat/*/claseVehiculos")) return soat(s[1]).get("ClasesVehiculo");
        if (r.at("GET", "soat/*/marcas")) return soat(s[1]).get("MarcasVehiculo");
        if (r.at("GET", "soat/*/marcas/*/lineas")) return orEmpty(soat(s[1]).getAsJsonObject("Lineas").get(s[3]));
        if (r.at("GET", "soat/*/documentos")) return soat(s[1]).get("TiposDocumento");
        if (r.at("GET", "soat/*/ciiu")) return soat(s[1]).get("Ciius");
        if (r.at("GET", "soat/*/tipoPersonas")) return soat(s[1]).get("TiposPersona");
        if (r.at("GET", "soat/*/ciudades")) return soat(s[1]).get("Ciudades");
        if (r.at("GET", "soat/*/proveedores/*/ciudades")) return orEmpty(soat(s[1]).getAsJsonObject("CiudadesProveedor").get(s[3]));
        if (r.at("GET", "soat/*/polizas/*")) return plateLookup(soat(s[1]), s[3]);
        if (r.at("POST", "soat/*/tarifas")) return quote(soat(s[1]), r.json());
        if (r.at("POST", "soat/*/contactos")) return contact(soat(s[1]), r.json());
        if (r.at("POST", "soat/*/emisiones")) return issuePolicy(r, auth(r, null, false), s[1], r.json());
        if (r.at("POST", "soat/*/pendientes")) return agentRequest(r, s[1], "poliza pendiente", r.json());
        if (r.at("POST", "soat/*/proveedores/*/solicitudes")) return agentRequest(r, s[1], "contacto proveedor " + s[3], r.json());
        // not the app's API: the mailbox of sent mails
        if (r.at("GET", "buzon/*")) return orEmpty(mailbox.get(s[1].toLowerCase()));
        if (r.at("GET", "registros")) return GSON.toJsonTree(records); // and the reports it kept
        throw new Fail(404, "error", "No encontrado: " + r.method() + " /" + String.join("/", s));
    }

    /**
     * The user of a request: the session of any valid Bearer token (or a token put in the path),
     * else, unless strict or a token was sent that is not valid, the user named in the path.
     */
    User auth(Req r, String pathUser, boolean strict) {
        boolean sent = false;
        for (String header : r.ex().getRequestHeaders().getOrDefault("Authorization", List.of())) {
            for (String part : header.split(",")) {
                String token = part.trim();
                while (token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7).trim();
                if (token.isEmpty()) continue;
                sent = true;
                User u = sessionUser(token);
                if (u != null) return u;
            }
        }
        User u = pathUser == null ? null : sessionUser(pathUser);
        if (u == null && !strict && !sent && pathUser != null) u = users.get(pathUser.toLowerCase());
        if (u == null) throw new Fail(401, "error", "La sesión no es válida o ha expirado");
        return u;
    }

    User sessionUser(String token) {
        Sess s = sessions.get(token);
        return s == null || s.expires() < System.currentTimeMillis() ? null : users.get(s.email());
    }

    // ---------------------------------------------------------------- accounts

    JsonElement register(JsonObject b) {
        User u = newUser(str(b, "Email"), str(b, "Name"), str(b, "FamilyName"));
        u.password = required(str(b, "Password"), "La contraseña es obligatoria");
        issueActivationCode(u);
        return new JsonObject();
    }

    User newUser(String email, String name, String familyName) {
        email = required(email, "El correo es obligatorio").trim().toLowerCase();
        if (!email.matches("[^@\\s/]+@[^@\\s/]+\\.[^@\\s/]+")) throw warn(400, "El correo " + email + " no es válido");
        if (users.containsKey(email)) throw warn(409, "El correo " + email + " ya está registrado");
        User u = new User();
        u.email = email;
        u.name = name == null ? "" : name.trim();
        u.familyName = familyName == null ? "" : familyName.trim();
        u.points = seed.get("puntosIniciales").getAsLong();
        u.admin = email.endsWith(str(seed.getAsJsonArray("companias").get(0), "Email").replaceAll(".*@", "@")); // the company's own staff
        users.put(email, u);
        return u;
    }

    void issueActivationCode(User u) {
        u.activationCode = String.format("%06d", RANDOM.nextInt(1_000_000));
        mail(u.email, "Activa tu cuenta", "Tu código de activación es " + u.activationCode);
    }

    JsonElement newActivationCode(String email) {
        User u = existing(email);
        if (u.active) throw warn(400, "La cuenta " + u.email + " ya está activa");
        issueActivationCode(u);
        return new JsonObject();
    }

    JsonElement activate(String email, String code, String deviceId) {
        User u = existing(email);
        if (u.active) throw warn(400, "La cuenta " + u.email + " ya está activa; ingresa con tu contraseña");
        if (!code.equals(u.activationCode)) throw warn(400, "El código de activación no es válido");
        u.active = true;
        u.activationCode = null;
        return session(u, deviceId);
    }

    JsonElement signIn(String email, JsonObject b) {
        User u = users.get(email.trim().toLowerCase());
        if (u == null) throw warn(404, "Usuario no registrado");
        if (!u.active) throw warn(403, "Tu cuenta aún no está activa. Ingresa el código que enviamos a tu correo");
        if (u.password == null || !u.password.equals(str(b, "Password"))) return result(u.email, "passwordInvalido", u.via);
        return session(u, str(b, "Uuid"));
    }

    JsonElement loginSocial(JsonObject b) {
        int api = b.has("ExternalApiId") ? b.get("ExternalApiId").getAsInt() : 0;
        String socialId = required(str(b, "SocialUserId"), "Falta la identidad de la red social");
        String key = api + ":" + socialId, uuid = str(b, "UUID");
        for (User u : users.values()) {
            if (u.social.contains(key)) {
                if (!u.active) throw warn(403, "Tu cuenta aún no está activa. Ingresa el código que enviamos a tu correo");
                return session(u, uuid);
            }
        }
        String email = str(b, "Email");
        if (email == null || email.isBlank()) return result(null, "vincular", api);
        if (str(b, "Nombre") != null) { // a new account from the social profile
            User u = newUser(email, str(b, "Nombre"), str(b, "Apellido"));
            u.via = api;
            u.social.add(key);
            if (b.has("CuentaValida") && b.get("CuentaValida").getAsBoolean()) {
                u.active = true;
                return session(u, uuid);
            }
            issueActivationCode(u);
            return new JsonObject();
        }
        User u = users.get(email.trim().toLowerCase()); // linking to an existing account
        if (u == null) throw warn(404, "No existe una cuenta con el correo " + email.trim());
        if (u.password == null) return result(u.email, "reset", u.via);
        String password = str(b, "Password");
        if (password == null) return result(u.email, "password", api);
        if (!password.equals(u.password)) return result(u.email, "passwordInvalido", api);
        if (!u.active) throw warn(403, "Tu cuenta aún no está activa. Ingresa el código que enviamos a tu correo");
        u.social.add(key);
        return session(u, uuid);
    }

    JsonObject session(User u, String uuid) {
        String token = code(32);
        long expires = System.currentTimeMillis() + SESSION_LENGTH;
        sessions.put(token, new Sess(u.email, uuid, expires));
        JsonObject o = result(u.email, "ok", u.via);
        o.addProperty("Name", (u.name + " " + u.familyName).trim());
        o.addProperty("Token", token);
        o.addProperty("ExpirationDate", fmt(expires));
        o.addProperty("DebugMode", u.debug);
        o.addProperty("CompletedProfile", u.cedula != null && !u.cedula.isBlank());
        return o;
    }

    /** A Session that carries only an outcome (no token); ExpirationDate is never left null. */
    static JsonObject result(String email, String result, int api) {
        return obj("UserName", email, "Result", result, "ExternalApiId", api, "ExpirationDate", fmt(System.currentTimeMillis()));
    }

    JsonElement requestReset(String email) {
        User u = existing(email);
        u.resetToken = code(8);
        mail(u.email, "Restablece tu contraseña", "Tu código para restablecer la contraseña es " + u.resetToken);
        return new JsonObject();
    }

    JsonElement resetPassword(JsonObject b) {
        String token = str(b, "Token"), password = required(str(b, "Password"), "La contraseña es obligatoria");
        for (User u : users.values()) {
            if (token != null && token.trim().equals(u.resetToken)) {
                u.password = password;
                u.resetToken = null;
                return new JsonObject();
            }
        }
        throw warn(400, "El código para restablecer la contraseña no es válido o ya fue usado");
    }

    JsonElement completeProfile(User u, JsonObject b) {
        u.cedula = str(b, "Cedula");
        if (str(b, "CodigoPais") != null) u.countryCode = str(b, "CodigoPais");
        return new JsonObject();
    }

    JsonElement logout(Req r, User u) {
        String uuid = r.body().isJsonObject() ? str(r.body(), "Uuid") : null;
        List<String> sent = r.ex().getRequestHeaders().getOrDefault("Authorization", List.of());
        sessions.entrySet().removeIf(e -> e.getValue().email().equals(u.email)
                && ((uuid != null && uuid.equals(e.getValue().uuid())) || sent.stream().anyMatch(h -> h.contains(e.getKey()))));
        return new JsonObject();
    }

    JsonObject profile(User u) {
        return obj("NombreUsuario", u.email, "Apellido", u.familyName, "Nombre", u.name, "Cedula", u.cedula,
                "CodigoPais", u.countryCode, "Dud", u.dud, "Email", u.email, "FechaNacimiento", u.birthDate,
                "FotoBase64", u.photo, "Latitud", u.latitude, "Longitud", u.longitude, "Telefono", u.phone,
                "Administrador", u.admin, "PerfilCompleto", u.cedula != null && !u.cedula.isBlank(), "ModoDebug", u.debug);
    }

    JsonElement updateProfile(User u, JsonObject b) {
        if (str(b, "Nombre") != null) u.name = str(b, "Nombre");
        if (str(b, "Apellido") != null) u.familyName = str(b, "Apellido");
        if (str(b, "Cedula") != null) u.cedula = str(b, "Cedula");
        if (str(b, "CodigoPais") != null) u.countryCode = str(b, "CodigoPais");
        if (str(b, "Dud") != null) u.dud = str(b, "Dud");
        if (str(b, "Telefono") != null) u.phone = str(b, "Telefono");
        if (str(b, "FotoBase64") != null) u.photo = str(b, "FotoBase64");
        if (str(b, "FechaNacimiento") != null) u.birthDate = fmt(parseDate(str(b, "FechaNacimiento")));
        if (b.has("Latitud")) u.latitude = b.get("Latitud").getAsDouble();
        if (b.has("Longitud")) u.longitude = b.get("Longitud").getAsDouble();
        return new JsonObject();
    }

    JsonElement record(String kind, String who, JsonElement body) {
        JsonObject o = obj("Tipo", kind, "Usuario", who, "Fecha", fmt(System.currentTimeMillis()), "Contenido", body);
        records.add(o);
        System.out.println("[registro] " + GSON.toJson(o));
        return new JsonObject();
    }

    void mail(String to, String subject, String text) {
        mailbox.computeIfAbsent(to, k -> new JsonArray()).add(obj("Para", to, "Asunto", subject, "Texto", text, "Fecha", fmt(System.currentTimeMillis())));
        System.out.println("[correo] " + to + ": " + subject + " - " + text);
    }

    User existing(String email) {
        User u = users.get(email.trim().toLowerCase());
        if (u == null) throw warn(404, "El correo " + email.trim() + " no está registrado");
        return u;
    }

    // ---------------------------------------------------------------- home

    JsonArray companies(User u) {
        JsonArray list = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("companias")) {
            JsonObject o = without(c, "Aseguradora");
            JsonArray services = new JsonArray(), benefits = new JsonArray(), prizes = new JsonArray(), offers = new JsonArray();
            for (JsonElement p : seed.getAsJsonArray("proveedores")) services.addAll(services(p.getAsJsonObject(), true));
            for (JsonElement b : available("beneficios", u.coupons.keySet())) benefits.add(promotion(b.getAsJsonObject(), null));
            for (JsonElement b : available("premios", u.prizes.keySet())) prizes.add(promotion(b.getAsJsonObject(), null));
            for (JsonElement b : available("ofertas", Set.of())) offers.add(offer(b.getAsJsonObject(), null));
            o.add("ListadoServicios", services);
            o.add("ListadoBeneficios", benefits);
            o.add("ListadoRemisiones", prizes);
            o.add("ListadoOfertas", offers);
            JsonArray offerCategories = new JsonArray(), providerCategories = new JsonArray();
            for (JsonElement cat : seed.getAsJsonArray("categorias")) {
                (num(cat, "TipoCategoria") == 1 ? offerCategories : providerCategories).add(category(cat.getAsJsonObject(), u));
            }
            o.add("ListadoOfertasPorCategoria", offerCategories);
            o.add("ListadoProveedorPorCategoria", providerCategories);
            o.add("VersionContenidoSoat", soat(str(c, "Aseguradora")).get("Version"));
            list.add(o);
        }
        return list;
    }

    /** Active, unexpired items of a seed list whose ids are not in taken. */
    JsonArray available(String list, Set<Long> taken) {
        JsonArray a = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            String end = str(o, "FechaFinBeneficio") != null ? str(o, "FechaFinBeneficio") : str(o, "FechaFinRemision") != null ? str(o, "FechaFinRemision") : str(o, "FechaFinOferta");
            boolean active = !o.has("Activo") || o.get("Activo").getAsBoolean();
            if (active && (end == null || parseDate(end) > now) && !taken.contains(o.get("Id").getAsLong())) a.add(o);
        }
        return a;
    }

    JsonObject category(JsonObject cat, User u) {
        JsonObject o = without(cat, "Color");
        JsonArray providers = new JsonArray(), insurers = new JsonArray();
        for (JsonElement p : seed.getAsJsonArray("proveedores")) if (num(p, "CategoriaId") == num(cat, "Id")) providers.add(provider(p.getAsJsonObject(), u));
        for (JsonElement i : seed.getAsJsonArray("intermediarios")) if (num(i, "CategoriaId") == num(cat, "Id")) insurers.add(without(i, "CategoriaId"));
        o.add("Proveedores", providers);
        o.add("Intermediarios", insurers);
        return o;
    }

    /** A provider; with u its benefits, prizes (both not yet taken by u) and offers too. */
    JsonObject provider(JsonObject p, User u) {
        JsonObject o = without(p, "Id", "CategoriaId");
        o.add("ListadoServicios", services(p, u != null));
        if (u != null) {
            JsonArray benefits = new JsonArray(), prizes = new JsonArray(), offers = new JsonArray();
            for (JsonElement b : available("beneficios", u.coupons.keySet())) if (num(b, "ProveedorId") == num(p, "Id")) benefits.add(promotion(b.getAsJsonObject(), null));
            for (JsonElement b : available("premios", u.prizes.keySet())) if (num(b, "ProveedorId") == num(p, "Id")) prizes.add(promotion(b.getAsJsonObject(), null));
            for (JsonElement b : available("ofertas", Set.of())) if (num(b, "ProveedorId") == num(p, "Id")) offers.add(offer(b.getAsJsonObject(), null));
            o.add("ListadoBeneficios", benefits);
            o.add("ListadoRemisiones", prizes);
            o.add("ListadoOfertas", offers);
        }
        return o;
    }

    JsonArray services(JsonObject p, boolean withProvider) {
        JsonArray a = new JsonArray();
        for (JsonElement s : p.getAsJsonArray("ListadoServicios")) {
            JsonObject o = s.getAsJsonObject().deepCopy();
            o.addProperty("EmpresaId", companyId());
            o.addProperty("NombreEmpresa", str(p, "RazonSocial"));
            if (withProvider) o.add("Proveedor", provider(p, null));
            a.add(o);
        }
        return a;
    }

    /** A benefit or prize with its provider, and the user's assignment when given. */
    JsonObject promotion(JsonObject item, JsonObject assignment) {
        JsonObject p = find("proveedores", (long) num(item, "ProveedorId"), "Proveedor no encontrado");
        JsonObject o = without(item, "ProveedorId");
        o.addProperty("EmpresaId", companyId());
        o.addProperty("NombreEmpresa", str(p, "RazonSocial"));
        o.add("Proveedor", provider(p, null));
        if (assignment != null) o.add("DetalleAsignacion", assignment);
        return o;
    }

    JsonObject offer(JsonObject item, JsonObject purchase) {
        JsonObject o = promotion(item, purchase);
        o.remove("EmpresaId");
        JsonArray branches = new JsonArray();
        for (JsonElement b : o.getAsJsonObject("Proveedor").getAsJsonArray("Sucursales")) {
            branches.add(obj("Nombre", str(b, "Nombre"), "Latitud", num(b, "Latitud"), "Longitud", num(b, "Longitud")));
        }
        o.add("SucursalesOfertantes", branches);
        return o;
    }

    JsonArray badges(String company) {
        if (seed.getAsJsonArray("companias").asList().stream().noneMatch(c -> str(c, "Id").equals(company))) throw warn(404, "La empresa no existe");
        JsonArray a = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("categorias")) a.add(obj("Id", (long) num(c, "Id"), "Nombre", str(c, "Categoria"), "Color", str(c, "Color")));
        a.add(obj("Id", -1, "Nombre", "Ver todas")); // the app's "see all" badge: it opens the first company of GET /empresas
        return a;
    }

    /** The companies' recaps (their ids), as GET /empresas lists them. */
    JsonArray recaps() {
        JsonArray a = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("companias")) a.add(obj("Id", c.getAsJsonObject().get("Id")));
        return a;
    }

    long companyId() {
        return seed.getAsJsonArray("companias").get(0).getAsJsonObject().get("Id").getAsLong();
    }

    // ---------------------------------------------------------------- benefits, prizes, offers

    JsonElement assignBenefit(User u, long id) {
        JsonObject b = find("beneficios", id, "El beneficio no existe");
        if (u.coupons.containsKey(id)) throw warn(409, "Ya tienes un cupón de este beneficio");
        if (!available("beneficios", Set.of()).contains(b)) throw warn(400, "El beneficio ya no está vigente");
        JsonObject coupon = obj("Id", nextId++, "IdBeneficio", id, "Estado", 1, "CodigoAlfanumerico", code(6));
        u.coupons.put(id, coupon);
        return coupon;
    }

    JsonElement removeBenefit(User u, long id) {
        JsonObject coupon = u.coupons.get(id);
        if (coupon == null) throw warn(404, "No tienes un cupón de este beneficio");
        if (num(coupon, "Estado") == 2) throw warn(400, "El cupón ya fue utilizado y no se puede cancelar");
        u.coupons.remove(id);
        return new JsonObject();
    }

    JsonElement assignPrize(User u, long id) {
        JsonObject p = find("premios", id, "El premio no existe");
        if (u.prizes.containsKey(id)) throw warn(409, "Ya redimiste este premio");
        if (!available("premios", Set.of()).contains(p)) throw warn(400, "El premio ya no está vigente");
        long cost = (long) num(p, "Puntos");
        if (u.points < cost) throw warn(400, "No tienes puntos suficientes: el premio cuesta " + cost + " y tienes " + u.points);
        u.points -= cost;
        JsonObject a = obj("Id", nextId++, "IdRemit", id, "Estado", 1, "CodigoAlfanumerico", code(6));
        u.prizes.put(id, a);
        return a;
    }

    JsonElement removePrize(User u, long id) {
        JsonObject a = u.prizes.get(id);
        if (a == null) throw warn(404, "No has redimido este premio");
        if (num(a, "Estado") == 2) throw warn(400, "El premio ya fue entregado y no se puede cancelar");
        u.prizes.remove(id);
        u.points += (long) num(find("premios", id, "El premio no existe"), "Puntos");
        return new JsonObject();
    }

    /**
     * A company administrator validates the code a customer shows: the coupon (or prize
     * assignment) with that code becomes used, Estado 2, with today as its usage date. The
     * stand-in has one company, so its administrators validate every code.
     */
    JsonElement consume(User admin, boolean prize, String code) {
        if (!admin.admin) throw warn(403, "Solo un administrador de la empresa puede validar códigos");
        for (User u : users.values()) {
            for (JsonObject c : (prize ? u.prizes : u.coupons).values()) {
                if (!str(c, "CodigoAlfanumerico").equalsIgnoreCase(code)) continue;
                if (num(c, "Estado") == 2) throw warn(409, "El código ya fue utilizado");
                c.addProperty("Estado", 2);
                c.addProperty("FechaUtilizacion", fmt(System.currentTimeMillis()));
                return c;
            }
        }
        throw warn(404, "El código no existe");
    }

    JsonArray benefitHistory(User u) {
        JsonArray a = new JsonArray();
        u.coupons.forEach((id, c) -> a.add(promotion(find("beneficios", id, "El beneficio no existe"), c)));
        return a;
    }

    JsonArray prizeHistory(User u) {
        JsonArray a = new JsonArray();
        u.prizes.forEach((id, c) -> a.add(promotion(find("premios", id, "El premio no existe"), c)));
        return a;
    }

    JsonArray purchaseHistory(User u) {
        JsonArray a = new JsonArray();
        for (JsonObject p : u.purchases) a.add(offer(find("ofertas", (long) num(p, "IdOferta"), "La oferta no existe"), p));
        return a;
    }

    JsonElement buyOffer(Req r, User u, long id, JsonObject b) {
        JsonObject o = find("ofertas", id, "La oferta no existe");
        if (!available("ofertas", Set.of()).contains(find("ofertas", id, ""))) throw warn(400, "La oferta ya no está vigente");
        int n = (int) num(b, "Cantidad"), max = (int) num(o, "CantidadMaximaVenta");
        int stock = (int) (num(o, "CantidadDisponible") - num(o, "CantidadVendida"));
        if (n < 1 || n > max) throw warn(400, "Puedes comprar entre 1 y " + max + " unidades de esta oferta");
        if (n > stock) throw warn(400, stock == 0 ? "La oferta está agotada" : "Solo quedan " + stock + " unidades disponibles");
        o.addProperty("CantidadVendida", (int) num(o, "CantidadVendida") + n);
        JsonObject p = obj("IdOferta", id, "IdEstadoPago", 1, "CodigoAlfanumerico", code(6), "CantidadAdquirida", n,
                "CantidadUtilizada", 0, "ImporteTotal", n * num(o, "PrecioFinal"));
        u.purchases.add(p);
        String ref = "compra-" + code(12);
        payments.put(ref, p);
        return obj("TransaccionSatisfactoria", true, "UrlPago", payUrl(r, ref));
    }

    static String payUrl(Req r, String ref) {
        return "http://" + r.ex().getRequestHeaders().getFirst("Host") + "/pago/" + ref;
    }

    // ---------------------------------------------------------------- SOAT

    JsonObject soat(String code) {
        JsonObject s = seed.getAsJsonObject("soat").getAsJsonObject(code);
        if (s == null) throw warn(404, "No encontramos la aseguradora " + code);
        return s;
    }

    JsonObject content(String code) {
        JsonObject s = soat(code), c = new JsonObject();
        for (String k : List.of("ClasesVehiculo", "MarcasVehiculo", "Ciius", "TiposDocumento", "TiposPersona", "Ciudades")) c.add(k, s.get(k));
        return obj("Version", s.get("Version"), "Contenido", c);
    }

    /** The yearly premium from the insurer's rule: class, the class's band variable and the age. */
    static long tariff(JsonObject soat, int vehicleClass, int model, double cc, double passengers, double load) {
        JsonObject rules = soat.getAsJsonObject("tarifas"), rule = rules.getAsJsonObject(String.valueOf(vehicleClass));
        if (rule == null) throw warn(400, "No hay tarifa para la clase de vehículo " + vehicleClass);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (model < 1900 || model > year + 1) throw warn(400, "El modelo " + model + " no es válido");
        double value = switch (str(rule, "segun")) {
            case "CapacidadCarga" -> load;
            case "CapacidadPasajeros" -> passengers;
            default -> cc;
        };
        for (JsonElement band : rule.getAsJsonArray("rangos")) {
            if (value <= band.getAsJsonArray().get(0).getAsDouble()) {
                double premium = band.getAsJsonArray().get(1).getAsDouble();
                if (year - model >= num(rules, "aniosAntiguo")) premium *= num(rules, "factorAntiguo");
                return Math.round(premium / 100) * 100;
            }
        }
        throw warn(400, "No hay tarifa para " + str(rule, "segun") + " " + value);
    }

    String classDescription(JsonObject soat, int vehicleClass) {
        for (JsonElement c : soat.getAsJsonArray("ClasesVehiculo")) if (num(c, "ClaseVehiculo") == vehicleClass) return str(c, "ClaseVehiculoDescripcion");
        throw warn(400, "La clase de vehículo " + vehicleClass + " no existe");
    }

    JsonElement quote(JsonObject soat, JsonObject b) {
        int vehicleClass = (int) num(b, "ClaseVehiculo");
        JsonObject o = obj("ClaseVehiculo", vehicleClass, "ClaseVehiculoDescripcion", classDescription(soat, vehicleClass),
                "Modelo", (int) num(b, "Modelo"), "Cilindraje", (int) num(b, "Cilindraje"), "CapacidadPasajeros", (int) num(b, "CapacidadPasajeros"),
                "CapacidadCarga", num(b, "CapacidadCarga"));
        o.addProperty("Total", tariff(soat, vehicleClass, (int) num(b, "Modelo"), num(b, "Cilindraje"), num(b, "CapacidadPasajeros"), num(b, "CapacidadCarga")));
        long now = System.currentTimeMillis();
        o.addProperty("ProximaFechaVigencia", fmt(startOfDay(now + DAY)));
        o.addProperty("ProximaFechaPosibleEmision", fmt(now - DAY));
        return o;
    }

    JsonElement plateLookup(JsonObject soat, String plate) {
        JsonObject v = plates.get(plate.trim().toUpperCase());
        if (v == null) throw warn(404, "No encontramos información del vehículo con placa " + plate.trim().toUpperCase());
        JsonObject o = without(v, "VigenciaHasta");
        o.addProperty("Total", tariff(soat, (int) num(v, "ClaseVehiculo"), (int) num(v, "Modelo"), num(v, "Cilindraje"), num(v, "CapacidadPasajeros"), num(v, "CapacidadCarga")));
        long now = System.currentTimeMillis(), end = coveredUntil(plate);
        o.addProperty("ProximaFechaVigencia", fmt(Math.max(end + 1000, startOfDay(now + DAY))));
        o.addProperty("ProximaFechaPosibleEmision", fmt(end > 0 ? end - 30 * DAY : now - DAY));
        return o;
    }

    /** The end of the latest cover of a plate (seeded, or a paid / pay-at-home policy), or -1. */
    long coveredUntil(String plate) {
        plate = plate.trim().toUpperCase();
        JsonObject v = plates.get(plate);
        long end = v != null && str(v, "VigenciaHasta") != null ? parseDate(str(v, "VigenciaHasta")) : -1;
        for (User u : users.values()) {
            for (Policy p : u.policies) {
                int state = (int) num(p.json, "IdEstadoPago");
                if (p.plate.equals(plate) && (state == 3 || (state == 1 && "PD".equals(str(p.json, "CodigoTipoPago"))))) end = Math.max(end, p.to);
            }
        }
        return end;
    }

    JsonElement contact(JsonObject soat, JsonObject b) {
        JsonObject c = contacts.get((int) num(b, "TipoDocumento") + ":" + str(b, "NumeroDocumento"));
        if (c == null) throw warn(404, "No encontramos información de contacto para ese documento");
        return c;
    }

    JsonElement issuePolicy(Req r, User u, String code, JsonObject b) {
        JsonObject soat = soat(code);
        JsonObject vehicle = b.getAsJsonObject("Vehiculo"), contact = b.getAsJsonObject("Contacto");
        if (vehicle == null || contact == null || b.get("DireccionEnvio") == null || str(b, "ValidoDesde") == null) {
            throw warn(400, "La solicitud debe traer vehículo, contacto, dirección de envío y fecha de inicio de vigencia");
        }
        String pay = str(b, "CodigoTipoPago");
        if (seed.getAsJsonArray("tiposPago").asList().stream().noneMatch(t -> str(t, "Codigo").equals(pay))) throw warn(400, "El tipo de pago " + pay + " no es válido");
        String plate = required(str(vehicle, "Placa"), "Falta la placa del vehículo").trim().toUpperCase();
        long from = startOfDay(parseDate(str(b, "ValidoDesde"))), now = System.currentTimeMillis();
        if (from < startOfDay(now + DAY)) throw warn(400, "La fecha de inicio de vigencia debe ser posterior a hoy");
        long covered = coveredUntil(plate);
        if (covered >= from) throw warn(409, "El vehículo " + plate + " tiene SOAT vigente hasta el " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(covered)));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(from);
        end.add(Calendar.YEAR, 1);
        int vehicleClass = (int) num(vehicle, "ClaseVehiculoId");
        Policy p = new Policy();
        p.user = u;
        p.plate = plate;
        p.from = from;
        p.to = end.getTimeInMillis() - 1000;
        for (JsonElement i : seed.getAsJsonArray("intermediarios")) if (code.equals(str(i, "CodigoAseguradora"))) p.points = (int) num(i, "Puntos");
        long number = nextPolicy++;
        p.json = obj("NumeroPoliza", number, "NumeroFinalPoliza", 1_300_000_000L + number, "NumeroPlaca", plate,
                "ClaseVehiculoDescripcion", classDescription(soat, vehicleClass), "MarcaVehiculoDescripcion", str(vehicle, "MarcaVehiculoDescripcion"),
                "LineaVehiculoDescripcion", str(vehicle, "LineaVehiculoDescripcion"), "CodigoTipoPago", pay, "FechaCompra", fmt(now),
                "FechaVigenciaDesde", fmt(p.from), "FechaVigenciaHasta", fmt(p.to),
                "Total", tariff(soat, vehicleClass, (int) num(vehicle, "Modelo"), num(vehicle, "Cilindraje"), num(vehicle, "CapacidadPasajeros"), num(vehicle, "CapacidadCarga")),
                "EmisionSatisfactoria", true, "IdEstadoPago", 1);
        u.policies.add(p);
        contacts.put((int) num(contact, "TipoDocumento") + ":" + str(contact, "NumeroDocumento"), contact);
        if (!plates.containsKey(plate)) { // the plate registry learns the vehicle (Vehicle keys -> VehicleDetail keys)
            JsonObject known = obj("Placa", plate, "ClaseVehiculo", vehicleClass, "ClaseVehiculoDescripcion", str(p.json, "ClaseVehiculoDescripcion"));
            String[] keys = {"ClaseMinisterioId", "ClaseMinisterio", "ClaseMinisterioDescripcion", null, "Cilindraje", null, "Modelo", null,
                    "MarcaId", null, "MarcaVehiculoDescripcion", "MarcaDescripcion", "LineaVehiculoId", null, "LineaVehiculoDescripcion", null,
                    "TipoServicioId", null, "ServicioDescripcion", "TipoServicioDescripcion", "NumeroMotor", null, "NumeroChasis", null,
                    "CapacidadCarga", null, "CapacidadPasajeros", null, "VIN", null};
            for (int i = 0; i < keys.length; i += 2) if (vehicle.has(keys[i])) known.add(keys[i + 1] == null ? keys[i] : keys[i + 1], vehicle.get(keys[i]));
            plates.put(plate, known);
        }
        String url = null;
        if ("PE".equals(pay)) {
            url = payUrl(r, "poliza-" + code(12));
            payments.put(url.substring(url.lastIndexOf('/') + 1), p);
        }
        return obj("FromValidateDate", fmt(p.from), "DueValidateDate", fmt(p.to), "PaymentURL", url);
    }

    JsonArray policies(User u) {
        JsonArray a = new JsonArray();
        long now = System.currentTimeMillis();
        for (Policy p : u.policies) {
            JsonObject o = p.json.deepCopy();
            int state = (int) num(o, "IdEstadoPago");
            o.addProperty("DescripcionEstado", switch (state) {
                case 1 -> "PD".equals(str(o, "CodigoTipoPago")) ? "Emitida" : "Pendiente de pago";
                case 3 -> now < p.from ? "Pagada" : now <= p.to ? "Vigente" : "Vencida";
                case 4 -> "Error en el pago";
                default -> "Pago rechazado";
            });
            a.add(o);
        }
        return a;
    }

    JsonElement agentRequest(Req r, String code, String kind, JsonObject b) {
        soat(code);
        if (b.entrySet().isEmpty()) throw warn(400, "La solicitud no trae datos de contacto");
        User u = null;
        try {
            u = auth(r, null, false);
        } catch (Fail ignored) {
            // an agent request needs no session
        }
        return record("solicitud " + kind + " " + code, u == null ? null : u.email, b);
    }

    // ---------------------------------------------------------------- payment page

    String paymentPage(String method, String ref, String form) {
        Object target = payments.get(ref);
        if (target == null) return html("Pago", "<p>No encontramos este pago.</p>");
        JsonObject state = target instanceof Policy p ? p.json : (JsonObject) target;
        String what = target instanceof Policy p ? "SOAT póliza " + str(p.json, "NumeroPoliza") + ", placa " + p.plate
                : "Oferta " + str(state, "IdOferta") + " x " + str(state, "CantidadAdquirida");
        double amount = target instanceof Policy ? num(state, "Total") : num(state, "ImporteTotal");
        if (method.equals("POST") && num(state, "IdEstadoPago") == 1) {
            Map<String, String> fields = new HashMap<>();
            for (String kv : form.split("&")) {
                String[] pair = kv.split("=", 2);
                if (pair.length == 2) fields.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
            boolean approve = "pagar".equals(fields.get("accion"));
            String card = fields.getOrDefault("tarjeta", "").replaceAll("\\D", "");
            if (approve && card.length() < 12) return html("Pago", "<p>El número de tarjeta no es válido.</p><p><a href='" + ref + "'>Volver</a></p>");
            state.addProperty("IdEstadoPago", approve ? 3 : 5);
            if (target instanceof Policy p && approve) p.user.points += p.points;
            if (!(target instanceof Policy)) {
                if (approve) {
                    state.addProperty("FechaPago", fmt(System.currentTimeMillis()));
                    state.add("ConfirmacionPagoResponse", obj("NumeroTerminal", "STANDIN-01", "Fecha", fmt(System.currentTimeMillis()),
                            "NumeroCuotas", fields.getOrDefault("cuotas", "1"), "NumeroTarjeta", "**** " + card.substring(card.length() - 4),
                            "NumeroRecibo", String.valueOf(nextReceipt++), "NumeroAutorizacion", String.format("%06d", RANDOM.nextInt(1_000_000))));
                } else { // a refused payment gives the units back
                    JsonObject offer = find("ofertas", (long) num(state, "IdOferta"), "La oferta no existe");
                    offer.addProperty("CantidadVendida", (int) (num(offer, "CantidadVendida") - num(state, "CantidadAdquirida")));
                }
            }
        }
        int paid = (int) num(state, "IdEstadoPago");
        String body = "<p>" + what + "</p><p>Total: $ " + String.format(Locale.ROOT, "%,.0f", amount) + "</p>";
        if (paid == 1) {
            body += "<form method='post' action='" + ref + "'><p>Tarjeta <input name='tarjeta' inputmode='numeric'></p>"
                    + "<p>Cuotas <input name='cuotas' value='1' inputmode='numeric'></p>"
                    + "<button name='accion' value='pagar'>Pagar</button> <button name='accion' value='rechazar'>Cancelar</button></form>";
        } else {
            body += "<p>" + (paid == 3 ? "Pago aprobado." : "Pago rechazado.") + "</p>";
        }
        return html("Pago", body);
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>"
                + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- helpers

    JsonObject find(String list, long id, String missing) {
        for (JsonElement e : seed.getAsJsonArray(list)) if (e.getAsJsonObject().get("Id").getAsLong() == id) return e.getAsJsonObject();
        throw warn(404, missing);
    }

    static long id(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw warn(400, "Identificador no válido: " + s);
        }
    }

    static JsonElement orEmpty(JsonElement e) {
        return e == null ? new JsonArray() : e;
    }

    static String required(String value, String message) {
        if (value == null || value.isBlank()) throw warn(400, message);
        return value;
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o == null || !o.isJsonObject() ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonElement o, String key) {
        String s = str(o, key);
        try {
            return s == null || s.isBlank() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw warn(400, "El valor de " + key + " no es un número: " + s);
        }
    }

    static JsonObject without(JsonElement e, String... keys) {
        JsonObject o = e.getAsJsonObject().deepCopy();
        for (String k : keys) o.remove(k);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement j ? j : GSON.toJsonTree(v));
        }
        return o;
    }

    static String code(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return b.toString();
    }

    /** Dates out: the first form DateDeserializer tries, which keeps the time ("Tue May 02 14:30:00 GMT 2017"). */
    static String fmt(long time) {
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        f.setTimeZone(GMT);
        return f.format(new Date(time));
    }

    /** Dates in: our own form, Gson's default (Locale.US, with or without the comma after the year) or ISO. */
    static long parseDate(String s) {
        s = s.replace('\u202f', ' ').replace('\u00a0', ' ').trim();
        for (String p : new String[] {"EEE MMM dd HH:mm:ss zzz yyyy", "MMM d, yyyy, h:mm:ss a", "MMM d, yyyy h:mm:ss a", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
            if (p.startsWith("yyyy")) f.setTimeZone(GMT);
            try {
                return f.parse(s).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        throw warn(400, "La fecha " + s + " no es válida");
    }

    static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The seed writes dates as ISO text (GMT); they are served in the app's form. */
    static void normalizeDates(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(Server::normalizeDates);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            JsonElement v = m.getValue();
            if (v.isJsonPrimitive() && v.getAsString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d")) m.setValue(GSON.toJsonTree(fmt(parseDate(v.getAsString()))));
            else normalizeDates(v);
        }
    }
}
