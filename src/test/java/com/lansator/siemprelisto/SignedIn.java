/*
 * Builds signed-in users for the tests by calling the backend through Host. register posts the
 * sign-up account. code reads the newest mail from that address's mailbox. activate posts that
 * code and parses the returned Session with the shared GSON. user then stores the session with
 * SessionStore in the Robolectric application. The steps depend on their order: activate only
 * finds a code after register has caused the mail, and insurer needs the session token that user
 * obtained.
 */
package com.lansator.siemprelisto;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.model.Insurer;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.util.DateDeserializer;

import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.UUID;

/**
 * A fresh user signed in against the backend stand-in: registered, activated with the code from
 * its mailbox, and the returned session stored the way the app's activation stores it.
 */
public final class SignedIn {
    /**
     * Registers DateDeserializer for Date so that dates in Session and the other backend models
     * parse. Other tests reuse this instance as the server's Gson.
     */
    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();

    public final String email;
    public final Session session;

    private SignedIn(String email, Session session) {
        this.email = email;
        this.session = session;
    }

    /** Registers, activates and stores the session of a new user named first last. */
    public static SignedIn user(String first, String last) {
        // Uses "@correo.test" as the domain.
        return user(first, last, "@correo.test");
    }

    /** The same, with an address at the given domain (the company's own makes an administrator). */
    public static SignedIn user(String first, String last, String domain) {
        // Runs the steps in order: register, activate, then store. The session is handed to
        // SessionStore, so any code that later reads the store sees this user as signed in.
        String email = newUser(first, last, domain);
        Session session = activate(email);
        new SessionStore(RuntimeEnvironment.getApplication()).setSession(session);
        return new SignedIn(email, session);
    }

    /**
     * Registers a new user named first last at an address of the domain and returns its email; the
     * activation code waits in its mailbox. The tutorial counts as seen on this device.
     */
    public static String newUser(String first, String last, String domain) {
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + domain;
        // first and last go into the account's Name and FamilyName fields, with a fixed password.
        register(email, first, last, "Clave123");
        // commit() writes synchronously, so "Tutorial Key" is already true when the method
        // returns.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("Tutorial Key", true).commit();
        return email;
    }

    /** Registers an account as the sign-up form sends it. */
    public static void register(String email, String first, String last, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("Name", first);
        account.addProperty("FamilyName", last);
        account.addProperty("Email", email);
        account.addProperty("Password", password);
        // Registration sends no token; the last argument is null.
        Host.call("POST", "/usuarios", account.toString(), null);
    }

    /** Activates the account with the code from its mailbox; the session the backend returns. */
    public static Session activate(String email) {
        // code(email) runs before the POST, so it reads the mail that register produced. The
        // response body is parsed straight into a Session.
        return GSON.fromJson(Host.call("POST", "/usuarios/" + email + "/activacion/" + code(email) + "/dispositivo/Android", null, null), Session.class);
    }

    /** The code or token in the last mail the stand-in sent. */
    public static String code(String to) {
        // The mailbox comes back as a JSON array and the last element is the newest mail. An empty
        // mailbox makes get(-1) throw IndexOutOfBoundsException.
        JsonArray mails = JsonParser.parseString(Host.call("GET", "/buzon/" + to, null, null)).getAsJsonArray();
        String mail = mails.get(mails.size() - 1).getAsJsonObject().get("Texto").getAsString();
        // Takes the text after the last space, so "... es ABC" gives "ABC". Text with no space
        // comes back whole, because lastIndexOf returns -1 and -1 + 1 is 0.
        return mail.substring(mail.lastIndexOf(' ') + 1);
    }

    /** An active account created from a social profile and linked to it. */
    public static void socialAccount(int provider, String socialId, String to) {
        JsonObject profile = new JsonObject();
        profile.addProperty("ExternalApiId", provider);
        profile.addProperty("SocialUserId", socialId);
        profile.addProperty("Email", to);
        profile.addProperty("Nombre", "Ana");
        profile.addProperty("Apellido", "Ruiz");
        profile.addProperty("CuentaValida", true);
        // CuentaValida is true and provider is sent as ExternalApiId. The account is posted
        // without a token, so a later social sign-in with socialId finds it already active.
        Host.call("POST", "/usuarios/loginSocial", profile.toString(), null);
    }

    /** The insurer the home screen lists under its SOAT category, as the backend sends it. */
    public Insurer insurer() {
        // Needs the stored session's token, so this only works on an instance built by user.
        JsonArray companies = JsonParser.parseString(Host.call("GET", "/usuarios/" + email + "/empresas", null, session.getToken())).getAsJsonArray();
        // Scans only the categories of the first company. Categories without an "Intermediarios"
        // array get null and are skipped, as are empty ones. The first insurer found is returned.
        for (var category : companies.get(0).getAsJsonObject().getAsJsonArray("ListadoProveedorPorCategoria")) {
            JsonArray insurers = category.getAsJsonObject().getAsJsonArray("Intermediarios");
            if (insurers != null && insurers.size() > 0) {
                return GSON.fromJson(insurers.get(0), Insurer.class);
            }
        }
        // Throwing AssertionError fails the calling test outright.
        throw new AssertionError("no insurer");
    }
}
