// Stand-in for the com.evmero.protocol band SDK (not available here): app notification switches.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;
import java.lang.reflect.Field;
import java.util.Collection;

public class FunctionSocailMsgData {
    private EFunctionStatus phone = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus msg = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus wechat = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus qq = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus sina = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus facebook = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus twitter = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus flickr = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus linkin = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus whats = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus line = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus instagram = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus snapchat = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus skype = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus gmail = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus other = EFunctionStatus.UNSUPPORT;

    public FunctionSocailMsgData() {
    }

    /** From the band's function list: each app it names is SUPPORT_CLOSE (supported, switched off). */
    public FunctionSocailMsgData(Collection<String> functions) {
        for (Field f : FunctionSocailMsgData.class.getDeclaredFields()) {
            if (f.getType() == EFunctionStatus.class && functions.contains(f.getName())) {
                try {
                    f.set(this, EFunctionStatus.SUPPORT_CLOSE);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public EFunctionStatus getFacebook() {
        return facebook;
    }

    public EFunctionStatus getFlickr() {
        return flickr;
    }

    public EFunctionStatus getGmail() {
        return gmail;
    }

    public EFunctionStatus getInstagram() {
        return instagram;
    }

    public EFunctionStatus getLine() {
        return line;
    }

    public EFunctionStatus getLinkin() {
        return linkin;
    }

    public EFunctionStatus getMsg() {
        return msg;
    }

    public EFunctionStatus getOther() {
        return other;
    }

    public EFunctionStatus getPhone() {
        return phone;
    }

    public EFunctionStatus getQq() {
        return qq;
    }

    public EFunctionStatus getSina() {
        return sina;
    }

    public EFunctionStatus getSkype() {
        return skype;
    }

    public EFunctionStatus getSnapchat() {
        return snapchat;
    }

    public EFunctionStatus getTwitter() {
        return twitter;
    }

    public EFunctionStatus getWechat() {
        return wechat;
    }

    public EFunctionStatus getWhats() {
        return whats;
    }

    public void setFacebook(EFunctionStatus facebook) {
        this.facebook = facebook;
    }

    public void setFlickr(EFunctionStatus flickr) {
        this.flickr = flickr;
    }

    public void setGmail(EFunctionStatus gmail) {
        this.gmail = gmail;
    }

    public void setInstagram(EFunctionStatus instagram) {
        this.instagram = instagram;
    }

    public void setLine(EFunctionStatus line) {
        this.line = line;
    }

    public void setLinkin(EFunctionStatus linkin) {
        this.linkin = linkin;
    }

    public void setMsg(EFunctionStatus msg) {
        this.msg = msg;
    }

    public void setOther(EFunctionStatus other) {
        this.other = other;
    }

    public void setPhone(EFunctionStatus phone) {
        this.phone = phone;
    }

    public void setQq(EFunctionStatus qq) {
        this.qq = qq;
    }

    public void setSina(EFunctionStatus sina) {
        this.sina = sina;
    }

    public void setSkype(EFunctionStatus skype) {
        this.skype = skype;
    }

    public void setSnapchat(EFunctionStatus snapchat) {
        this.snapchat = snapchat;
    }

    public void setTwitter(EFunctionStatus twitter) {
        this.twitter = twitter;
    }

    public void setWechat(EFunctionStatus wechat) {
        this.wechat = wechat;
    }

    public void setWhats(EFunctionStatus whats) {
        this.whats = whats;
    }

    @Override
    public String toString() {
        return "FunctionSocailMsgData{" + "phone=" + phone + ", msg=" + msg + ", wechat=" + wechat + ", qq=" + qq
                + ", sina=" + sina + ", facebook=" + facebook + ", twitter=" + twitter + ", flickr=" + flickr
                + ", linkin=" + linkin + ", whats=" + whats + ", line=" + line + ", instagram=" + instagram
                + ", snapchat=" + snapchat + ", skype=" + skype + ", gmail=" + gmail + ", other=" + other + "}";
    }
}
