/*
 * Converts between streams, strings and hex text with static methods and no shared state.
 * readAsString drains a stream into a byte buffer, and toInputStream wraps a string's ISO-8859-1
 * bytes in a stream. hexToString and stringToHex map between text and uppercase hex pairs, using
 * HEX_CHARS as the digit table in both directions. bytesToHex gives lowercase hex for a raw byte
 * array.
 */
package lib.app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CodecUtils {
    private static final String TAG = "d";

    private static final int BUFFER_SIZE = 1024;
    private static final String HEX_CHARS = "0123456789ABCDEF";

    /**
     * Reads to end of stream; when available() reports a nonzero count, the buffer has that
     * size. Decodes with the platform charset and strips every "\n".
     */
    public static String readAsString(InputStream is) throws IOException {
        int bytesRead;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (is.available() == 0) {
            byte[] buffer = new byte[BUFFER_SIZE];
            // The loop runs until read returns -1, so the buffer size only sets the chunk size,
            // and the whole stream is read either way.
            while ((bytesRead = is.read(buffer)) != -1)
                baos.write(buffer, 0, bytesRead);
        } else {
            byte[] buffer = new byte[is.available()];
            while ((bytesRead = is.read(buffer)) != -1)
                baos.write(buffer, 0, bytesRead);
        }
        return new String(baos.toByteArray()).replaceAll("\n", "");
    }

    public static InputStream toInputStream(String s) throws Exception {
        return new ByteArrayInputStream(s.getBytes("ISO-8859-1"));
    }

    public static String hexToString(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        char[] sb = s.toCharArray();
        // Two characters make one byte, so a trailing odd character is ignored; e.g. "41A" yields
        // one byte.
        byte[] baKeyWord = new byte[s.length() / 2];
        for (int i = 0; i < baKeyWord.length; i++) {
            // The first character is the high nibble; e.g. "4A" gives 4 * 16 + 10 = 74. Only
            // uppercase digits are in HEX_CHARS, and any other character makes indexOf return -1,
            // which enters the sum as -1.
            baKeyWord[i] = (byte) (0xff & (HEX_CHARS.indexOf(sb[i * 2]) * 16 + HEX_CHARS.indexOf(sb[i * 2 + 1])));
        }
        return new String(baKeyWord);
    }

    public static String stringToHex(String s) {
        char[] chars = HEX_CHARS.toCharArray();
        StringBuilder hex = new StringBuilder("");

        byte[] bs = s.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            // Masking with 0x0f0 keeps the nibble in 0 to 15 even for negative bytes; e.g. byte
            // 0xFF (-1) gives "FF".
            bit = (bs[i] & 0x0f0) >> 4;
            hex.append(chars[bit]);
            bit = bs[i] & 0x0f;
            hex.append(chars[bit]);
        }

        return hex.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        String hexStr = "";
        for (int n = 0, length = bytes.length; n < length; n++) {
            // & 0xFF stops sign extension so -1 gives "ff", and single digits get a leading zero,
            // so 0x0A gives "0a"; output is lowercase, unlike stringToHex.
            String stmp = (Integer.toHexString(bytes[n] & 0xFF));
            if (stmp.length() == 1) {
                stmp = '0' + stmp;
            }
            hexStr += stmp;
        }
        return hexStr;
    }

}
