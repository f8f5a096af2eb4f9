/*
 * One mutable holder used in two shapes: a single slot of the upload grid, or the five photos of
 * an application. Fields of the shape not in use keep their defaults, null for strings and 0 for
 * type, so readers should look only at the group that matches their screen.
 */
package com.belvavex.huobabadriver.bean;

/**
 * Car-sticker photos: one sticker slot of the upload grid (image, type, acid, agt_name), or the
 * five photos of a sticker application (carFront, carBack, carOne, carTwo, carContract).
 */
public class UploadCheTieBean {

    private String image;
    /**
     * An int, so an unset slot reads 0, not null.
     */
    private int type;
    /**
     * acid and agt_name travel with the slot's image and identify the sticker it belongs to.
     */
    private String acid;
    private String agt_name;
    /**
     * The five application photos are set independently, so a completeness check has to test each
     * of carFront, carBack, carOne, carTwo and carContract.
     */
    private String carFront;
    private String carBack;
    private String carOne;
    private String carTwo;
    private String carContract;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public String getAgt_name() {
        return agt_name;
    }

    public void setAgt_name(String agt_name) {
        this.agt_name = agt_name;
    }

    public String getCarFront() {
        return carFront;
    }

    public void setCarFront(String carFront) {
        this.carFront = carFront;
    }

    public String getCarBack() {
        return carBack;
    }

    public void setCarBack(String carBack) {
        this.carBack = carBack;
    }

    public String getCarOne() {
        return carOne;
    }

    public void setCarOne(String carOne) {
        this.carOne = carOne;
    }

    public String getCarTwo() {
        return carTwo;
    }

    public void setCarTwo(String carTwo) {
        this.carTwo = carTwo;
    }

    public String getCarContract() {
        return carContract;
    }

    public void setCarContract(String carContract) {
        this.carContract = carContract;
    }
}
