/*
 * Pairs one UInfo with a list of DynamicPhoto entries under smphoto; the getters hand back the
 * same references the setters received.
 */
package com.tordalor.bean;

import java.io.Serializable;
import java.util.List;

public class PriPhotoData implements Serializable {

	private UInfo info;
	private List<DynamicPhoto> smphoto;
	public UInfo getInfo() {
		return info;
	}
	public void setInfo(UInfo info) {
		this.info = info;
	}
	public List<DynamicPhoto> getSmphoto() {
		return smphoto;
	}
	public void setSmphoto(List<DynamicPhoto> smphoto) {
		this.smphoto = smphoto;
	}
	
}
