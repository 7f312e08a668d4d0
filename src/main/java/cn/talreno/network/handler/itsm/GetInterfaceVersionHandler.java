/*
 * Requests the interface version number by scheduling an HttpRunnable with the project id, as soon
 * as the handler is constructed.
 */
package cn.talreno.network.handler.itsm;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装发送获取接口版本号接口的操作
 * 
 * 
 */
public class GetInterfaceVersionHandler extends BaseHandler {
	public GetInterfaceVersionHandler(TSealNetworkListener tSealNetworkListener) {
		super(tSealNetworkListener);
		String path = NetApplication.getInstance().getUrlGetInterfaceVersion();
		Map<String, String> param = new HashMap<>();
		// The key here is "projectId", while GetAPIInfoHandler sends the same value under
		// "project_id".
		param.put("projectId",NetApplication.getInstance().getProjectId());
		// 开启线程
		mRunnable = new HttpRunnable(this, path, param, 102);
        // The request is not sent in the constructor; it is posted with a delay argument of 100.
        postDelayed(mRunnable,100);
	}
}
