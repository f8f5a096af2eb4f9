package com.belvavex.huobabadriver.http;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

/**
 * Body encoding of the JSON posts. Each request has its own uuid (sent as the "uuid" header); the
 * body is XOR-ed with a key stream made from SHA-256(uuid + block counter), behind a 4-byte check
 * of SHA-256(uuid + body), then Base64 encoded. Decoding with another uuid, or anything that was
 * not made this way, gives "". Plain Java, so the server stand-in uses it too.
 */
public class OkHttpUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String DynamicUrlParamEncry(String json, String uuid) {
        if (json == null || uuid == null) {
            return "";
        }
        byte[] body = json.getBytes(UTF8);
        // The layout is 4 check bytes, then the body. A 10-byte body makes 14 bytes, which Base64
        // turns into 20 characters.
        byte[] out = new byte[body.length + 4];
        // Only the first 4 of the 32 digest bytes are kept.
        System.arraycopy(check(uuid, body), 0, out, 0, 4);
        System.arraycopy(body, 0, out, 4, body.length);
        return Base64.getEncoder().encodeToString(xor(out, uuid));
    }

    public static String DynamicUrlParamDecryption(String reply, String uuid) {
        if (reply == null || uuid == null) {
            return "";
        }
        byte[] in;
        try {
            in = xor(Base64.getDecoder().decode(reply.trim()), uuid);
        } catch (IllegalArgumentException e) {
            return "";
        }
        // Fewer than 4 bytes cannot hold the check.
        if (in.length < 4) {
            return "";
        }
        byte[] body = Arrays.copyOfRange(in, 4, in.length);
        // The check is recomputed over the decoded body with the same uuid. A wrong uuid or
        // altered bytes fail here.
        if (!Arrays.equals(Arrays.copyOf(in, 4), Arrays.copyOf(check(uuid, body), 4))) {
            return "";
        }
        return new String(body, UTF8);
    }

    private static byte[] xor(byte[] data, String uuid) {
        byte[] key = uuid.getBytes(UTF8);
        byte[] out = new byte[data.length];
        byte[] block = new byte[0];
        for (int i = 0; i < data.length; i++) {
            // A new 32-byte block starts every 32 bytes, with a big-endian counter. Byte 40 uses
            // block 1 at index 8.
            if (i % 32 == 0) {
                int n = i / 32;
                block = sha(key, new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
            }
            // XOR is its own inverse, so the same routine encodes and decodes.
            out[i] = (byte) (data[i] ^ block[i % 32]);
        }
        return out;
    }

    private static byte[] check(String uuid, byte[] body) {
        // The "check:" prefix makes this digest's input differ from the key-stream digests of the
        // same uuid.
        return sha(("check:" + uuid).getBytes(UTF8), body);
    }

    private static byte[] sha(byte[] a, byte[] b) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(a);
            md.update(b);
            return md.digest();
        } catch (Exception e) {
            // Every Java platform is required to provide SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
