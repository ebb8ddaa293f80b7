/*
 * Holds the single logged-in account for the link layer and saves it as a string in a private
 * SharedPreferences file, so it survives restarts. The singleton's constructor reads that string
 * back, so KwaiLinkGlobal must already have a context before the first getInstance call. login
 * builds a fresh account from a service token and sSecurity, carries over the previous session
 * key, saves it and notifies the static listener. logoff saves null, which deletes the stored
 * entry. Every getter falls back to null or 0 when no account is present.
 */
package com.kwai.chat.kwailink.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.chat.components.utils.ConvertUtils;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

/**
 * 账号信息管理类
 */
public class KwaiLinkAccountManager {
    private final static String TAG = "KwaiLinkAccountManager";
    private final static String PREF_FILE_NAME = "kwailink_account";
    private final static String PREF_CURRENT_ACCOUNT = "pref_current_account";

    private volatile static KwaiLinkAccountManager sInstance;
    /**
     * Static, and loading runs only once in the constructor, so a listener set after the first
     * getInstance never receives accountLoadSuccess.
     */
    private static KwaiLinkAccountListener sListener;

    /**
     * null means logged off. All getters read this in-memory copy, and only setCurrentAccount
     * writes it through to preferences.
     */
    private KwaiLinkAccount mCurrentAccount;

    private KwaiLinkAccountManager() {
        loadCurrentAccount();
    }

    public static synchronized KwaiLinkAccountManager getInstance() {
        if (sInstance == null) {
            synchronized (KwaiLinkAccountManager.class){
                if (sInstance == null){
                    sInstance = new KwaiLinkAccountManager();
                }
            }
        }

        return sInstance;
    }

    public static synchronized void setKwaiLinkAccountListener(KwaiLinkAccountListener listener) {
        sListener = listener;
    }

    private void loadCurrentAccount() {
        SharedPreferences sp = KwaiLinkGlobal.getContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // The empty default means nothing is stored, which leaves mCurrentAccount null. Otherwise
        // the String constructor of KwaiLinkAccount must parse what toString wrote in
        // setCurrentAccount.
        String pref = sp.getString(PREF_CURRENT_ACCOUNT, "");
        if (!TextUtils.isEmpty(pref)) {
            mCurrentAccount = new KwaiLinkAccount(pref);
            if (sListener != null) {
                sListener.accountLoadSuccess(mCurrentAccount);
            }
        }
    }

    private void setCurrentAccount(KwaiLinkAccount account) {
        try {
            // Assigned before saving, so the in-memory account changes even if the preference
            // write throws and is only logged.
            mCurrentAccount = account;

            SharedPreferences.Editor editor = KwaiLinkGlobal.getContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
            if (mCurrentAccount != null) {
                // commit writes synchronously on the calling thread, and the stored form is the
                // account's toString output.
                editor.putString(PREF_CURRENT_ACCOUNT, mCurrentAccount.toString()).commit();
            } else {
                editor.remove(PREF_CURRENT_ACCOUNT).commit();
            }
        } catch (Throwable throwable) {
            KwaiLinkLog.w(TAG, "setCurrentAccount exception " + throwable.getMessage());
        }
    }

    public KwaiLinkAccount getCurrentAccount() {
        return mCurrentAccount;
    }

    public boolean hasSessionKey() {
        return mCurrentAccount != null && !mCurrentAccount.isSessionKeyEmpty();
    }

    public boolean hasServiceToken() {
        return mCurrentAccount != null && !mCurrentAccount.isServiceTokenEmpty();
    }

    public void setSessionKey(byte[] sessionKey) {
        if (mCurrentAccount != null) {
            // Changes only the in-memory account and writes nothing to preferences, so the key is
            // not reloaded after a restart unless a later setCurrentAccount saves it.
            mCurrentAccount.setSessionKey(sessionKey);
        } else {
            KwaiLinkLog.v(TAG, "setSessionKey but curAccount is null");
        }
    }

    public byte[] getSessionKey() {
        if (mCurrentAccount != null) {
            return mCurrentAccount.getSessionKey();
        }
        return null;
    }

    public byte[] getSSecurityByteArray() {
        if (mCurrentAccount != null) {
            return mCurrentAccount.getSSecurityByteArray();
        }
        return null;
    }

    public byte[] getServiceTokenByteArray() {
        if (mCurrentAccount != null) {
            return mCurrentAccount.getServiceTokenByteArray();
        }
        return null;
    }

    public long getUserId() {
        if (mCurrentAccount != null) {
            return mCurrentAccount.getUserId();
        }
        return 0;
    }

    //有ServiceToken，则认为官方的service token登陆
    public void login(String userId, String serviceToken, String sSecurity) {
        KwaiLinkLog.v(TAG, "login userid=" + userId);
        // Captured before any early return so the new account keeps the old session key; a token
        // change reuses the existing key rather than dropping it.
        byte[] sessionKey = mCurrentAccount != null ? mCurrentAccount.getSessionKey() : null;

        if (TextUtils.isEmpty(serviceToken)) {
            KwaiLinkLog.v(TAG, "login but ST is empty");
            return;
        }

        if (TextUtils.isEmpty(sSecurity)) {
            KwaiLinkLog.v(TAG, "login but sSecurity is empty");
            return;
        }

        // The same token means no new account and no accountLoginSuccess callback, even if userId
        // or sSecurity differ.
        if (mCurrentAccount != null
                && serviceToken.equals(mCurrentAccount.getServiceToken())) {
            KwaiLinkLog.v(TAG, " ST is not changed, return.");
            return;
        }

        KwaiLinkAccount account = new KwaiLinkAccount();
        // If ConvertUtils cannot parse the userId, the 0 passed as default is used, which is the
        // same value getUserId reports when there is no account.
        account.setUserId(ConvertUtils.getLong(userId, 0));
        account.setServiceToken(serviceToken);
        account.setSSecurity(sSecurity);
        account.setSessionKey(sessionKey);
        setCurrentAccount(account);
        if (sListener != null) {
            sListener.accountLoginSuccess(mCurrentAccount);
        }
    }

    public void logoff() {
        setCurrentAccount(null);
    }

    public interface KwaiLinkAccountListener {

        /**
         * 账号信息加载成功
         */
        void accountLoadSuccess(KwaiLinkAccount account);

        /**
         * 账号登陆成功
         */
        void accountLoginSuccess(KwaiLinkAccount account);
    }
}
