/*
 * Holds the data of one user profile as a mutable bean: lists of gift messages and DynamicPhoto
 * media, four int fields and a long run of String fields, each reached through its own getter and
 * setter. No method reads or changes any field but its own, so there is no call order to respect
 * and no derived value to keep current. Every value, counts and sums included, is stored exactly
 * as given, with no parsing, trimming or validation.
 */
package com.tordalor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the serialization runtime computes one from the class
 * structure. Adding, removing or retyping a field therefore changes it, and instances serialized
 * before the change then fail to deserialize.
 */
public class OtherUser implements Serializable {
	/**
	 * When an instance is serialized, every element in giftdata, gk_img, sm_img and sm_video must
	 * itself be Serializable at that moment, or writing the object throws
	 * NotSerializableException.
	 */
	private List<ChatGiftMessage> giftdata;
	private List<DynamicPhoto> gk_img;
	private List<DynamicPhoto> sm_img;
	private List<DynamicPhoto> sm_video;
	/**
	 * The four int fields default to 0 when never set, so an unset value cannot be told apart from
	 * an explicit 0; the String and List fields default to null instead.
	 */
	private int reality;
	private int dzh;
	private int needqmd;
	private int needxb;
	/**
	 * The three count fields are text kept apart from the lists: setting gk_img, sm_img or
	 * sm_video leaves gk_img_count, sm_img_count and sm_video_count as they were.
	 */
	private String gk_img_count;
	private String sm_img_count;
	private String sm_video_count;
	private String lt_zc_money; //余额
	private String touid; //对应id
	private String qmd; //亲密值
	/**
	 * money and lt_zc_money are two separate String fields; nothing here copies one into the other
	 * or checks that either holds a number.
	 */
	private String money;
	private String hash;
	private String viltren;//黑名单状态
	private String lahei;//1拉黑0不
	private String islh;
	private String sendnum;
	private String fansmum;
	private String gznum;
	private String sumgift;
	private String mob;
	private String weixin;
	private String mudi;
	private String attitude;
	private String marriage;
	private String monolog;
	private String jifen;
	private String id;
	private String idmd5;
	private String user_nicename;
	private String avatar;
	private String age;
	private String sex;
	private String user_rank;
	private String provinceid;
	private String cityid;
	private String zan;
	private String area;
	private String astro;
	private String isgz;//是否关注:不可以:0可以1
	
	public List<ChatGiftMessage> getGiftdata() {
		return giftdata;
	}
	public void setGiftdata(List<ChatGiftMessage> giftdata) {
		this.giftdata = giftdata;
	}
	/**
	 * Like every list getter here, this returns the stored reference itself, so a caller that adds
	 * to or clears the list changes this bean's contents too; likewise the setter keeps the
	 * caller's list rather than a copy.
	 */
	public List<DynamicPhoto> getGk_img() {
		return gk_img;
	}
	public void setGk_img(List<DynamicPhoto> gk_img) {
		this.gk_img = gk_img;
	}
	public List<DynamicPhoto> getSm_img() {
		return sm_img;
	}
	public void setSm_img(List<DynamicPhoto> sm_img) {
		this.sm_img = sm_img;
	}
	public List<DynamicPhoto> getSm_video() {
		return sm_video;
	}
	public void setSm_video(List<DynamicPhoto> sm_video) {
		this.sm_video = sm_video;
	}
	
	public int getReality() {
		return reality;
	}
	public void setReality(int reality) {
		this.reality = reality;
	}
	public int getDzh() {
		return dzh;
	}
	public void setDzh(int dzh) {
		this.dzh = dzh;
	}
	public int getNeedqmd() {
		return needqmd;
	}
	public void setNeedqmd(int needqmd) {
		this.needqmd = needqmd;
	}
	public int getNeedxb() {
		return needxb;
	}
	public void setNeedxb(int needxb) {
		this.needxb = needxb;
	}
	public String getGk_img_count() {
		return gk_img_count;
	}
	public void setGk_img_count(String gk_img_count) {
		this.gk_img_count = gk_img_count;
	}
	public String getSm_img_count() {
		return sm_img_count;
	}
	public void setSm_img_count(String sm_img_count) {
		this.sm_img_count = sm_img_count;
	}
	public String getSm_video_count() {
		return sm_video_count;
	}
	public void setSm_video_count(String sm_video_count) {
		this.sm_video_count = sm_video_count;
	}
	public String getLt_zc_money() {
		return lt_zc_money;
	}
	public void setLt_zc_money(String lt_zc_money) {
		this.lt_zc_money = lt_zc_money;
	}
	public String getTouid() {
		return touid;
	}
	public void setTouid(String touid) {
		this.touid = touid;
	}
	public String getQmd() {
		return qmd;
	}
	public void setQmd(String qmd) {
		this.qmd = qmd;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getHash() {
		return hash;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
	public String getViltren() {
		return viltren;
	}
	public void setViltren(String viltren) {
		this.viltren = viltren;
	}
	public String getLahei() {
		return lahei;
	}
	public void setLahei(String lahei) {
		this.lahei = lahei;
	}
	public String getIslh() {
		return islh;
	}
	public void setIslh(String islh) {
		this.islh = islh;
	}
	public String getSendnum() {
		return sendnum;
	}
	public void setSendnum(String sendnum) {
		this.sendnum = sendnum;
	}
	public String getFansmum() {
		return fansmum;
	}
	public void setFansmum(String fansmum) {
		this.fansmum = fansmum;
	}
	public String getGznum() {
		return gznum;
	}
	public void setGznum(String gznum) {
		this.gznum = gznum;
	}
	public String getSumgift() {
		return sumgift;
	}
	public void setSumgift(String sumgift) {
		this.sumgift = sumgift;
	}
	public String getMob() {
		return mob;
	}
	public void setMob(String mob) {
		this.mob = mob;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public String getMudi() {
		return mudi;
	}
	public void setMudi(String mudi) {
		this.mudi = mudi;
	}
	public String getAttitude() {
		return attitude;
	}
	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}
	public String getMarriage() {
		return marriage;
	}
	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}
	public String getMonolog() {
		return monolog;
	}
	public void setMonolog(String monolog) {
		this.monolog = monolog;
	}
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIdmd5() {
		return idmd5;
	}
	public void setIdmd5(String idmd5) {
		this.idmd5 = idmd5;
	}
	
	/**
	 * Under JavaBeans naming the underscore stays in the property name: getUser_nicename and
	 * setUser_nicename pair up as the property user_nicename, the same way getGk_img yields
	 * gk_img.
	 */
	public String getUser_nicename() {
		return user_nicename;
	}
	public void setUser_nicename(String user_nicename) {
		this.user_nicename = user_nicename;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUser_rank() {
		return user_rank;
	}
	public void setUser_rank(String user_rank) {
		this.user_rank = user_rank;
	}
	public String getProvinceid() {
		return provinceid;
	}
	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}
	public String getCityid() {
		return cityid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	
	public String getZan() {
		return zan;
	}
	public void setZan(String zan) {
		this.zan = zan;
	}
	
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getAstro() {
		return astro;
	}
	public void setAstro(String astro) {
		this.astro = astro;
	}
	public String getIsgz() {
		return isgz;
	}
	public void setIsgz(String isgz) {
		this.isgz = isgz;
	}
	
}
