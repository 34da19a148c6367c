/*
 * Mutable integer counter used as a smart contract data item, starting at zero.
 */
package dapp.contracts;

import app.blockchain.smartcontract.DataItem;

class Data implements DataItem {
    int val = 0;

    void incr() {
        val++;
    }
}
