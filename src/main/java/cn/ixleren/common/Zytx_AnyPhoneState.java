package cn.ixleren.common;

/**
 * 手机状态信息: the device info that the SDK server gets at init, as JSON of these fields.
 */
public class Zytx_AnyPhoneState {
	private String imei;
	private String iesi;
	private String mac;
	private String phoneType;
	private String system_version;
	private String ram_max;
	private String cpu_avaliable;

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIesi(String iesi) {
		this.iesi = iesi;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setSystem_version(String system_version) {
		this.system_version = system_version;
	}

	public void setRam_max(String ram_max) {
		this.ram_max = ram_max;
	}

	public void setCpu_avaliable(String cpu_avaliable) {
		this.cpu_avaliable = cpu_avaliable;
	}
}
