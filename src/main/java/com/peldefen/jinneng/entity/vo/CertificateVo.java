/*
 * One certificate shown to its owner: type, name, code, review status and images, plus a
 * client-side flag for expanding or collapsing the entry. The accessors only store and return the
 * fields.
 */
package com.peldefen.jinneng.entity.vo;

/**
 * 用户的一张证书；show 只在客户端用于展开/收起。
 */
public class CertificateVo {

    private String typeName;

    private String certificateName;

    private String certificateCode;

    /**
     * Only 1 has a stated meaning. Use Integer.valueOf(1).equals(...) so a null status does not
     * throw on unboxing.
     */
    private Integer certificateStatus; // 1 为已审核

    /**
     * Raw text; parse it into paths before loading images.
     */
    private String certificateImage; // 证书图片路径的 JSON 数组文本

    /**
     * A primitive, so each certificate starts collapsed (false).
     */
    private boolean show;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public Integer getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(Integer certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    public String getCertificateImage() {
        return certificateImage;
    }

    public void setCertificateImage(String certificateImage) {
        this.certificateImage = certificateImage;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
