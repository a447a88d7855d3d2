// Stand-in for the host platform.
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;
import lombok.Data;

@Data
public class BankReceiptHandleRequest {
    private long taskId;
    private String accNo;
    private LocalDate transDate;
    private Integer taskStatus;
}
