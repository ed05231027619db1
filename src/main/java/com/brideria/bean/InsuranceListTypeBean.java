/*
 * Pairs an insurance type code with its display name and an integer showIndex that reads 0 until
 * set. It implements Serializable, so instances can be written with Java serialization.
 */
package com.brideria.bean;

import java.io.Serializable;

public class InsuranceListTypeBean implements Serializable{

    private String insuranceType;
    private String insuranceTypeName;
    private int showIndex;

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public void setInsuranceTypeName(String insuranceTypeName) {
        this.insuranceTypeName = insuranceTypeName;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public String getInsuranceTypeName() {
        return insuranceTypeName;
    }
}
