/*
 * Turns text into a SHA-1 fingerprint written as lower-case hex, hashing the text's UTF-8 bytes.
 */
package id.codigo.netconnect.helper.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {

    /**
     * The SHA-1 digest of the text as lower-case hex.
     */
    public static String SHA1(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x pads each byte to two hex digits, so the 20-byte digest always gives 40
            // characters: 0x0a becomes "0a", and a negative byte such as -1 becomes "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
