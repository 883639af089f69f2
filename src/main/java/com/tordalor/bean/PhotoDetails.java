/*
 * Holds the details of one photo entry together with data about its uploader, as a bean whose
 * getters and setters each touch only their own field. Apart from the int see_status and the Gift
 * list, every field is a String stored exactly as supplied, so flags, counts and amounts such as
 * hits, fansnum and payMoney are never parsed or checked here.
 */
package com.tordalor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from this class's fields and
 * methods; changing them makes earlier serialized copies unreadable.
 */
public class PhotoDetails implements Serializable {
	/**
	 * see_status is the only primitive field: it reads 0 until set, while every other field starts
	 * as null.
	 */
	private int see_status;
	
	/**
	 * needxb is a String here, unlike the int fields of the same name in OtherUser and
	 * PriVideoData, so a value moved between those beans needs converting.
	 */
	private String needxb;
	
	private String status;//提示性信息
	private String islh;
	private String mp4;
	private String thumbfiles;
	private String flag;
	private String elite;
	private String istop;
	private String phototype;
	private String intro;
	private String auditremark;
	/**
	 * payMoney is the one camelCase field; its accessors still follow getX/setX, giving the
	 * property payMoney.
	 */
	private String payMoney;
	private String isavatr;
	private String idmd5;  //用户id加密 
	private String user_rank;
	private String isgz;//是否关注
	private String isdz;//是否点赞
	/**
	 * Serializing an instance requires each Gift in giftlist to be Serializable; getGiftlist hands
	 * back this same list, so changes made through it land in the bean.
	 */
	private List<Gift> giftlist;
	private String photoid;
	private String uploadfiles;
	private String pidmd5;
	private String title;
	private String timeline;
	private String ltidmd5;
	private String gtidmd5;
	private String hits;
	/**
	 * uid and uidmd5 are independent fields: setting one does not fill or check the other, and the
	 * same holds for photoid and pidmd5.
	 */
	private String uid;
	private String uidmd5;
	private String avatar;
	private String user_nicename;
	private String rank_icon;
	private String rank_name; //等级
	private String fansnum;
	private String sumgift;
	private String comment;
	
	public int getSee_status() {
		return see_status;
	}
	public void setSee_status(int see_status) {
		this.see_status = see_status;
	}
	public String getNeedxb() {
		return needxb;
	}
	public void setNeedxb(String needxb) {
		this.needxb = needxb;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIslh() {
		return islh;
	}
	public void setIslh(String islh) {
		this.islh = islh;
	}
	public String getMp4() {
		return mp4;
	}
	public void setMp4(String mp4) {
		this.mp4 = mp4;
	}
	public String getThumbfiles() {
		return thumbfiles;
	}
	public void setThumbfiles(String thumbfiles) {
		this.thumbfiles = thumbfiles;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getElite() {
		return elite;
	}
	public void setElite(String elite) {
		this.elite = elite;
	}
	public String getIstop() {
		return istop;
	}
	public void setIstop(String istop) {
		this.istop = istop;
	}
	public String getPhototype() {
		return phototype;
	}
	public void setPhototype(String phototype) {
		this.phototype = phototype;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getAuditremark() {
		return auditremark;
	}
	public void setAuditremark(String auditremark) {
		this.auditremark = auditremark;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
	/**
	 * JavaBeans naming turns getIsavatr/setIsavatr into the property isavatr, and getIsgz into
	 * isgz; being String rather than boolean, they do not use the boolean is-prefix getter form.
	 */
	public String getIsavatr() {
		return isavatr;
	}
	public void setIsavatr(String isavatr) {
		this.isavatr = isavatr;
	}
	public String getIdmd5() {
		return idmd5;
	}
	public void setIdmd5(String idmd5) {
		this.idmd5 = idmd5;
	}
	
	public String getUser_rank() {
		return user_rank;
	}
	public void setUser_rank(String user_rank) {
		this.user_rank = user_rank;
	}
	public String getIsgz() {
		return isgz;
	}
	public void setIsgz(String isgz) {
		this.isgz = isgz;
	}
	public String getIsdz() {
		return isdz;
	}
	public void setIsdz(String isdz) {
		this.isdz = isdz;
	}
	public List<Gift> getGiftlist() {
		return giftlist;
	}
	public void setGiftlist(List<Gift> giftlist) {
		this.giftlist = giftlist;
	}
	public String getPhotoid() {
		return photoid;
	}
	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}
	public String getUploadfiles() {
		return uploadfiles;
	}
	public void setUploadfiles(String uploadfiles) {
		this.uploadfiles = uploadfiles;
	}
	public String getPidmd5() {
		return pidmd5;
	}
	public void setPidmd5(String pidmd5) {
		this.pidmd5 = pidmd5;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTimeline() {
		return timeline;
	}
	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}
	public String getLtidmd5() {
		return ltidmd5;
	}
	public void setLtidmd5(String ltidmd5) {
		this.ltidmd5 = ltidmd5;
	}
	public String getGtidmd5() {
		return gtidmd5;
	}
	public void setGtidmd5(String gtidmd5) {
		this.gtidmd5 = gtidmd5;
	}
	public String getHits() {
		return hits;
	}
	public void setHits(String hits) {
		this.hits = hits;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUidmd5() {
		return uidmd5;
	}
	public void setUidmd5(String uidmd5) {
		this.uidmd5 = uidmd5;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUser_nicename() {
		return user_nicename;
	}
	public void setUser_nicename(String user_nicename) {
		this.user_nicename = user_nicename;
	}
	public String getRank_icon() {
		return rank_icon;
	}
	public void setRank_icon(String rank_icon) {
		this.rank_icon = rank_icon;
	}
	public String getRank_name() {
		return rank_name;
	}
	public void setRank_name(String rank_name) {
		this.rank_name = rank_name;
	}
	public String getFansnum() {
		return fansnum;
	}
	public void setFansnum(String fansnum) {
		this.fansnum = fansnum;
	}
	public String getSumgift() {
		return sumgift;
	}
	public void setSumgift(String sumgift) {
		this.sumgift = sumgift;
	}
	/**
	 * comment holds a single String, not a list, and is returned and stored as is.
	 */
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
}
