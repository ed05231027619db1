/*
 * Summarizes one insurance product for a list: id, name, type, description, display order,
 * strSpreadExpenses and strMimnAmt as strings, and a single thumbnail entry. This class and the
 * nested thumbnail type both implement Serializable, so a list item can be written whole with its
 * thumbnail. Accessors only store and return references.
 */
package com.brideria.bean;

import java.io.Serializable;

public class InsuranceListBean implements Serializable{

    private String strSpreadExpenses;
    /**
     * One thumbnail object rather than a list; it stays null until setThumbnail is called.
     */
    private ThumbnailEntity thumbnail;
    private String depict;
    private String strMimnAmt;
    /**
     * The thumbnail carries its own insuranceId with a separate setter, so nothing here makes the
     * two match.
     */
    private String insuranceId;
    private String insuranceType;
    private String insuranceName;
    /**
     * A primitive int, so an item whose showIndex was never set reads 0.
     */
    private int showIndex;

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public void setThumbnail(ThumbnailEntity thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public void setStrSpreadExpenses(String strSpreadExpenses) {
        this.strSpreadExpenses = strSpreadExpenses;
    }

    public void setInsuranceId(String insuranceId) {
        this.insuranceId = insuranceId;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public void setStrMimnAmt(String strMimnAmt) {
        this.strMimnAmt = strMimnAmt;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public ThumbnailEntity getThumbnail() {
        return thumbnail;
    }

    public String getDepict() {
        return depict;
    }

    public String getStrSpreadExpenses() {
        return strSpreadExpenses;
    }

    public String getInsuranceId() {
        return insuranceId;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public String getStrMimnAmt() {
        return strMimnAmt;
    }

    /**
     * Static nested, so it needs no outer instance when created or deserialized; unlike the detail
     * bean's image entry, it also carries an imageVersion string.
     */
    public static class ThumbnailEntity implements Serializable {

        private String chickImageUrl;
        private int imageId;
        private String imageUrl;
        private String insuranceId;
        private int imageWidth;
        /**
         * Kept as a String, so any comparison between versions is textual unless the value is
         * parsed first.
         */
        private String imageVersion;

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setImageVersion(String imageVersion) {
            this.imageVersion = imageVersion;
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

        public String getImageVersion() {
            return imageVersion;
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
