/*
 * Submits a stored remote file key for face comparison and identity-card reading, and schedules
 * the request when the handler is constructed. The constant keys name the fields a listener can
 * look up in the JSON it receives.
 */
package cn.talreno.network.handler.linkFace;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装一个人脸比对与基于ocr的文字识别的身份证信息获取操作
 */
public class LinkFaceIdCardHandler extends BaseHandler {
	/**
	 * These are only key names for reading the response; nothing in this class reads them.
	 */
	public static final String RESP_DATA = "data";
	public static final String RESP_DATA_NAME = "name";
	public static final String RESP_DATA_SEX = "sex";
	public static final String RESP_DATA_NATION = "nation";
	public static final String RESP_DATA_BIRTHDAY = "birthday";
	public static final String RESP_DATA_NUMBER = "number";
	public static final String RESP_DATA_ADDRESS = "address";
	public static final String RESP_DATA_STATUS = "status";

	/**
	 * @param oSSFileKey 远端文件的key，作为selfie_url提交
	 * @param tSealNetworkListener 返回结果监听器，根据返回的json判断内容即可
	 */
	public LinkFaceIdCardHandler(String oSSFileKey,
								  TSealNetworkListener tSealNetworkListener) {
		super(tSealNetworkListener);


		// The address comes from the urlLinkFaceIdCard field of getAllUrlInfo(), not from a
		// dedicated getter like the other handlers use.
		String path=	NetApplication.getInstance().getAllUrlInfo().urlLinkFaceIdCard;

		Map<String, String> param = new HashMap<>();
		// This is the only parameter, so no project id or secret goes with this request.
		param.put("selfie_url",oSSFileKey);

		// 开启线程
		mRunnable = new HttpRunnable(this, path, param, 102);
		postDelayed(mRunnable,100);
	}
}
