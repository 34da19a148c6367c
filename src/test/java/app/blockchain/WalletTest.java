/*
 * Generates wallet files in the working folder, reads them back with Wallet.fromFile, and signs
 * and verifies text with HashUtil using their keys.
 */
package app.blockchain;

import app.blockchain.util.HashUtil;
import app.blockchain.wallet.Wallet;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WalletTest {

    @Test
    public void walletWritesKeysAndMnemonicThatFromFileReadsBack() throws Exception {
        Wallet.main(new String[]{"alpha beta gamma", "test.wallet"});
        List<String> lines = Files.readAllLines(new File("test.wallet").toPath());
        // The expected layout is three lines: private key, public key, then the mnemonic as given.
        assertEquals(3, lines.size());
        assertEquals("alpha beta gamma", lines.get(2));

        Wallet wallet = Wallet.fromFile("test.wallet");
        assertEquals(lines.get(0), wallet.PRIVATE_KEY);
        assertEquals(lines.get(1), wallet.PUBLIC_KEY);
    }

    @Test(expected = RuntimeException.class)
    public void fromFileRefusesAnotherLayout() throws Exception {
        // A file with only two lines must be refused.
        Files.write(new File("short.wallet").toPath(), Arrays.asList("MB00", "MB00"));
        Wallet.fromFile("short.wallet");
    }

    @Test
    public void hashUtilSignsAndVerifiesWithTheWalletInTheWorkingFolder() throws Exception {
        Wallet.main(new String[]{"mnemonic", "abcdefgh.wallet"});
        // HashUtil.main is expected to find the wallet written just above in the working folder
        // and print b = true.
        String printed = Output.of(() -> HashUtil.main(new String[0]));
        assertTrue(printed, printed.contains("b = true"));
    }

    @Test
    public void signatureOverAlteredDataDoesNotVerify() throws Exception {
        Wallet.generateWallet("mnemonic", "signer.wallet");
        Wallet wallet = Wallet.fromFile("signer.wallet");
        String signature = HashUtil.sign("Hello World", wallet.PRIVATE_KEY);
        assertTrue(HashUtil.verifySignature("Hello World", signature, wallet.PUBLIC_KEY));
        // Appending one character changes the signed text, so the same signature must no longer
        // verify.
        assertFalse(HashUtil.verifySignature("Hello World!", signature, wallet.PUBLIC_KEY));
    }
}
