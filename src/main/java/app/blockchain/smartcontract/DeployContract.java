/*
 * Command-line tool that deploys a contract: it runs a CREATE through ContractExecutor for the
 * given sender and class name, then prints the block hash it returns as the contract address.
 */
package app.blockchain.smartcontract;

import app.blockchain.data.Miner;

public class DeployContract {

    public static void main(String[] args) throws Exception {

        if (args.length != 2) {
            System.err.println("Usage : DeployContract <sender address> <contract class>");
            System.exit(1);
        }

        // Started first, because the CREATE call below blocks until its new block is marked mined.
        new Miner().start();

        String senderAddress = args[0];
        String classname = args[1];

        // The contract address and command are null for CREATE, and the class name is passed as
        // params[0].
        Object result = ContractExecutor.execute(senderAddress, null, "CREATE",
                null, classname);
        System.out.println("Contract Deployed at address = " + result);

        System.exit(0);
    }

}
