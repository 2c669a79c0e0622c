package com.lansator.siemprelisto;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.model.Insurer;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.util.DateDeserializer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A fresh user signed in against the backend stand-in: registered, activated with the code from
 * its mailbox, and the returned session stored the way the app's activation stores it.
 */
public final class SignedIn {
    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();

    public final String email;
    public final Session session;

    private SignedIn(String email, Session session) {
        this.email = email;
        this.session = session;
    }

    /** Registers, activates and stores the session of a new user named first last. */
    public static SignedIn user(Context context, String first, String last) {
        Host.backend();
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@correo.test";
        JsonObject account = new JsonObject();
        account.addProperty("Name", first);
        account.addProperty("FamilyName", last);
        account.addProperty("Email", email);
        account.addProperty("Password", "Clave123");
        account.addProperty("Uuid", "dispositivo");
        call("POST", "/usuarios", account.toString(), null);
        JsonArray mails = JsonParser.parseString(call("GET", "/buzon/" + email, null, null)).getAsJsonArray();
        Matcher code = Pattern.compile("(\\d{6})").matcher(mails.get(0).getAsJsonObject().get("Texto").getAsString());
        code.find();
        Session session = GSON.fromJson(call("POST", "/usuarios/" + email + "/activacion/" + code.group(1) + "/dispositivo/Android", null, null), Session.class);
        new SessionStore(context).setPayment(session);
        return new SignedIn(email, session);
    }

    /** The insurer the home screen lists under its SOAT category, as the backend sends it. */
    public Insurer insurer() {
        JsonArray companies = JsonParser.parseString(call("GET", "/usuarios/" + email + "/empresas", null, session.getToken())).getAsJsonArray();
        for (var category : companies.get(0).getAsJsonObject().getAsJsonArray("ListadoProveedorPorCategoria")) {
            JsonArray insurers = category.getAsJsonObject().getAsJsonArray("Intermediarios");
            if (insurers != null && insurers.size() > 0) {
                return GSON.fromJson(insurers.get(0), Insurer.class);
            }
        }
        throw new AssertionError("no insurer");
    }

    /** A JSON call to the backend stand-in; the reply body, or an AssertionError on a refusal. */
    public static String call(String method, String path, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Host.backend() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (status >= 400) {
                    throw new AssertionError(method + " " + path + " -> " + status + " " + text);
                }
                return text;
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
