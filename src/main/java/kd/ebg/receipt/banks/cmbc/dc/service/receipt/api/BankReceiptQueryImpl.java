/*
 * Builds and reads the bank's b2eElectNoteQryNew XML exchange, which lists electronic receipts for
 * one account on one day. pack takes the account, date and page number from the request.
 * packRequestXml adds the credentials and print-state setting that CMBCDCCommConfig holds for the
 * current bank login, then writes the document as a GB2312 string with a page size of 10. parse
 * reads the GBK reply and checks the status code. It turns each listed record that has an inner
 * number into a CmbcFileInfo keyed by that number. configFactory points the connection at the
 * bank's path with an XML content type.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt.api;

import com.google.common.collect.Maps;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.cmbc.dc.service.CMBCDCCommConfig;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.info.CmbcFileInfo;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;

import org.jdom2.Document;
import org.jdom2.Element;

public class BankReceiptQueryImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptQueryImpl.class);

    public String pack(BankReceiptRequest request) {
        String accNo = request.getAccNo();
        // The single transaction date fills both BeginDate and EndDate, so each query covers
        // exactly one day.
        String beginDate = request.getTransDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        Map<String, Object> paramsMap = request.getParamsMap();
        // The caller must put an Integer under "pageNo". If the key is absent, unboxing the null
        // value throws NullPointerException.
        int pageNo = (int) paramsMap.get("pageNo");
        return packRequestXml(accNo, beginDate, pageNo);
    }

    private String packRequestXml(String saAcctNo, String BeginDate, Integer pageNo) {
        // The connection settings are resolved per bank login ID taken from the current EBContext.
        String bankLogin = EBContext.getContext().getBankLoginID();

        CMBCDCCommConfig config = (CMBCDCCommConfig) EBConfigBuilder.getInstance().buildConfig(CMBCDCCommConfig.class, bankLogin);

        String clientId = config.getReceipFitchList_clientId();
        String userId = config.getReceipFitchList_userId();
        String userPswd = config.getReceipFitchList_psd();
        // Each request gets a fresh sequence number as its front-end serial number.
        String insId = Sequence.genSequence();
        String printState;
        String pageSize = "10";

        // The configured print state maps to the bank's code: "ALL" becomes "0", "PRINT" becomes
        // "1", and any other value becomes "2".
        if (config.getPrint_state().equals("ALL")) {
            printState = "0";
        } else if (config.getPrint_state().equals("PRINT")) {
            printState = "1";
        } else {
            printState = "2";
        }

        Element root = JDomExtUtils.createRoot("CMBC");
        root.setAttribute("header", "100");
        root.setAttribute("version", "100");
        root.setAttribute("security", "none");
        root.setAttribute("lang", "chs");
        root.setAttribute("trnCode", "b2eElectNoteQryNew");

        Element header = JDomUtils.addChild(root, "requestHeader");
        String dtClient = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyy-MM-dd HH:mm:ss"));
        JDomUtils.addChild(header, "dtClient", dtClient);
        JDomUtils.addChild(header, "clientId", clientId);
        JDomUtils.addChild(header, "userId", userId);
        JDomUtils.addChild(header, "userPswd", userPswd);
        JDomUtils.addChild(header, "language", "chs");
        JDomUtils.addChild(header, "appId", "nsbdes");
        JDomUtils.addChild(header, "appVer", "203");

        Element body = JDomUtils.addChild(root, "xDataBody");
        JDomUtils.addChild(body, "insId", insId);//TPP前置流水号
        JDomUtils.addChild(body, "saAcctNo", saAcctNo);//查询账号
        JDomUtils.addChild(body, "BeginDate", BeginDate);//查询起始日期
        JDomUtils.addChild(body, "EndDate", BeginDate);//查询结束日期
        JDomUtils.addChild(body, "PrintState", printState);//打印状态
        JDomUtils.addChild(body, "pageNo", pageNo + "");//当前页号
        JDomUtils.addChild(body, "pageSize", pageSize);//每页记录数


        Document doc = new Document(root);
        // The request is serialized as GB2312, while the reply is read as GBK.
        return JDomExtUtils.doc2StrGB2312(doc);
    }

    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        Map<String, CmbcFileInfo> fileInfoMap = parseResponse(responseStr);
        return BankReceiptResponseEB.success(fileInfoMap);
    }

    public Map<String, CmbcFileInfo> parseResponse(String response) {
        Map<String, CmbcFileInfo> result = Maps.newHashMapWithExpectedSize(8);
        Document doc = JDomExtUtils.str2DocGBK(response);
        Element root = doc.getRootElement();


        Element status = root.getChild("responseHeader").getChild("status");
        String code = JDomUtils.getUnNullChildElement(status, "code").getTextTrim();
        String msg = JDomUtils.getUnNullChildElement(status, "message").getTextTrim();
        // Only status code "0" is treated as success. Any other code throws ReceiptException
        // carrying the bank's code and message.
        if ("0".equalsIgnoreCase(code)) {
            Element xDataBody = JDomExtUtils.getChildElement(root, "xDataBody");
            Element list = JDomExtUtils.getChildElement(xDataBody, "List");
            List<Element> maps = list.getChildren("Map");
            for (Element map : maps) {
                String innerNo = JDomExtUtils.getChildText(map, "innerNo");
                String trsDate = JDomExtUtils.getChildText(map, "TrsDate");
                String acNo = JDomExtUtils.getChildText(map, "AcNo");
                String fileLink = JDomExtUtils.getChildText(map, "FileName");
                String svrId = JDomExtUtils.getChildText(map, "svrId");
                // A record without svrId aborts the whole page with an exception, even if that
                // record has no inner number and would otherwise be skipped.
                if (svrId == null) {
                    throw new ReceiptException(ResManager.loadKDString("调用b2eElectNoteQry接口获取到银行错误报文，交易流水号不存在。",
                            "BankReceiptQueryImpl_0", "ebg-receipt-banks-cmbc-dc"));
                }
                String loanFlag = JDomExtUtils.getChildText(map, "LoanFlag");
                String trsAmount = JDomExtUtils.getChildText(map, "TrsAmount");
                // Records with an empty inner number are skipped. Example: TrsDate "D", AcNo "N",
                // LoanFlag "L", TrsAmount "M" and svrId "S" give the file name "D+N+L+M+S.pdf".
                // Any of these fields that is null is appended as the text "null".
                if (!EBGStringUtils.isEmpty(innerNo)) {
                    CmbcFileInfo info = new CmbcFileInfo();
                    StringBuilder builder = new StringBuilder();
                    builder.append(trsDate)
                            .append("+").append(acNo)
                            .append("+").append(loanFlag)
                            .append("+").append(trsAmount)
                            .append("+").append(svrId)
                            .append(".pdf");
                    info.setFileName(builder.toString());
                    // The inner number is placed before the bank's file name so the download step
                    // receives both in one link string.
                    info.setFileLink(innerNo + "+" + fileLink);
                    // If an inner number repeats within a page, the later record replaces the
                    // earlier one.
                    result.put(innerNo, info);
                }
            }
        } else {
            throw new ReceiptException(String.format(ResManager.loadKDString("调用b2eElectNoteQry接口获取到银行错误报文，银行返回码[%1$s]:%2$s。",
                    "BankReceiptQueryImpl_3", "ebg-receipt-banks-cmbc-dc"),
                    code, msg));
        }
        return result;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "CMBC_DC_BANK_RECEIPT_REQUEST";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("民生银行推广版银行回单查询请求", "BankReceiptQueryImpl_2", "ebg-receipt-banks-cmbc-dc");
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setUri("/eweb/b2e/connect.do");
        factory.setHttpHeader("Content-Type", "application/xml");
    }
}
