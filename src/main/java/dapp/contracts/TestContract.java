/*
 * Demo smart contract holding one counter. create sets it to 100, each update adds one whatever
 * the command or parameters, and query returns the current value. Every call logs its arguments to
 * standard output.
 */
package dapp.contracts;

import app.blockchain.smartcontract.Context;
import app.blockchain.smartcontract.SmartContract;

import java.util.Arrays;

public class TestContract implements SmartContract {

    Data d = new Data();

    @Override
    public void create(Context context) {
        System.out.println("Creating contract " + getClass());
        d.val = 100;
        System.out.println("d.val = " + d.val);
    }

    @Override
    public void update(Context context, String command, Object... params) {
        System.out.println("UPDATE :" + getClass() + ":" + context + "," + command + "," + Arrays.toString(params));
        // Adds to the field directly rather than through incr, with the same effect.
        d.val++;
    }

    @Override
    public Object query(Context context, String command, Object... params) {
        System.out.println("UPDATE :" + getClass() + ":" + context + "," + command + "," + Arrays.toString(params));
        return d.val;
    }

}
