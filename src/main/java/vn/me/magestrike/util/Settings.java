/*
 * Keeps one process-wide settings object, built on the first getInstance call from the
 * "settings_pref" preferences file with a default for each missing key. Later calls return the
 * same object and ignore their context. Each setter updates its in-memory field, then writes the
 * same key through one shared editor and commits it, so getters read only the fields. The public
 * fields are never written to the preferences by this class. setLanguage also switches the
 * application's resource locale.
 */
package vn.me.magestrike.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Application settings persisted to SharedPreferences.
 *
 * <p>Language is stored via SharedPreferences key "language".</p>
 */
public final class Settings {

    /**
     * Both rows start at 127, the largest byte value, and are not persisted, so each new process
     * sees 127 again.
     */
    public byte cellA = 127, cellB = 127, cellC = 127, cellD = 127;
    public byte cellE = 127, cellF = 127, cellG = 127, cellH = 127;

    /**
     * These start at Integer.MAX_VALUE and live only in memory.
     */
    public int betCap = Integer.MAX_VALUE;
    public int maxHeight = Integer.MAX_VALUE;
    public boolean debugMode = false;
    public String statusText = "";
    /**
     * Both rates default to 200 and are never saved by this class.
     */
    public int goldToStoneRate = 200;
    public int stoneToGoldRate = 200;

    public int lastSyncTime;
    public int retryCount;

    public int loginAttempts;

    // Login state
    private String rememberedUsername;
    private String rememberedPassword;

    // Preferences
    private boolean vibrateEnabled = true;
    private boolean soundEnabled = true;
    private boolean inviteEnabled = true;
    /**
     * This is loaded in getInstance, but nothing in this class writes it, so it keeps its loaded
     * value for the life of the instance.
     */
    private boolean chatVoiceEnabled = true;
    private boolean chatSocialEnabled = true;
    private String language = "vie"; // default; updated from SharedPreferences in getInstance()

    private static Settings instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private Settings() {}

    /**
     * The context is used only when the instance is first created, and it must be non-null then.
     * Missing toggles default to true, language defaults to "vie", and the remembered login
     * defaults to null.
     */
    public static Settings getInstance(Context ctx) {
        if (instance == null) {
            instance = new Settings();
            instance.prefs = ctx.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
            // Every setter reuses this single editor, so an edit queued on it is written by the
            // next commit from any method.
            instance.editor = instance.prefs.edit();
            instance.vibrateEnabled = instance.prefs.getBoolean("settings_vibrate", true);
            instance.soundEnabled = instance.prefs.getBoolean("settings_sound", true);
            instance.inviteEnabled = instance.prefs.getBoolean("settings_invite", true);
            instance.chatVoiceEnabled = instance.prefs.getBoolean("settings_chat_voice", true);
            instance.chatSocialEnabled = instance.prefs.getBoolean("settings_chat_social", true);
            instance.language = instance.prefs.getString("language", "vie");
            instance.rememberedUsername = instance.prefs.getString("remembered_login_username", null);
            instance.rememberedPassword = instance.prefs.getString("remembered_login_password", null);
        }
        return instance;
    }

    // ---- Sound ----
    public void setSoundEnabled(boolean v) {
        soundEnabled = v;
        editor.putBoolean("settings_sound", v);
        // commit writes to storage before returning, on the calling thread.
        editor.commit();
    }
    public boolean isSoundEnabled() { return soundEnabled; }

    // ---- Invite ----
    public void setInviteEnabled(boolean v) {
        inviteEnabled = v;
        editor.putBoolean("settings_invite", v);
        editor.commit();
    }
    public boolean isInviteEnabled() { return inviteEnabled; }

    // ---- Chat Voice ----
    public boolean isChatVoiceEnabled() { return chatVoiceEnabled; }

    // ---- Chat Social ----
    public void setChatSocialEnabled(boolean v) {
        chatSocialEnabled = v;
        editor.putBoolean("settings_chat_social", v);
        editor.commit();
    }
    public boolean isChatSocialEnabled() { return chatSocialEnabled; }

    // ---- Vibrate ----
    public void setVibrateEnabled(boolean v) {
        vibrateEnabled = v;
        editor.putBoolean("settings_vibrate", v);
        editor.commit();
    }
    public boolean isVibrateEnabled() { return vibrateEnabled; }

    // ---- Remembered Login ----
    public void rememberLogin(String username, String password) {
        rememberedUsername = username;
        rememberedPassword = password;
        // Both keys are queued before one commit, so they are saved together. A null value removes
        // its key, so it reads back as null.
        editor.putString("remembered_login_username", username);
        editor.putString("remembered_login_password", password);
        editor.commit();
    }

    public String getRememberedUsername() { return rememberedUsername; }
    public String getRememberedPassword() { return rememberedPassword; }

    /**
     * The username stays stored, so a later getInstance still loads it while the password reads
     * back as null.
     */
    public void clearRememberedPassword() {
        rememberedPassword = null;
        editor.remove("remembered_login_password");
        editor.commit();
    }

    // ---- Language ----
    /**
     * Set user's preferred language.
     * Updates the application locale if it differs and persists the
     * language to SharedPreferences when it changed.
     */
    public void setLanguage(Context context, String lang) {
        Context appContext = context.getApplicationContext();
        // This compares against Locale.toString(), so a current locale built from "vie" prints
        // "vie" and skips the resource update.
        String currentLang = appContext.getResources()
                .getConfiguration().locale.toString();
        if (!TextUtils.equals(lang, currentLang)) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            appContext.getResources().updateConfiguration(
                    config, appContext.getResources().getDisplayMetrics());
        }
        // This check is independent of the locale check above, so the stored language changes even
        // when the locale already matched.
        if (!TextUtils.equals(this.language, lang)) {
            this.language = lang;
            editor.putString("language", lang);
            editor.commit();
        }
    }

    public String getLanguage() { return language; }
    public boolean isVietnamese() { return "vie".equals(language); }

    // The language goes to the server as the client key; English clients read the alternate server list.
    public String getClientKey() { return language; }
    /**
     * For example, a stored "eng" makes getClientKey return "eng" and this return true, while
     * "vie" returns false.
     */
    public boolean useAlternateList() { return !isVietnamese(); }

    /**
     * Every setter here already commits its own change, so this only writes whatever is still
     * queued on the shared editor.
     */
    public void save() { editor.commit(); }
}
