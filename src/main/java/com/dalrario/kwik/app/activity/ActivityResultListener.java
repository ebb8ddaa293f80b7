package com.dalrario.kwik.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.TaskEvent;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * The login key pair. Login requests send the public key and the raw value signed with the
 * private key; the pair is kept in preferences so every login of this install signs with it.
 */
public final class ActivityResultListener {
    private static final String KEY_ALGORITHM = "EC";
    private static final String SIGNATURE_ALGORITHM = "SHA256withECDSA";
    private static final String PREFERENCES = "login_key_pair";
    private static final String KEY_PUBLIC = "public";
    private static final String KEY_PRIVATE = "private";

    private static KeyPair keyPair;

    private ActivityResultListener() {
    }

    /**
     * A new pair, made for one request and not kept.
     */
    public static Observable<KeyPair> generateKeyPair() {
        return Observable.fromCallable(ActivityResultListener::newKeyPair)
                .subscribeOn(KwaiSchedulers.ASYNC);
    }

    /**
     * The kept pair, made and stored the first time it is asked for.
     */
    public static Observable<KeyPair> getKeyPair() {
        return Observable.fromCallable(ActivityResultListener::keptKeyPair)
                .subscribeOn(KwaiSchedulers.ASYNC);
    }

    public static Observable<KeyPair> fetchKeyPair() {
        return getKeyPair();
    }

    /**
     * Checks that the kept pair still signs what its public key verifies. A pair that fails is
     * replaced, and the server is told of the refresh; emits whether the kept pair was sound.
     */
    public static Observable<Boolean> verify() {
        return Observable.fromCallable(ActivityResultListener::verifyKeptKeyPair)
                .subscribeOn(KwaiSchedulers.ASYNC)
                .flatMap(valid -> valid ? Observable.just(true)
                        : ServiceRegistry.getHttpsService().refreshKeyStats().map(response -> false));
    }

    /**
     * Signs the UTF-8 bytes of raw; the signature comes back Base64 encoded without line breaks.
     */
    public static String sign(PrivateKey privateKey, String raw) throws InvalidKeyException,
            NoSuchAlgorithmException, UnsupportedEncodingException, SignatureException {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateKey);
        signature.update(raw.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /**
     * Logs a task event with the given action, type and status.
     */
    public static void reportEvent(int action, int type, int status) {
        TaskEvent event = new TaskEvent();
        event.action = action;
        event.type = type;
        event.status = status;
        LogManager.getInstance().logTaskEvent(event);
    }

    private static KeyPair newKeyPair() throws NoSuchAlgorithmException {
        return KeyPairGenerator.getInstance(KEY_ALGORITHM).generateKeyPair();
    }

    private static synchronized KeyPair keptKeyPair() throws Exception {
        if (keyPair == null) {
            keyPair = readKeyPair();
        }
        if (keyPair == null) {
            keyPair = newKeyPair();
            saveKeyPair(keyPair);
        }
        return keyPair;
    }

    private static synchronized boolean verifyKeptKeyPair() throws Exception {
        if (!preferences().contains(KEY_PRIVATE)) {
            // Nothing kept yet: the first pair is made now and there is nothing to report.
            keptKeyPair();
            return true;
        }
        try {
            KeyPair pair = readKeyPair();
            String raw = String.valueOf(System.currentTimeMillis());
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(pair.getPublic());
            signature.update(raw.getBytes("UTF-8"));
            if (signature.verify(Base64.decode(sign(pair.getPrivate(), raw), Base64.NO_WRAP))) {
                keyPair = pair;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        keyPair = newKeyPair();
        saveKeyPair(keyPair);
        return false;
    }

    private static KeyPair readKeyPair() throws Exception {
        SharedPreferences preferences = preferences();
        String publicKey = preferences.getString(KEY_PUBLIC, null);
        String privateKey = preferences.getString(KEY_PRIVATE, null);
        if (publicKey == null || privateKey == null) {
            return null;
        }
        KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
        PublicKey publicPart = factory.generatePublic(
                new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
        PrivateKey privatePart = factory.generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP)));
        return new KeyPair(publicPart, privatePart);
    }

    private static void saveKeyPair(KeyPair pair) {
        preferences().edit()
                .putString(KEY_PUBLIC, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                .putString(KEY_PRIVATE, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                .apply();
    }

    private static SharedPreferences preferences() {
        return Activities.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
