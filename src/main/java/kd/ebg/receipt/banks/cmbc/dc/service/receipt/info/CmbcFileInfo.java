/*
 * Carries one bank record's receipt file name and download link, for example
 * "2026-11-30+600100001+1+1200.00+S1001.pdf" with "N001+R1001.pdf"; both stay null until set.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt.info;

/**
 * 民生银行推广版回单文件信息
 */
public class CmbcFileInfo {
    private String fileName;
    private String fileLink;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }
}
