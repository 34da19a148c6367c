/*
 * Checks that SmartContractClassLoader and SmartContractInputStream load classes themselves: once
 * through the loader's own main, and once for a class compiled at run time into the working folder
 * and read back after serialization.
 */
package app.blockchain;

import app.blockchain.smartcontract.ContractExecutor;
import app.blockchain.smartcontract.SmartContractClassLoader;
import app.blockchain.smartcontract.SmartContractInputStream;
import org.junit.Test;

import javax.tools.ToolProvider;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ClassLoaderTest {

    @Test
    public void contractIsReadBackTwiceThroughSmartContractInputStream() throws Exception {
        String printed = Output.of(() -> SmartContractClassLoader.main(new String[0]));
        // The -1 limit keeps a trailing empty piece, so two occurrences give three pieces and a
        // count of 2 even when the output ends with the name.
        assertEquals(printed, 2, printed.split("class dapp.contracts.TestContract", -1).length - 1);
    }

    @Test
    public void classIsLoadedFromItsClassFileInTheWorkingFolder() throws Exception {
        // Plugin is on no class path: only Plugin.class in the working folder holds it
        File source = new File("Plugin.java");
        Files.write(source.toPath(), "public class Plugin implements java.io.Serializable {}".getBytes("UTF-8"));
        // The compiler returns 0 on success and, with no output folder given, writes Plugin.class
        // beside the source file.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.getPath()));

        Class<?> plugin = new SmartContractClassLoader().loadClass("Plugin");
        assertTrue(plugin.getClassLoader() instanceof SmartContractClassLoader);

        byte[] data = ContractExecutor.serializeObject(plugin.getDeclaredConstructor().newInstance());
        Object read = new SmartContractInputStream(new ByteArrayInputStream(data)).readObject();
        assertEquals("Plugin", read.getClass().getName());
        assertTrue(read.getClass().getClassLoader() instanceof SmartContractClassLoader);
    }
}
