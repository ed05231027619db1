/*
 * Carries a bank card's owner and account details as strings and implements Parcelable, so the
 * object can pass between Android components in a Bundle or Intent. writeToParcel writes the nine
 * fields in one fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in the same order. Adding or moving a field means changing both methods in step.
 */
package com.brideria.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyBankCardListBean implements Parcelable{

    /**
     * Android looks up this public static CREATOR field to rebuild instances; newArray supplies
     * the typed array the framework needs when unparcelling arrays.
     */
    public static final Creator<MyBankCardListBean> CREATOR = new Creator<MyBankCardListBean>() {
	@Override
	public MyBankCardListBean createFromParcel(Parcel source) {
	    return new MyBankCardListBean(source);
	}

	@Override
	public MyBankCardListBean[] newArray(int size) {
	    return new MyBankCardListBean[size];
	}
    };  private String bankCode;//银行代號
    /** 地區代碼 */
    private String areaCode;
    /** 銀行卡號 */
    private String bankCardNo;
    /** 手機號 */
    private String phone;
    private String guuid;
    /** 真實姓名 */
    private String name;
    /** 銀行名稱 */
    private String bankName;
    /** 身分證號 */
    private String certId;
    /** 銀行支行 */
    private String bankAddress;

    /**
     * Reads must match writeToParcel exactly because Parcel values carry no field names; a swapped
     * pair would silently put phone into bankCardNo.
     */
    protected MyBankCardListBean(Parcel in) {
	bankCode = in.readString();
	areaCode = in.readString();
	bankCardNo = in.readString();
	phone  = in.readString();
	name = in.readString();
	bankName = in.readString();
	certId = in.readString();
	bankAddress = in.readString();
	guuid = in.readString();
    }

    @Override
    public int describeContents() {
	// 0 declares that the parcelled content holds no file descriptors.
	return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
	dest.writeString(bankCode);
	dest.writeString(areaCode);
	dest.writeString(bankCardNo);
	dest.writeString(phone);
	dest.writeString(name);
	dest.writeString(bankName);
	dest.writeString(certId);
	dest.writeString(bankAddress);
	// guuid goes last on both sides, after bankAddress, even though it is declared among the other
	// fields.
	dest.writeString(guuid);


    }

    public String getGuuid() {
        return guuid;
    }

    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    public void setBankCode(String bankCode) {
	this.bankCode = bankCode;
    }

    public void setAreaCode(String areaCode) {
	this.areaCode = areaCode;
    }

    public void setBankCardNo(String bankCardNo) {
	this.bankCardNo = bankCardNo;
    }

    public void setPhone(String phone) {
	this.phone = phone;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setBankName(String bankName) {
	this.bankName = bankName;
    }

    public void setCertId(String certId) {
	this.certId = certId;
    }

    public void setBankAddress(String bankAddress) {
	this.bankAddress = bankAddress;
    }

    public String getBankCode() {
	return bankCode;
    }

    public String getAreaCode() {
	return areaCode;
    }

    public String getBankCardNo() {
	return bankCardNo;
    }

    public String getPhone() {
	return phone;
    }

    public String getName() {
	return name;
    }

    public String getBankName() {
	return bankName;
    }

    public String getCertId() {
	return certId;
    }

    public String getBankAddress() {
	return bankAddress;
    }
}
