package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.UserProfile2;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;

import java.util.Date;

/**
 * A SharedPreference wrapper for session storage.
 */
public class SessionStore extends PrefsStore implements PolicyRepository {

    /**
     * Constructor.
     * @param context The context.
     */
    public SessionStore(Context context) {
        super(context);
    }

    /**
     * Clears the stored access token and its expiration date.
     * @param context The context.
     */
    public static void clearToken(Context context) {
        SessionStore sessionStore = new SessionStore(context);
        // Putting null removes both keys, so getSession then returns a null token and an
        // expiration of the epoch.
        sessionStore.putString("AUTH_ACCESS_TOKEN_KEY", null);
        sessionStore.putString("AUTH_EXPIRATION_TOKEN_KEY", null);
    }

    /**
     * Gets the authorization data.
     * @return The authorization.
     * @throws IllegalStateException If <b>pref</b> was not initialized.
     */
    @Override
    public Session getSession() {

        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // user info
        String username = getString("AUTH_USERNAME_KEY");
        String name = getString("AUTH_NAME_KEY");
        String result = getString("AUTH_RESULT_KEY");
        String token = getString("AUTH_ACCESS_TOKEN_KEY");
        // Returns the epoch, not null, when no expiration has been stored.
        Date expDate = getDate("AUTH_EXPIRATION_TOKEN_KEY");
        // Returns -1 when absent.
        int externalApiId = getInt("AUTH_EXTERNAL_API_ID_KEY");
        // Both booleans default to false when absent.
        boolean mode = getBoolean("AUTH_DEBUG_MODE_KEY");
        boolean completeInfo = getBoolean("AUTH_PROFILE_COMPLETE_KEY");

        // Only AUTH_* keys are read; the USER_* values written by setUserProfile have no effect on
        // the result.
        return new Session(username, name, result, token, expDate, externalApiId, mode, completeInfo);
    }

    @Override
    public void setBalancePoints(long points) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        putLong("USER_BALANCE_POINTS_KEY", points);
    }

    @Override
    public void setUserProfile(UserProfile2 userProfile2) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // Each put is a separate apply, so the profile is not written atomically. A profile may
        // have no birth date (the settings screen shows a default then); none is stored.
        putString("USER_USER_NAME_KEY", userProfile2.getUserName());
        putString("USER_FIRST_NAME_KEY", userProfile2.getFirstName());
        putString("USER_LAST_NAME_KEY", userProfile2.getLastName());
        putString("USER_ID_KEY", userProfile2.getIdNumber());
        putString("USER_COUNTRY_CODE_KEY", userProfile2.getCountryCode());
        putString("USER_DUD_KEY", userProfile2.getDud());
        putString("USER_EMAIL_KEY", userProfile2.getEmail());
        putString("USER_PHOTO_KEY", userProfile2.getPhotoBase64());
        putString("USER_PHONE_KEY", userProfile2.getPhone());
        if (userProfile2.getBirthDate() != null) putDate("USER_BIRTHDAY_KEY", userProfile2.getBirthDate());
        // Coordinates are kept as raw long bits. There is no double getter, so readers must
        // convert with Double.longBitsToDouble.
        putDouble("USER_LATITUDE_KEY", userProfile2.getLatitude());
        putDouble("USER_LONGITUDE_KEY", userProfile2.getLongitude());
        putBoolean("USER_ADMIN_KEY", userProfile2.isAdmin());
        putBoolean("USER_PROFILE_COMPLETE_KEY", userProfile2.isProfileComplete());
        putBoolean("USER_DEBUG_MODE_KEY", userProfile2.isDebugMode());
        // Written last, so once it is true every earlier field of this call has been stored.
        putBoolean("USER_STORED_KEY", true);
    }

    @Override
    public void setSession(Session session) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        if (session == null)
            throw new IllegalArgumentException("The AUTHORIZATION to store can not be null");

        // user info
        putString("AUTH_USERNAME_KEY", session.getUserName());
        putString("AUTH_NAME_KEY", session.getName());
        putString("AUTH_RESULT_KEY", session.getResult());
        putString("AUTH_ACCESS_TOKEN_KEY", session.getToken());
        // A null expiration date throws here after the first four fields are already saved.
        putDate("AUTH_EXPIRATION_TOKEN_KEY", session.getExpirationDate());
        putInt("AUTH_EXTERNAL_API_ID_KEY", session.getExternalApiId());
        putBoolean("AUTH_DEBUG_MODE_KEY", session.isDebugMode());
        putBoolean("AUTH_PROFILE_COMPLETE_KEY", session.isCompletedProfile());
    }

    /**
     * Gets the balance points.
     * @return The balance points.
     */
    @Override
    public long getBalancePoints() {
        // Returns -1 when never set.
        return getLong("USER_BALANCE_POINTS_KEY");
    }

    /**
     * Gets the phone code country.
     * @return The code.
     */
    public String getCountryCode() {
        return getString("USER_COUNTRY_CODE_KEY");
    }

    /**
     * Sets the user name.
     * @param userName The user name.
     */
    public void setUserName(String userName) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // The display name that getSession returns as the session name; AUTH_USERNAME_KEY (the
        // account id) is left unchanged.
        putString("AUTH_NAME_KEY", userName);
    }

}
