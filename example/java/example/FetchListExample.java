/*
 * Runs the receipt-list job once from the command line, taking an account and a day as arguments.
 * A Spring context holding SpringContextUtil and DownloadListDetailService stays open for the
 * whole run. The bank login must be set on this thread's EBContext before the job runs, because
 * the job's bank settings are looked up by that login.
 */
package example;

import java.time.LocalDate;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** Does the host's part: lists the receipt files of one task. Arguments: account, day (yyyy-MM-dd). */
public class FetchListExample {
    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext host = new AnnotationConfigApplicationContext(SpringContextUtil.class, DownloadListDetailService.class)) {
            EBContext.getContext().setBankLoginID("cmbc-dc-demo");
            BankReceiptHandleRequest task = new BankReceiptHandleRequest();
            task.setTaskId(1L);
            // Missing arguments throw ArrayIndexOutOfBoundsException, and a day not in yyyy-MM-dd
            // form makes LocalDate.parse throw.
            task.setAccNo(args[0]);
            task.setTransDate(LocalDate.parse(args[1]));
            task.setTaskStatus(TaskStatus.PROCESSING.getId());
            BankReceiptFetchListImpl job = new BankReceiptFetchListImpl();
            if (!job.match(task)) {
                System.out.println("task not taken by this plug-in");
                return;
            }
            // An empty listing ends in a ReceiptException, so this loop never runs over an empty
            // list.
            for (DownloadListDetail detail : job.doBiz(task).getData()) {
                System.out.println(detail.getFileName() + "  " + detail.getFileLink());
            }
        }
    }
}
