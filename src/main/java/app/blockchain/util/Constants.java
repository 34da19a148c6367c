package app.blockchain.util;

/**
 * Constants used in this package
 */
public class Constants {
    // blocks folder
    public static final String BLOCKS_FOLDER = "blocks";
    // contracts folder
    public static final String CONTRACTS_FOLDER = "contracts";
}
