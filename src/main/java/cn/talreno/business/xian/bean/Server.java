/*
 * Holds the settings that select a backend, built from constructor values or read back from
 * preferences. getDefaultInstance gives the preset external configuration, with extranet set to
 * true.
 */
package cn.talreno.business.xian.bean;

/**
 * 服务器配置：项目ID、秘钥、ITSM(getAPIInfo)地址、接口版本地址，以及是否外网(OSS)环境
 */
public class Server extends SavePreferencesBean {
    private String project_id;
    private String project_secert;
    private String itsm;
    private String getInterfaceVersion;
    private boolean extranet;

    /**
     * All values are fixed at construction; there are no setters.
     */
    public Server(String project_id, String project_secert, String itsm, String getInterfaceVersion, boolean extranet) {
        this.project_id = project_id;
        this.project_secert = project_secert;
        this.itsm = itsm;
        this.getInterfaceVersion = getInterfaceVersion;
        this.extranet = extranet;
    }

    /** 默认的外网服务器 */
    public static Server getDefaultInstance() {
        // The project secret is empty here, and the two addresses are the preset monitor endpoints
        // for API info and interface version.
        return new Server("YOUR_PROJECT_ID", "",
                "http://monitor.service.example/tgmonitor/rest/app!getAPIInfo",
                "http://monitor.service.example/tgmonitor/version/getInterfaceVersion", true);
    }

    public String getProject_id() {
        return project_id;
    }

    public String getProject_secert() {
        return project_secert;
    }

    public String getItsm() {
        return itsm;
    }

    public String getGetInterfaceVersion() {
        return getInterfaceVersion;
    }

    /** 外网使用OSS存储文件，内网使用服务器文件接口 */
    public boolean isExtranet() {
        return extranet;
    }

    /**
     * Narrows the inherited return type by casting, so callers get a Server without a cast of
     * their own.
     */
    @Override
    public Server ReadFromPreferences() {
        return (Server) super.ReadFromPreferences();
    }
}
