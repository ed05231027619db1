/*
 * Holds the text of one order row: date, state, amount and product name. It also has detail fields
 * for the holder, the address, the paying company and that company's address, and order-query
 * fields for the fee type, bill id, house id, and merchant address and name. All access goes
 * through plain getter and setter pairs.
 */
package com.brideria.bean;

/**
 *
 * 类名称：PropertyListItemInfo 
 * 类描述： 用于填充订单的每一行信息
 *
 */
public class PropertyListItemInfo
{
    // 订单日期
    private String date = "";
    // 订单状态
    private String state;
    // 订单金额
    private String amount = "";
    // 订单商品名称
    private String productName = "";
    
    /*----- 以下信息是查询详情的时候才会有 -----*/
    // 房主
    private String houseHolder = "";
    // 房子地址
    private String address = "";
    // 缴费单位
    private String manageCompany = "";
    // 缴费单位地址
    private String companyAddress = "";
    
    /*----- 以下信息是查询订单的时候提供 -----*/
    // 缴费类型
    private String feeType;
    // 账单编号
    private String billId;
    // 户号
    private String houseId;
    // 地址
    private String merAddr;
    // 姓名
    private String merName;
    /**
     * date, amount, productName and the four detail fields start as empty strings, so their
     * getters return "" rather than null until they are set.
     */
    public String getDate()
    {
        return date;
    }
    /**
     * Setters store whatever they receive, including null, which replaces the empty-string
     * default.
     */
    public void setDate(String date)
    {
        this.date = date;
    }
    /**
     * state has no initializer, so this returns null until setState runs, unlike getDate.
     */
    public String getState()
    {
        return state;
    }
    public void setState(String state)
    {
        this.state = state;
    }
    public String getAmount()
    {
        return amount;
    }
    public void setAmount(String amount)
    {
        this.amount = amount;
    }
    public String getProductName()
    {
        return productName;
    }
    public void setProductName(String productName)
    {
        this.productName = productName;
    }
    /**
     * A row whose detail fields were never set returns "" here, which a view cannot tell apart
     * from a value that was explicitly set to empty.
     */
    public String getHouseHolder()
    {
        return houseHolder;
    }
    public void setHouseHolder(String houseHolder)
    {
        this.houseHolder = houseHolder;
    }
    public String getAddress()
    {
        return address;
    }
    public void setAddress(String address)
    {
        this.address = address;
    }
    public String getManageCompany()
    {
        return manageCompany;
    }
    public void setManageCompany(String manageCompany)
    {
        this.manageCompany = manageCompany;
    }
    public String getCompanyAddress()
    {
        return companyAddress;
    }
    public void setCompanyAddress(String companyAddress)
    {
        this.companyAddress = companyAddress;
    }
    /**
     * The five order-query fields have no initializer, so, unlike the detail fields, a caller that
     * reads them before they are set gets null rather than "".
     */
    public String getFeeType()
    {
        return feeType;
    }
    public void setFeeType(String feeType)
    {
        this.feeType = feeType;
    }
    public String getBillId()
    {
        return billId;
    }
    public void setBillId(String billId)
    {
        this.billId = billId;
    }
    
    public String getHouseId()
    {
        return houseId;
    }
    public void setHouseId(String houseId)
    {
        this.houseId = houseId;
    }
    
    public String getMerAddr()
    {
        return merAddr;
    }
    public void setMerAddr(String merAddr)
    {
        this.merAddr = merAddr;
    }
    public String getMerName()
    {
        return merName;
    }
    public void setMerName(String merName)
    {
        this.merName = merName;
    }
    
}
