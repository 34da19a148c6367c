package app.blockchain.data;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Blocks waiting to be mined, in the order they were enqueued
 */
public class BlockQueue {

    private static final BlockQueue INSTANCE = new BlockQueue();

    private final BlockingQueue<Block> queue = new LinkedBlockingQueue<>();

    private BlockQueue() {
    }

    public static BlockQueue getInstance() {
        return INSTANCE;
    }

    public void enqueBlock(Block block) {
        queue.add(block);
    }

    // waits until a block is available
    public Block takeBlock() throws InterruptedException {
        return queue.take();
    }
}
