/*
 * Enum with one constant, YiTu, and no fields or methods.
 */
package cn.talreno.network.enums;

public enum EnumFaceSolution {
    YiTu
}
