/*
 * Deploys, updates, queries and dumps contracts through ContractExecutor with a live Miner,
 * checking mined block addresses, stored block files, recorded latest addresses, dump text and
 * refusal messages.
 */
package app.blockchain;

import app.blockchain.data.Block;
import app.blockchain.data.Miner;
import app.blockchain.smartcontract.Context;
import app.blockchain.smartcontract.ContractExecutor;
import app.blockchain.smartcontract.DumpContract;
import app.blockchain.smartcontract.SmartContract;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ContractTest {

    private static final String CONTRACT = "dapp.contracts.TestContract";

    /**
     * One Miner thread serves every test in this class; it takes queued blocks, mines them and
     * writes them to the blocks folder, which the assertions below look for.
     */
    @BeforeClass
    public static void startMiner() {
        new Miner().start();
    }

    private static String deploy() throws Exception {
        // A CREATE takes no contract address and no action; the contract's class name goes in the
        // parameters, and the returned value is the new contract's block address.
        return (String) ContractExecutor.execute("alice", null, "CREATE", null, CONTRACT);
    }

    @Test
    public void deployMinesABlockAndRecordsTheContract() throws Exception {
        String first = deploy();
        String second = deploy();
        assertNotEquals(first, second);
        for (String address : new String[]{first, second}) {
            // Four zeros is the Miner's difficulty prefix, so every mined block's hash starts with
            // them.
            assertTrue(address, address.startsWith("0000"));
            assertTrue(new File("blocks", address).exists());
            // No update has happened yet, so the latest recorded block is the deployment block
            // itself.
            assertEquals(address, ContractExecutor.getBlockAddress(address));
        }
    }

    @Test
    public void updateMinesANewBlockThatQuerySees() throws Exception {
        String address = deploy();
        assertEquals(100, ContractExecutor.execute("alice", address, "QUERY", "get"));

        ContractExecutor.execute("alice", address, "UPDATE", "incr");
        String latest = ContractExecutor.getBlockAddress(address);
        // The update mines a new block, so the recorded latest address moves on while queries
        // still go through the original address.
        assertNotEquals(address, latest);
        assertTrue(new File("blocks", latest).exists());
        assertEquals(101, ContractExecutor.execute("alice", address, "QUERY", "get"));
    }

    @Test
    public void dumpContractPrintsTheLatestState() throws Exception {
        String address = deploy();
        ContractExecutor.execute("alice", address, "UPDATE", "incr");
        String printed = Output.of(() -> DumpContract.main(new String[]{address}));
        // Each nesting level adds two spaces of indent, here from field d to its field val to the
        // value 101.
        assertTrue(printed, printed.contains("[d]\n  [val]\n    [101]\n"));
    }

    /**
     * Has only fields of JDK types (boolean, char, Date), so the dump must print their values
     * directly.
     */
    public static class FlagContract implements SmartContract {
        boolean open = true;
        char mark = 'x';
        Date since = new Date(0);

        public void create(Context context) {
        }

        public void update(Context context, String action, Object... params) {
        }

        public Object query(Context context, String action, Object... params) {
            return open;
        }
    }

    @Test
    public void dumpContractPrintsJdkFieldValues() throws Exception {
        String address = (String) ContractExecutor.execute("alice", null, "CREATE", null, FlagContract.class.getName());
        String printed = Output.of(() -> DumpContract.main(new String[]{address}));
        // Date.toString depends on the default time zone, so the expected text is built from new
        // Date(0) rather than written as a fixed string.
        assertTrue(printed, printed.endsWith("[open]\n  [true]\n[mark]\n  [x]\n[since]\n  [" + new Date(0) + "]\n"));
    }

    @Test
    public void classThatIsNotAContractIsRefused() throws Exception {
        try {
            ContractExecutor.execute("alice", null, "CREATE", null, "java.lang.StringBuilder");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Invalid contract class", e.getMessage());
        }
    }

    @Test
    public void unknownTypeIsRefused() throws Exception {
        String address = deploy();
        try {
            ContractExecutor.execute("alice", address, "DELETE", "get");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Error", e.getMessage());
        }
    }

    @Test(expected = IOException.class)
    public void unknownBlockAddressCannotBeLoaded() throws Exception {
        new Block("0000NOSUCHBLOCK");
    }
}
