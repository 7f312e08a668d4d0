/*
 * Serializable record for one person's comparison task: a task id, an ID number, a name, the
 * result text and code, two status flags and JPEG bytes. It has only plain getters and setters,
 * with no checks on the values.
 */
package cn.talreno.business.xian.util.jun_yu.struct;

import java.io.Serializable;

public class PersonTask implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized tasks readable. Changing it makes those
	 * stored objects fail to deserialize.
	 */
	private static final long serialVersionUID = -6727632914900429249L;
	private String strTaskGuid ; //任务的唯一编号

	private String strPersonId; //身份证号
	private String strPersonName;
	/**
	 * Starts as an empty string, so the result text is not null until a caller sets null.
	 */
	private String strCompareResult = "";
	/**
	 * Starts at -123, which matches none of the EnumInstance result codes, so a task with no code
	 * set can be told apart from any reported result.
	 */
	private int iCompareSucess = -123;
	private boolean bBodySuccess = false;
	private boolean bCompareFinish = false;
	private byte[] JpgBuffer;

	public String getStrTaskGuid() {
		return strTaskGuid;
	}
	public void setStrTaskGuid(String strTaskGuid) {
		this.strTaskGuid = strTaskGuid;
	}
	public String getStrPersonId() {
		return strPersonId;
	}
	public void setStrPersonId(String strPersonId) {
		this.strPersonId = strPersonId;
	}
	public String getStrPersonName() {
		return strPersonName;
	}
	public void setStrPersonName(String strPersonName) {
		this.strPersonName = strPersonName;
	}
	public String getStrCompareResult() {
		return strCompareResult;
	}
	public void setStrCompareResult(String strCompareResult) {
		this.strCompareResult = strCompareResult;
	}
	public int getiCompareSucess() {
		return iCompareSucess;
	}
	public void setiCompareSucess(int iCompareSucess) {
		this.iCompareSucess = iCompareSucess;
	}
	public boolean isbBodySuccess() {
		return bBodySuccess;
	}
	public void setbBodySuccess(boolean bBodySuccess) {
		this.bBodySuccess = bBodySuccess;
	}
	public boolean isbCompareFinish() {
		return bCompareFinish;
	}
	public void setbCompareFinish(boolean bCompareFinish) {
		this.bCompareFinish = bCompareFinish;
	}
	public byte[] getJpgBuffer() {
		return JpgBuffer;
	}
	/**
	 * Stores the caller's array itself rather than a copy, unlike OFDataParam.set, so later
	 * changes to that array show up here.
	 */
	public void setJpgBuffer(byte[] jpgBuffer) {
		JpgBuffer = jpgBuffer;
	}




}
