/*
 * Collects the bank's receipt file list for one account and one transaction day when a receipt
 * task is being processed. doBiz first deletes stored download-list rows that reference this task
 * and whose file name CMBCDCFileParser splits into six parts. It then pages through
 * BankReceiptQueryImpl from page 1 and merges every page's entries by inner number. Duplicate file
 * names get a counter suffix, and the list is returned as a success. An empty list raises
 * ReceiptException instead.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.api.BankReceiptQueryImpl;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.info.CMBCDCFileParser;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.info.CmbcFileInfo;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 民生银行推广版回单文件获取
 */
public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);
    public DownloadListDetailService downloadListDetailService;

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status.intValue() != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        long taskId = request.getTaskId();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        List<DownloadListDetail> result = new ArrayList<>(16);
        //删除taskId与refId相等，并且文件名过切分之后长度等于6的记录。

        try {
            // The service is looked up from the Spring context on each call and stored in the
            // public field before use.
            downloadListDetailService = (DownloadListDetailService) SpringContextUtil.getBean(DownloadListDetailService.class);
            List<Long> ids = new ArrayList<>(1);
            List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
            for (DownloadListDetail detail : downloadListDetails) {
                CMBCDCFileParser cmbcdcFileParser = new CMBCDCFileParser();
                cmbcdcFileParser.setFileName(detail.getFileName());
                // Only rows whose parsed file name splits into exactly six parts are marked for
                // removal. The delete runs only when at least one id was collected.
                if (cmbcdcFileParser.getFileSplitLength() == 6) {
                    ids.add(detail.getId());
                }
            }
            if (!ids.isEmpty()) {
                downloadListDetailService.deleteById(ids);
            }
        } catch (Throwable e) {
            // Any Throwable from the lookup, select or delete is only logged, so the file list is
            // still fetched after a failed cleanup.
            logger.error(e.getMessage(), e);
        }

        // Maps a file name without ".pdf" to the highest suffix used so far for it. The first
        // occurrence stores 0 and keeps its original name.
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);
        //recursive call, abandon page trace
        Map<String, CmbcFileInfo> fileInfoMap = getFileInfoMap(accNo, transDate, 1);
        for (Map.Entry<String, CmbcFileInfo> entry : fileInfoMap.entrySet()) {
            CmbcFileInfo info = entry.getValue();
            DownloadListDetail detail = new DownloadListDetail();
            String fileName = info.getFileName().replace(".pdf", "");
            // Example: three entries named "A.pdf" yield "A.pdf", then "A+1.pdf", then "A+2.pdf".
            // Which entry keeps the plain name depends on HashMap iteration order.
            if (countMap.containsKey(fileName)) {
                int recount = countMap.get(fileName) + 1;
                countMap.put(fileName, recount);
                fileName = fileName + "+" + recount + ".pdf";
            } else {
                countMap.put(fileName, 0);
                fileName = info.getFileName();
            }
            // The link comes from the query as inner number, "+", then the bank's file name.
            detail.setFileLink(info.getFileLink());
            detail.setFileName(fileName);
            result.add(detail);
        }
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空","BankReceiptFetchListImpl_0","ebg-receipt-banks-cmbc-dc"));
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * Requests page pageNo and, if it holds any entries, recurses for pageNo + 1, so fetching
     * stops at the first empty page. Example: pages 1 and 2 hold entries and page 3 is empty,
     * which makes three bank calls. Because later pages are merged after earlier ones, an inner
     * number repeated on a later page replaces the earlier entry.
     */
    private Map<String, CmbcFileInfo> getFileInfoMap(String accNo, LocalDate transDate, Integer pageNo) {
        Map<String, Object> paramsMap = Maps.newHashMapWithExpectedSize(8);
        paramsMap.put("pageNo", pageNo);
        BankReceiptRequest receiptRequest = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).
                paramsMap(paramsMap).build();
        IBankReceipt iBankReceipt = new BankReceiptQueryImpl();
        HashMap<String, CmbcFileInfo> result = Maps.newHashMapWithExpectedSize(8);

        // The data is the inner-number-to-file-info map built by BankReceiptQueryImpl.parse.
        Map<String, CmbcFileInfo> fileInfoMap = (Map<String, CmbcFileInfo>) iBankReceipt.doBiz(receiptRequest).getData();
        if (fileInfoMap.size() > 0) {
            result.putAll(fileInfoMap);
            Map<String, CmbcFileInfo> cmbcFileInfoMap = getFileInfoMap(accNo, transDate, pageNo + 1);
            result.putAll(cmbcFileInfoMap);
        }
        return result;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "CMBC_BankReceiptFetchList";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("获取民生银行推改版回单文件列表","BankReceiptFetchListImpl_1","ebg-receipt-banks-cmbc-dc");
    }
}
