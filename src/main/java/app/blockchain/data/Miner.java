package app.blockchain.data;

import app.blockchain.smartcontract.ContractExecutor;
import app.blockchain.util.Constants;
import app.blockchain.util.HashUtil;

import java.io.File;
import java.nio.file.Files;

/**
 * Takes the blocks from the BlockQueue one by one, mines them and stores them in the blocks folder
 */
public class Miner extends Thread {

    // a mined block's hash starts with this
    private static final String DIFFICULTY_PREFIX = "0000";

    @Override
    public void run() {
        while (true) {
            try {
                Block block = BlockQueue.getInstance().takeBlock();
                mine(block);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void mine(Block block) throws Exception {
        String dataHex = HashUtil.toHexString(block.data);
        String hash;
        do {
            block.nonce++;
            hash = HashUtil.sha256(block.timestamp + ":" + block.nonce + ":" + dataHex);
        } while (!hash.startsWith(DIFFICULTY_PREFIX));
        block.hash = hash;

        File folder = new File(Constants.BLOCKS_FOLDER);
        folder.mkdirs();
        Files.write(new File(folder, hash).toPath(), ContractExecutor.serializeObject(block));

        // wake up whoever waits for this block
        synchronized (block) {
            block.mined = true;
            block.notifyAll();
        }
    }
}
