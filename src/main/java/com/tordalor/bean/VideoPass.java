/*
 * Holds six independent String fields describing one video entry, each exposed through a plain
 * getter and setter with no validation. Since every field is a String, serializing an instance
 * places no further requirement on field types.
 */
package com.tordalor.bean;

import java.io.Serializable;

/** 审核未通过的视频
*/
public class VideoPass implements Serializable {

	private String desc; 
	private String video_img;
	private String uid;
	private String pass_img;
	private String pass_video;
	/**
	 * pass_status is free text like the other fields; no code here reads or compares its value, so
	 * any status codes it carries are interpreted by callers.
	 */
	private String pass_status;
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getVideo_img() {
		return video_img;
	}
	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getPass_img() {
		return pass_img;
	}
	public void setPass_img(String pass_img) {
		this.pass_img = pass_img;
	}
	public String getPass_video() {
		return pass_video;
	}
	public void setPass_video(String pass_video) {
		this.pass_video = pass_video;
	}
	public String getPass_status() {
		return pass_status;
	}
	public void setPass_status(String pass_status) {
		this.pass_status = pass_status;
	}
	
}
