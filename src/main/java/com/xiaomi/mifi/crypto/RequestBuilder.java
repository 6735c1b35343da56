/*
 * Encrypts and signs one request in a fixed order. A 16-byte AES key and a 16-byte IV from
 * SecureRandom encrypt the UTF-8 data in CBC mode, the RSA public key wraps the AES key, and the
 * private key signs the plaintext bytes rather than the ciphertext. Every binary value goes into a
 * JSON object as standard Base64 without line breaks. Any failure, such as a key string that is
 * not valid Base64 or not a key in the expected encoding, is thrown to the caller.
 */
package com.xiaomi.mifi.crypto;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the request a partner page takes: the data AES-encrypted under a fresh key, that key encrypted with the
 * partner's RSA public key, and the data signed with the merchant's RSA private key (keys Base64, X.509 / PKCS#8).
 */
public class RequestBuilder {

    public static String buildRequest(String data, String merchantId, String publicKey, String privateKey)
            throws Exception {
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        SecureRandom random = new SecureRandom();
        byte[] aesKey = new byte[16];
        byte[] iv = new byte[16];
        random.nextBytes(aesKey);
        random.nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        // PKCS5 padding rounds up to whole 16-byte blocks: 20 bytes of data give 32 bytes, and 16
        // bytes also give 32.
        byte[] encrypted = aes.doFinal(plain);

        KeyFactory rsaKeys = KeyFactory.getInstance("RSA");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, rsaKeys.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        byte[] encryptedKey = rsa.doFinal(aesKey);

        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(rsaKeys.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
        signer.update(plain);

        JSONObject request = new JSONObject();
        request.put("merchant_id", merchantId);
        request.put("encrypt_key", Base64.getEncoder().encodeToString(encryptedKey));
        request.put("iv", Base64.getEncoder().encodeToString(iv));
        request.put("data", Base64.getEncoder().encodeToString(encrypted));
        request.put("sign", Base64.getEncoder().encodeToString(signer.sign()));
        return request.toString();
    }
}
