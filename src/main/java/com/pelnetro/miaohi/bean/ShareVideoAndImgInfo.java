/*
 * Plain holder, filled through its setters, for the data a share image is built from: the media
 * type, description, QR content, the large image and its size, and the poster's name, avatar and
 * user type.
 */
package com.pelnetro.miaohi.bean;

/**
 * 分享图片/视频时生成分享图所需的信息
 */
public class ShareVideoAndImgInfo {
    /**
     * 用户类型，大于10显示vip标志
     */
    private int userType;
    /**
     * 1 视频，2 图片
     */
    private int type;
    /**
     * 描述
     */
    private String note;
    /**
     * 二维码内容（内容的链接）
     */
    private String qaCode_str;
    /**
     * 大图地址
     */
    private String imgUrl;
    /**
     * 用户名
     */
    private String name;
    /**
     * 头像地址
     */
    private String headerUrl;
    /**
     * 大图宽
     */
    private double width;
    /**
     * 大图高
     */
    private double height;

    /**
     * An unset value is 0, which does not exceed 10.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * An unset value is 0, which is neither video (1) nor image (2).
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getQaCode_str() {
        return qaCode_str;
    }

    public void setQaCode_str(String qaCode_str) {
        this.qaCode_str = qaCode_str;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    /**
     * Width and height are doubles, so a ratio of them keeps its fraction; both are 0 until set.
     */
    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
