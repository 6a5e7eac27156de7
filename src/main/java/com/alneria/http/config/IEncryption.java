package com.alneria.http.config;

/**
 * Encrypts request bodies and decrypts response data of the APIs that use it. The code names the
 * key on both sides (etcode on requests, dtcode on responses).
 */
public interface IEncryption {

    boolean needEncrypt();

    String encrypt(String code, String plain);

    /**
     * @param encrypted false when the server sent the data in plain text
     */
    String decrypt(String code, String data, boolean encrypted);
}
