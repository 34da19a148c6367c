/*
 * Generates a 2048-bit RSA key pair and writes it to a three-line wallet file: the private key,
 * then the public key, each hex-encoded with an "MB" prefix, then the mnemonic. fromFile reads
 * that same layout back into an immutable Wallet. main takes the mnemonic and file name from the
 * command line and passes them to generateWallet.
 */
package app.blockchain.wallet;

import app.blockchain.util.HashUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.List;

public class Wallet {
    public final String PRIVATE_KEY;
    public final String PUBLIC_KEY;

    public Wallet(String PRIVATE_KEY, String PUBLIC_KEY) {
        this.PRIVATE_KEY = PRIVATE_KEY;
        this.PUBLIC_KEY = PUBLIC_KEY;
    }
    

    public static Wallet fromFile(String filepath) throws IOException {
        List<String> lines = Files.readAllLines(new File(filepath).toPath());
        // Accepts only exactly three lines where both key lines start with "MB". The mnemonic line
        // is neither checked nor kept, and the keys are stored with the prefix still attached.
        if (lines.size() == 3 && lines.get(0).startsWith("MB")
                && lines.get(1).startsWith("MB")) {
            return new Wallet(lines.get(0), lines.get(1));
        } else {
            // Unchecked, so callers are not forced to handle a malformed file the way they must
            // handle IOException.
            throw new RuntimeException("Invalid wallet file");
        }
    }

    public static void generateWallet(String mnemonic, String filename) throws IOException {
        SecureRandom random = new SecureRandom();

        // FileWriter creates or truncates the file before key generation starts. If RSA is
        // unavailable, the catch below leaves the file empty and the method returns normally.
        try (PrintWriter pw = new PrintWriter(new FileWriter(filename))) {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(2048, random);

            KeyPair kp = kpg.generateKeyPair();
            PrivateKey privateKey = kp.getPrivate();
            PublicKey publicKey = kp.getPublic();
            System.out.println("publicKey = " + publicKey);
            byte[] privateKeyBytes = privateKey.getEncoded();
            System.out.println("privateKeyBytes.length = " + privateKeyBytes.length);
            String privateKeyString = "MB" + HashUtil.toHexString(privateKeyBytes);
            String publicKeyString = "MB" + HashUtil.toHexString(publicKey.getEncoded());

            // The private key is only written to the wallet file, never to the console.
            System.out.println(publicKeyString);
            // The order of these three writes fixes the line layout that fromFile checks.
            pw.println(privateKeyString);
            pw.println(publicKeyString);
            pw.println(mnemonic);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: Wallet \"mnemonic\" \"filename\"");
            // Exits before args is indexed, so a wrong argument count never reaches the array
            // access.
            System.exit(1);
        }

        String mnemonic = args[0];
        String filename = args[1];

        generateWallet(mnemonic, filename);

    }
}
