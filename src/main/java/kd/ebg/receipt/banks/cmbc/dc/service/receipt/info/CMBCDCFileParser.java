/*
 * Counts the "+"-separated parts of a file name that was set beforehand.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt.info;

/**
 * 民生银行推广版回单文件名解析：文件名以 "+" 分段
 */
public class CMBCDCFileParser {
    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSplitLength() {
        // String.split drops trailing empty parts, so "a+b+" counts 2, while an empty name counts
        // 1; an unset name throws NullPointerException.
        return fileName.split("\\+").length;
    }
}
