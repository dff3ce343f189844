package com.mirario.platform.module.security.util;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA公钥加密(RSA/ECB/PKCS1Padding)
 * <p>
 * The page hands its public key over in the cookies "modulus" and "exponent" as hex strings (the
 * form a JavaScript RSA library gives, e.g. exponent "10001" = 65537), so that the page can
 * decrypt what is encrypted here with its private key.
 */
public class RSA {

    /**
     * With RSA, ECB mode means one block per doFinal call. Nothing is chained across blocks.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private PublicKey publicKey;

    /**
     * @param modulus  the modulus N in hex
     * @param exponent the public exponent e in hex
     * @throws NumberFormatException when either is not a hex number
     */
    public void initPublicKey(String modulus, String exponent) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // trim drops whitespace around the cookie values. A 2048-bit modulus is 256 hex bytes; it
        // takes at most 245 bytes of data and always yields 256.
        BigInteger n = new BigInteger(modulus.trim(), 16);
        BigInteger e = new BigInteger(exponent.trim(), 16);
        // Calling this again replaces the key used by later encrypt calls.
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(n, e));
    }

    /**
     * Encrypts data with the public key given to initPublicKey. The result is one block as long
     * as the modulus; data may be at most (modulus bytes - 11) long.
     *
     * @throws InvalidKeyException when initPublicKey has not run
     */
    public byte[] encrypt(byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException {
        if (publicKey == null) {
            throw new InvalidKeyException("RSA public key not initialised");
        }
        // A new Cipher is made on each call, so no cipher state is kept between calls.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Data longer than the limit makes doFinal throw IllegalBlockSizeException.
        return cipher.doFinal(data);
    }
}
