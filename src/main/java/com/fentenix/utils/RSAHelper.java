package com.fentenix.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA signature check of a pay result.
 */
public final class RSAHelper {

    /**
     * True only when sign (Base64) is a SHA1withRSA signature of the UTF-8 bytes of content under
     * publicKey (Base64 of the X.509 encoded key).
     */
    public static boolean verify(String content, String publicKey, String sign)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            SignatureException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(key);
        signature.update(content.getBytes("UTF-8"));
        return signature.verify(Base64.decode(sign, Base64.DEFAULT));
    }
}
