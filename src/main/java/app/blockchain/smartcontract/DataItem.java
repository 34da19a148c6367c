package app.blockchain.smartcontract;

import java.io.Serializable;

/**
 * Base interface for smart contract data items
 */
public interface DataItem extends Serializable {
    long serialVersionUID = 1L;
}
