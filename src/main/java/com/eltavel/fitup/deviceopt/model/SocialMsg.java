/*
 * Records an EFunctionStatus for each of 23 message sources: calls, text messages, a set of named
 * apps and an "other" entry. Objects come either from the no-arg constructor, where every source
 * stays UNSUPPORT, or from FunctionSocailMsgData. In both cases any source can still be changed
 * through its setter afterward. Getters and toString read the fields back with no conversion or
 * fallback.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;

public class SocialMsg {
    /**
     * UNSUPPORT is the starting value of every field here, so changing one of these initialisers
     * changes what a no-arg SocialMsg reports for that source.
     */
    private EFunctionStatus phone = EFunctionStatus.UNSUPPORT;// 来电提醒
    private EFunctionStatus msg = EFunctionStatus.UNSUPPORT;// 短信
    private EFunctionStatus wechat = EFunctionStatus.UNSUPPORT;// 微信
    private EFunctionStatus qq = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus sina = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus facebook = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus twitter = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus flickr = EFunctionStatus.UNSUPPORT;
    /**
     * Capitalised, unlike its neighbours; the getter, the setter and the toString label all use
     * this exact spelling, and setLinkin assigns it without this because the parameter is
     * lower-case.
     */
    private EFunctionStatus Linkin = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus whats = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus line = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus instagram = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus snapchat = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus skype = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus gmail = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus viber = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus messenger = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus kakaoTalk = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus vkonTakte = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus tim = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus dingTalk = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus workWeChat = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus other = EFunctionStatus.UNSUPPORT;


    public SocialMsg() {
    }

    /**
     * Takes 16 of the 23 statuses from mData: phone through gmail in declaration order, then other
     * last. Each value mData returns is stored as is, with no fallback to the UNSUPPORT default.
     */
    public SocialMsg(FunctionSocailMsgData mData) {
        this.phone = mData.getPhone();
        this.msg = mData.getMsg();
        this.wechat = mData.getWechat();
        this.qq = mData.getQq();
        this.sina = mData.getSina();
        this.facebook = mData.getFacebook();
        this.twitter = mData.getTwitter();
        this.flickr = mData.getFlickr();
        this.Linkin = mData.getLinkin();
        this.whats = mData.getWhats();
        this.line = mData.getLine();
        this.instagram = mData.getInstagram();
        this.snapchat = mData.getSnapchat();
        this.skype = mData.getSkype();
        this.gmail = mData.getGmail();
        // These seven assignments do not read mData, so a SocialMsg built from protocol data
        // always starts with viber through workWeChat as UNSUPPORT; only their setters can mark
        // them otherwise.
        this.viber =  EFunctionStatus.UNSUPPORT;
        this.messenger =  EFunctionStatus.UNSUPPORT;
        this.kakaoTalk = EFunctionStatus.UNSUPPORT;
        this.vkonTakte =  EFunctionStatus.UNSUPPORT;
        this.tim =  EFunctionStatus.UNSUPPORT;
        this.dingTalk =  EFunctionStatus.UNSUPPORT;
        this.workWeChat =  EFunctionStatus.UNSUPPORT;
        // Copied from mData like the first fifteen, so an object built from data can report the
        // catch-all entry as supported even while the seven sources just above are UNSUPPORT.
        this.other = mData.getOther();
    }

    /**
     * Each getter returns the stored enum directly with no default fallback, so a setter given
     * null makes the matching getter return null.
     */
    public EFunctionStatus getPhone() {
        return phone;
    }

    public void setPhone(EFunctionStatus phone) {
        this.phone = phone;
    }

    public EFunctionStatus getMsg() {
        return msg;
    }

    public void setMsg(EFunctionStatus msg) {
        this.msg = msg;
    }

    public EFunctionStatus getWechat() {
        return wechat;
    }

    public void setWechat(EFunctionStatus wechat) {
        this.wechat = wechat;
    }

    public EFunctionStatus getQq() {
        return qq;
    }

    public void setQq(EFunctionStatus qq) {
        this.qq = qq;
    }

    public EFunctionStatus getSina() {
        return sina;
    }

    public void setSina(EFunctionStatus sina) {
        this.sina = sina;
    }

    public EFunctionStatus getFacebook() {
        return facebook;
    }

    public void setFacebook(EFunctionStatus facebook) {
        this.facebook = facebook;
    }

    public EFunctionStatus getTwitter() {
        return twitter;
    }

    public void setTwitter(EFunctionStatus twitter) {
        this.twitter = twitter;
    }

    public EFunctionStatus getFlickr() {
        return flickr;
    }

    public void setFlickr(EFunctionStatus flickr) {
        this.flickr = flickr;
    }

    public EFunctionStatus getLinkin() {
        return Linkin;
    }

    public void setLinkin(EFunctionStatus linkin) {
        Linkin = linkin;
    }

    public EFunctionStatus getWhats() {
        return whats;
    }

    public void setWhats(EFunctionStatus whats) {
        this.whats = whats;
    }

    public EFunctionStatus getLine() {
        return line;
    }

    public void setLine(EFunctionStatus line) {
        this.line = line;
    }

    public EFunctionStatus getInstagram() {
        return instagram;
    }

    public void setInstagram(EFunctionStatus instagram) {
        this.instagram = instagram;
    }

    public EFunctionStatus getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(EFunctionStatus snapchat) {
        this.snapchat = snapchat;
    }

    public EFunctionStatus getSkype() {
        return skype;
    }

    public void setSkype(EFunctionStatus skype) {
        this.skype = skype;
    }

    public EFunctionStatus getGmail() {
        return gmail;
    }

    public void setGmail(EFunctionStatus gmail) {
        this.gmail = gmail;
    }

    /**
     * Like the six getters after it, this returns UNSUPPORT for an object built from
     * FunctionSocailMsgData unless its setter has been called since.
     */
    public EFunctionStatus getViber() {
        return viber;
    }

    public void setViber(EFunctionStatus viber) {
        this.viber = viber;
    }

    public EFunctionStatus getMessenger() {
        return messenger;
    }

    public void setMessenger(EFunctionStatus messenger) {
        this.messenger = messenger;
    }

    public EFunctionStatus getKakaoTalk() {
        return kakaoTalk;
    }

    public void setKakaoTalk(EFunctionStatus kakaoTalk) {
        this.kakaoTalk = kakaoTalk;
    }

    public EFunctionStatus getVkonTakte() {
        return vkonTakte;
    }

    public void setVkonTakte(EFunctionStatus vkonTakte) {
        this.vkonTakte = vkonTakte;
    }

    public EFunctionStatus getTim() {
        return tim;
    }

    public void setTim(EFunctionStatus tim) {
        this.tim = tim;
    }

    public EFunctionStatus getDingTalk() {
        return dingTalk;
    }

    public void setDingTalk(EFunctionStatus dingTalk) {
        this.dingTalk = dingTalk;
    }

    public EFunctionStatus getWorkWeChat() {
        return workWeChat;
    }

    public void setWorkWeChat(EFunctionStatus workWeChat) {
        this.workWeChat = workWeChat;
    }

    public EFunctionStatus getOther() {
        return other;
    }

    public void setOther(EFunctionStatus other) {
        this.other = other;
    }

    @Override
    public String toString() {
        // Prints every field as name=value in declaration order, with Linkin under its capitalised
        // name; string concatenation turns a null set through a setter into the text null rather
        // than throwing.
        return "SocialMsg{" +
                "phone=" + phone +
                ", msg=" + msg +
                ", wechat=" + wechat +
                ", qq=" + qq +
                ", sina=" + sina +
                ", facebook=" + facebook +
                ", twitter=" + twitter +
                ", flickr=" + flickr +
                ", Linkin=" + Linkin +
                ", whats=" + whats +
                ", line=" + line +
                ", instagram=" + instagram +
                ", snapchat=" + snapchat +
                ", skype=" + skype +
                ", gmail=" + gmail +
                ", viber=" + viber +
                ", messenger=" + messenger +
                ", kakaoTalk=" + kakaoTalk +
                ", vkonTakte=" + vkonTakte +
                ", tim=" + tim +
                ", dingTalk=" + dingTalk +
                ", workWeChat=" + workWeChat +
                ", other=" + other +
                '}';
    }
}
