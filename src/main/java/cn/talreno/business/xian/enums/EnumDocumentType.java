/*
 * Defines the document categories, each with an integer code and a Chinese display label, and
 * converts stored codes back into constants. Codes run from 0 to 13 in declaration order, and
 * parseToEnum is the reverse lookup of value().
 */
package cn.talreno.business.xian.enums;

public enum EnumDocumentType {
    Deleted(0, "删除的文档"),
    Draft(1, "草稿箱"),
    Complete(2, "已完成签署"),
    Cloud(3, "云文件"),
    WaitForMe(4, "待我签署"),
    WaitForTA(5, "待他人签署"),
    InSigning(6, "签署过程中"),
    Template(7, "模板"),
    FileSaved(8,"文档保全"),
    NoFlow(9,"无流程文档"),
    SendBack(10,"退回的文档"),
    FileCLosed(11,"关闭的文件"),
    ISendBack(12,"我退回的"),
    OtherSendBack(13,"被退回的文档"),
    ;

    private int value = 0;
    private String text = "";

    EnumDocumentType(int value, String text){
        this.value = value;
        this.text = text;
    }

    /**
     * Maps a numeric code back to its constant through an explicit switch rather than by ordinal,
     * so reordering the constants leaves results unchanged as long as the cases are kept in step.
     * Example: parseToEnum(5) returns WaitForTA.
     */
    public static EnumDocumentType parseToEnum(int value){
        // Any code with no case, such as 14 or -1, returns this default Draft instead of null or
        // an exception.
        EnumDocumentType enumDoctype = Draft;
        switch (value){
            case 0:
                enumDoctype = Deleted;
                break;
            case 1:
                enumDoctype = Draft;
                break;
            case 2:
                enumDoctype = Complete;
                break;
            case 3:
                enumDoctype = Cloud;
                break;
            case 4:
                enumDoctype = WaitForMe;
                break;
            case 5:
                enumDoctype = WaitForTA;
                break;
            case 6:
                enumDoctype = InSigning;
                break;
            case 7:
                enumDoctype = Template;
                break;
            case 8:
                enumDoctype = FileSaved;
                break;
            case 9:
                enumDoctype = NoFlow;
                break;
            case 10:
                enumDoctype = SendBack;
                break;
            case 11:
                enumDoctype = FileCLosed;
                break;
            case 12:
                enumDoctype = ISendBack;
                break;
            case 13:
                enumDoctype = OtherSendBack;
                break;
        }
        return enumDoctype;
    }

    public int value(){
        return this.value;
    }

    public String text() {
        return this.text;
    }
}
