/*
 * Holds a document's id number, page count, page size and the storage keys of its page images,
 * with the key list starting empty.
 */
package cn.talreno.business.xian.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocumentPageBean implements Serializable {

    public int docIdNumber;
    public List<String>pageImageOSSKeys = new ArrayList<>();
    public int totalPages;
    public float fPageWidth;
    public float fPageHeight;

}
