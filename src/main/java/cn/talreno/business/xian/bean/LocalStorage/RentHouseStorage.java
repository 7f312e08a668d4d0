/*
 * Each getInstance call reads the saved rental template anew, or returns an empty instance when
 * nothing can be read.
 */
package cn.talreno.business.xian.bean.LocalStorage;

/**
 * 本地缓存的租房合同模板
 */
public class RentHouseStorage extends TemplateStorage {

    public static RentHouseStorage getInstance() {
        return read(new RentHouseStorage());
    }
}
