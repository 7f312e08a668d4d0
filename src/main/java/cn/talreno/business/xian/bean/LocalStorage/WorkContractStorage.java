/*
 * Each getInstance call reads the saved labour template anew, or returns an empty instance when
 * nothing can be read.
 */
package cn.talreno.business.xian.bean.LocalStorage;

/**
 * 本地缓存的劳动合同模板
 */
public class WorkContractStorage extends TemplateStorage {

    public static WorkContractStorage getInstance() {
        return read(new WorkContractStorage());
    }
}
