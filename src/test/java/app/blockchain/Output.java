/*
 * Swaps System.out for an in-memory UTF-8 stream while a program runs and returns the captured
 * text.
 */
package app.blockchain;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a program's main and returns what it printed
 */
final class Output {

    interface Program {
        void run() throws Exception;
    }

    static String of(Program program) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            program.run();
        } finally {
            // Restored in finally, so a program that throws still leaves System.out intact.
            System.setOut(out);
        }
        return bytes.toString("UTF-8");
    }
}
