package app.blockchain.smartcontract;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An ObjectInputStream that loads the classes of the objects it reads through a SmartContractClassLoader
 */
public class SmartContractInputStream extends ObjectInputStream {

    private final SmartContractClassLoader classLoader = new SmartContractClassLoader();

    public SmartContractInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        return Class.forName(desc.getName(), false, classLoader);
    }
}
