package app.blockchain.smartcontract;

import app.blockchain.data.Block;
import app.blockchain.data.BlockQueue;
import app.blockchain.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

public class ContractExecutor {

    public static Object execute(String senderAddress, String contractAddress, String type, String command, Object... params) throws Exception {

        // if it is create contract execution
        if ("CREATE".equalsIgnoreCase(type)) {
            // create a new context
            Context context = new Context();
            context.msgSender = senderAddress;

            // params[0] = name of the contract class
            String classname = (String) params[0];
            // load this class
            Class<?> c = Class.forName(classname);
            // create an instance of this class
            Object o = c.newInstance();

            if (o instanceof SmartContract) {
                SmartContract sc = (SmartContract) o;
                sc.create(context);

                // commit to the blockchain

                // create a new block with contract object
                Block newblock = new Block();
                newblock.data = serializeObject(sc);
                BlockQueue.getInstance().enqueBlock(newblock);
                // wait until the block is mined
                synchronized (newblock) {
                    while (!newblock.mined) {
                        newblock.wait();
                    }
                }
                // store the block address in the file
                new File(Constants.CONTRACTS_FOLDER).mkdirs();
                Files.write(new File(Constants.CONTRACTS_FOLDER, newblock.hash).toPath(), newblock.hash.getBytes("UTF-8"));

                // return contract address
                return newblock.hash;
            } else {
                throw new RuntimeException("Invalid contract class");
            }
        } else {
            // get the block address from the file
            String blockAddress = getBlockAddress(contractAddress);

            // load the object from the block
            Block b = new Block(blockAddress);
            System.out.println("b = " + b);
            Object o = deserializObject(b.data);
            System.out.println("o = " + o);
            if (o instanceof SmartContract) {
                Context context = new Context();
                context.msgSender = senderAddress;

                SmartContract sc = (SmartContract) o;
                if ("UPDATE".equalsIgnoreCase(type)) {
                    sc.update(context, command, params);

                    // commit to the blockchain

                    // create a new block with contract object
                    Block newblock = new Block();
                    newblock.data = serializeObject(sc);
                    BlockQueue.getInstance().enqueBlock(newblock);

                    // wait until the block is mined
                    synchronized (newblock) {
                        while (!newblock.mined) {
                            newblock.wait();
                        }
                    }

                    // store the block address in the file
                    Files.write(new File(Constants.CONTRACTS_FOLDER, contractAddress).toPath(), newblock.hash.getBytes("UTF-8"));

                } else if ("QUERY".equalsIgnoreCase(type)) {
                    return sc.query(context, command, params);
                } else {
                    throw new RuntimeException("Error");
                }
                return null;
            } else {
                throw new RuntimeException("Invalid contract address");
            }
        }
    }


    public static Object deserializObject(byte[] data) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais);
        return ois.readObject();
    }

    public static byte[] serializeObject(Object o) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(o);
        byte[] b = baos.toByteArray();
        baos.close();
        return b;
    }

    // get the block address from the file
    public static String getBlockAddress(String contractAddress) throws IOException {
        return Files.readAllLines(new File(Constants.CONTRACTS_FOLDER, contractAddress).toPath()).get(0);
    }

}
