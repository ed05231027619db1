/*
 * Holds the full detail of one insurance product: name, type, description, creation time, display
 * order, and mimnAmt and spreadExpenses, each kept both as an int and as a separate string, plus a
 * list of image entries. The outer class and its nested image entry both implement Serializable,
 * so a detail object can be written with its image list through Java serialization as long as the
 * list object itself is serializable. Accessors only copy references, so the image list is shared
 * rather than copied.
 */
package com.brideria.bean;

import java.io.Serializable;
import java.util.List;

public class InsuranceDetailBean implements Serializable {

    private String strSpreadExpenses;
    /**
     * spreadExpenses and strSpreadExpenses have separate setters, so nothing keeps the int and the
     * string in agreement; the same holds for mimnAmt and strMimnAmt.
     */
    private int spreadExpenses;
    private String depict;
    private String strMimnAmt;
    /**
     * A long, so values beyond the int range fit; it reads 0 until setCreateTime runs.
     */
    private long createTime;
    private String insuranceType;
    private int mimnAmt;
    private String insuranceName;
    /**
     * Stays null until set; the getter returns the same list object, so a caller's changes show up
     * here.
     */
    private List<InsuranceDetailImagesListEntity> insuranceDetailImagesList;
    private int showIndex;

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public void setStrSpreadExpenses(String strSpreadExpenses) {
        this.strSpreadExpenses = strSpreadExpenses;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSpreadExpenses(int spreadExpenses) {
        this.spreadExpenses = spreadExpenses;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public void setMimnAmt(int mimnAmt) {
        this.mimnAmt = mimnAmt;
    }

    public void setInsuranceDetailImagesList(List<InsuranceDetailImagesListEntity> insuranceDetailImagesList) {
        this.insuranceDetailImagesList = insuranceDetailImagesList;
    }

    public void setStrMimnAmt(String strMimnAmt) {
        this.strMimnAmt = strMimnAmt;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public String getDepict() {
        return depict;
    }

    public String getStrSpreadExpenses() {
        return strSpreadExpenses;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getSpreadExpenses() {
        return spreadExpenses;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public int getMimnAmt() {
        return mimnAmt;
    }

    public List<InsuranceDetailImagesListEntity> getInsuranceDetailImagesList() {
        return insuranceDetailImagesList;
    }

    public String getStrMimnAmt() {
        return strMimnAmt;
    }

    /**
     * Static, so entries can be built and deserialized without an outer instance; implementing
     * Serializable lets them be written inside the parent's list.
     */
    public static class InsuranceDetailImagesListEntity implements Serializable {

        private String chickImageUrl;
        private int imageId;
        private String imageUrl;
        private String insuranceId;
        /**
         * int fields read 0 until set, so an image whose width was never given reports width 0.
         */
        private int imageWidth;

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setChickImageUrl(String chickImageUrl) {
            this.chickImageUrl = chickImageUrl;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setInsuranceId(String insuranceId) {
            this.insuranceId = insuranceId;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public String getChickImageUrl() {
            return chickImageUrl;
        }

        public int getImageId() {
            return imageId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getInsuranceId() {
            return insuranceId;
        }
    }
}
