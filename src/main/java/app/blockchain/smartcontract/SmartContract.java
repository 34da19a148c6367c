package app.blockchain.smartcontract;

import java.io.Serializable;

/**
 * The base interface of a smart contract.
 * Any new contract should implement this interface
 */
public interface SmartContract extends Serializable {

    // create is called ONLY WHEN THE CONTRACT IS DEPLOYED
    void create(Context context);

    // called to update the smart contract
    void update(Context context, String action, Object... params);

    // called to get information from the smart contract
    Object query(Context context, String action, Object... params);

}
