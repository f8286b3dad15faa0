/*
 * Runs a single shared login state machine: a handler on a background looper applies each posted
 * MsgId to status and reports the result to the listener. init(Context) must be called first; it
 * stores the context and posts GOTO_INIT, which loads the saved account (JSON, AES-encrypted and
 * then Base64-encoded in preferences) and picks NOT_LOGGED_IN, UNVERIFIED or VERIFIED.
 * loginSuccess and verifySuccess change the account, save it and post the matching message, while
 * reset saves an empty account and returns to NOT_LOGGED_IN. Status changes therefore happen
 * later, on the looper thread, not inside these calls.
 */
package dji.internal.geo.login;

import app.common.json.util.JsonHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import dji.log.DJILog;
import dji.midware.security.aes.AesCipher;
import dji.midware.util.BackgroundLooper;
import dji.midware.util.PreferenceHelper;

public class GeoLoginController {
    public static final boolean isRemoteDecrypt = true;
    private static final String TAG = "GeoLoginController";
    /**
     * One key serves both for the stored account and for the login callback info that
     * LoginVerifyDialog decrypts through decryptedString.
     */
    private static final String AES_KEY = "YOUR_AES_KEY_HERE";
    /**
     * Preference entry that holds the encrypted account JSON.
     */
    private static final String KEY_ACCOUNT = "key_geo_account_info";
    private AccountInfo accountInfo;
    /**
     * Null until the first GOTO_INIT is handled; destroy sets it back to null so that a later
     * init(Context) loads again.
     */
    private Status status;
    /**
     * Messages are handled one at a time on the background looper; msg.what carries the MsgId
     * ordinal set by sendMsg.
     */
    private Handler handler = new Handler(BackgroundLooper.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MsgId msgId = MsgId.values()[msg.what];
            switch (msgId) {
                case GOTO_INIT:
                    // GOTO_INIT acts only while status is null, so repeated init(Context) calls do
                    // nothing until destroy.
                    if (status == null) {
                        status = Status.INITIALIZING;
                        init();
                    }
                    break;
                case GOTO_NOT_LOGGED_IN:
                    // The three start results apply only while INITIALIZING, so a result that
                    // arrives after the state has moved on leaves it unchanged.
                    if (status == Status.INITIALIZING) {
                        status = Status.NOT_LOGGED_IN;
                    }
                    break;
                case GOTO_UNVERIFIED:
                    if (status == Status.INITIALIZING) {
                        status = Status.UNVERIFIED;
                    }
                    break;
                case GOTO_VERIFIED:
                    if (status == Status.INITIALIZING) {
                        status = Status.VERIFIED;
                    }
                    break;
                case VERIFY_SUCCESSFULLY:
                    // NOT_LOGGED_IN is accepted too, because the login callback can report an
                    // account that is already verified.
                    if (status == Status.UNVERIFIED || status == Status.NOT_LOGGED_IN) {
                        status = Status.VERIFIED;
                    }
                    break;
                case LOGIN_SUCCESSFULLY:
                    if (status == Status.NOT_LOGGED_IN) {
                        status = Status.UNVERIFIED;
                    }
                    break;
                default:
                    break;
            }
            // Runs after every message, even when status did not change, and calls the listener on
            // the looper thread.
            DJILog.i(TAG, "status=" + status + ", msgId=" + msgId, true, false);
            if (listener != null) {
                listener.onStatusChange(status);
            }
        }
    };
    private Context context;
    private OnStatusChangeListener listener;

    private static class SingletonHolder {
        private static final GeoLoginController instance = new GeoLoginController();
    }

    private String encryptedString(String Data) {
        String result;
        // A null input throws inside the try and yields null, as any encryption failure does.
        try {
            Data.getBytes();
            byte[] encrypted = AesCipher.encrypt(Data.getBytes(), AES_KEY);
            // flag 2 = Base64.NO_WRAP
            result = new String(Base64.encode(encrypted, 2));
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private AccountInfo getAccountInfoFromDb() {
        // decryptedString gives an empty string on any decode or decrypt failure, so a missing or
        // corrupt entry ends up as null here.
        String json = decryptedString(PreferenceHelper.getString(context, KEY_ACCOUNT, ""));
        if (json == null || json.isEmpty()) {
            return null;
        }
        return JsonHelper.fromJson(json, AccountInfo.class);
    }

    public static GeoLoginController getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Runs on the looper thread from GOTO_INIT and needs context to be set already.
     */
    private void init() {
        accountInfo = getAccountInfoFromDb();
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        // Verified is checked first because every verified account is also valid.
        if (accountInfo.isVerified()) {
            sendMsg(MsgId.GOTO_VERIFIED);
        } else if (accountInfo.isValid()) {
            sendMsg(MsgId.GOTO_UNVERIFIED);
        } else {
            sendMsg(MsgId.GOTO_NOT_LOGGED_IN);
        }
    }

    private void sendMsg(MsgId msgId) {
        // Only posts the message, so getStatus called right after may still return the old status.
        handler.sendEmptyMessage(msgId.ordinal());
    }

    private void setAccountInfoToDb() {
        if (accountInfo != null) {
            PreferenceHelper.putString(context, KEY_ACCOUNT, encryptedString(JsonHelper.toJson(accountInfo)));
        }
    }

    /**
     * Reverses encryptedString with the same key and never returns null, since any exception,
     * including a null result from decrypt, becomes an empty string.
     */
    public String decryptedString(String Token) {
        String result;
        try {
            byte[] decrypted = AesCipher.decrypt(Base64.decode(Token, 2), AES_KEY);
            result = new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * The listener and any queued messages stay; those messages then find status null and leave it
     * null.
     */
    public void destroy() {
        this.accountInfo = null;
        this.context = null;
        this.status = null;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public Status getStatus() {
        return this.status;
    }

    public void init(Context context) {
        this.context = context;
        sendMsg(MsgId.GOTO_INIT);
    }

    /**
     * Ignored unless NOT_LOGGED_IN; the account changes at once on the caller's thread, while
     * status moves to UNVERIFIED only when the message is handled.
     */
    public void loginSuccess(String token, String account) {
        if (status == Status.NOT_LOGGED_IN) {
            accountInfo.token = token;
            accountInfo.account = account;
            setAccountInfoToDb();
            sendMsg(MsgId.LOGIN_SUCCESSFULLY);
        }
    }

    /**
     * Setting INITIALIZING directly lets the queued GOTO_NOT_LOGGED_IN take effect; saving needs
     * context from init(Context).
     */
    public void reset() {
        this.accountInfo = new AccountInfo();
        setAccountInfoToDb();
        this.status = Status.INITIALIZING;
        sendMsg(MsgId.GOTO_NOT_LOGGED_IN);
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    public void startLoginVerify(Context context) {
        new LoginVerifyDialog(context).show();
    }

    /**
     * A null token keeps the stored token and account. Called from NOT_LOGGED_IN with a null
     * token, status becomes VERIFIED but the saved account has no token, so the next init starts
     * at NOT_LOGGED_IN.
     */
    public void verifySuccess(String token, String account) {
        if (status == Status.UNVERIFIED || status == Status.NOT_LOGGED_IN) {
            if (token != null) {
                accountInfo.token = token;
                accountInfo.account = account;
            }
            accountInfo.isVerified = true;
            setAccountInfoToDb();
            sendMsg(MsgId.VERIFY_SUCCESSFULLY);
        }
    }

    /**
     * Sent as ordinals in Message.what and recovered with values()[what].
     */
    public enum MsgId {
        GOTO_INIT,
        GOTO_NOT_LOGGED_IN,
        GOTO_UNVERIFIED,
        GOTO_VERIFIED,
        VERIFY_SUCCESSFULLY,
        LOGIN_SUCCESSFULLY
    }

    /**
     * Called on the background looper thread after each handled message.
     */
    public interface OnStatusChangeListener {
        void onStatusChange(Status status);
    }

    /**
     * getStatus returns null before initialization and after destroy.
     */
    public enum Status {
        INITIALIZING,
        NOT_LOGGED_IN,
        UNVERIFIED,
        VERIFIED
    }
}
