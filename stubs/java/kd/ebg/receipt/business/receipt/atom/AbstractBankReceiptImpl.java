// Stand-in for the host platform.
package kd.ebg.receipt.business.receipt.atom;

import java.io.IOException;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {
    public abstract String pack(BankReceiptRequest request);

    public abstract BankReceiptResponseEB parse(BankReceiptRequest request, String response);

    public void configFactory(ConnectionFactory factory) {
        ConnectionFactory front = (ConnectionFactory) EBConfigBuilder.getInstance()
                .buildConfig(ConnectionFactory.class, EBContext.getContext().getBankLoginID());
        factory.setHost(front.getHost());
        factory.setPort(front.getPort());
    }

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        try {
            return parse(request, factory.send(pack(request)));
        } catch (IOException e) {
            throw new ReceiptException("front-end not reached: " + e);
        }
    }
}
