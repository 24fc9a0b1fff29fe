/*
 * One shared 16-byte array that the config reads when init runs.
 */
package util;

/**
 * The AES key handed to the Kwai SDK config. The host sets its own key before AdManager.init.
 */
public class CryptoKeys {
    public static byte[] aesKey = new byte[16];
}
