/*
 * Tests the single-page bank query against B2eServer for account 600100001. Each call first sets
 * the bank login, which selects the settings used, then asks for one page of one day. The tests
 * check page contents and sizes, how the print-state setting filters records, and that bank error
 * answers become a ReceiptException carrying the bank's code and message.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import b2e.B2eServer;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Map;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.info.CmbcFileInfo;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class BankReceiptQueryImplTest {
    private static HttpServer bank;

    @BeforeClass
    public static void startBank() throws IOException {
        bank = B2eServer.start(18860, "stubs/b2e-receipts.csv", "demo-user", "demo-pass");
    }

    @AfterClass
    public static void stopBank() {
        bank.stop(0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, CmbcFileInfo> page(String bankLogin, String day, int pageNo) {
        EBContext.getContext().setBankLoginID(bankLogin);
        BankReceiptRequest request = BankReceiptRequest.builder().accNo("600100001").transDate(LocalDate.parse(day))
                .paramsMap(Collections.singletonMap("pageNo", pageNo)).build();
        return (Map<String, CmbcFileInfo>) new BankReceiptQueryImpl().doBiz(request).getData();
    }

    @Test
    public void queriesOnePageOfTheDay() {
        Map<String, CmbcFileInfo> first = page("cmbc-dc-demo", "2026-11-30", 1);
        // Ten records, less the one without innerNo.
        assertEquals(9, first.size());
        assertEquals("2026-11-30+600100001+1+1200.00+S1001.pdf", first.get("N001").getFileName());
        assertEquals("N001+R1001.pdf", first.get("N001").getFileLink());
        // Page 2 holds the last 2 records, giving the 11 files in all that the task-level test
        // expects for this day.
        assertEquals(2, page("cmbc-dc-demo", "2026-11-30", 2).size());
    }

    @Test
    public void printStateSelectsPrintedOrUnprinted() {
        // Only the settings behind these logins differ. 5 printed plus 6 unprinted make up the 11
        // files of the unfiltered day.
        assertEquals(5, page("cmbc-print", "2026-11-30", 1).size());
        assertEquals(6, page("cmbc-unprinted", "2026-11-30", 1).size());
    }

    @Test
    public void bankErrorsFailThePage() {
        ReceiptException wrongPassword = assertThrows(ReceiptException.class, () -> page("cmbc-badpwd", "2026-11-30", 1));
        // The message embeds the bank's return code in brackets, followed by its text.
        assertEquals("调用b2eElectNoteQry接口获取到银行错误报文，银行返回码[E1002]:wrong userId or password for demo-user。",
                wrongPassword.getMessage());
        // The 2026-12-01 answer fails in another way: its message carries no bank code, only the
        // text saying the transaction serial number does not exist.
        ReceiptException noSvrId = assertThrows(ReceiptException.class, () -> page("cmbc-dc-demo", "2026-12-01", 1));
        assertEquals("调用b2eElectNoteQry接口获取到银行错误报文，交易流水号不存在。", noSvrId.getMessage());
    }
}
