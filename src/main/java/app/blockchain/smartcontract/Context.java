package app.blockchain.smartcontract;

/**
 * Context of transaction
 */
public class Context {

    // address of sender
    public String msgSender;
}
