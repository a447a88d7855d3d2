/*
 * Tests the task-level receipt-list job against B2eServer on port 18860 and a
 * DownloadListDetailService held in a Spring context. Order matters: the server must listen, the
 * context must exist and the bank login must be set before any doBiz, and both are shut down after
 * the class. The tests cover listing every page while dropping stale stored rows, the status check
 * in match, and failure on an empty listing.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import b2e.B2eServer;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class BankReceiptFetchListImplTest {
    /**
     * Common stem of the day's file names; the endings ".pdf", "+1.pdf" and "+2.pdf" tell apart
     * receipts that share it.
     */
    private static final String SHARED = "2026-11-30+600100001+2+60.00+S1010";
    private static HttpServer bank;
    private static AnnotationConfigApplicationContext host;

    @BeforeClass
    public static void startHost() throws IOException {
        // BankReceiptQueryImplTest binds the same port, so the two classes cannot run at the same
        // time. Requests whose userId or userPswd differ from these two values get E1002.
        bank = B2eServer.start(18860, "stubs/b2e-receipts.csv", "demo-user", "demo-pass");
        host = new AnnotationConfigApplicationContext(SpringContextUtil.class, DownloadListDetailService.class);
        // Set once for every test, because EBContext keeps one value per thread and JUnit runs
        // these methods on the thread that ran this setup.
        EBContext.getContext().setBankLoginID("cmbc-dc-demo");
    }

    @AfterClass
    public static void stopHost() {
        host.close();
        bank.stop(0);
    }

    /**
     * Task id 7 is the refId under which stored rows are read back; status may be null, so match
     * can be tried on it.
     */
    private static BankReceiptHandleRequest task(String accNo, Integer status) {
        BankReceiptHandleRequest task = new BankReceiptHandleRequest();
        task.setTaskId(7L);
        task.setAccNo(accNo);
        task.setTransDate(LocalDate.parse("2026-11-30"));
        task.setTaskStatus(status);
        return task;
    }

    @Test
    public void listsTheDaysFilesAcrossPages() {
        DownloadListDetailService store = host.getBean(DownloadListDetailService.class);
        // Two rows already recorded for task 7. After the run, only the one named SHARED + ".pdf"
        // may remain, so the job has to delete the "+1.pdf" row and keep the other.
        for (String name : Arrays.asList(SHARED + "+1.pdf", SHARED + ".pdf")) {
            DownloadListDetail earlier = new DownloadListDetail();
            earlier.setRefId(7L);
            earlier.setFileName(name);
            store.insert(earlier);
        }
        List<DownloadListDetail> files = new BankReceiptFetchListImpl().doBiz(task("600100001", TaskStatus.PROCESSING.getId())).getData();

        assertEquals(Collections.singletonList(SHARED + ".pdf"),
                store.selectByRefId(7L).stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
        Set<String> names = files.stream().map(DownloadListDetail::getFileName).collect(Collectors.toSet());
        Set<String> links = files.stream().map(DownloadListDetail::getFileLink).collect(Collectors.toSet());
        // 11 = the 9 usable records of page 1 plus the 2 of page 2 (see BankReceiptQueryImplTest),
        // so the job must read every page. Counting distinct values also shows that no name or
        // link was listed twice.
        assertEquals(11, names.size());
        assertTrue(names.containsAll(Arrays.asList(SHARED + ".pdf", SHARED + "+1.pdf", SHARED + "+2.pdf")));
        assertEquals(11, links.size());
        // N012 is on the second page, so this link proves page 2 was fetched.
        assertTrue(links.containsAll(Arrays.asList("N001+R1001.pdf", "N012+R1012.pdf")));
    }

    @Test
    public void matchTakesOnlyProcessingTasks() {
        BankReceiptFetchListImpl job = new BankReceiptFetchListImpl();
        assertTrue(job.match(task("600100001", TaskStatus.PROCESSING.getId())));
        // A null task or a null status gives false rather than throwing, and any status other than
        // PROCESSING is refused.
        assertFalse(job.match(null));
        assertFalse(job.match(task("600100001", null)));
        assertFalse(job.match(task("600100001", TaskStatus.PROCESSING.getId() + 1)));
    }

    @Test
    public void emptyListingFailsTheTask() {
        // Account 600999999 has no records that day. The job must fail with this exact message,
        // which says the task's receipt file list is empty, instead of returning an empty list.
        ReceiptException empty = assertThrows(ReceiptException.class,
                () -> new BankReceiptFetchListImpl().doBiz(task("600999999", TaskStatus.PROCESSING.getId())));
        assertEquals("本次任务获取的回单文件列表为空", empty.getMessage());
    }
}
