/*
 * Plain data holder with one getter and one setter per field. Nothing is checked, converted or
 * derived, so each getter returns exactly what its setter last received.
 */
package caldeto.com.earnpanda.model;

/**
 * One redeem request of the history, as eight Strings; every value stays null until its setter is called.
 */
public class ConfigModel {
    /**
     * The wallet type and payment status are free text; no set of allowed values is enforced here.
     */
    private String walletType;
    private String paymentStatus;
    private String mobile;
    /**
     * The date is kept as given; no format is parsed or enforced.
     */
    private String txnDate;
    private String txnId;
    /**
     * Amount, paid amount and GST amount are kept as text, so any number format passes through
     * unchanged, and a caller must parse them before doing arithmetic.
     */
    private String amount;
    private String paidAmount;
    private String gstAmount;

    public ConfigModel() {

    }

    public String getWalletType() {
        return walletType;
    }

    public void setWalletType(String walletType) {
        this.walletType = walletType;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getGstAmount() {
        return gstAmount;
    }

    public void setGstAmount(String gstAmount) {
        this.gstAmount = gstAmount;
    }
}
