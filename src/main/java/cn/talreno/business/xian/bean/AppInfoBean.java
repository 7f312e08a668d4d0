/*
 * Application-wide connection and session settings, saved through SavePreferencesBean. They cover
 * a production and a test host and port pair, the session id, the latest version string and a
 * nested ApiVersionBean. The URLs returned by getUrlDownload and getUrlAgreement come from
 * mUrlInfoBean, which only setAllUrlInfo replaces.
 */
package cn.talreno.business.xian.bean;

import cn.talreno.network.bean.UrlInfoBean;

public class AppInfoBean extends SavePreferencesBean {
    String appequipId; // 设置消息推送
    String sessionId;  // 唯一Id，token

    String hostIp = "api.example"; //正式地址
    String hostPort = "8080";

    //技术构建地址
    String hostIpTech = "203.0.113.10"; //测试地址
    String hostPortTech = "80";
    
    String latestVer;
    ApiVersionBean apiVersionBean = new ApiVersionBean();

    /**
     * Field initializers run in declaration order, so this is built from the default hostIp and
     * hostPort; later setHostIp or setHostPort calls do not rebuild it.
     */
    private UrlInfoBean mUrlInfoBean = new UrlInfoBean(hostIp,hostPort);
    public AppInfoBean(){}
    public ApiVersionBean getApiVersionBean() {
        return apiVersionBean;
    }
    public void setApiVersionBean(ApiVersionBean apiVersionBean) {
        this.apiVersionBean = apiVersionBean;
    }

    /**
     * The address and project are stored before parsing, so a non-numeric or null apiVersion still
     * records them and leaves the version at -1. For example, "3" stores 3 and "v3" stores -1.
     */
    public void setApiVersion(String apiVersion,String projectId,String itsmUrl) {
        try {
            this.apiVersionBean.itsmUrl = itsmUrl;
            this.apiVersionBean.projectId = projectId;
            this.apiVersionBean.apiVersion = Integer.parseInt(apiVersion);
        }catch (NumberFormatException e){
            e.printStackTrace();
            this.apiVersionBean.apiVersion  = -1;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getHostPort() {
        return hostPort;
    }
    public void setHostPort(String port) {
        this.hostPort = port;
    }

    public String getHostIp() {
        return hostIp;
    }
    public void setHostIp(String host){
        this.hostIp = host;
    }

    public String getLatestVer() {
        return latestVer;
    }

    public void setLatestVer(String latestVer) {
        this.latestVer = latestVer;
    }

    
    
    public String getHostPortTech() {
		return hostPortTech;
	}
	public void setHostPortTech(String hostPortTech) {
		this.hostPortTech = hostPortTech;
	}
	public String getHostIpTech() {
		return hostIpTech;
	}
	public void setHostIpTech(String hostIpTech) {
		this.hostIpTech = hostIpTech;
	}
	
	
	public  String getUrlDownload(){
        return mUrlInfoBean.urlDownload;
    }
    /** 服务协议*/
    public String getUrlAgreement(){
        return mUrlInfoBean.urlAgreement;
    }
    

    @Override
    public void save2Preferences() {
        super.save2Preferences();
    }
    public void setAllUrlInfo(UrlInfoBean url){
        this.mUrlInfoBean = url;
    }
    public UrlInfoBean getAllUrlInfo(){
        return mUrlInfoBean;
    }
}
