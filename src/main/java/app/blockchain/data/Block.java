/*
 * Holds one block's timestamp, nonce, payload bytes and hash, and can rebuild itself from the
 * serialized copy in the blocks folder. The Miner raises the nonce until the hash starts with four
 * zeros, writes the serialized block under that hash, then sets mined and notifies under the
 * block's own monitor.
 */
package app.blockchain.data;

import app.blockchain.smartcontract.ContractExecutor;
import app.blockchain.util.Constants;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;

/**
 * A block of the chain. The Miner stores it, serialized, at blocks/<hash>
 */
public class Block implements Serializable {

    private static final long serialVersionUID = 1L;

    public long timestamp = System.currentTimeMillis();
    public long nonce;
    public byte[] data;
    public String hash;
    public boolean mined;

    public Block() {
    }

    // load the block stored at the given address
    public Block(String blockAddress) throws IOException, ClassNotFoundException {
        // A missing file makes readAllBytes throw an IOException, which reaches the caller
        // unchanged.
        byte[] bytes = Files.readAllBytes(new File(Constants.BLOCKS_FOLDER, blockAddress).toPath());
        Block stored = (Block) ContractExecutor.deserializObject(bytes);
        this.timestamp = stored.timestamp;
        this.nonce = stored.nonce;
        this.data = stored.data;
        this.hash = stored.hash;
        this.mined = stored.mined;
    }

    @Override
    public String toString() {
        return "Block{hash=" + hash + ", nonce=" + nonce + ", data.length=" + (data == null ? 0 : data.length) + "}";
    }
}
