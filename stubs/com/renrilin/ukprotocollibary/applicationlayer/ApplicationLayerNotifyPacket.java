// Stand-in for the renrilin UK band SDK (not available here): which notifications the band shows, by app.
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;

public class ApplicationLayerNotifyPacket {
    private DeviceFunctionStatus call = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus dingTalk = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus facebook = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus gmail = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus instagram = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus kakaoTalk = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus line = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus linkedIn = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus messenger = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus other = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus QQ = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus skype = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus sms = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus tim = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus twitter = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus viber = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus vkonTakte = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus weChat = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus whatsApp = DeviceFunctionStatus.SUPPORT_CLOSE;
    private DeviceFunctionStatus workWechat = DeviceFunctionStatus.SUPPORT_CLOSE;

    public DeviceFunctionStatus getCall() {
        return call;
    }

    public void setCall(DeviceFunctionStatus call) {
        this.call = call;
    }

    public DeviceFunctionStatus getDingTalk() {
        return dingTalk;
    }

    public void setDingTalk(DeviceFunctionStatus dingTalk) {
        this.dingTalk = dingTalk;
    }

    public DeviceFunctionStatus getFacebook() {
        return facebook;
    }

    public void setFacebook(DeviceFunctionStatus facebook) {
        this.facebook = facebook;
    }

    public DeviceFunctionStatus getGmail() {
        return gmail;
    }

    public void setGmail(DeviceFunctionStatus gmail) {
        this.gmail = gmail;
    }

    public DeviceFunctionStatus getInstagram() {
        return instagram;
    }

    public void setInstagram(DeviceFunctionStatus instagram) {
        this.instagram = instagram;
    }

    public DeviceFunctionStatus getKakaoTalk() {
        return kakaoTalk;
    }

    public void setKakaoTalk(DeviceFunctionStatus kakaoTalk) {
        this.kakaoTalk = kakaoTalk;
    }

    public DeviceFunctionStatus getLine() {
        return line;
    }

    public void setLine(DeviceFunctionStatus line) {
        this.line = line;
    }

    public DeviceFunctionStatus getLinkedIn() {
        return linkedIn;
    }

    public void setLinkedIn(DeviceFunctionStatus linkedIn) {
        this.linkedIn = linkedIn;
    }

    public DeviceFunctionStatus getMessenger() {
        return messenger;
    }

    public void setMessenger(DeviceFunctionStatus messenger) {
        this.messenger = messenger;
    }

    public DeviceFunctionStatus getOther() {
        return other;
    }

    public void setOther(DeviceFunctionStatus other) {
        this.other = other;
    }

    public DeviceFunctionStatus getQQ() {
        return QQ;
    }

    public void setQQ(DeviceFunctionStatus QQ) {
        this.QQ = QQ;
    }

    public DeviceFunctionStatus getSkype() {
        return skype;
    }

    public void setSkype(DeviceFunctionStatus skype) {
        this.skype = skype;
    }

    public DeviceFunctionStatus getSms() {
        return sms;
    }

    public void setSms(DeviceFunctionStatus sms) {
        this.sms = sms;
    }

    public DeviceFunctionStatus getTim() {
        return tim;
    }

    public void setTim(DeviceFunctionStatus tim) {
        this.tim = tim;
    }

    public DeviceFunctionStatus getTwitter() {
        return twitter;
    }

    public void setTwitter(DeviceFunctionStatus twitter) {
        this.twitter = twitter;
    }

    public DeviceFunctionStatus getViber() {
        return viber;
    }

    public void setViber(DeviceFunctionStatus viber) {
        this.viber = viber;
    }

    public DeviceFunctionStatus getVkonTakte() {
        return vkonTakte;
    }

    public void setVkonTakte(DeviceFunctionStatus vkonTakte) {
        this.vkonTakte = vkonTakte;
    }

    public DeviceFunctionStatus getWeChat() {
        return weChat;
    }

    public void setWeChat(DeviceFunctionStatus weChat) {
        this.weChat = weChat;
    }

    public DeviceFunctionStatus getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(DeviceFunctionStatus whatsApp) {
        this.whatsApp = whatsApp;
    }

    public DeviceFunctionStatus getWorkWechat() {
        return workWechat;
    }

    public void setWorkWechat(DeviceFunctionStatus workWechat) {
        this.workWechat = workWechat;
    }

    @Override
    public String toString() {
        return "NotifyPacket{" + "call=" + call + ", " + "dingTalk=" + dingTalk + ", " + "facebook=" + facebook + ", " + "gmail=" + gmail + ", " + "instagram=" + instagram + ", " + "kakaoTalk=" + kakaoTalk + ", " + "line=" + line + ", " + "linkedIn=" + linkedIn + ", " + "messenger=" + messenger + ", " + "other=" + other + ", " + "QQ=" + QQ + ", " + "skype=" + skype + ", " + "sms=" + sms + ", " + "tim=" + tim + ", " + "twitter=" + twitter + ", " + "viber=" + viber + ", " + "vkonTakte=" + vkonTakte + ", " + "weChat=" + weChat + ", " + "whatsApp=" + whatsApp + ", " + "workWechat=" + workWechat + "}";
    }
}
