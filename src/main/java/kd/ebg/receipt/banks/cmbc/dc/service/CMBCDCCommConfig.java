/*
 * Holds the bank-login settings used to query receipt lists: client id, user id, password and
 * print state.
 */
package kd.ebg.receipt.banks.cmbc.dc.service;

/**
 * 民生银行推广版银行登录配置，由 EBConfigBuilder 按字段名填充
 */
public class CMBCDCCommConfig {
    /**
     * There are no setters, so fields are filled by name, and each name must match its setting key
     * exactly, spelling included.
     */
    private String receipFitchList_clientId;
    private String receipFitchList_userId;
    private String receipFitchList_psd;
    private String print_state;

    public String getReceipFitchList_clientId() {
        return receipFitchList_clientId;
    }

    public String getReceipFitchList_userId() {
        return receipFitchList_userId;
    }

    public String getReceipFitchList_psd() {
        return receipFitchList_psd;
    }

    public String getPrint_state() {
        return print_state;
    }
}
