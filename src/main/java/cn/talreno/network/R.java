package cn.talreno.network;

public final class R {
    public static final class string {
        /** 账号为空 */
        public static final int err_nouser = 0x7f06003a;
        /** 错误的参数 */
        public static final int err_param = 0x7f06003b;
        /** 错误的密码 */
        public static final int err_pwd = 0x7f06003c;

        public final static int hello_world = 0x7f060046;
        public final static int action_settings = 0x7f060021;
        public final static int app_name =  0x7f060022;

        /** 错误的签名文件 */
        public static final int err_sign_file = 0x7f06003d;

        /** 没有签名密码 */
        public static final int err_sign_pwd = 0x7f06003e;
        public static final int err_sign_pwd_unkonw = 0x7f06003f;

        /** 未知错误 */
        public static final int err_unknow = 0x7f060040;
    }
}
