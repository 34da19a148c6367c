/*
 * Class loader that defines classes from class files in the working directory, plus a test run
 * that serializes a TestContract and reads it back twice through SmartContractInputStream.
 * findClass picks the file from the last segment of the binary name. loadClass hands the name to
 * the inherited parent-first lookup, which calls this findClass when the parent cannot find the
 * class.
 */
package app.blockchain.smartcontract;

import dapp.contracts.TestContract;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SmartContractClassLoader extends ClassLoader {

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            System.out.println("Finding class:" + name);
            // Only the simple name picks the file, so "dapp.contracts.TestContract" reads
            // TestContract.class from the current directory, while defineClass still gets the full
            // name.
            String[] tokens = name.split("\\.");
            String classname = tokens[tokens.length - 1];
            File file = new File(classname + ".class");
            // A missing file raises the usual not-found exception, so the lookup ends the same way
            // the parent's does.
            if (!file.exists())
                throw new ClassNotFoundException(name);
            System.out.println("Reading from file " + file);
            byte[] b = Files.readAllBytes(file.toPath());
            return defineClass(name, b, 0, b.length);
        } catch (IOException ex) {
            // Read failures are logged and become a null result instead of an exception.
            Logger.getLogger(SmartContractClassLoader.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        // ask parent classloader to load, so that
        // java and javax packages class will be loaded
        // from parent's classloader
        Class<?> defclass = super.loadClass(name);
        if (defclass != null)
            return defclass;

        System.out.println("Loading class:" + name);
        Class<?> c = findClass(name);
        if (c != null)
            return c;
        System.out.println("Loading from parent classloader");
        return null;
    }

    public static void main(String[] args) throws Exception {
        TestContract tc = new TestContract();

        {
            // serialize the object to a byte[]
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(tc);
            // Flushed before toByteArray so that all of the stream's buffered output reaches the
            // byte array.
            oos.flush();
            byte[] b = baos.toByteArray();
            oos.close();

            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            SmartContractInputStream scis = new SmartContractInputStream(bais);
            Object ro = scis.readObject();
            System.out.println(ro);
            System.out.println(ro.getClass());
            System.out.println(ro.getClass().getClassLoader());

            System.out.println("---------");

            // A second, separate stream over the same bytes, so that the class and class loader
            // printed for each copy can be compared.
            ByteArrayInputStream bais1 = new ByteArrayInputStream(b);
            SmartContractInputStream scis1 = new SmartContractInputStream(bais1);
            Object ro1 = scis1.readObject();
            System.out.println(ro1);
            System.out.println(ro1.getClass());
            System.out.println(ro1.getClass().getClassLoader());
        }

    }
}
