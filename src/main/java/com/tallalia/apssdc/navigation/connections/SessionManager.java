/*
 * Keeps the signed-in user's tokens and role in a private SharedPreferences file and routes to the
 * matching screen from them. A single shared instance must get a Context through init before any
 * other call, because init creates the editor and the static pref that the static getters read.
 * createLoginSession stores a session, checkLogin opens the login screen or a role menu, and
 * logoutUser wipes the file. doCheckAccessExpiry trades the refresh token for new tokens and then
 * follows one of those paths.
 */
package com.tallalia.apssdc.navigation.connections;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.tallalia.apssdc.navigation.MainActivity;
import com.tallalia.apssdc.navigation.hr_profile.HRMenuActivity;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;
import com.tallalia.apssdc.navigation.student_profile.StudentNavProfile;
import com.tallalia.apssdc.navigation.tc_profile.TCMenuActivity;

import org.json.JSONObject;

public class SessionManager {
    private Context _context;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    public static final String PREF_NAME = "JobFairPrefs";
    public static final String IS_LOGIN = "IsLoggedIn";
    public static final String USER_ID = "id";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String TOKEN_TYPE = "token_type";
    public static final String USER_TYPE = "user_type";

    private SharedPreferences.Editor editor;
    /**
     * Static so that the static getters can read it without the instance; it is null until init
     * runs, and those getters fail before then.
     */
    private static SharedPreferences pref;

    private static SessionManager instance = null;
    private SessionManager() {

    }

    /**
     * Created on the first call and returned on every later call.
     */
    public static SessionManager getInstance() {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    public void init(Context _context) {
        this._context = _context;
        // Calling init again swaps in a new Context, prefs handle and editor; every key lives in
        // the "JobFairPrefs" file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createLoginSession(String id, String access_token, String refresh_token, String token_type, String user_type) {

        editor.putBoolean(IS_LOGIN, true);

        editor.putString(USER_ID, id);
        editor.putString(ACCESS_TOKEN, access_token);
        editor.putString(REFRESH_TOKEN, refresh_token);
        editor.putString(TOKEN_TYPE, token_type);
        editor.putString(USER_TYPE, user_type);

        // commit writes the values before returning, so a stored session survives the process
        // ending right after login.
        editor.commit();
    }

    public static String getUserId() {
        // Each getter returns null when its key was never written or was removed by logoutUser.
        return pref.getString(USER_ID, null);
    }
    public static String getUserType() {
        return pref.getString(USER_TYPE, null);
    }

    public static String getRefreshToken() {
        return pref.getString(REFRESH_TOKEN, null);
    }

    public static String getAccessToken() {
        return pref.getString(ACCESS_TOKEN, null);
    }

    public void checkLogin() {

        // A user who is not logged in goes to MainActivity. Otherwise the stored role picks
        // StudentNavProfile, TCMenuActivity or HRMenuActivity, and any other role starts nothing.
        if (!isLoggedIn()) {

            Intent i = new Intent(_context, MainActivity.class);
            // NEW_TASK lets startActivity work when _context is not an Activity, as with the
            // background call from doCheckAccessExpiry.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);

        }
        else{
            if(SessionManager.getUserType().equals("ROLE_STUDENT")) {
                Intent i = new Intent(_context, StudentNavProfile.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(i);
            }
            else if(SessionManager.getUserType().equals("ROLE_TC")) {
                Intent i = new Intent(_context, TCMenuActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(i);
            }
            else if(SessionManager.getUserType().equals("ROLE_HR")) {
                Intent i = new Intent(_context, HRMenuActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(i);
            }
        }

    }

    public void logoutUser() {
        if(editor!=null) {
            // clear removes every key, IS_LOGIN included, so isLoggedIn reports false afterwards;
            // the redirect happens only if init has run.
            editor.clear();
            editor.commit();

            Intent i = new Intent(_context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
        }
    }

    public boolean isLoggedIn() {
        // Returns false before init instead of reading a null pref.
        if(pref!=null)
            return pref.getBoolean(IS_LOGIN, false);
        else
            return false;
    }

    public void doCheckAccessExpiry(){
        // The refresh is a network request, which the platform refuses on the main thread, so
        // from there it runs in the background.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the background thread myLooper is not the main looper, so the recursive call
            // skips this branch and performs the request.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    doCheckAccessExpiry();
                    return null;
                }
            }.execute();
            return;
        }
        PostUrl postUrl = new PostUrl();
        try {
            // The stored refresh token is appended to the refresh URL as its final part.
            String res = postUrl.doHttpUrlGET(StudentAppUrls.refresh_token + SessionManager.getRefreshToken());
            JSONObject jsonObject = new JSONObject(res);
            String access_token = jsonObject.getString("access_token"),
                    refresh_token = jsonObject.getString("refresh_token"),
                    token_type = jsonObject.getString("token_type"),
                    id = jsonObject.getString("userid"),
                    usertype = jsonObject.getString("usertype");
            // A JSON null access_token comes back from getString as the text "null", which counts
            // as a refused refresh and ends the session.
            if (!access_token.equals("null")) {
                createLoginSession(id,access_token,refresh_token,token_type,usertype);
                // This runs on the background thread, so checkLogin relaunches the role screen
                // from there through the NEW_TASK flag.
                checkLogin();
            } else {
                logoutUser();
            }
        } catch (Exception e) {
            Log.e("ses ex", e.toString());
            // Any failure, such as a network error or a missing field, also logs the user out.
            logoutUser();
        }
    }


}
