/*
 * Hashing and RSA signing helpers that pass bytes around as uppercase hex text. sha256 digests
 * UTF-8 text and renders it with toHexString. sign and verifySignature drop a two-character prefix
 * from each key string, turn the rest back into key objects with parseHexString, and exchange
 * signatures as hex. hash is a separate shift-and-or int checksum of a string, and main runs
 * signing, verification and hash once.
 */
package app.blockchain.util;

import app.blockchain.wallet.Wallet;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class HashUtil {

    public static String sha256(String input) {
        try {
            return sha256(input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    public static String sha256(byte[] bytes) {
        try {
            // getDigest makes a new MessageDigest on each call, so calls share no digest state;
            // any failure, including a null digest, gives null.
            return toHexString(getDigest().digest(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String toHexString(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // OR-ing 0x100 always gives three hex digits, and substring keeps the last two, so a
            // leading zero survives: byte 0x0A becomes 0x10A, then "10a", then "0a", and finally
            // "0A" after toUpperCase.
            sb.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] parseHexString(String hexString) {
        // Two hex digits make one byte; an odd trailing digit is dropped by the integer division,
        // and a pair that is not hex throws NumberFormatException.
        byte[] b = new byte[hexString.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static MessageDigest getDigest() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String sign(String data, String privateKey) throws Exception {
        Signature s = Signature.getInstance("SHA256withRSA");
        // The first two characters of the key string are skipped as a prefix; the rest must be hex
        // of a PKCS#8 encoded RSA private key.
        byte[] privateKeyBytes = parseHexString(privateKey.substring(2));
        System.out.println("privateKeyBytes.length = " + privateKeyBytes.length);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKeyObj = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
        s.initSign(privateKeyObj);
        s.update(data.getBytes("utf-8"));
        return HashUtil.toHexString(s.sign());
    }

    public static boolean verifySignature(String data, String signature, String publicKey) throws Exception {
        // The signature hex is parsed whole, with no prefix, which matches what sign returns.
        byte[] signatureBytes = parseHexString(signature);
        Signature s = Signature.getInstance("SHA256withRSA");
        // The public key also drops its first two characters and is read as an X.509 encoded RSA
        // key.
        s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(parseHexString(publicKey.substring(2)))));
        s.update(data.getBytes("utf-8"));
        return s.verify(signatureBytes);
    }

    public static int hash(String str) {
        int total = 0;
        for (char c : str.toCharArray()) {
            // Each step shifts the total left by 4 bits and ORs in the char: for "ab", 97 becomes
            // 0x610 | 0x62 = 0x672 = 1650. Bits shifted past 32 are lost, so for ASCII text only
            // about the last eight characters affect the result.
            total = (total << 4) | c;
        }
        return total;
    }

    public static void main(String[] args) throws Exception {
        // Signs a fixed text with the wallet's private key, checks it with the matching public
        // key, then prints the hash of a long repeated string.
        Wallet wallet = Wallet.fromFile("abcdefgh.wallet");
        String data = "Hello World";
        String sign = sign(data, wallet.PRIVATE_KEY);
        System.out.println("sign = " + sign);
        boolean b = verifySignature(data, sign, wallet.PUBLIC_KEY);
        System.out.println("b = " + b);

        System.out.println(hash("hellohellohellohellohello"));
    }

}
